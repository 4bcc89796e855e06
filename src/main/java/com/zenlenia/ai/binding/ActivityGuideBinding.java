package com.zenlenia.ai.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenlenia.ai.widget.NoScrollViewPager;

/**
 * Guide screen binding with no variables and no observed fields; it only exposes the views found
 * by id.
 */
public class ActivityGuideBinding extends BaseViewPagerBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;
    private final ConstraintLayout rootLayout;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1-11 are filled by id lookup and slot 0 is the root, which gives the 12 passed to
        // mapBindings.
        sViewsWithIds.put(2131362433, 1);
        sViewsWithIds.put(2131362118, 2);
        sViewsWithIds.put(2131362121, 3);
        sViewsWithIds.put(2131362095, 4);
        sViewsWithIds.put(2131362412, 5);
        sViewsWithIds.put(2131362124, 6);
        sViewsWithIds.put(2131362101, 7);
        sViewsWithIds.put(2131362420, 8);
        sViewsWithIds.put(2131362123, 9);
        sViewsWithIds.put(2131362100, 10);
        sViewsWithIds.put(2131362417, 11);
    }

    public ActivityGuideBinding(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 12, sIncludes, sViewsWithIds));
    }

    private ActivityGuideBinding(DataBindingComponent component, View view, Object[] bindings) {
        // 0 local fields means onFieldChange is never reached with a real id.
        super(component, view, 0, (ImageView) bindings[4], (ImageView) bindings[10], (ImageView) bindings[7], (LinearLayout) bindings[2], (LinearLayout) bindings[3], (LinearLayout) bindings[9], (LinearLayout) bindings[6], (TextView) bindings[5], (TextView) bindings[11], (TextView) bindings[8], (NoScrollViewPager) bindings[1]);
        this.mDirtyFlags = -1;
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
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
    		// A single bit is enough because executeBindings has no per-field work and only clears
    		// it.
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
        // Returns true for any id, even one this layout does not declare, and ignores the value.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flags is the whole pass; without it, hasPendingBindings would keep
            // reporting work.
            this.mDirtyFlags = 0;
        }
    }
}
