package com.zenlenia.ai.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

/**
 * Shared holder for one icon and three relative layouts, supplied by subclasses in first, second,
 * third order.
 */
public abstract class BaseThreeRelativeLayoutBinding extends ViewDataBinding {

    public final ImageView iconImage;
    public final RelativeLayout firstLayout;
    public final RelativeLayout secondLayout;
    public final RelativeLayout thirdLayout;

    /**
     * The order of the three layout arguments decides which view becomes first, second and third.
     */
    protected BaseThreeRelativeLayoutBinding(Object component, View view, int localFieldCount, ImageView itemImage4, RelativeLayout layout2, RelativeLayout layout3, RelativeLayout layout4) {
        super(component, view, localFieldCount);
        this.iconImage = itemImage4;
        this.firstLayout = layout2;
        this.secondLayout = layout3;
        this.thirdLayout = layout4;
    }
}
