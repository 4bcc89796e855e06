/*
 * Holds the refresh layout and web view of a web page layout. The subclass passes both once, and
 * its refresh layout is the inflated root itself rather than a child view.
 */
package com.zenlenia.ai.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.zenlenia.ai.base.BaseWebView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class WebViewBinding extends ViewDataBinding {
  public final SmartRefreshLayout refreshLayout;

  public final BaseWebView webView;

  protected WebViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SmartRefreshLayout refreshLayout, BaseWebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.refreshLayout = refreshLayout;
    this.webView = webView;
  }
}
