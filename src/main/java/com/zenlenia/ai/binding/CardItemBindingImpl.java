/*
 * Fills CardItemBinding from the inflated card layout. A static id-to-slot table drives
 * ViewDataBinding.mapBindings, and the private constructor casts each slot into the parent's
 * fields. There are no variables or observed fields, so the only state is a dirty flag:
 * invalidateAll sets it, executeBindings clears it and hasPendingBindings reads it.
 */
package com.zenlenia.ai.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenlenia.ai.R;

public class CardItemBindingImpl extends CardItemBinding {
  private static final ViewDataBinding.IncludedLayouts includes = null;

  private static final SparseIntArray viewIdMap = new SparseIntArray();

  /**
   * Starts at -1, so a fresh binding already counts as pending, since any nonzero value means
   * pending.
   */
  private long dirtyFlags = -1L;

  private final ConstraintLayout rootLayout;

  static {
    // Slot numbers are indexes into the array that mapBindings returns; slot 0 holds the root,
    // which is why the array length passed below is 10.
    viewIdMap.put(R.id.cover, 1);
    viewIdMap.put(R.id.icon, 2);
    viewIdMap.put(R.id.subtitle_text, 3);
    viewIdMap.put(R.id.divider, 4);
    viewIdMap.put(R.id.card_view, 5);
    viewIdMap.put(R.id.card_left_panel, 6);
    viewIdMap.put(R.id.card_right_panel, 7);
    viewIdMap.put(R.id.bottom_panel, 8);
    viewIdMap.put(R.id.card_title_text, 9);
  }

  public CardItemBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, includes, viewIdMap ));
  }

  private CardItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Several fields take views whose ids differ from their names: rlHistory, rlService and
    // rlSetting come from slots 6, 7 and 8 (card_left_panel, card_right_panel, bottom_panel), and
    // viewHead comes from slot 4 (divider).
    super(bindingComponent, root, 0, (CardView) bindings[5], (ImageView) bindings[1], (ImageView) bindings[2], (RelativeLayout) bindings[6], (RelativeLayout) bindings[7], (RelativeLayout) bindings[8], (TextView) bindings[3], (TextView) bindings[9], (View) bindings[4]);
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
