package com.zenlenia.ai.activity;

import android.view.View;

import com.zenlenia.ai.widget.ViewClickListener;
import com.zenlenia.ai.widget.ViewListeners;

/**
 * Click handler for the settings screen.
 */
public final class SettingClickListener implements ViewClickListener {
    public final SettingActivity activity;

    public SettingClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override // com.zenlenia.ai.widget.ViewClickListener
    public final void onSecondClick(View view) {
        // The second-click path is the one that triggers SettingActivity.onLogoutClick.
        SettingActivity.onLogoutClick(this.activity, view);
    }

    @Override // com.zenlenia.ai.widget.ViewClickListener
    public void onFirstClick(View view) {
        // The first-click path only hands the view to ViewListeners along with this listener.
        ViewListeners.bind(this, view);
    }
}
