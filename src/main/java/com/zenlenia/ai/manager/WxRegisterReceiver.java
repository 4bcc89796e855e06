/*
 * Re-registers the app ID with the WeChat API held by AppSdkManager whenever a broadcast arrives,
 * and does nothing while that handle is null.
 */
package com.zenlenia.ai.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;

public final class WxRegisterReceiver extends BroadcastReceiver {
    WxRegisterReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        IWXAPI wxApi = AppSdkManager.INSTANCE.getWxApi();
        if (wxApi != null) {
            wxApi.registerApp("YOUR_WX_APP_ID");
        }
    }
}
