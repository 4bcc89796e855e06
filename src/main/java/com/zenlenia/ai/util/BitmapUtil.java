package com.zenlenia.ai.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class BitmapUtil {
    /**
     * Draws the drawable at its own size into a new bitmap (1x1 when it has no size).
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Drawables without a size, such as a plain color, report -1. The floor of 1 keeps
        // createBitmap from throwing.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
