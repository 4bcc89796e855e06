/*
 * Full-window popup asking the user to accept the privacy policy. The policy title inside the text
 * is a link that opens CommonWebActivity with ApiClient.privacyUrl. The agree button stays
 * disabled until the checkbox is ticked. Once enabled, it saves consent, initialises
 * AppSdkManager, starts MainActivity and dismisses the popup. Disagree exits the app through
 * AppManager.
 */
package com.zenlenia.ai.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.zenlenia.ai.R;
import com.zenlenia.ai.activity.CommonWebActivity;
import com.zenlenia.ai.activity.MainActivity;
import com.zenlenia.ai.binding.CheckItemBinding;
import com.zenlenia.ai.manager.AppConfig;
import com.zenlenia.ai.manager.AppManager;
import com.zenlenia.ai.manager.AppSdkManager;
import com.zenlenia.ai.request.ApiClient;
import com.zenlenia.ai.util.ActivityNav;

public  class PrivacyPopup extends PopupWindow {

    public PrivacyPopup(final Context context) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.window_use_info, null);
        CheckItemBinding binding = DataBindingUtil.bind(contentView);
        setContentView(contentView);
        // The popup covers the whole window.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Touches outside the popup do not dismiss it, and because it is focusable it receives key
        // input ahead of the window below.
        setOutsideTouchable(false);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.loading_bg_color)));
        // Without clipping, the popup may extend past the screen bounds and so cover areas such as
        // the status bar.
        setClippingEnabled(false);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                // Draws the link in blue without the default underline.
                textPaint.setColor(Color.parseColor("#2D87E2"));
                textPaint.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("CommonWebActivity_WEBURL", ApiClient.privacyUrl);
                ActivityNav.startActivity(context, CommonWebActivity.class, false, bundle);
            }
        };
        // The span set below uses the fixed offsets 91 to 102 into this text, so any change to the
        // wording means recounting them.
        spannableStringBuilder.append("感谢您使用画意工作室!\n\n当你开始使用本软件时，我们可能会对您的部分个人信息进行收集、使用、共享和保护。为了让您更好地了解我们对您的信息的使用和保护。点击同意，即表示你已经阅读并同意《画意工作室隐私政策》。");
        // Makes the policy title in the book-title marks clickable.
        spannableStringBuilder.setSpan(privacySpan, 91, 102, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // When the layout yields no binding, the popup shows without text or button handlers.
        if (binding != null) {
            binding.contentText.setText(spannableStringBuilder);
            // LinkMovementMethod is what delivers taps on the ClickableSpan.
            binding.contentText.setMovementMethod(LinkMovementMethod.getInstance());
            binding.agreeText.setOnClickListener(view -> {
                AppConfig.getInstance().setAgreePrivacy(true);
                AppSdkManager.INSTANCE.init();
                com.blankj.utilcode.util.ActivityUtils.startActivity(MainActivity.class);
                PrivacyPopup.this.dismiss();
            });
            binding.disagreeText.setOnClickListener(view -> {
                AppManager.getInstance().exitApp();
                PrivacyPopup.this.dismiss();
            });
            // The agree button follows the checkbox: ticked means clickable at full opacity,
            // unticked means not clickable at half opacity.
            binding.checkBox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                binding.agreeText.setClickable(isChecked);
                binding.agreeText.setAlpha(isChecked ? 1.0f : 0.5f);
            });
            // setOnClickListener makes a view clickable, so this call must come after it; agree
            // starts disabled until the box is ticked.
            binding.agreeText.setClickable(false);
        }
    }
}
