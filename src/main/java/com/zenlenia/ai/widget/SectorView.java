/*
 * Draws a filled pie wedge starting at the top and sweeping clockwise by percent times 3.6
 * degrees. The colour and starting percentage come from the Tspv styleable attributes.
 * onSizeChanged sets the drawing bounds inside the padding, and onDraw draws the wedge within
 * them. setPercent posts a new sweep to the view's message queue and triggers a redraw.
 */
package com.zenlenia.ai.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zenlenia.ai.R;

public class SectorView extends View {

    private int fillColor;
    private Paint paint;
    private RectF arcBounds;
    /**
     * In Android arc angles 0 is at three o'clock and positive runs clockwise, so -90 starts the
     * wedge at twelve o'clock.
     */
    private float startAngle = -90f;
    private float sweepAngle;
    private int percent;

    public SectorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.Tspv, 0, 0);

        try {
            // Index 0 is the fill colour, defaulting to a yellow, and index 1 the percent,
            // defaulting to 0, which draws an empty wedge.
            fillColor = a.getColor(0, Color.parseColor("#FFDB26"));
            percent = a.getInteger(1, 0);
        } finally {
            a.recycle();
        }
        initPaint();
    }

    /**
     * Sets up the fill paint and the initial sweep from the configured percentage.
     */
    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(fillColor);

        // 100 percent gives a full 360-degree circle, and 25 percent gives 90 degrees, a quarter.
        float sweepAngle = percent * 3.6f;

        setSweepAngle(sweepAngle);
    }

    private void refresh() {
        this.invalidate();
        this.requestLayout();
    }

    private void setSweepAngle(float sweepAngle) {
        this.sweepAngle = sweepAngle;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // useCenter true joins the arc ends to the centre, filling a wedge instead of stroking an
        // arc; arcBounds comes from onSizeChanged.
        canvas.drawArc(arcBounds, startAngle, sweepAngle, true, paint);


    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        float horizontalPadding = getPaddingLeft() + getPaddingRight();
        float verticalPadding = getPaddingBottom() + getPaddingTop();

        float left = getPaddingLeft();
        float top = getPaddingTop();
        // Equals w minus paddingRight; with w 100 and 10 padding on each side, the wedge spans 10
        // to 90.
        float right = getPaddingLeft() + (w - horizontalPadding);
        float bottom = getPaddingTop() + (h - verticalPadding);

        arcBounds = new RectF(left, top, right, bottom);
    }


    public void setPercent(int percent) {
        final float sweepAngle = percent * 3.6f;
        // Posting runs the update on the view's UI thread queue, so it can be called off that
        // thread; refresh then invalidates to redraw with the new sweep.
        this.post(() -> {
            setSweepAngle(sweepAngle);
            refresh();
        });
    }


}
