/*
 * Receives a version check result for a SettingActivity: on success the CheckVersionBean and the
 * stored activity go to SettingActivity.onVersionChecked, and on failure the error string goes to
 * ResultDispatcher.dispatchError with this callback.
 */
package com.zenlenia.ai.activity;

import com.zenlenia.ai.api.bean.CheckVersionBean;
import com.zenlenia.ai.base.ResultCallback;
import com.zenlenia.ai.base.ResultDispatcher;

public final class SettingCheckVersionCallback implements ResultCallback<CheckVersionBean> {
    public final SettingActivity activity;

    public SettingCheckVersionCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override // com.zenlenia.ai.base.ResultCallback
    public final void onSuccess(CheckVersionBean bean) {
        SettingActivity.onVersionChecked(this.activity, bean);
    }

    @Override // com.zenlenia.ai.base.ResultCallback
    public void onError(String error) {
        ResultDispatcher.dispatchError(this, error);
    }
}
