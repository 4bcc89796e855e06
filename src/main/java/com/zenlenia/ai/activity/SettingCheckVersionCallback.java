package com.zenlenia.ai.activity;

import com.zenlenia.ai.api.bean.CheckVersionBean;
import com.zenlenia.ai.base.ResultCallback;
import com.zenlenia.ai.base.ResultDispatcher;

/**
 * Forwards a version-check result from the settings screen to SettingActivity.
 */
public final class SettingCheckVersionCallback implements ResultCallback {
    public final SettingActivity activity;

    public SettingCheckVersionCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override // com.zenlenia.ai.base.ResultCallback
    public final void onSuccess(Object obj) {
        // The payload must be a CheckVersionBean, or the cast throws ClassCastException.
        SettingActivity.onVersionChecked(this.activity, (CheckVersionBean) obj);
    }

    @Override // com.zenlenia.ai.base.ResultCallback
    public void onError(String str) {
        // Errors go to the shared dispatcher with this callback as the source.
        ResultDispatcher.dispatchError(this, str);
    }
}
