/*
 * Connects the account login layout to an AccountLoginActivity and an AccountLoginModel. Setters
 * and observable callbacks only OR bits into mDirtyFlags and request a rebind. executeBindings
 * later takes and clears those bits under the lock and updates only the views whose mask is hit.
 * The activity supplies the text-change and click commands for the two inputs and for the toggle,
 * clear and login views. The view model supplies the close, code-login and find-password commands,
 * plus two Boolean observables that show or hide the password toggle and the clear button.
 */
package com.zenlenia.ai.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.zenlenia.ai.R;
import com.zenlenia.ai.login.AccountLoginActivity;
import com.zenlenia.ai.login.viewmodel.AccountLoginModel;
import com.zenlenia.ai.util.binding.BindingAdapters;
import com.zenlenia.ai.util.binding.command.BindingCommand;

public class AccountLoginBindingImpl extends AbstractAccountLoginBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Views located by id rather than by binding tag are listed here; title_text goes into
        // slot 9 of the ten-slot array from mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_text, 9);
    }

    private final ConstraintLayout rootLayout;
    private final ImageView clearButton;
    private final TextView findPasswordText;
    private final TextView codeLoginText;
    // Dirty bits: 1 eyeVisible, 2 clearVisible, 4 activity, 8 viewModel, 16 everything
    private long mDirtyFlags;

    /**
     * mapBindings walks the view tree once and returns ten views indexed by slot, which the
     * private constructor casts and stores.
     */
    public AccountLoginBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private AccountLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each index here must match the slot that mapBindings filled. For example, index 5 is the
        // password field and index 3 is the phone field, and swapping them would bind commands to
        // the wrong input. The 2 is the number of observable fields tracked: the eye flag
        // and the clear flag.
        super(bindingComponent, root, 2, (EditText) bindings[5], (EditText) bindings[3], (ImageView) bindings[6], (ImageView) bindings[1], (TextView) bindings[7], (TextView) bindings[9]);
        // -1 sets every bit; invalidateAll at the end of the constructor then narrows it to 16.
        this.mDirtyFlags = -1;
        this.passwordEdit.setTag(null);
        this.phoneEdit.setTag(null);
        this.passwordToggle.setTag(null);
        this.closeButton.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.codeLoginText = (TextView) bindings[2];
        this.codeLoginText.setTag(null);
        this.clearButton = (ImageView) bindings[4];
        this.clearButton.setTag(null);
        this.findPasswordText = (TextView) bindings[8];
        this.findPasswordText.setTag(null);
        this.loginButton.setTag(null);
        setRootTag(root);
        // First full bind: with no activity or view model yet, every command binds as null and
        // both icons become GONE.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Ids 1 and 2 match the property ids that setActivity and setViewModel notify; any other
        // id returns false so the caller knows the layout has no such variable.
        boolean variableSet = true;
        if (1 == variableId) {
            setActivity((AccountLoginActivity) value);
        } else if (2 == variableId) {
            setViewModel((AccountLoginModel) value);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setActivity(AccountLoginActivity activity) {
        this.activity = activity;
        synchronized (this) {
            // Bit 4 is read only by mask 20 (4 | 16), so this rebinds just the activity's five
            // commands.
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigned, not ORed: 16 is in every mask executeBindings tests (20, 24, 25, 26, 27),
            // so this one bit refreshes every view.
            this.mDirtyFlags = 16;
        }
        requestRebind();
    }

    public void setViewModel(AccountLoginModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 8 is in masks 24, 25, 26 and 27, so a new view model re-reads both commands and
            // both observables.
            this.mDirtyFlags |= 8;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    private boolean onChangePasswordToggleState(ObservableField<Boolean> observableField, int fieldId) {
        // Only fieldId 0, meaning the whole observable value changed, counts; any other id is
        // reported as unhandled.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Bit 1 is the eyeVisible field, which drives passwordToggle visibility.
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeClearButtonState(ObservableField<Boolean> observableField, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Bit 2 is the clearVisible field, which drives clearButton visibility.
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        BindingCommand finishCmd;
        BindingCommand findPasswordCmd;
        BindingCommand showClearCmd = null;
        BindingCommand showPasswordCmd = null;
        BindingCommand clearCmd = null;
        BindingCommand loginCmd = null;
        BindingCommand showEyeCmd = null;
        // Taking and clearing the flags in one locked step means a change that arrives during this
        // pass sets fresh bits for a later pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        AccountLoginActivity activity = this.activity;
        AccountLoginModel viewModel = this.viewModel;
        // 0 equals View.VISIBLE, but each value is applied only under the same mask that computed
        // it, so this default never reaches a view.
        int passwordToggleVisibility = 0;
        int clearButtonVisibility = 0;
        // Mask 20 is 16 | 4. A null activity leaves all five commands null, and those nulls are
        // what get bound.
        if ((20 & dirtyFlags) != 0) {
            if (activity != null) {
                showClearCmd = activity.showClear;
                showPasswordCmd = activity.showPassword;
                clearCmd = activity.clear;
                loginCmd = activity.login;
                showEyeCmd = activity.showEye;
            }
        }
        // Mask 27 is 16 | 8 | 2 | 1. Example: after only setActivity the flags are 4, so 27 & 4 is
        // 0 and both view model commands end as null; mask 24 below is also 0, so those nulls are
        // never applied.
        if ((27 & dirtyFlags) != 0) {
            BindingCommand viewModelFindPasswordCmd = null;
            BindingCommand viewModelFinishCmd = null;
            if (!((24 & dirtyFlags) == 0 || viewModel == null)) {
                viewModelFindPasswordCmd = viewModel.findPasswordCommand;
                viewModelFinishCmd = viewModel.finishCommand;
            }
            if ((dirtyFlags & 25) != 0) {
                ObservableField<Boolean> eyeVisibleObservable = viewModel != null ? viewModel.eyeVisible : null;
                // Slot 0 is the localFieldId that onFieldChange routes to
                // onChangePasswordToggleState; registering again on each pass follows the
                // observable of a replaced view model.
                updateRegistration(0, eyeVisibleObservable);
                // A missing view model or a null value unboxes to false, which hides the toggle.
                boolean isEyeVisible = ViewDataBinding.safeUnbox(eyeVisibleObservable != null ? eyeVisibleObservable.get() : null);
                if ((dirtyFlags & 25) != 0) {
                    dirtyFlags |= isEyeVisible ? 256 : 128;
                }
                passwordToggleVisibility = isEyeVisible ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 26) != 0) {
                ObservableField<Boolean> clearVisibleObservable = viewModel != null ? viewModel.clearVisible : null;
                // Slot 1 pairs with onChangeClearButtonState, so a change to clearVisible alone
                // arrives as bit 2.
                updateRegistration(1, clearVisibleObservable);
                // As with the eye flag, a null here means false, so clearButton becomes
                // GONE.
                boolean isClearVisible = ViewDataBinding.safeUnbox(clearVisibleObservable != null ? clearVisibleObservable.get() : null);
                if ((dirtyFlags & 26) != 0) {
                    dirtyFlags |= isClearVisible ? 64 : 32;
                }
                clearButtonVisibility = isClearVisible ? View.VISIBLE : View.GONE;
            }
            findPasswordCmd = viewModelFindPasswordCmd;
            finishCmd = viewModelFinishCmd;
        } else {
            findPasswordCmd = null;
            finishCmd = null;
        }
        // The text-change commands on both inputs and the click commands on the toggle, clear and
        // login views all come from the activity, so they rebind together under mask 20.
        if ((dirtyFlags & 20) != 0) {
            BindingAdapters.bindTextChanged(this.passwordEdit, showEyeCmd);
            BindingAdapters.bindTextChanged(this.phoneEdit, showClearCmd);
            BindingAdapters.bindClick(this.passwordToggle, showPasswordCmd, false);
            BindingAdapters.bindClick(this.clearButton, clearCmd, false);
            BindingAdapters.bindClick(this.loginButton, loginCmd, false);
        }
        // Example: clearVisible changing alone gives flags 2, which hits 26 but neither 25 nor 24,
        // so only clearButton visibility is set.
        if ((dirtyFlags & 25) != 0) {
            this.passwordToggle.setVisibility(passwordToggleVisibility);
        }
        if ((dirtyFlags & 24) != 0) {
            // closeButton and codeLoginText both run the view model's finishCommand.
            BindingAdapters.bindClick(this.closeButton, finishCmd, false);
            BindingAdapters.bindClick(this.codeLoginText, finishCmd, false);
            BindingAdapters.bindClick(this.findPasswordText, findPasswordCmd, false);
        }
        if ((dirtyFlags & 26) != 0) {
            this.clearButton.setVisibility(clearButtonVisibility);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration: 0 for eyeVisible, 1 for
        // clearVisible.
        switch (localFieldId) {
            case 0:
                return onChangePasswordToggleState((ObservableField) object, fieldId);
            case 1:
                return onChangeClearButtonState((ObservableField) object, fieldId);
            default:
                return false;
        }
    }
}
