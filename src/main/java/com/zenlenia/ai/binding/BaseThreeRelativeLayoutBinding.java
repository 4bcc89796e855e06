package com.zenlenia.ai.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

/**
 * Shared holder for the back icon and the three rows of the settings screen.
 */
public abstract class BaseThreeRelativeLayoutBinding extends ViewDataBinding {

    public final ImageView ivBack;
    public final RelativeLayout rlCheckVersion;
    public final RelativeLayout rlLoginOut;
    public final RelativeLayout rlMyInformation;

    /**
     * The order of the three layout arguments decides which view becomes which row.
     */
    protected BaseThreeRelativeLayoutBinding(Object component, View view, int localFieldCount, ImageView ivBack, RelativeLayout rlCheckVersion, RelativeLayout rlLoginOut, RelativeLayout rlMyInformation) {
        super(component, view, localFieldCount);
        this.ivBack = ivBack;
        this.rlCheckVersion = rlCheckVersion;
        this.rlLoginOut = rlLoginOut;
        this.rlMyInformation = rlMyInformation;
    }
}
