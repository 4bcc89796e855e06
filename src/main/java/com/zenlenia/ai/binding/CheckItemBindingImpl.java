/*
 * Binds four mapped views into CheckItemBinding by casting array slots in the parent's argument
 * order. Nothing is bound to data, and rebinding only clears a dirty flag, so whoever holds the
 * binding changes the views through its fields.
 */
package com.zenlenia.ai.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenlenia.ai.R;

public class CheckItemBindingImpl extends CheckItemBinding {
  private static final ViewDataBinding.IncludedLayouts includes = null;

  private static final SparseIntArray viewIdMap = new SparseIntArray();

  private long dirtyFlags = -1L;

  private final FrameLayout rootLayout;

  static {
    viewIdMap.put(R.id.info, 1);
    viewIdMap.put(R.id.check_box, 2);
    viewIdMap.put(R.id.description_text, 3);
    viewIdMap.put(R.id.action_text, 4);
  }

  public CheckItemBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewIdMap ));
  }

  private CheckItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 1 feeds agreeText, slot 2 the checkbox, slot 3 disagreeText and slot 4 contentText.
    super(bindingComponent, root, 0, (TextView) bindings[4], (CheckBox) bindings[2], (TextView) bindings[3], (TextView) bindings[1]);
    this.rootLayout = (FrameLayout) bindings[0];
    // Drops the tag the root view carried for binding lookup; setRootTag then records this binding
    // on the root so the view can be mapped back to it.
    this.rootLayout.setTag(null);
    setRootTag(root);
    this.invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Returns true for every id but stores nothing, so setting any variable has no effect on the
    // views.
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
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only a default case exists because no observable fields are registered, so every change
    // report is ignored.
    switch (localFieldId) {
      default: return false;
    }
  }
}
