/*
 * Drives the code-based login and find-password screen. A code request starts with showCaptcha;
 * when the captcha result has ret 0, a text or voice code is requested for mobileNo, and success
 * starts a 60-step countdown, one tick per second, that relabels a button in onTick. verifyByToken
 * then hands the reply to handleVerifyResult, which either goes straight to the main screen or
 * registers the number first. In find-password mode, requestResetCode yields a serverTicket that
 * reveals the password field and is later sent by resetPassword. Button state lives in observable
 * fields bound by the layout, and the timer is disposed in onCleared.
 */
package com.zenlenia.ai.login.viewmodel;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.webkit.CookieManager;
import android.widget.Toast;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.blankj.utilcode.util.StringUtils;
import com.zenlenia.ai.activity.MainActivity;
import com.zenlenia.ai.base.BaseTask;
import com.zenlenia.ai.base.BaseViewModel;
import com.zenlenia.ai.base.MyApplication;
import com.zenlenia.ai.base.ResultCallback;
import com.zenlenia.ai.base.SingleLiveEvent;
import com.zenlenia.ai.login.AccountLoginActivity;
import com.zenlenia.ai.login.api.LoginApi;
import com.zenlenia.ai.manager.AppManager;
import com.zenlenia.ai.request.AccountManager;
import com.zenlenia.ai.request.ApiClient;
import com.zenlenia.ai.util.AppUtils;
import com.zenlenia.ai.util.CountDownHelper;
import com.zenlenia.ai.util.ToastUtils;
import com.zenlenia.ai.util.binding.command.BindingCommand;
import com.tencent.captchasdk.TCaptchaDialog;
import com.tencent.captchasdk.TCaptchaVerifyListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页面 viewmodel
 */
public class LoginViewModel extends BaseViewModel<BaseTask> implements CountDownHelper.CountDownListener {
    /**
     * Fired from onTick when the countdown reaches zero.
     */
    public SingleLiveEvent<Object> loginEvent = new SingleLiveEvent();
    //获取验证码
    public ObservableField<String> codeButtonText = new ObservableField<>();
    public ObservableField<String> voiceButtonText = new ObservableField<>();
    public ObservableBoolean codeButtonEnabled = new ObservableBoolean();
    public ObservableBoolean voiceButtonEnabled = new ObservableBoolean();
    //用来判断登录成功后跳转页面
    public ObservableBoolean loginSucceeded = new ObservableBoolean();
    //    语音验证码button是否显示
    public ObservableBoolean showVoiceButton = new ObservableBoolean();
    //    新密码的眼睛图标是否显示
    public ObservableBoolean showPasswordEye = new ObservableBoolean();
    //    确认密码的眼睛图标是否显示
    public ObservableBoolean showConfirmPasswordEye = new ObservableBoolean();
    //    控制是直接登陆还是重置密码
    public ObservableBoolean showPasswordField = new ObservableBoolean();
    /**
     * Fired when a code request fails with a message containing 未注册.
     */
    public SingleLiveEvent<Object> registerEvent = new SingleLiveEvent<>();
    public ObservableField<Boolean> isPhoneMode = new ObservableField<>();
    //是否已到验证码输入步骤
    public ObservableBoolean isCodeStep = new ObservableBoolean();
    //    是否同意隐私和协议
    public ObservableBoolean isAgreedToTerms = new ObservableBoolean();
    //    是否是找回密码模式
    public ObservableField<Boolean> isFindPasswordMode = new ObservableField<>();
    /**
     * The view must set this before showCaptcha, because onCaptchaResult sends the code to this
     * field rather than to a parameter.
     */
    public String mobileNo;
    /**
     * Code type of the last text request: 3 in find-password mode, 4 otherwise.
     */
    public int verifyType;
    public boolean isPasswordShown;
    public boolean isConfirmPasswordShown;
    /**
     * Nulled in onCleared, so it must not be used after the view model is cleared.
     */
    public CountDownHelper countDownTimer = new CountDownHelper();
    /**
     * Seconds left on the button label; set to 60 when a request succeeds and lowered by one each
     * tick.
     */
    private int countdownSeconds;

    //腾讯云的验证码相关操作
    private TCaptchaDialog captchaDialog;

    /**
     * Set by showCaptcha. It decides whether a passed captcha triggers a voice or a text code, and
     * which button onTick relabels.
     */
    public boolean isVoiceCode;

    //点击返回按钮命令
    public BindingCommand<Object> backCommand = new BindingCommand<>(() -> {
        // isFindPasswordMode is unboxed here, so it must be set first. In find-password mode with
        // the password field showing, back returns to the code step; otherwise hideLoading runs.
        if (isFindPasswordMode.get() && this.showPasswordField.get()) {
            this.showPasswordField.set(false);
        } else {
            this.hideLoading();
        }
    });

    public BindingCommand<Object> openLoginCommand = new BindingCommand<>(() -> {
        com.blankj.utilcode.util.ActivityUtils.startActivity(AccountLoginActivity.class);
    });

    //腾讯云
    private TCaptchaVerifyListener captchaListener = (result) -> {
        onCaptchaResult(result);
    };

    private DialogInterface.OnCancelListener captchaCancelListener = (dialog) -> {
        // Uses the application context, so the toast does not depend on the dialog's activity.
        Toast.makeText(this.getApplication(), "已取消", Toast.LENGTH_SHORT).show();
    };

    public LoginViewModel(Application application) {
        super(application);
        codeButtonText.set("获取验证码");
        codeButtonEnabled.set(true);
        isPhoneMode.set(true);
        showPasswordEye.set(false);
        showConfirmPasswordEye.set(false);
        voiceButtonEnabled.set(true);
    }

    /**
     * Registers with the code that just passed verification plus the app channel, and goes to the
     * main screen on success. It uses the application context rather than the current activity.
     */
    private void registerUser(String mobileNo, String verify) {
        ApiClient.RequestBuilder builder = ApiClient.request(LoginApi.registerUrl);
        builder.addParam("mobileNo", mobileNo);
        builder.addParam("verify", verify);
        builder.addParam("channel", AppUtils.getChannelId());
        builder.withContext(MyApplication.getAppContext(), true);
        builder.onSuccess(r -> {
            navigateToMain();
        });
        builder.execute(JSONObject.class);
    }

    public void onServerTicketReceived(String ticket) {
        // A null or blank ticket stops here, so serverTicket keeps its previous value.
        if (StringUtils.isTrimEmpty(ticket)) {
            ToastUtils.showToast("服务器错误请重试");
            return;
        }
        this.serverTicket = ticket;
        if (isFindPasswordMode.get()) {
            showPasswordField.set(true);
        }
    }

    private void onCaptchaResult(JSONObject result) {
        try {
            // Example: {ret:0, ticket, randstr} with isVoiceCode false calls
            // sendVerifyCode(mobileNo, ticket, randstr). ret -1001 toasts a load error, and any
            // other value toasts a failure.
            int index = result.getInt("ret");
            String msg = "";
            if (index == 0) {
                String ticket = result.getString("ticket");
                String randstr = result.getString("randstr");
                if (isVoiceCode) {
                    sendVoiceCode(mobileNo, ticket, randstr);
                } else {
                    sendVerifyCode(mobileNo, ticket, randstr);
                }
            } else if (index == -1001) {
                msg = "验证码加载错误";
            } else {
                msg = "验证失败";
            }
            if (index != 0) {
                ToastUtils.showToast(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String serverTicket; //服务器端返回的凭证


    public void navigateToMain() {
        CookieManager.getInstance().removeAllCookies(null);
        // Unlike AccountLoginModel.onLoginSuccess, this does not close LoginActivity; the view
        // observes loginSucceeded instead.
        loginSucceeded.set(true);
        AccountManager.refresh();
        if (!AppManager.getInstance().isActivityExist(MainActivity.class)) {
            com.blankj.utilcode.util.ActivityUtils.startActivity(MainActivity.class);
        }
        hideLoading();
    }

    public void onPasswordChanged(String data) {
        ToastUtils.showToast("修改成功");
        hideLoading();
    }

    public void handleVerifyResult(String phone, String code, JSONObject json) {
        if (json == null) {
            ToastUtils.showToast("服务器错误请重试");
            return;
        }

        // 无 retCode 或解析失败时按 6 处理
        int retCode = 6;
        // Example: {retCode:8} registers with the same phone and code. {} or a value that getInt
        // cannot read falls back to 6 and goes home. Any other code, such as 7, does nothing.
        if (json.has("retCode")){
            try {
                retCode = json.getInt("retCode");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // 6: 直接进入首页
        if (retCode == 6) {
            navigateToMain();
            return;
        }

        // 8: 先注册再进入首页
        if (retCode == 8) {
            registerUser(phone, code);
            return;
        }
    }

    public void sendVerifyCode(String phone, String ticket, String randstr) {
        verifyType = 3;
        if (!isFindPasswordMode.get()) {
            verifyType = 4;
        }
        // Stays disabled until the request fails or the countdown ends.
        codeButtonEnabled.set(false);
        LoginApi.getInstance().requestVerifyCode(phone, ticket, randstr, verifyType, new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // Starting at 60, onTick shows 60 down to 1 and ends the countdown on the 61st
                // tick, so the button stays blocked for about a minute.
                LoginViewModel.this.countdownSeconds = 60;
                countDownTimer.startInterval(1000, LoginViewModel.this);
                // When ApiClient.envType is 2, the raw reply is also shown as a toast.
                if (ApiClient.envType == 2) {
                    ToastUtils.showToast(data);
                }
            }

            @Override
            public void onError(String msg) {
                codeButtonEnabled.set(true);
                // A message containing 未注册 fires registerEvent for the observing view; any other
                // error only re-enables the button.
                if (!StringUtils.isTrimEmpty(msg) && msg.contains("未注册")) {
                    registerEvent.call();
                }
            }
        });
    }

    public void verifyByToken(String phone, String code) {
        // The callback keeps phone and code so that handleVerifyResult can register with them if
        // retCode is 8.
        LoginApi.getInstance().verifyByToken(phone, code, new LoginVerifyCallback(LoginViewModel.this, phone, code));
    }

    public void resetPassword(String phone, String password) {
        // Sends the serverTicket stored by onServerTicketReceived, so requestResetCode must have
        // succeeded first.
        LoginApi.getInstance().resetPassword(phone, serverTicket, password, new PasswordChangeCallback(this));
    }

    public void requestResetCode(String phone, String token) {
        LoginApi.getInstance().requestResetCode(phone, token, new ServerTicketCallback(this));
    }

    /**
     * Any open dialog is dismissed first so only one captcha is on screen. Errors from building or
     * showing the dialog are logged and swallowed.
     */
    public void showCaptcha(Context context, boolean isVoiceCode) {
        this.isVoiceCode = isVoiceCode;
        try {
            if (this.captchaDialog != null) {
                this.captchaDialog.dismiss();
            }
            String captchaAppId = isVoiceCode ? "VOICE_CAPTCHA_APP_ID" : "CAPTCHA_APP_ID";
            this.captchaDialog = new TCaptchaDialog(context, true, this.captchaCancelListener, captchaAppId, this.captchaListener, null);
            this.captchaDialog.show();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // At zero the timer stops, both buttons are re-enabled, the text label resets and
        // loginEvent fires.
        if (countdownSeconds == 0) {
            countDownTimer.dispose();
            codeButtonText.set("获取验证码");
            codeButtonEnabled.set(true);
            voiceButtonEnabled.set(true);
            loginEvent.call();
        } else {
            // A voice request keeps its button disabled through the countdown, so the voice label
            // is updated; a text request never disables it, so the code button is relabelled.
            if (isVoiceCode && !voiceButtonEnabled.get()) {
                voiceButtonText.set(countdownSeconds + "S重新获取");
            } else {
                codeButtonText.set(countdownSeconds + "S重新获取");
            }
            countdownSeconds--;
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // The null check makes a second onCleared harmless.
        if (countDownTimer != null) {
            countDownTimer.dispose();
            countDownTimer = null;
        }
    }

    //验证码,密码是否可用
    public boolean isValidPassword(String phone) {
        // Example: " 12345 " passes because it has 5 characters after trimming, while "1234"
        // fails; null or blank input is rejected.
        if (StringUtils.isTrimEmpty(phone)) return false;
        return phone.trim().length() > 4;
    }

    //验证手机号码
    public boolean isValidPhone(String phone) {
        if (StringUtils.isTrimEmpty(phone)) return false;
        // Requires exactly 11 characters after trimming; digits are not checked, so "abcdefghijk"
        // passes.
        return phone.trim().length() == 11;
    }

    private void sendVoiceCode(String phone, String ticket, String randstr) {
        voiceButtonEnabled.set(false);
        codeButtonEnabled.set(false);
        LoginApi.getInstance().requestVoiceCode(phone, ticket, randstr, new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                // Stops any countdown already running before the new one starts.
                countDownTimer.dispose();
                countdownSeconds = 60;
                countDownTimer.startInterval(1000, LoginViewModel.this);
                if (ApiClient.envType == 2) {
                    ToastUtils.showToast(json.toString());
                }
                // The code button keeps its plain label and stays disabled while the voice button
                // carries the countdown.
                codeButtonText.set("获取验证码");
                ToastUtils.showToast("验证码已下发,请留意来电");
            }

            @Override
            public void onError(String msg) {
                voiceButtonEnabled.set(true);
                codeButtonEnabled.set(true);
            }
        });
    }
}
