package com.zenlenia.ai.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for a card item: cover, icon, three panels, title, subtitle and a divider, all fixed at
 * construction.
 */
public abstract class CardItemBinding extends ViewDataBinding {
  public final ImageView cover;

  public final ImageView icon;

  public final RelativeLayout leftPanel;

  public final RelativeLayout rightPanel;

  public final RelativeLayout bottomPanel;

  public final TextView subtitleText;

  public final View divider;

  public final TextView titleText;

  /**
   * The CardView argument is received but no field keeps it.
   */
  protected CardItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardView, ImageView cover, ImageView icon, RelativeLayout leftPanel,
      RelativeLayout rightPanel, RelativeLayout bottomPanel, TextView subtitleText,
      TextView titleText, View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cover = cover;
    this.icon = icon;
    this.leftPanel = leftPanel;
    this.rightPanel = rightPanel;
    this.bottomPanel = bottomPanel;
    this.subtitleText = subtitleText;
    this.divider = divider;
    this.titleText = titleText;
  }
}
