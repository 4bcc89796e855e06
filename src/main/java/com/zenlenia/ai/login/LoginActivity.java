/*
 * Runs a phone-number login screen that also serves as a password-recovery flow, chosen by the
 * boolean "findPage" intent extra copied into the view model's isFindPasswordMode. The layout
 * binds to this activity, so the public BindingCommand fields act as its click and text-change
 * handlers. The first login tap validates the phone, switches isCodeStep on and asks for a
 * captcha. A later tap validates the code, then either verifies it or requests a reset. Screen
 * state lives in observable flags on the view model, which the binding and the initEvent callback
 * read back to retitle the screen and show fields.
 */
package com.zenlenia.ai.login;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.ViewModelProviders;

import com.blankj.utilcode.util.StringUtils;
import com.zenlenia.ai.R;
import com.zenlenia.ai.activity.CommonWebActivity;
import com.zenlenia.ai.base.BaseActivity;
import com.zenlenia.ai.binding.LoginBinding;
import com.zenlenia.ai.login.viewmodel.LoginViewModel;
import com.zenlenia.ai.request.ApiClient;
import com.zenlenia.ai.util.ActivityNav;
import com.zenlenia.ai.util.AppUtils;
import com.zenlenia.ai.util.ToastUtils;
import com.zenlenia.ai.util.binding.command.BindingCommand;
import com.zenlenia.ai.widget.CustomDialog;

import java.util.Objects;

public class LoginActivity extends BaseActivity<LoginBinding, LoginViewModel> {
    private CustomDialog reDialog;

    @Override
    protected int loadViewLayout(Bundle savedInstanceState) {
        return R.layout.activity_login;
    }

    @Override
    public int initVariableId() {
        // data binding variable id of the view model
        return 2;
    }

    @Override
    public LoginViewModel initViewModel() {
        // ViewModelProviders scopes the view model to this activity, so the same instance is
        // returned across configuration changes and is the one handed to the binding.
        return ViewModelProviders.of(this).get(LoginViewModel.class);
    }

    @Override
    public void initView() {
        // Set before setActivity and executePendingBindings so the first binding pass already sees
        // the mode; a missing extra defaults to normal login.
        getViewModel().isFindPasswordMode.set(getIntent().getBooleanExtra("findPage", false));
        if (getViewModel().isFindPasswordMode.get()) {
            getBinding().titleText.setText("找回密码");
        }
        getBinding().setActivity(this);
        if (ApiClient.envType == 2) {
            getViewModel().isFindPasswordMode.get();
        }
        // Applies pending bindings at once rather than on the next frame, so the views reflect the
        // flags set above before initSpan runs.
        getBinding().executePendingBindings();
        initSpan();
    }

    @Override
    public void initEvent() {
        // Retitles on every showPasswordField change: true shows the new-password title, while
        // false restores the recovery title only in recovery mode and otherwise leaves the title
        // untouched.
        getViewModel().showPasswordField.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (((ObservableBoolean) sender).get()) {
                    getBinding().titleText.setText("设置新密码");
                } else if (getViewModel().isFindPasswordMode.get()) {
                    getBinding().titleText.setText("找回密码");
                }
            }
        });



        // Rebuilds both clickable texts after each login event, reading ApiClient.privacyUrl again
        // at that moment.
        getViewModel().loginEvent.observe(this, loginResponse -> initSpan());


    }

    /**
     * 清空输入
     */
    public BindingCommand<Object> clear = new BindingCommand<>(() -> {
        getBinding().codeEdit.setText("");
        getBinding().phoneEdit.setText("");

    });

    /**
     * 修改密码
     */
    public BindingCommand<Object> toPwdLogin = new BindingCommand<>(() -> {
        // Checks stop at the first failure, in this order: non-empty password, equal entries,
        // password format via AppUtils, then phone via the view model. resetPassword runs only if
        // all pass. Both entries are trimmed, so "abc123" and "abc123 " count as equal.
        AppUtils.hideKeyboard(this, getBinding().passwordEdit);
        AppUtils.hideKeyboard(this, getBinding().confirmPasswordEdit);
        String mPassword = getBinding().passwordEdit.getText().toString().trim();
        String mPassword2 = getBinding().confirmPasswordEdit.getText().toString().trim();
        if (StringUtils.isTrimEmpty(mPassword)) {
            ToastUtils.showToast("密码不一致");
            return;
        }
        if (!Objects.equals(mPassword, mPassword2)) {
            ToastUtils.showToast("密码不一致");
            return;
        }
        if (!AppUtils.isValidPassword(mPassword)) {
            ToastUtils.showToast("密码必须由6~20位数字+字母混合组成!");
            return;
        }
        // Unlike the passwords, the phone text is not trimmed before validation.
        String phoneNumber = getBinding().phoneEdit.getText().toString();
        if (!getViewModel().isValidPhone(phoneNumber)) {
            ToastUtils.showToast("请输入正确的手机号码");
            return;
        }
        getViewModel().resetPassword(phoneNumber, mPassword);
    });


    public BindingCommand<Object> consult = new BindingCommand<>(this::showConsult);

    public BindingCommand<Object> showOneEye = new BindingCommand<>(() -> {
        // The eye icon is visible only while the field holds text; a length of 0 hides it.
        getViewModel().showPasswordEye.set(getBinding().passwordEdit.length() > 0);
    });

    public BindingCommand<Object> showTwoEye = new BindingCommand<>(() -> {
        getViewModel().showConfirmPasswordEye.set(getBinding().confirmPasswordEdit.length() > 0);
    });

    /**
     * Toggles on every tap: isPasswordShown is read before it is flipped, so true means "currently
     * visible, now hide". Re-setting the input type moves the cursor, hence the setSelection to
     * the end.
     */
    public BindingCommand<Object> showOnePassword = new BindingCommand<>(() -> {
        if (getViewModel().isPasswordShown) {
            getBinding().passwordEye.setImageResource(R.drawable.hidden_eye);
            getBinding().passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            getBinding().passwordEye.setImageResource(R.drawable.show_eye);
            getBinding().passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        getBinding().passwordEdit.setSelection(getBinding().passwordEdit.length());
        getViewModel().isPasswordShown = !getViewModel().isPasswordShown;
    });

    /**
     * Same toggle as above for the confirm field, with isConfirmPasswordShown as its visibility flag.
     */
    public BindingCommand<Object> showTwoPassword = new BindingCommand<>(() -> {
        if (getViewModel().isConfirmPasswordShown) {
            getBinding().confirmPasswordEye.setImageResource(R.drawable.hidden_eye);
            getBinding().confirmPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            getBinding().confirmPasswordEye.setImageResource(R.drawable.show_eye);
            getBinding().confirmPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        getBinding().confirmPasswordEdit.setSelection(getBinding().confirmPasswordEdit.length());
        getViewModel().isConfirmPasswordShown = !getViewModel().isConfirmPasswordShown;
    });

    public BindingCommand<Object> showClear = new BindingCommand<>(() -> {
        // showVoiceButton follows whether the phone field is non-empty.
        getViewModel().showVoiceButton.set(getBinding().phoneEdit.length() > 0);
    });

    public BindingCommand<Object> getCode = new BindingCommand<>(() -> {
        // Passes false to showCaptcha through checkPhone; the voice-code link uses the same path
        // with true.
        checkPhone(false);
    });

    public BindingCommand<Object> login = new BindingCommand<>(() -> {
        // The agreement check only applies in normal mode once the code step is active, so the
        // first tap is never blocked by it.
        boolean isFindPasswordMode = getViewModel().isFindPasswordMode.get();
        if (!getBinding().agreeCheckBox.isChecked() && !isFindPasswordMode && getViewModel().isCodeStep.get()) {
            ToastUtils.showToast("请勾选协议，表示你已了解并同意协议");
            return;
        }
        // Phone validation runs on every tap, before the step check below.
        String phone = getBinding().phoneEdit.getText().toString();
        if (!getViewModel().isValidPhone(phone)) {
            ToastUtils.showToast("请输入正确的手机号码");
            return;
        }
        //验证码输入状态
        if (!getViewModel().isCodeStep.get()) {
            // The first successful tap only enters the code step and triggers the captcha; the
            // code is checked on the next tap, which is also when the agreement check above starts
            // to apply.
            getViewModel().isCodeStep.set(true);
            checkPhone(false);
            return;
        }
        //是否密码输入状态
        getViewModel().showPasswordField.set(isFindPasswordMode);
        // showPasswordField is already set at this point, so in recovery mode the new-password
        // title appears even if the code check below rejects the input.
        String getCode = getBinding().codeEdit.getText().toString();
        if (!(getViewModel().isValidPassword(getCode))) {
            ToastUtils.showToast("验证码为空或者格式错误");
            return;
        }
        // Normal mode sends phone and code to verifyByToken, and recovery mode sends them to
        // requestResetCode; in recovery mode the new password is submitted later by toPwdLogin.
        if (!isFindPasswordMode) {
            getViewModel().verifyByToken(phone, getCode);
        } else {
            getViewModel().requestResetCode(phone, getCode);

        }
    });

    /**
     * Rejects empty or whitespace-only text first, then a bad format per AppUtils; either failure
     * shows a toast and returns before mobileNo is touched. On success it stores the raw text in
     * mobileNo and opens the captcha, passing the flag through unchanged.
     */
    private void checkPhone(boolean checkPhone) {
        String phoneNumber = getBinding().phoneEdit.getText().toString();
        if (StringUtils.isTrimEmpty(phoneNumber)) {
            ToastUtils.showToast("请输入手机号码!");
            return;
        }
        if (!AppUtils.isPhoneNumber(phoneNumber)) {
            ToastUtils.showToast("手机号码格式错误!");
            return;
        }
        getViewModel().mobileNo = phoneNumber;
        getViewModel().showCaptcha(LoginActivity.this, checkPhone);
    }

    private void quicklyLogin() {
    }

    /**
     * The returned link span opens CommonWebActivity with webUrl under the
     * "CommonWebActivity_WEBURL" key, and is drawn in a fixed colour without an underline.
     */
    private ClickableSpan clickAgreement(final String title, final String webUrl) {
        return new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("CommonWebActivity_WEBURL", webUrl);
                ActivityNav.startActivity(LoginActivity.this, CommonWebActivity.class, false, bundle);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#2D87E2"));
                ds.setUnderlineText(false); // 是否显示下横线
            }
        };
    }

    private void initSpan() {
        String value = "我已阅读《美术加AI用户隐私协议》并同意协议内容";
        SpannableString ss = new SpannableString(value);
        //设置点击部分
        ClickableSpan tsBtn = clickAgreement("《美术加AI用户隐私协议》", ApiClient.privacyUrl);
        // Offsets are character indexes into value: 4 skips the four-character prefix, and 17 = 4
        // + 13 ends just after the closing bracket of the 13-character agreement title. Any change
        // to the text means recounting them.
        ss.setSpan(tsBtn, 4, 17, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        getBinding().agreementText.setText(ss);
        // LinkMovementMethod is what delivers taps to the ClickableSpan; without it the text would
        // only show the styling.
        getBinding().agreementText.setMovementMethod(LinkMovementMethod.getInstance());

        value = "没收到短信？获取语音验证码";
        ss = new SpannableString(value);

        ClickableSpan tsBtn1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Runs the same phone checks as the code button, but asks showCaptcha for the
                // voice variant by passing true.
                checkPhone(true);

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#ff3a3a"));
                ds.setUnderlineText(true); // 是否显示下横线
                // Clears any colour filter on the paint, so only the colour set above applies to
                // the link.
                ds.setColorFilter(null);
            }
        };

        // 6 skips the six characters up to and including the full-width question mark, and 13 = 6
        // + 7 covers the remaining seven-character phrase.
        ss.setSpan(tsBtn1, 6, 13, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        getBinding().voiceText.setText(ss);
        getBinding().voiceText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void onContactClick(View view) {
        AppUtils.openWeChatCustomerService(this);

    }

    /**
     * Builds a two-button notice and hands it to showNormalDialog, with onContactClick as the
     * action, which opens customer service through AppUtils.
     */
    private void showConsult() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("如果你不在中国大陆，可以联系客服帮你完成注册哦！");
        builder.setRightColor(R.color.violet);
        builder.setLeftText("我知道了");
        builder.setRightText("联系客服");
        builder.useCustomView();

        showNormalDialog(builder, this::onContactClick);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed only if it is still showing, and the reference is dropped in
        // either case.
        if (reDialog != null) {
            if (reDialog.isShowing()) {
                reDialog.dismiss();
            }
            reDialog = null;
        }
    }


}
