/*
 * Binds the guide screen's layout by mapping the inflated view tree into a 12-slot array, using
 * the id-to-slot table built in the static block, and handing the pager, the bottom bar, the three
 * item rows and their icons and labels to the base class. The layout has no variables or
 * observables, so the dirty flag only records that a first pass is pending. invalidateAll sets the
 * flag, and executeBindings clears it without touching any view.
 */
package com.zenlenia.ai.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenlenia.ai.R;

import com.zenlenia.ai.widget.NoScrollViewPager;

public class ActivityGuideBinding extends BaseViewPagerBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array, with slot 0 left for the root layout.
     */
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;
    private final ConstraintLayout rootLayout;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_pager, 1);
        sViewsWithIds.put(R.id.ll_bottom, 2);
        sViewsWithIds.put(R.id.ll_one, 3);
        sViewsWithIds.put(R.id.iv_one, 4);
        sViewsWithIds.put(R.id.tv_one, 5);
        sViewsWithIds.put(R.id.ll_two, 6);
        sViewsWithIds.put(R.id.iv_two, 7);
        sViewsWithIds.put(R.id.tv_two, 8);
        sViewsWithIds.put(R.id.ll_three, 9);
        sViewsWithIds.put(R.id.iv_three, 10);
        sViewsWithIds.put(R.id.tv_three, 11);
    }

    public ActivityGuideBinding(DataBindingComponent component, View view) {
        // Twelve slots: the root at 0 plus the eleven ids listed above.
        this(component, view, ViewDataBinding.mapBindings(component, view, 12, sIncludes, sViewsWithIds));
    }

    private ActivityGuideBinding(DataBindingComponent component, View view, Object[] bindings) {
        // A local field count of 0 means no observables are ever registered. Each cast must match
        // the view type in the layout, or construction throws ClassCastException.
        super(component, view, 0, (ImageView) bindings[4], (ImageView) bindings[10], (ImageView) bindings[7], (LinearLayout) bindings[2], (LinearLayout) bindings[3], (LinearLayout) bindings[9], (LinearLayout) bindings[6], (TextView) bindings[5], (TextView) bindings[11], (TextView) bindings[8], (NoScrollViewPager) bindings[1]);
        this.mDirtyFlags = -1;
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        // Sets the flag to 1 and requests a rebind, so hasPendingBindings reports true until the
        // first executeBindings.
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
        // Returns true for every id while storing nothing, because this binding keeps no
        // variables.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }
}
