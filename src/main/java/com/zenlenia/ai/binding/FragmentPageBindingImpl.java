/*
 * Fills FragmentPageBinding from a three-slot view array: the root LinearLayout at slot 0, the
 * refresh layout at 1 and the web view at 2. Construction ends with invalidateAll, which marks the
 * binding dirty and requests a rebind; executeBindings then only resets the flag.
 */
package com.zenlenia.ai.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenlenia.ai.R;
import com.zenlenia.ai.base.BaseWebView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class FragmentPageBindingImpl extends FragmentPageBinding {
  private static final ViewDataBinding.IncludedLayouts includes = null;

  private static final SparseIntArray viewIdMap = new SparseIntArray();

  private long dirtyFlags = -1L;

  private final LinearLayout rootLayout;

  static {
    // The views mapped to slots 1 and 2 must match the casts in the private constructor, or
    // construction throws ClassCastException.
    viewIdMap.put(R.id.refresh_layout, 1);
    viewIdMap.put(R.id.web_view, 2);
  }

  public FragmentPageBindingImpl(DataBindingComponent bindingComponent, View root) {
    // The 3 is the slot count: the root plus the two mapped ids.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewIdMap ));
  }

  private FragmentPageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (SmartRefreshLayout) bindings[1], (BaseWebView) bindings[2]);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    this.invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return true;
  }

  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x1L;
    }
    // requestRebind asks ViewDataBinding to schedule executeBindings; the flag write is
    // synchronized on this, as is the read in hasPendingBindings.
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      default: return false;
    }
  }
}
