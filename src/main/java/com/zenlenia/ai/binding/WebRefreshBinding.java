/*
 * Abstract binding exposing four views of a web page screen: a back button, a title, a
 * pull-to-refresh layout and a BaseWebView. It declares no variables.
 */
package com.zenlenia.ai.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.zenlenia.ai.base.BaseWebView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class WebRefreshBinding extends ViewDataBinding {
    public final ImageView backButton;

    public final SmartRefreshLayout refreshLayout;

    public final TextView titleText;

    public final BaseWebView webView;

    /**
     * The argument order is back button, refresh layout, title, web view; the subclass passes
     * slots 1, 3, 2 and 4 to match.
     */
    protected WebRefreshBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView backButton, SmartRefreshLayout refreshLayout, TextView titleText, BaseWebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.refreshLayout = refreshLayout;
        this.titleText = titleText;
        this.webView = webView;
    }
}
