/*
 * Holds a snapshot of an image's start, end, clip and display rectangles, its centre, scale and
 * scale type. The constructor copies the coordinates into the fields' own RectF and PointF objects
 * with set. Later changes to the caller's objects therefore do not alter the snapshot.
 */
package com.zenlenia.ai.widget;

import android.graphics.PointF;
import android.graphics.RectF;
import android.widget.ImageView;

public class ImageState {
    RectF startRect = new RectF();
    RectF endRect = new RectF();
    RectF clipRect = new RectF();
    RectF displayRect = new RectF();
    PointF center = new PointF();
    ImageView.ScaleType scaleType;
    float scale;

    public ImageState(RectF startRect, RectF endRect, RectF clipRect, RectF displayRect, PointF center, float rotation, float scale, ImageView.ScaleType scaleType) {
        super();
        this.startRect.set(startRect);
        this.endRect.set(endRect);
        this.clipRect.set(clipRect);
        this.scaleType = scaleType;
        this.scale = scale;
        this.displayRect.set(displayRect);
        this.center.set(center);
    }
}
