/*
 * Binds a title-bar layout whose root is a LinearLayout, looking up its back image, guider text,
 * title text and right-hand image and text by ID. bind is the only way to create an instance, and
 * the instance keeps the back image, guider and title views and the root as fields.
 */
package com.cysator.riverchief.framework.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cysator.riverchief.framework.R;

public final class TitleBarBinding {
  @NonNull
  public final ImageView backImage;

  @NonNull
  public final TextView guiderText;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView titleText;

  private TitleBarBinding(@NonNull LinearLayout rootView, @NonNull ImageView backImage,
      @NonNull TextView guiderText, @NonNull TextView titleText, @NonNull ImageView rightImage,
      @NonNull TextView rightText, @NonNull LinearLayout rootLayout) {
    this.backImage = backImage;
    this.guiderText = guiderText;
    this.titleText = titleText;
    this.rootLayout = rootLayout;
  }

  @NonNull
  public static TitleBarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its ID in id before the null check; a missing view breaks out of the
    // labeled block, so id still names the first missing view when the exception below is built.
    missingId: {
      id = R.id.native_title_bar_back;
      ImageView backImage = rootView.findViewById(id);
      if (backImage == null) {
        break missingId;
      }

      id = R.id.native_title_bar_guider;
      TextView guiderText = rootView.findViewById(id);
      if (guiderText == null) {
        break missingId;
      }

      id = R.id.native_title_bar_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.native_title_rigth_img;
      // The right-hand views must also be present for bind to succeed.
      ImageView rightImage = rootView.findViewById(id);
      if (rightImage == null) {
        break missingId;
      }

      id = R.id.native_title_rigth_tv;
      TextView rightText = rootView.findViewById(id);
      if (rightText == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with a ClassCastException, not the
      // missing-view exception.
      LinearLayout rootLayout = (LinearLayout) rootView;

      return new TitleBarBinding((LinearLayout) rootView, backImage, guiderText, titleText,
          rightImage, rightText, rootLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
