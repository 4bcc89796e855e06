package com.zenlenia.ai.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Binding for the privacy popup: content text, checkbox, and the agree and disagree buttons.
 */
public abstract class CheckItemBinding extends ViewDataBinding {
  public final TextView contentText;

  public final CheckBox checkBox;

  public final TextView disagreeText;

  public final TextView agreeText;

  /**
   * The argument order here is content, checkbox, disagree, agree, which the subclass must follow
   * when casting.
   */
  protected CheckItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView contentText, CheckBox checkBox, TextView disagreeText, TextView agreeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentText = contentText;
    this.checkBox = checkBox;
    this.disagreeText = disagreeText;
    this.agreeText = agreeText;
  }
}
