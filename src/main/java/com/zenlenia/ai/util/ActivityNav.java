/*
 * Starts an activity with the given extras and can finish the calling activity afterwards, with
 * two variants: plain, and with launch options.
 */
package com.zenlenia.ai.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenlenia.ai.activity.MainActivity;

public class ActivityNav {

    public static void startActivity(Context context, Class<?> activityClass,
                                     boolean isFinishCurrent, Bundle bundle) {
        Intent intent = new Intent(context, activityClass);
        intent.putExtras(bundle);
        context.startActivity(intent);
        if(context != null && context instanceof Activity){
            Activity activity = (Activity) context;
            // The plain variant never finishes MainActivity, even when isFinishCurrent is true.
            if(isFinishCurrent && !(activity instanceof MainActivity))
                activity.finish();
        }
    }

    public static void startActivityWithOptions(Context context, Class<?> activityClass,
                                                boolean isFinishCurrent, Bundle bundle, Bundle options) {
        Intent intent = new Intent(context, activityClass);
        intent.putExtras(bundle);
        context.startActivity(intent, options);
        // Here isFinishCurrent requires context to be an Activity, or the cast throws. Unlike the
        // plain variant, this also finishes MainActivity.
        if (isFinishCurrent) {
            ((Activity) context).finish();
        }
    }
}
