/*
 * Eager singleton that starts Baidu statistics when init is called and exposes a shared WeChat API
 * handle. The statistics channel comes from AppUtils.getChannelId, so a missing or unknown
 * CHANNEL_ID changes the reported channel.
 */
package com.zenlenia.ai.manager;

import com.baidu.mobstat.StatService;
import com.zenlenia.ai.base.MyApplication;
import com.zenlenia.ai.util.AppUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public final class AppSdkManager {

    public static final AppSdkManager INSTANCE = new AppSdkManager();

    private static IWXAPI wxApi;

    private AppSdkManager() {
    }

    public final IWXAPI getWxApi() {
        return wxApi;
    }

    public final void init() {
        initStatService();
    }

    private final void initStatService() {
        StatService.init(MyApplication.getApplication(), "YOUR_BAIDU_STAT_APP_KEY", AppUtils.getChannelId());
        // The authorized state is set before start so collection is enabled from the first
        // session.
        StatService.setAuthorizedState(MyApplication.getApplication(), true);
        StatService.start(MyApplication.getApplication());
    }
}
