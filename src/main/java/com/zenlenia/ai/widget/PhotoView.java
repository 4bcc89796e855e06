package com.zenlenia.ai.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

import com.zenlenia.ai.util.BooleanFlag;

import org.greenrobot.eventbus.EventBus;

/**
 * Image page of the big image viewer: once enabled, pinch zooms (1x to 4x), two fingers rotate,
 * a double tap switches between 1x and 2x, and a single tap posts a BooleanFlag that shows or
 * hides the viewer's tool panel.
 */
public class PhotoView extends AppCompatImageView implements RotationListener {
    private static final float MAX_SCALE = 4f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector tapDetector;
    private final RotationDetector rotationDetector = new RotationDetector(this);
    /**
     * Starts false. Until enable() is called, touches go to the plain image view.
     */
    private boolean enabled;
    /**
     * Tracks the panel state locally. It starts shown and flips on each single tap.
     */
    private boolean toolsShown = true;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamped, so a pinch never goes below 1x or above MAX_SCALE.
                setmScale(Math.max(1f, Math.min(MAX_SCALE, getScaleX() * detector.getScaleFactor())));
                return true;
            }
        });
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                toolsShown = !toolsShown;
                EventBus.getDefault().post(new BooleanFlag(toolsShown));
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above 1x resets to 1x, and at 1x it jumps to 2x.
                setmScale(getScaleX() > 1f ? 1f : 2f);
                return true;
            }
        });
    }

    /**
     * Turns the gestures on.
     */
    public void enable() {
        enabled = true;
    }

    /**
     * X and Y always change together, so the aspect ratio is kept and getScaleX stands for both.
     */
    public void setmScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }

    /**
     * Back to the unzoomed, unrotated picture.
     */
    public void refresh() {
        setmScale(1f);
        setRotation(0f);
    }

    @Override
    public void onRotate(float rotation, float fX, float fY) {
        // Rotation adds up across gestures until refresh() clears it.
        setRotation(getRotation() + rotation);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabled) {
            return super.onTouchEvent(event);
        }
        // All three detectors see every event. Returning true keeps the rest of the gesture coming
        // to this view.
        scaleDetector.onTouchEvent(event);
        rotationDetector.onRotationEvent(event);
        tapDetector.onTouchEvent(event);
        return true;
    }
}
