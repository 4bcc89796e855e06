package com.zenlenia.ai.widget;

import android.view.View;

/**
 * Callback for the left and the right button of a CustomDialog.
 */
public interface ViewClickListener {
    default void onLeftClick(View view) {
        ViewListeners.bind(this, view);
    }

    void onRightClick(View view);
}
