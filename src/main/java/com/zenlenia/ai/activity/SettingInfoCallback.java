package com.zenlenia.ai.activity;

import com.zenlenia.ai.base.ResultCallback;
import com.zenlenia.ai.base.ResultDispatcher;

import org.json.JSONObject;

/**
 * Forwards the settings request result to SettingActivity's logout handler.
 */
public final class SettingInfoCallback implements ResultCallback {
    public final SettingActivity activity;

    public SettingInfoCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override // com.zenlenia.ai.base.ResultCallback
    public final void onSuccess(Object obj) {
        // Success must deliver a JSONObject. Any other type throws ClassCastException at this
        // cast.
        SettingActivity.onLogoutSuccess(this.activity, (JSONObject) obj);
    }

    @Override // com.zenlenia.ai.base.ResultCallback
    public void onError(String str) {
        // Errors are handed to the shared dispatcher with this callback as the source.
        ResultDispatcher.dispatchError(this, str);
    }
}
