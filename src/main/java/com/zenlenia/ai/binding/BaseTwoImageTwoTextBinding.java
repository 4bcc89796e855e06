package com.zenlenia.ai.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Shared holder for two image views and two text views; subclasses supply them from their own
 * bindings array.
 */
public abstract class BaseTwoImageTwoTextBinding extends ViewDataBinding {

    public final ImageView firstImage;
    public final TextView firstText;
    public final ImageView secondImage;
    public final TextView secondText;

    /**
     * Images are passed before texts, and the first of each pair fills the "first" field.
     */
    protected BaseTwoImageTwoTextBinding(Object component, View view, int localFieldCount, ImageView itemImage2, ImageView itemImage3, TextView itemText2, TextView itemText3) {
        super(component, view, localFieldCount);
        this.firstImage = itemImage2;
        this.secondImage = itemImage3;
        this.firstText = itemText2;
        this.secondText = itemText3;
    }
}
