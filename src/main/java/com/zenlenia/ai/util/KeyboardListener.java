/*
 * Resizes an activity's root content view to the window's visible height whenever a global layout
 * pass changes that height, so the layout shrinks when the soft keyboard covers part of the
 * screen. attach creates an instance. install must run after the activity's content view is set.
 * release clears the activity reference.
 */
package com.zenlenia.ai.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

public class KeyboardListener {
    private Activity activity;
    private View contentView;
    /**
     * Starts at 0, so the first layout pass with a nonzero visible height sets the view's height.
     */
    private int lastVisibleHeight;
    private FrameLayout.LayoutParams contentParams;
    private static KeyboardListener instance;

    public KeyboardListener(Activity activity) {
        this.activity = activity;
    }
    //屏幕可视区域大小
    private int getVisibleHeight() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        return rect.bottom - rect.top;
    }



    private int getVisibleWidth() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        return rect.right - rect.left;
    }

    public static KeyboardListener attach(Activity activity) {
        instance = new KeyboardListener(activity);
        return instance;
    }


    public void install() {
        FrameLayout content = activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(() -> adjustContentHeight());
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private void adjustContentHeight() {
        int visibleHeight = getVisibleHeight();

        //通过比较前后可是高度，获取键盘状态
        if (visibleHeight != lastVisibleHeight) {
            int newLayoutHeight = contentView.getRootView().getHeight();
            // This works out to visibleHeight: with a root height of 2400 and a visible height of
            // 1500, 2400 - (2400 - 1500) gives 1500.
            contentParams.height = newLayoutHeight - (newLayoutHeight - visibleHeight);
            contentView.requestLayout();
            lastVisibleHeight = visibleHeight;
        }
    }

    public void release() {
        activity = null;
        instance = null;
    }
}
