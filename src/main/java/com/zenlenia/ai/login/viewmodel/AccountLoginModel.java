/*
 * Backs the password login screen. login sends the credentials with the captcha results through
 * LoginApi, and the observable fields feed the bound layout. loginFinished goes false when a
 * request starts and true when it ends either way, so the view can show and hide its loading area.
 * On success, onLoginSuccess clears WebView cookies, refreshes account state, opens MainActivity
 * if it is not already open, closes any LoginActivity, then calls hideLoading.
 */
package com.zenlenia.ai.login.viewmodel;

import android.app.Application;
import android.os.Bundle;
import android.webkit.CookieManager;

import androidx.databinding.ObservableField;

import com.zenlenia.ai.activity.MainActivity;
import com.zenlenia.ai.base.BaseTask;
import com.zenlenia.ai.base.BaseViewModel;
import com.zenlenia.ai.base.ResultCallback;
import com.zenlenia.ai.login.LoginActivity;
import com.zenlenia.ai.login.api.LoginApi;
import com.zenlenia.ai.manager.AppManager;
import com.zenlenia.ai.request.AccountManager;
import com.zenlenia.ai.util.binding.command.BindingCommand;

import org.json.JSONObject;

public class AccountLoginModel extends BaseViewModel<BaseTask> {
    public boolean isPasswordShown;
    //请求完成，隐藏加载领域
    public ObservableField<Boolean> loginFinished = new ObservableField<>();
    //    清除按钮是否显示
    public ObservableField<Boolean> clearVisible = new ObservableField<>();
    //    密码眼睛图标是否显示
    public ObservableField<Boolean> eyeVisible = new ObservableField<>();
    /**
     * Only eyeVisible is given a start value; loginFinished and clearVisible read null until they
     * are first set.
     */
    public AccountLoginModel(Application application) {
        super(application);
        eyeVisible.set(false);
    }

    public BindingCommand  finishCommand = new BindingCommand(this::hideLoading);

    //点击找回密码按钮
    public BindingCommand findPasswordCommand = new BindingCommand(() -> {
        Bundle bundle = new Bundle();
        bundle.putBoolean("findPage", true);
        com.blankj.utilcode.util.ActivityUtils.startActivity(bundle, LoginActivity.class);
    } );

    public void login(String ticket, String randstr, String phone, String pwd) {
        // Set before the request so loading shows until a callback flips it back; onError only
        // resets this flag.
        loginFinished.set(false);
        LoginApi.getInstance().login(ticket, randstr, phone, pwd, new ResultCallback<JSONObject>() {

            @Override
            public void onSuccess(JSONObject json) {
                onLoginSuccess();

            }

            @Override
            public void onError(String msg) {
                loginFinished.set(true);
            }
        });
    }

    public void onLoginSuccess() {
        // Removes every WebView cookie; null means no completion callback is wanted.
        CookieManager.getInstance().removeAllCookies(null);
        loginFinished.set(true);
        AccountManager.refresh();

        // MainActivity is started only when it is not already on AppManager's stack, so a repeat
        // login does not open a second copy.
        if (!AppManager.getInstance().isActivityExist(MainActivity.class)) {
            com.blankj.utilcode.util.ActivityUtils.startActivity(MainActivity.class);
        }

        //登录 窗口存在则关闭
        if (AppManager.getInstance().isActivityExist(LoginActivity.class)) {
            AppManager.getInstance().finishActivity(LoginActivity.class);
        }

        hideLoading();

    }
}
