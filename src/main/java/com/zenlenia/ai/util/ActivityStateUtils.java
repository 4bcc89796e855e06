/*
 * Reports whether an Activity or Context may still be used for UI work, treating null as usable.
 */
package com.zenlenia.ai.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

public class ActivityStateUtils {
    public static boolean isActivityAlive(Activity activity) {
        // Returns true for null, and false once the activity is finishing or, on API 17 and up,
        // destroyed. For example, a finishing activity gives false.
        return activity == null
                || !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()
                || activity.isFinishing());
    }

    public static boolean isContextAlive(Context context) {
        if (context == null) {
            return true;
        } else if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return isActivityAlive(activity);
        } else {
            return true;
        }
    }
}
