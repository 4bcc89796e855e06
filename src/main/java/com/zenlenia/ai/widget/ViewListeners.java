/*
 * Static hook that receives the listener and the view from ViewClickListener's default
 * onLeftClick.
 */
package com.zenlenia.ai.widget;

import android.view.View;

public final class ViewListeners {

    public static void bind(final ViewClickListener viewClickListener, View view) {
    }
}
