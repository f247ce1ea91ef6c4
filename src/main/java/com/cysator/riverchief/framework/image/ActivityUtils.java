/*
 * Tells image loaders whether a context may still start a load: false only when it is, or directly
 * wraps, an Activity that is finishing or destroyed; any other context, including deeper wrappers,
 * yields true.
 */
package com.cysator.riverchief.framework.image;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class ActivityUtils {
    public static boolean canLoad(Context context) {
        if (context instanceof Activity) {
            return !isActivityDestroyed((Activity) context);
        } else if (context instanceof ContextWrapper) {
            if (((ContextWrapper) context).getBaseContext() instanceof Activity) {
                return !isActivityDestroyed((Activity) ((ContextWrapper) context).getBaseContext());
            }
        }
        return true;
    }

    private static boolean isActivityDestroyed(Activity activity) {
        if (activity == null) {
            return true;
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            return true;
        }
        return false;
    }
}
