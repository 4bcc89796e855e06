package com.zenlenia.ai.widget;

import android.view.View;

/**
 * Callback with separate hooks for a first and a second click on the same view.
 */
public interface ViewClickListener {
    default void onFirstClick(View view) {
        ViewListeners.bind(this, view);
    }

    void onSecondClick(View view);
}
