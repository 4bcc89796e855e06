/*
 * Turns two-finger touch events into rotation steps. The caller passes every MotionEvent to
 * onRotationEvent. Pointer-down and pointer-up events with two pointers record the slope of the
 * line joining the first two pointers as the baseline. Each later move converts the old and new
 * slopes to angles with atan and reports their difference in degrees, along with the midpoint of
 * the two pointers, to the listener.
 */
package com.zenlenia.ai.widget;

import android.view.MotionEvent;

/**
 * 计算旋转角度
 */
public class RotationDetector {
    private RotationListener listener;
    private float lastAngle;
    private float currentAngle;//任意两个点的旋转角度（斜率）

    private float x0, y0, x1, y1;

    public RotationDetector(RotationListener listener){
        this.listener = listener;
    }

    /**
     * Also stores the pointer coordinates for the midpoint. A vertical line divides by zero in
     * float, giving infinity, and atan of that is 90 degrees.
     */
    private float computeSlope(MotionEvent event){
        x0 = event.getX(0);
        y0 = event.getY(0);
        x1 = event.getX(1);
        y1 = event.getY(1);
        return (y1-y0)/(x1-x0);
    }

    public void onRotationEvent(MotionEvent event){
        switch (event.getActionMasked()){
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                if(event.getPointerCount()==2){ //确保双点触摸
                    lastAngle = computeSlope(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if(event.getPointerCount()>1){
                    currentAngle = computeSlope(event);
                    double slopeDiff = Math.toDegrees(Math.atan(currentAngle)) -   Math.toDegrees(Math.atan(lastAngle));
                    // atan yields -90 to 90, so differences lie in -180 to 180. When the line
                    // passes vertical, 80 to -80 degrees gives -160, which is dropped and the
                    // baseline reset without reporting.
                    if(Math.abs(slopeDiff)>120){    //排除前后夹角过大时的情况。
                        lastAngle = currentAngle;
                        return;
                    }
                    // The focus point is the midpoint; pointers at (100, 200) and (300, 400) give
                    // (200, 300).
                    listener.onRotate((float) slopeDiff,(x1+x0)/2,(y1+y0)/2);
                    lastAngle = currentAngle;
                }
                break;

        }
    }
}
