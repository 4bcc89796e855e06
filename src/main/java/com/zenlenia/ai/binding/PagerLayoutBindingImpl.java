/*
 * Builds PagerLayoutBinding by letting mapBindings place each listed view at its slot in a
 * seven-element array and then casting those slots into the parent's fields. There are no
 * variables or observed fields. A long dirty flag alone tracks whether a rebind is pending:
 * invalidateAll sets it and executeBindings clears it.
 */
package com.zenlenia.ai.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.zenlenia.ai.R;

public class PagerLayoutBindingImpl extends PagerLayoutBinding {
  private static final ViewDataBinding.IncludedLayouts includes = null;

  private static final SparseIntArray viewIdMap = new SparseIntArray();

  private long dirtyFlags = -1L;

  private final ConstraintLayout rootLayout;

  static {
    // Slots do not follow field order: ivReturn takes slot 3 (right_image) and leftPanel takes
    // slot 2, so renumbering an entry here means changing the matching cast too.
    viewIdMap.put(R.id.view_pager, 1);
    viewIdMap.put(R.id.left_panel, 2);
    viewIdMap.put(R.id.right_image, 3);
    viewIdMap.put(R.id.title_text, 4);
    viewIdMap.put(R.id.left_image, 5);
    viewIdMap.put(R.id.right_panel, 6);
  }

  public PagerLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
    // The 7 covers slot 0 for the root ConstraintLayout plus the six mapped ids.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewIdMap ));
  }

  private PagerLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each cast must match the slot given to that id in viewIdMap, e.g. left_image is slot 5, so
    // ivDownload comes from bindings[5].
    super(bindingComponent, root, 0, (ImageView) bindings[5], (ImageView) bindings[3], (RelativeLayout) bindings[2], (RelativeLayout) bindings[6], (TextView) bindings[4], (ViewPager) bindings[1]);
    this.rootLayout = (ConstraintLayout) bindings[0];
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
      // Any nonzero value counts, including the initial -1, so the binding reports pending work
      // until executeBindings runs.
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
