/*
 * Stand-in for the Tencent captcha dialog (a sign-in service, not rebuilt): its confirm button hands the
 * listener {"ret":0,"ticket":...,"randstr":...} with fresh random values; cancelling it runs the cancel or
 * dismiss listener it was given.
 */
package com.tencent.captchasdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class TCaptchaDialog extends AlertDialog {

    public TCaptchaDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener,
                          String appId, TCaptchaVerifyListener listener, String json) {
        super(context, cancelable, cancelListener);
        // appId and json go unused, and no puzzle is shown; Tencent's dialog loads its web captcha
        // with them.
        init(listener);
    }

    public TCaptchaDialog(Context context, boolean cancelable, DialogInterface.OnDismissListener dismissListener,
                          String appId, TCaptchaVerifyListener listener, String json) {
        super(context);
        setCancelable(cancelable);
        setOnDismissListener(dismissListener);
        init(listener);
    }

    private void init(TCaptchaVerifyListener listener) {
        setTitle("安全验证");
        setButton(BUTTON_POSITIVE, "验证", (dialog, which) -> {
            try {
                listener.onVerifyCallback(new JSONObject().put("ret", 0)
                        .put("ticket", UUID.randomUUID().toString()).put("randstr", UUID.randomUUID().toString().substring(0, 8)));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        });
        setButton(BUTTON_NEGATIVE, "取消", (dialog, which) -> cancel());
    }
}
