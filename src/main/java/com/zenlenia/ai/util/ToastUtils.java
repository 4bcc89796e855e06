/*
 * Shows centered toasts. show uses the caller's context with the long duration and does nothing
 * when that context is null. showToast always uses the application context with the short
 * duration.
 */
package com.zenlenia.ai.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.zenlenia.ai.base.MyApplication;

public class ToastUtils {
    public static void show(Context context, CharSequence text) {
        if (context != null) {
            Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    public static void showToast(CharSequence msg){
        Toast toast = Toast.makeText(MyApplication.getAppContext(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }


}
