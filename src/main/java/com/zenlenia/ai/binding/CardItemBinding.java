/*
 * Declares typed handles for a card layout's views as public final fields, so callers use them
 * directly instead of looking views up. CardItemBindingImpl decides which inflated view lands in
 * each field, so the field names follow its casts, not the layout ids.
 */
package com.zenlenia.ai.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the Mine tab: cover, icon, the history, service and setting rows, title, subtitle and
 * the header area, all fixed at construction.
 */
public abstract class CardItemBinding extends ViewDataBinding {
  public final ImageView cover;

  public final ImageView icon;

  public final RelativeLayout rlHistory;

  public final RelativeLayout rlService;

  public final RelativeLayout rlSetting;

  public final TextView subtitleText;

  public final View viewHead;

  public final TextView titleText;

  /**
   * ViewDataBinding receives _localFieldCount as the number of observable fields to track; the
   * only subclass shown passes 0.
   */
  protected CardItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardView, ImageView cover, ImageView icon, RelativeLayout rlHistory,
      RelativeLayout rlService, RelativeLayout rlSetting, TextView subtitleText,
      TextView titleText, View viewHead) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cover = cover;
    this.icon = icon;
    this.rlHistory = rlHistory;
    this.rlService = rlService;
    this.rlSetting = rlSetting;
    this.subtitleText = subtitleText;
    this.viewHead = viewHead;
    this.titleText = titleText;
  }
}
