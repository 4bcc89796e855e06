package com.zenlenia.ai.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Shared holder for the back icon, avatar, name and mobile number views; subclasses supply them
 * from their own bindings array.
 */
public abstract class BaseTwoImageTwoTextBinding extends ViewDataBinding {

    public final ImageView ivBack;
    public final TextView tvName;
    public final ImageView ivHead;
    public final TextView tvPhone;

    /**
     * Images are passed before texts.
     */
    protected BaseTwoImageTwoTextBinding(Object component, View view, int localFieldCount, ImageView ivBack, ImageView ivHead, TextView tvName, TextView tvPhone) {
        super(component, view, localFieldCount);
        this.ivBack = ivBack;
        this.ivHead = ivHead;
        this.tvName = tvName;
        this.tvPhone = tvPhone;
    }
}
