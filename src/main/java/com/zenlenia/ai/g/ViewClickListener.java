package com.zenlenia.ai.g;

import android.view.View;

/**
 * Callback with separate hooks for a first and a second click on the same view.
 */
public interface ViewClickListener {
    void onFirstClick(View view);

    void onSecondClick(View view);
}
