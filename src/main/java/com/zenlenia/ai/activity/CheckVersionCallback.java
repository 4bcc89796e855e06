/*
 * Receives the result of a version check for a MainActivity: a successful CheckVersionBean goes
 * with the stored activity to MainActivity.onVersionChecked, and an error message goes to
 * ResultDispatcher.dispatchError along with this callback.
 */
package com.zenlenia.ai.activity;

import com.zenlenia.ai.api.bean.CheckVersionBean;
import com.zenlenia.ai.base.ResultCallback;
import com.zenlenia.ai.base.ResultDispatcher;

public final class CheckVersionCallback implements ResultCallback<CheckVersionBean> {
    public final MainActivity activity;

    public CheckVersionCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override // com.zenlenia.ai.base.ResultCallback
    public final void onSuccess(CheckVersionBean bean) {
        MainActivity.onVersionChecked(this.activity, bean);
    }

    @Override // com.zenlenia.ai.base.ResultCallback
    public void onError(String error) {
        ResultDispatcher.dispatchError(this, error);
    }
}
