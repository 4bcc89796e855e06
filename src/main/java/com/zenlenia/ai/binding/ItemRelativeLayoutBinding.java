/*
 * Binds a settings-style layout with a back icon and three rows. The constructor maps the view
 * tree into five slots by id and passes them to the base class, which exposes them as public
 * fields. No variables or observables exist, so the dirty flag only records that a first pass is
 * pending; invalidateAll sets it and executeBindings clears it.
 */
package com.zenlenia.ai.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenlenia.ai.R;

public class ItemRelativeLayoutBinding extends BaseThreeRelativeLayoutBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids map to slots 1-4 in the order back icon, my-information row, check-version row,
     * login-out row; slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;
    private final LinearLayout rootLayout;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_back, 1);
        sViewsWithIds.put(R.id.rl_my_information, 2);
        sViewsWithIds.put(R.id.rl_check_version, 3);
        sViewsWithIds.put(R.id.rl_login_out, 4);
    }

    public ItemRelativeLayoutBinding(DataBindingComponent component, View view) {
        // Five slots: the root plus the four ids above.
        this(component, view, ViewDataBinding.mapBindings(component, view, 5, sIncludes, sViewsWithIds));
    }

    private ItemRelativeLayoutBinding(DataBindingComponent component, View view, Object[] bindings) {
        // The layouts are not in slot order: slot 3 becomes rlCheckVersion, slot 4 rlLoginOut and
        // slot 2 rlMyInformation.
        super(component, view, 0, (ImageView) bindings[1], (RelativeLayout) bindings[3], (RelativeLayout) bindings[4], (RelativeLayout) bindings[2]);
        // -1 marks everything dirty until invalidateAll narrows the flag to 1.
        this.mDirtyFlags = -1;
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports true from construction and after any invalidateAll, until executeBindings has
        // cleared the flag.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public void invalidateAll() {
    	synchronized (this) {
    		mDirtyFlags = 1L;
    	}
    	requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object object) {
        // Returns true for any id while storing nothing, because this binding has no variables.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }
}
