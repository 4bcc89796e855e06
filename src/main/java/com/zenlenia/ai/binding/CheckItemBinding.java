package com.zenlenia.ai.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Binding for a check item row: checkbox, title, description and action text.
 */
public abstract class CheckItemBinding extends ViewDataBinding {
  public final TextView actionText;

  public final CheckBox checkBox;

  public final TextView descriptionText;

  public final TextView titleText;

  /**
   * The argument order here is action, checkbox, description, title, which the subclass must
   * follow when casting.
   */
  protected CheckItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView actionText, CheckBox checkBox, TextView descriptionText, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionText = actionText;
    this.checkBox = checkBox;
    this.descriptionText = descriptionText;
    this.titleText = titleText;
  }
}
