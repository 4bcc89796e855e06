/*
 * Binds the login layout to a LoginActivity, which supplies click and text-change commands, and to
 * a LoginViewModel, whose observable flags and texts drive visibility, enabled state, colors and
 * labels. Setters and observable callbacks only set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits, reads fresh values for each dirty group, and
 * pushes them into the views. Each observable has one local id, which is used for its
 * updateRegistration call, its onFieldChange case and its dirty bit (1 << id), so the three must
 * stay in step. Bit 0x2000 marks a full invalidation and is part of every group mask.
 */
package com.zenlenia.ai.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zenlenia.ai.R;
import com.zenlenia.ai.login.LoginActivity;
import com.zenlenia.ai.login.viewmodel.LoginViewModel;
import com.zenlenia.ai.util.binding.BindingAdapters;
import com.zenlenia.ai.util.binding.command.BindingCommand;

public class ActivityLoginBinding extends LoginBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only tv_title is looked up by id, into slot 22; the other slots are filled from the binding
     * tags that views carry in the layout.
     */
    private static final SparseIntArray sViewsWithIds;
    private final ConstraintLayout passwordLayout;
    private final TextView getCodeText;
    private final ConstraintLayout phoneLayout;
    private final TextView phoneTabText;
    private final ImageView clearImage;
    // Bits 0-10 follow the view-model observables, 0x800 the activity, 0x1000 the view model.
    private long mDirtyFlags;
    private final ConstraintLayout rootLayout;
    private final TextView openLoginText;
    private final TextView backText;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_title, 22);
    }

    public ActivityLoginBinding(DataBindingComponent component, View view) {
        // 23 slots: the root at 0, tagged views at 1-21 and tv_title at 22.
        this(component, view, ViewDataBinding.mapBindings(component, view, 23, sIncludes, sViewsWithIds));
    }

    private ActivityLoginBinding(DataBindingComponent component, View view, Object[] bindings) {
        // Eleven local fields (ids 0-10) match the eleven view-model observables registered in
        // executeBindings. The base class takes the public views in its own parameter order, so
        // each slot index here must match the view's type and role.
        super(component, view, 11, (CheckBox) bindings[13], (EditText) bindings[7], (EditText) bindings[17], (EditText) bindings[5], (EditText) bindings[19], (ImageView) bindings[18], (ImageView) bindings[20], (ImageView) bindings[1], (LinearLayout) bindings[8], (TextView) bindings[21], (TextView) bindings[11], (TextView) bindings[4], (TextView) bindings[14], (TextView) bindings[22], (TextView) bindings[9]);
        this.mDirtyFlags = -1;
        // Each tagged view's tag is cleared once the view has been mapped into its field.
        this.agreeCheckBox.setTag(null);
        this.confirmPasswordEdit.setTag(null);
        this.passwordEdit.setTag(null);
        this.codeEdit.setTag(null);
        this.phoneEdit.setTag(null);
        this.passwordEye.setTag(null);
        this.confirmPasswordEye.setTag(null);
        this.openLoginImage.setTag(null);
        this.formLayout.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.getCodeText = (TextView) bindings[10];
        this.getCodeText.setTag(null);
        this.phoneTabText = (TextView) bindings[12];
        this.phoneTabText.setTag(null);
        this.backText = (TextView) bindings[15];
        this.backText.setTag(null);
        this.passwordLayout = (ConstraintLayout) bindings[16];
        this.passwordLayout.setTag(null);
        this.openLoginText = (TextView) bindings[2];
        this.openLoginText.setTag(null);
        this.phoneLayout = (ConstraintLayout) bindings[3];
        this.phoneLayout.setTag(null);
        this.clearImage = (ImageView) bindings[6];
        this.clearImage.setTag(null);
        this.resetButton.setTag(null);
        this.loginButton.setTag(null);
        this.agreementText.setTag(null);
        this.newUserText.setTag(null);
        this.voiceText.setTag(null);
        // setRootTag attaches this binding to the root view so that it can be looked up from the
        // view later.
        setRootTag(view);
        invalidateAll();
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

    public void invalidateAll() {
    	synchronized (this) {
    		// 8192 is bit 13, which every mask in executeBindings contains, so the next pass
    		// recomputes every group; for example, 12289 & 8192 is nonzero.
    		mDirtyFlags = 8192L;
    	}
    	requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given to updateRegistration, and the matching handler sets bit 1
        // << id, so case 3 sets 8 and case 10 sets 1024. Unknown ids return false, so no rebind
        // follows.
        switch (localFieldId) {
            case 0 :
                return onChangeShowPasswordField((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeIsFindPasswordMode((ObservableField) object, fieldId);
            case 2 :
                return onChangeShowConfirmPasswordEye((ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeVoiceButtonEnabled((ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeCodeButtonEnabled((ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeVoiceButtonText((ObservableField) object, fieldId);
            case 6 :
                return onChangeIsCodeStep((ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeCodeButtonText((ObservableField) object, fieldId);
            case 8 :
                return onChangeShowPasswordEye((ObservableBoolean) object, fieldId);
            case 9 :
                return onChangeVoiceTextVisible((ObservableBoolean) object, fieldId);
            case 10 :
                return onChangeClearImageVisible((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeShowPasswordField(ObservableBoolean showPasswordField, int dirtyBits) {
        // A field id of 0 means the whole observable changed; only that case marks the group
        // dirty, and any other field id returns false. The same check guards every handler below.
        if (dirtyBits != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        // Returning true tells the base class that a rebind is needed.
        return true;
    }

    private boolean onChangeIsFindPasswordMode(ObservableField<Boolean> isFindPasswordMode, int dirtyBits) {
        if (dirtyBits != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        return true;
    }

    private boolean onChangeShowConfirmPasswordEye(ObservableBoolean showConfirmPasswordEye, int dirtyBits) {
        if (dirtyBits != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }
        return true;
    }

    private boolean onChangeVoiceButtonEnabled(ObservableBoolean voiceButtonEnabled, int dirtyBits) {
        if (dirtyBits != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 8L;
        }
        return true;
    }

    private boolean onChangeCodeButtonEnabled(ObservableBoolean codeButtonEnabled, int dirtyBits) {
        if (dirtyBits != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 16L;
        }
        return true;
    }

    private boolean onChangeVoiceButtonText(ObservableField<String> voiceButtonText, int dirtyBits) {
        if (dirtyBits != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 32L;
        }
        return true;
    }

    private boolean onChangeIsCodeStep(ObservableBoolean isCodeStep, int dirtyBits) {
        if (dirtyBits != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 64L;
        }
        return true;
    }

    private boolean onChangeCodeButtonText(ObservableField<String> codeButtonText, int dirtyBits) {
        if (dirtyBits != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 128L;
        }
        return true;
    }

    private boolean onChangeShowPasswordEye(ObservableBoolean showPasswordEye, int dirtyBits) {
        if (dirtyBits != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 256L;
        }
        return true;
    }

    private boolean onChangeVoiceTextVisible(ObservableBoolean voiceTextVisible, int dirtyBits) {
        if (dirtyBits != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 512L;
        }
        return true;
    }

    private boolean onChangeClearImageVisible(ObservableBoolean clearImageVisible, int dirtyBits) {
        if (dirtyBits != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1024L;
        }
        return true;
    }

    @Override
    public boolean setVariable(int variableId, Object object) {
        boolean variableSet = true;
        // Ids 1 and 2 are the variable ids of the activity and the view model, and the same ids go
        // to notifyPropertyChanged in the two setters. Any other id returns false.
        if (1 == variableId) {
            setActivity((LoginActivity) object);
        } else if (2 == variableId) {
            setViewModel((LoginViewModel) object);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setActivity(LoginActivity activity) {
        this.activity = activity;
        synchronized (this) {
            // Bit 11 (2048) is the activity group. Only mask 10240 (2048 plus the
            // full-invalidation bit 8192) includes it, so a new activity re-binds the listeners
            // and leaves the view-model values alone.
            this.mDirtyFlags |= 2048;
        }
        notifyPropertyChanged(1);
        // Schedules executeBindings instead of running it now, so several setter calls in a row
        // lead to a single pass.
        super.requestRebind();
    }

    public void setViewModel(LoginViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 12 (4096) is in mask 14335 and in every per-observable mask 12288 + (1 << id),
            // so a new view model re-reads and re-registers all observables and re-binds back and
            // openLogin.
            this.mDirtyFlags |= 4096;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long j;
        synchronized (this) {
            // Copying and clearing the flags under the lock means a change that arrives while the
            // views are being updated sets fresh bits and triggers another pass instead of being
            // lost.
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        BindingCommand<Object> showClear = null;
        BindingCommand<Object> showOneEye = null;
        BindingCommand<Object> showOnePassword = null;
        BindingCommand<Object> showTwoPassword = null;
        BindingCommand<Object> toPwdLogin = null;
        BindingCommand<Object> consult = null;
        BindingCommand<Object> getCode = null;
        BindingCommand<Object> showTwoEye = null;
        BindingCommand<Object> clear = null;
        BindingCommand<Object> login = null;
        BindingCommand<Object> back = null;
        BindingCommand<Object> openLogin = null;
        LoginActivity activity = this.activity;
        LoginViewModel viewModel = this.viewModel;
        // These defaults hold whenever the view model or an observable is null: visibility 0 is
        // View.VISIBLE, booleans are false and texts are null.
        int passwordLayoutVisibility = 0;
        int phoneLayoutVisibility = 0;
        int newUserVisibility = 0;
        int confirmPasswordEyeVisibility = 0;
        boolean voiceButtonEnabled = false;
        boolean codeEnabled = false;
        int voiceButtonTextColor = 0;
        int codeTextColor = 0;
        String voiceButtonText = null;
        String loginButtonText = null;
        int contentVisibility = 0;
        String smsButtonText = null;
        int passwordEyeVisibility = 0;
        int voiceTextVisibility = 0;
        int clearImageVisibility = 0;
        // The commands stay null unless the activity group or a full invalidation is dirty and an
        // activity is set; null commands are still passed to the adapters further down.
        if ((j & 10240) != 0 && activity != null) {
            showClear = activity.showClear;
            showOneEye = activity.showOneEye;
            showOnePassword = activity.showOnePassword;
            showTwoPassword = activity.showTwoPassword;
            toPwdLogin = activity.toPwdLogin;
            consult = activity.consult;
            getCode = activity.getCode;
            showTwoEye = activity.showTwoEye;
            clear = activity.clear;
            login = activity.login;
        }
        // 14335 covers bits 0-10, 12 and 13: every view-model observable, the view model itself
        // and full invalidation, but not the activity bit 2048.
        if ((j & 14335) != 0) {
            if ((j & 12288) != 0 && viewModel != null) {
                back = viewModel.backCommand;
                openLogin = viewModel.openLoginCommand;
            }
            if ((j & 12289) != 0) {
                ObservableBoolean showPasswordFieldObservable = viewModel != null ? viewModel.showPasswordField : null;
                // Registering under local id 0 routes later changes of this observable to
                // onFieldChange case 0; a null observable removes the listener for that id.
                updateRegistration(0, showPasswordFieldObservable);
                boolean showPasswordField = false;
                if (showPasswordFieldObservable != null) {
                    showPasswordField = showPasswordFieldObservable.get();
                }
                if ((j & 12289) != 0) {
                    j = showPasswordField ? j | 131072 | 34359738368L : j | 65536 | 17179869184L;
                }
                // Phone mode shows the password layout and hides the phone layout.
                phoneLayoutVisibility = showPasswordField ? View.GONE : View.VISIBLE;
                passwordLayoutVisibility = showPasswordField ? View.VISIBLE : View.GONE;
            }
            if ((j & 12290) != 0) {
                ObservableField<Boolean> findPasswordModeObservable = viewModel != null ? viewModel.isFindPasswordMode : null;
                updateRegistration(1, findPasswordModeObservable);
                // safeUnbox turns a null Boolean into false, so a missing or unset isFindPasswordMode
                // shows the views hidden below.
                boolean isFindPasswordMode = ViewDataBinding.safeUnbox(findPasswordModeObservable != null ? findPasswordModeObservable.get() : null);
                if ((j & 12290) != 0) {
                    j = isFindPasswordMode ? j | 8388608 : j | 4194304;
                }
                newUserVisibility = isFindPasswordMode ? View.GONE : View.VISIBLE;
            }
            if ((j & 12292) != 0) {
                ObservableBoolean confirmPasswordEyeObservable = viewModel != null ? viewModel.showConfirmPasswordEye : null;
                updateRegistration(2, confirmPasswordEyeObservable);
                // With showConfirmPasswordEye true, the confirm-password eye becomes VISIBLE; a
                // false value or a null observable gives GONE.
                boolean showConfirmPasswordEye = confirmPasswordEyeObservable != null ? confirmPasswordEyeObservable.get() : false;
                if ((j & 12292) != 0) {
                    j = showConfirmPasswordEye ? j | 524288 : j | 262144;
                }
                confirmPasswordEyeVisibility = showConfirmPasswordEye ? View.VISIBLE : View.GONE;
            }
            if ((j & 12296) != 0) {
                ObservableBoolean voiceButtonEnabledObservable = viewModel != null ? viewModel.voiceButtonEnabled : null;
                updateRegistration(3, voiceButtonEnabledObservable);
                if (voiceButtonEnabledObservable != null) {
                    voiceButtonEnabled = voiceButtonEnabledObservable.get();
                }
            }
            if ((j & 12304) != 0) {
                ObservableBoolean codeEnabledObservable = viewModel != null ? viewModel.codeButtonEnabled : null;
                updateRegistration(4, codeEnabledObservable);
                if (codeEnabledObservable != null) {
                    codeEnabled = codeEnabledObservable.get();
                }
                if ((j & 12304) != 0) {
                    j = codeEnabled ? j | 134217728 | 2147483648L : j | 67108864 | 1073741824;
                }
                // Both text colors follow codeButtonEnabled: true picks R.color.color_text and
                // false picks R.color.text_disabled, each resolved through that view's own
                // resources.
                voiceButtonTextColor = codeEnabled ? ViewDataBinding.getColorFromResource(this.voiceText, R.color.color_text) : ViewDataBinding.getColorFromResource(this.voiceText, R.color.text_disabled);
                codeTextColor = codeEnabled ? ViewDataBinding.getColorFromResource(this.getCodeText, R.color.color_text) : ViewDataBinding.getColorFromResource(this.getCodeText, R.color.text_disabled);
            }
            if ((j & 12320) != 0) {
                ObservableField<String> voiceButtonTextObservable = viewModel != null ? viewModel.voiceButtonText : null;
                updateRegistration(5, voiceButtonTextObservable);
                if (voiceButtonTextObservable != null) {
                    voiceButtonText = voiceButtonTextObservable.get();
                }
            }
            if ((j & 12352) != 0) {
                ObservableBoolean isCodeStepObservable = viewModel != null ? viewModel.isCodeStep : null;
                updateRegistration(6, isCodeStepObservable);
                boolean isCodeStep = false;
                if (isCodeStepObservable != null) {
                    isCodeStep = isCodeStepObservable.get();
                }
                if ((j & 12352) != 0) {
                    j = isCodeStep ? j | 2097152 | 536870912 : j | 1048576 | 268435456;
                }
                // The login button text comes from one of two string resources, chosen by the
                // isCodeStep flag.
                loginButtonText = this.loginButton.getResources().getString(isCodeStep ? R.string.login : R.string.send_code);
                // In the code step, the confirm-password field and the code row are shown;
                // otherwise they are GONE.
                contentVisibility = isCodeStep ? View.VISIBLE : View.GONE;
            }
            if ((j & 12416) != 0) {
                ObservableField<String> smsButtonTextObservable = viewModel != null ? viewModel.codeButtonText : null;
                updateRegistration(7, smsButtonTextObservable);
                if (smsButtonTextObservable != null) {
                    smsButtonText = smsButtonTextObservable.get();
                }
            }
            if ((j & 12544) != 0) {
                ObservableBoolean passwordEyeObservable = viewModel != null ? viewModel.showPasswordEye : null;
                updateRegistration(8, passwordEyeObservable);
                // A null observable counts as false, which hides the password eye.
                boolean showPasswordEye = passwordEyeObservable != null ? passwordEyeObservable.get() : false;
                if ((j & 12544) != 0) {
                    j = showPasswordEye ? j | 32768 : j | 16384;
                }
                passwordEyeVisibility = showPasswordEye ? View.VISIBLE : View.GONE;
            }
            if ((j & 12800) != 0) {
                ObservableBoolean voiceTextVisibleObservable = viewModel != null ? viewModel.showVoiceButton : null;
                updateRegistration(9, voiceTextVisibleObservable);
                boolean voiceTextVisible = voiceTextVisibleObservable != null ? voiceTextVisibleObservable.get() : false;
                if ((j & 12800) != 0) {
                    j = voiceTextVisible ? j | 33554432 : j | 16777216;
                }
                voiceTextVisibility = voiceTextVisible ? View.VISIBLE : View.GONE;
            }
            if ((j & 13312) != 0) {
                ObservableBoolean clearImageVisibleObservable = viewModel != null ? viewModel.showVoiceButton : null;
                updateRegistration(10, clearImageVisibleObservable);
                boolean clearImageVisible = clearImageVisibleObservable != null ? clearImageVisibleObservable.get() : false;
                if ((j & 13312) != 0) {
                    j = clearImageVisible ? j | 8589934592L : j | 4294967296L;
                }
                clearImageVisibility = clearImageVisible ? View.VISIBLE : View.GONE;
            }
        }
        // The second phase writes each computed value under the same mask that computed it, so a
        // view is touched only when its source changed or on a full invalidation.
        if ((j & 12290) != 0) {
            // A single flag drives four views: with isFindPasswordMode true, the agree box, the
            // phone tab, the back text and the new-user text all become GONE.
            this.agreeCheckBox.setVisibility(newUserVisibility);
            this.phoneTabText.setVisibility(newUserVisibility);
            this.backText.setVisibility(newUserVisibility);
            this.newUserText.setVisibility(newUserVisibility);
        }
        if ((j & 12352) != 0) {
            this.confirmPasswordEdit.setVisibility(contentVisibility);
            this.formLayout.setVisibility(contentVisibility);
            TextViewBindingAdapter.setText(this.loginButton, loginButtonText);
        }
        // Listeners are re-bound only when the activity changes or on a full invalidation; with no
        // activity set, the adapters receive null commands.
        if ((j & 10240) != 0) {
            BindingAdapters.bindTextChanged(this.passwordEdit, showOneEye);
            BindingAdapters.bindTextChanged(this.phoneEdit, showClear);
            BindingAdapters.bindTextChanged(this.confirmPasswordEdit, showTwoEye);
            BindingAdapters.bindClick(this.passwordEye, showOnePassword, false);
            BindingAdapters.bindClick(this.confirmPasswordEye, showTwoPassword, false);
            BindingAdapters.bindClick(this.getCodeText, getCode, false);
            BindingAdapters.bindClick(this.clearImage, clear, false);
            BindingAdapters.bindClick(this.resetButton, toPwdLogin, false);
            BindingAdapters.bindClick(this.loginButton, login, false);
            BindingAdapters.bindClick(this.agreementText, consult, false);
        }
        if ((j & 12544) != 0) {
            this.passwordEye.setVisibility(passwordEyeVisibility);
        }
        if ((j & 12292) != 0) {
            this.confirmPasswordEye.setVisibility(confirmPasswordEyeVisibility);
        }
        // back and openLogin come from the view model, so they re-bind under 12288 (view model or
        // full invalidation); openLogin is attached to both the image and the text.
        if ((j & 12288) != 0) {
            BindingAdapters.bindClick(this.openLoginImage, openLogin, false);
            BindingAdapters.bindClick(this.backText, back, false);
            BindingAdapters.bindClick(this.openLoginText, openLogin, false);
        }
        if ((j & 12304) != 0) {
            // The get-code view's enabled state and its color are both taken from
            // codeButtonEnabled in the same pass.
            this.getCodeText.setEnabled(codeEnabled);
            this.getCodeText.setTextColor(codeTextColor);
            this.voiceText.setTextColor(voiceButtonTextColor);
        }
        if ((j & 12416) != 0) {
            // A null codeButtonText, from a missing view model or observable, is passed straight
            // to setText.
            TextViewBindingAdapter.setText(this.getCodeText, smsButtonText);
        }
        if ((j & 12289) != 0) {
            this.passwordLayout.setVisibility(passwordLayoutVisibility);
            this.phoneLayout.setVisibility(phoneLayoutVisibility);
        }
        if ((j & 13312) != 0) {
            this.clearImage.setVisibility(clearImageVisibility);
        }
        if ((j & 12296) != 0) {
            // The voiceButtonEnabled value controls only whether the button is enabled; its
            // visibility comes from voiceTextVisible below.
            this.voiceText.setEnabled(voiceButtonEnabled);
        }
        if ((j & 12320) != 0) {
            // The voice text follows voiceButtonText under bit 5 only, apart from the view-model
            // and full-invalidation bits.
            TextViewBindingAdapter.setText(this.voiceText, voiceButtonText);
        }
        if ((j & 12800) != 0) {
            this.voiceText.setVisibility(voiceTextVisibility);
        }
    }
}
