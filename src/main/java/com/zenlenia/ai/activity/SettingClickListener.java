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
    public final void onRightClick(View view) {
        // The right button (确认) is the one that triggers SettingActivity.onLogoutClick.
        SettingActivity.onLogoutClick(this.activity, view);
    }

    @Override // com.zenlenia.ai.widget.ViewClickListener
    public void onLeftClick(View view) {
        // The left button only hands the view to ViewListeners along with this listener.
        ViewListeners.bind(this, view);
    }
}
