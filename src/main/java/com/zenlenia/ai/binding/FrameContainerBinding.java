/*
 * Abstract binding for a layout with a FrameLayout container and a loading view; only the
 * container is kept as a field for callers.
 */
package com.zenlenia.ai.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

public abstract class FrameContainerBinding extends ViewDataBinding {
    public final FrameLayout container;

    protected FrameContainerBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout container, RelativeLayout loading) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
    }
}
