/*
 * Binds the web refresh layout, which has no variables. The public constructor has mapBindings
 * find five views; the private one hands four to the parent and keeps the LinearLayout root. The
 * flag methods only track whether the first bind has run.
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
import com.zenlenia.ai.base.BaseWebView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class WebRefreshBindingImpl extends WebRefreshBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Each id maps a view to a slot of the five-slot array, and slot 0 is the root. These
        // numbers must match the casts in the private constructor, where slot 3 becomes the
        // refresh layout and slot 4 the web view.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.back_button, 1);
        sViewsWithIds.put(R.id.title_text, 2);
        sViewsWithIds.put(R.id.refreshLayout, 3);
        sViewsWithIds.put(R.id.webView, 4);
    }

    private final LinearLayout rootLayout;
    private long mDirtyFlags;

    public WebRefreshBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private WebRefreshBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[1], (SmartRefreshLayout) bindings[3], (TextView) bindings[2], (BaseWebView) bindings[4]);
        this.mDirtyFlags = -1;
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the one dirty bit and requests the initial bind, which here only clears that bit.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return true;
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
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
        // With a local field count of 0 nothing is observed, so every change is reported as
        // unhandled.
        return false;
    }
}
