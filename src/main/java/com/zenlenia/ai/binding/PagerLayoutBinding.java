/*
 * Exposes two images, two side panels, a title and a ViewPager as public final fields. The
 * subclass supplies them once, and callers use them directly.
 */
package com.zenlenia.ai.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

public abstract class PagerLayoutBinding extends ViewDataBinding {
  public final ImageView ivDownload;

  public final ImageView ivReturn;

  public final RelativeLayout leftPanel;

  public final RelativeLayout rightPanel;

  public final TextView titleText;

  public final ViewPager viewPager;

  /**
   * The parameter order fixes which array slot lands in which field, and PagerLayoutBindingImpl's
   * super call must follow it.
   */
  protected PagerLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivDownload, ImageView ivReturn, RelativeLayout leftPanel, RelativeLayout rightPanel,
      TextView titleText, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivDownload = ivDownload;
    this.ivReturn = ivReturn;
    this.leftPanel = leftPanel;
    this.rightPanel = rightPanel;
    this.titleText = titleText;
    this.viewPager = viewPager;
  }
}
