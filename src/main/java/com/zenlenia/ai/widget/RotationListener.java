package com.zenlenia.ai.widget;

/**
 * Receives rotation steps from RotationDetector.
 */
interface RotationListener {

    /**
     * Notify caller that a rotation should occur.
     *
     * @param rotation
     *            Amount of degrees to rotate.
     * @param fX
     *            X component of the focus point, origin is the view.
     * @param fY
     *            Y component of the focus point, origin is the view.
     */
    void onRotate(float rotation, float fX, float fY);
}
