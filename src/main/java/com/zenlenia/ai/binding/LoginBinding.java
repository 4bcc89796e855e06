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

/**
 * Base binding for the login screen. The form inputs, buttons and agreement checkbox are all
 * exposed as public final view fields.
 */
public abstract class LoginBinding extends ViewDataBinding {
    public final CheckBox agreeCheckBox;

    public final TextView agreementText;

    public final EditText codeEdit;

    public final ImageView clearPhoneButton;

    public final ImageView closeButton;

    public final EditText passwordEdit;

    public final EditText phoneEdit;

    public final LinearLayout formLayout;

    public final TextView forgotPasswordText;

    public final TextView loginButton;

    public final TextView registerButton;

    public final TextView sendCodeButton;

    public final ImageView togglePasswordButton;

    public final TextView titleText;

    public final EditText inviteEdit;

    /**
     * The activity and view model are set through the subclass. The activity has an abstract
     * setter here.
     */
    protected LoginActivity activity;

    protected LoginViewModel viewModel;

    /**
     * The arguments are grouped by view type (checkbox, edit texts, image views, layout, text
     * views), not in field order. Callers must pass them in exactly this positional order, because
     * several arguments share a type and a swap would compile without error.
     */
    protected LoginBinding(Object _bindingComponent, View _root, int _localFieldCount, CheckBox agreeCheckBox, EditText phoneEdit, EditText passwordEdit, EditText codeEdit, EditText inviteEdit, ImageView clearPhoneButton, ImageView togglePasswordButton, ImageView closeButton, LinearLayout formLayout, TextView loginButton, TextView registerButton, TextView forgotPasswordText, TextView sendCodeButton, TextView agreementText, TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.agreeCheckBox = agreeCheckBox;
        this.agreementText = agreementText;
        this.codeEdit = codeEdit;
        this.clearPhoneButton = clearPhoneButton;
        this.closeButton = closeButton;
        this.passwordEdit = passwordEdit;
        this.phoneEdit = phoneEdit;
        this.formLayout = formLayout;
        this.forgotPasswordText = forgotPasswordText;
        this.loginButton = loginButton;
        this.registerButton = registerButton;
        this.sendCodeButton = sendCodeButton;
        this.togglePasswordButton = togglePasswordButton;
        this.titleText = titleText;
        this.inviteEdit = inviteEdit;
    }

    public abstract void setActivity(LoginActivity activity);
}
