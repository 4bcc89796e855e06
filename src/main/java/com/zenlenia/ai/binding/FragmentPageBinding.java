/*
 * Holds a page layout's refresh layout and web view as public final fields, assigned once from the
 * views that the subclass casts out of the inflated tree.
 */
package com.zenlenia.ai.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.zenlenia.ai.base.BaseWebView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class FragmentPageBinding extends ViewDataBinding {
  public final SmartRefreshLayout refreshLayout;

  public final BaseWebView webView;

  protected FragmentPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SmartRefreshLayout refreshLayout, BaseWebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.refreshLayout = refreshLayout;
    this.webView = webView;
  }
}
