/*
 * Stand-in for the Tencent captcha SDK's listener (a sign-in service, not rebuilt): receives the verify result.
 */
package com.tencent.captchasdk;

import org.json.JSONObject;

public interface TCaptchaVerifyListener {
    void onVerifyCallback(JSONObject result);
}
