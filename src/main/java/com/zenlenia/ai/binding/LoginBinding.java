/*
 * Abstract binding for the main login screen. It holds fifteen views: phone, code, password and
 * confirm inputs, two eye icons, the agreement check box and text, and several action texts. It
 * also holds a LoginActivity and a LoginViewModel. Only setActivity is declared here; how those
 * variables reach the views is left to the subclass.
 */
package com.zenlenia.ai.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.zenlenia.ai.login.LoginActivity;
import com.zenlenia.ai.login.viewmodel.LoginViewModel;

public abstract class LoginBinding extends ViewDataBinding {
    public final CheckBox agreeCheckBox;

    public final TextView titleText;

    public final EditText phoneEdit;

    public final ImageView passwordEye;

    public final ImageView openLoginImage;

    public final EditText passwordEdit;

    public final EditText codeEdit;

    public final LinearLayout formLayout;

    public final TextView newUserText;

    public final TextView loginButton;

    public final TextView resetButton;

    public final TextView agreementText;

    public final ImageView confirmPasswordEye;

    public final TextView voiceText;

    public final EditText confirmPasswordEdit;

    /**
     * No code here writes this field; subclasses assign it.
     */
    protected LoginActivity activity;

    protected LoginViewModel viewModel;

    /**
     * Parameters are grouped by view type, not in field order: check box, edit texts, image views,
     * layout, then text views. Swapping two EditTexts still compiles but stores the wrong view in
     * each field.
     */
    protected LoginBinding(Object _bindingComponent, View _root, int _localFieldCount, CheckBox agreeCheckBox, EditText codeEdit, EditText passwordEdit, EditText phoneEdit, EditText confirmPasswordEdit, ImageView passwordEye, ImageView confirmPasswordEye, ImageView openLoginImage, LinearLayout formLayout, TextView loginButton, TextView resetButton, TextView newUserText, TextView agreementText, TextView titleText, TextView voiceText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.agreeCheckBox = agreeCheckBox;
        this.titleText = titleText;
        this.phoneEdit = phoneEdit;
        this.passwordEye = passwordEye;
        this.openLoginImage = openLoginImage;
        this.passwordEdit = passwordEdit;
        this.codeEdit = codeEdit;
        this.formLayout = formLayout;
        this.newUserText = newUserText;
        this.loginButton = loginButton;
        this.resetButton = resetButton;
        this.agreementText = agreementText;
        this.confirmPasswordEye = confirmPasswordEye;
        this.voiceText = voiceText;
        this.confirmPasswordEdit = confirmPasswordEdit;
    }

    /**
     * In the account login binding, the matching method stores the activity, sets a dirty bit and
     * requests a rebind.
     */
    public abstract void setActivity(LoginActivity activity);
}
