/*
 * Screen for phone-and-password login gated by a captcha. The get-code and login commands both run
 * checkPhone, which validates the input and opens the captcha dialog. A successful captcha result
 * reaches handleCallback, which passes the ticket, random string, phone and password to the view
 * model. The layout reaches the commands through setActivity in initView. Password visibility is
 * tracked by the view model's isPasswordShown flag.
 */
package com.zenlenia.ai.login;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;

import androidx.lifecycle.ViewModelProviders;

import com.blankj.utilcode.util.StringUtils;
import com.zenlenia.ai.R;
import com.zenlenia.ai.base.BaseActivity;
import com.zenlenia.ai.binding.AbstractAccountLoginBinding;
import com.zenlenia.ai.login.viewmodel.AccountLoginModel;
import com.zenlenia.ai.util.AppUtils;
import com.zenlenia.ai.util.ToastUtils;
import com.zenlenia.ai.util.binding.command.BindingCommand;
import com.tencent.captchasdk.TCaptchaDialog;

import org.json.JSONObject;

public  class AccountLoginActivity extends BaseActivity<AbstractAccountLoginBinding, AccountLoginModel> {

    private TCaptchaDialog dialog;
    public BindingCommand<Object> clear;
    public BindingCommand<Object> getCode;
    public BindingCommand<Object> login;
    public BindingCommand<Object> showClear;
    public BindingCommand<Object> showEye;
    public BindingCommand<Object> showPassword;

    @Override
    public int initVariableId() {
        return 2;
    }

    @Override
    protected int loadViewLayout(Bundle bundle) {
        return R.layout.activity_account_login;
    }

    /**
     * The commands can be built before any view exists because each lambda reads the binding and
     * view model only when it runs.
     */
    public AccountLoginActivity() {
        getCode = new BindingCommand<>(() -> checkPhone());
        showPassword = new BindingCommand<>(() -> {
            // True means the password is currently shown.
            if (getViewModel().isPasswordShown) {
                getBinding().passwordToggle.setImageResource(R.mipmap.eye_close);
                getBinding().passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                getBinding().passwordToggle.setImageResource(R.mipmap.eyes);
                getBinding().passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }
            // Puts the cursor back at the end of the text after the input type changes.
            getBinding().passwordEdit.setSelection(getBinding().passwordEdit.length());
            getViewModel().isPasswordShown = !getViewModel().isPasswordShown;
        });
        clear = new BindingCommand<>(() -> {
            getBinding().passwordEdit.setText("");
            getBinding().phoneEdit.setText("");
        });
        login = new BindingCommand<>(() -> checkPhone());
        // Shows the eye toggle only while the password has text; a length of 0 hides it.
        showEye = new BindingCommand<>(() -> getViewModel().eyeVisible.set(getBinding().passwordEdit.length() > 0));
        showClear = new BindingCommand<>(() -> getViewModel().clearVisible.set(getBinding().phoneEdit.length() > 0));
    }

    /**
     * The checks run in order and only the first failure is toasted: empty phone, then invalid
     * format, then empty password. The captcha opens only when all three pass.
     */
    private void checkPhone() {
        String phone = getBinding().phoneEdit.getText().toString();
        if (StringUtils.isTrimEmpty(phone)) {
            ToastUtils.showToast("请输入手机号码!");
        } else if (!AppUtils.isPhoneNumber(phone)) {
            ToastUtils.showToast("手机号码格式错误!");
        } else if (AppUtils.isEmpty(getBinding().passwordEdit.getText().toString())) {
            ToastUtils.showToast("请输入密码!");
        } else {
            showTencentDialog();
        }
    }

    private void showTencentDialog() {
        try {
            // Dismisses any earlier captcha dialog so that the field holds only the newest one.
            if (this.dialog != null) {
                this.dialog.dismiss();
            }
            this.dialog = new TCaptchaDialog(this, true, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Shows "Cancelled" when this dialog is dismissed.
                    ToastUtils.showToast("已取消");
                }
            }, "YOUR_CAPTCHA_APP_ID", result -> AccountLoginActivity.this.handleCallback(result), null);
            this.dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleCallback(JSONObject result) {
        try {
            // A ret other than 0 ends the flow without a message. A missing key throws a
            // JSONException, which the catch prints.
            if (result.getInt("ret") == 0) {
                String ticket = result.getString("ticket");
                String randstr = result.getString("randstr");
                String phone = getBinding().phoneEdit.getText().toString();
                String password = getBinding().passwordEdit.getText().toString();
                getViewModel().login(ticket, randstr, phone, password);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public AccountLoginModel initViewModel() {
        // ViewModelProviders returns the same AccountLoginModel for this activity across
        // configuration changes.
        return ViewModelProviders.of(this).get(AccountLoginModel.class);
    }

    @Override
    public void initView() {
        getBinding().setActivity(this);
    }
}
