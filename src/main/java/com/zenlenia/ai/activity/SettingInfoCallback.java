/*
 * Handles a JSON response for a SettingActivity: success passes the JSONObject and the stored
 * activity to SettingActivity.onLogoutSuccess, and an error string goes to
 * ResultDispatcher.dispatchError along with this callback.
 */
package com.zenlenia.ai.activity;

import com.zenlenia.ai.base.ResultCallback;
import com.zenlenia.ai.base.ResultDispatcher;

import org.json.JSONObject;

public final class SettingInfoCallback implements ResultCallback<JSONObject> {
    public final SettingActivity activity;

    public SettingInfoCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override // com.zenlenia.ai.base.ResultCallback
    public final void onSuccess(JSONObject response) {
        SettingActivity.onLogoutSuccess(this.activity, response);
    }

    @Override // com.zenlenia.ai.base.ResultCallback
    public void onError(String error) {
        ResultDispatcher.dispatchError(this, error);
    }
}
