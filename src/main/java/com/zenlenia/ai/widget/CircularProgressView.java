/*
 * Custom view that draws an unfilled white ring, three quarters long, sized to fill the view.
 */
package com.zenlenia.ai.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring for LoadingDialog: a three-quarter arc in white.
 */
public class CircularProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6f);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the path, so the oval is inset by half the stroke width to keep
        // it inside the view. With a 6 px stroke on a 100 px view, the oval spans 3 to 97.
        float inset = paint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // Starts at -90 degrees (12 o'clock) and sweeps 270 degrees clockwise, which leaves the
        // upper-left quarter open. useCenter false draws only the arc.
        canvas.drawArc(bounds, -90, 270, false, paint);
    }
}
