/*
 * Abstract data-binding class that holds typed references to the main screen's views: the bottom
 * bar, three tab containers each with an icon and a label, and a NoScrollViewPager. A subclass
 * passes in the inflated views. The constructor hands the binding component, root view and local
 * field count to ViewDataBinding, then stores each view in a public final field that callers read
 * directly.
 */
package com.zenlenia.ai.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.zenlenia.ai.widget.NoScrollViewPager;

/**
 * Binding for the main screen: the pager and the three bottom tabs.
 */
public abstract class BaseViewPagerBinding extends ViewDataBinding {
    public final ImageView imageOne;

    public final ImageView imageThree;

    public final ImageView imageTwo;

    public final LinearLayout llBottom;

    public final LinearLayout llOne;

    public final LinearLayout llThree;

    public final LinearLayout llTwo;

    public final TextView textOne;

    public final TextView textThree;

    public final TextView textTwo;

    public final NoScrollViewPager viewPager;

    /**
     * The view parameters are in alphabetical order, not tab order. A caller that swaps two views
     * of the same type still compiles but binds the wrong tab.
     */
    protected BaseViewPagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView imageOne, ImageView imageThree, ImageView imageTwo, LinearLayout llBottom,
            LinearLayout llOne, LinearLayout llThree, LinearLayout llTwo, TextView textOne,
            TextView textThree, TextView textTwo, NoScrollViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageOne = imageOne;
        this.imageThree = imageThree;
        this.imageTwo = imageTwo;
        this.llBottom = llBottom;
        this.llOne = llOne;
        this.llThree = llThree;
        this.llTwo = llTwo;
        this.textOne = textOne;
        this.textThree = textThree;
        this.textTwo = textTwo;
        this.viewPager = viewPager;
    }
}
