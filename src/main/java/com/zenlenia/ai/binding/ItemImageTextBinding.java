/*
 * Binds a layout that holds a back icon, an avatar and name and phone labels. The constructor maps
 * the view tree into five slots by id and passes slots 1-4 to the base class's public fields.
 * There are no variables or observables, so the dirty flag only tracks whether the first pass is
 * still pending, and executeBindings just clears it.
 */
package com.zenlenia.ai.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenlenia.ai.R;

public class ItemImageTextBinding extends BaseTwoImageTwoTextBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids map to slots 1-4; slot 0 is the root LinearLayout.
     */
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;
    private final LinearLayout rootLayout;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_back, 1);
        sViewsWithIds.put(R.id.iv_head, 2);
        sViewsWithIds.put(R.id.tv_name, 3);
        sViewsWithIds.put(R.id.tv_phone, 4);
    }

    public ItemImageTextBinding(DataBindingComponent component, View view) {
        // Five slots: the root plus the four ids above.
        this(component, view, ViewDataBinding.mapBindings(component, view, 5, sIncludes, sViewsWithIds));
    }

    private ItemImageTextBinding(DataBindingComponent component, View view, Object[] bindings) {
        // Slots 1 and 2 become ivBack and ivHead, and slots 3 and 4 become tvName and
        // tvPhone.
        super(component, view, 0, (ImageView) bindings[1], (ImageView) bindings[2], (TextView) bindings[3], (TextView) bindings[4]);
        // -1 marks everything dirty until invalidateAll below narrows the flag to 1.
        this.mDirtyFlags = -1;
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports true from construction and after any invalidateAll, until executeBindings has
        // run.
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
