package com.zenlenia.ai.g;

import android.view.View;

public final class ViewListeners {

    /**
     * Currently does nothing; the listener is never attached to the view.
     */
    public static void bind(final ViewClickListener viewClickListener, View view) {
    }
}
