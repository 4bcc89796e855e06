/*
 * Abstract binding for the account login screen. It holds the five views that receive commands,
 * plus the activity and view model those commands come from. The constructor stores the views.
 * setActivity is left to the subclass, which also decides when a new activity or view model is
 * applied to the views.
 */
package com.zenlenia.ai.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.zenlenia.ai.login.AccountLoginActivity;
import com.zenlenia.ai.login.viewmodel.AccountLoginModel;

public abstract class AbstractAccountLoginBinding extends ViewDataBinding {
    public final TextView loginButton;

    public final EditText passwordEdit;

    public final EditText phoneEdit;

    public final ImageView passwordToggle;

    public final ImageView closeButton;

    /**
     * Written by the subclass's setters and read again on every rebind pass.
     */
    protected AccountLoginActivity activity;

    protected AccountLoginModel viewModel;

    protected AbstractAccountLoginBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText passwordEdit, EditText phoneEdit, ImageView passwordToggle, ImageView closeButton, TextView loginButton, TextView codeLoginText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.passwordEdit = passwordEdit;
        this.phoneEdit = phoneEdit;
        this.passwordToggle = passwordToggle;
        this.closeButton = closeButton;
        this.loginButton = loginButton;
    }

    public abstract void setActivity(AccountLoginActivity activity);
}
