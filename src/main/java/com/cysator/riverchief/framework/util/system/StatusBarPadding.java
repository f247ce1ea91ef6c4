/*
 * Turns a placeholder view into status-bar-height space on API 19 and above, where content can
 * draw under a translucent bar. In a LinearLayout the view's height becomes the bar height. In a
 * RelativeLayout the view is measured unconstrained, grown by the bar height and given that much
 * top padding, so its children sit below the bar. Under any other parent the view is only made
 * visible.
 */
package com.cysator.riverchief.framework.util.system;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class StatusBarPadding {

	public static void apply(View statusBar, Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			statusBar.setVisibility(View.VISIBLE);
			int height = ScreenUtils.getStatusBarHeight(context);

			if (statusBar.getLayoutParams() != null && statusBar.getLayoutParams() instanceof LinearLayout.LayoutParams) {

				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) statusBar.getLayoutParams();
				lp.height = height;
				statusBar.setLayoutParams(lp);

			} else if (statusBar.getLayoutParams() != null && statusBar.getLayoutParams() instanceof RelativeLayout.LayoutParams) {

				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) statusBar.getLayoutParams();
				statusBar.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				lp.height = statusBar.getMeasuredHeight() + height;
				statusBar.setLayoutParams(lp);
				statusBar.setPadding(0, height, 0, 0);
			}
		}
	}

}
