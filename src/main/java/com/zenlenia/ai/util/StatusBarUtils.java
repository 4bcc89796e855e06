package com.zenlenia.ai.util;

import android.content.Context;

public class StatusBarUtils {
    /**
     * Status bar height in pixels, 0 when the system does not say.
     */
    public static float getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no such dimen exists, so 0 is returned then.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
