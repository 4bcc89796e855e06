/*
 * Returns the app-specific external files directory as a string, or "" when it cannot be read.
 */
package com.zenlenia.ai.util;

import android.content.Context;
import android.os.Build;

public class StorageUtils {

    public static String getExternalFilesDirPath(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // getExternalFilesDir can return null, and the resulting exception is swallowed so
                // the caller gets "".
                return context.getExternalFilesDir(null).getPath();
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                return context.getExternalFilesDir(null).getAbsolutePath();
            }
        } catch (Exception ignored) {
        }
        return "";
    }
}
