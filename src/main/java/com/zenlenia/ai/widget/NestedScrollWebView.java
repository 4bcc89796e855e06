/*
 * A WebView that takes part in AndroidX nested scrolling as a child, passing vertical drags to a
 * cooperating parent through a NestedScrollingChildHelper. onOverScrolled records whether the
 * content hit an edge horizontally or vertically, and onTouchEvent reads those flags on each move.
 * The flags decide whether a ScrollView or ViewPager ancestor may intercept, and what the
 * scroll-state listener is told. Each gesture runs DOWN, then MOVE events, then UP, CANCEL or a
 * second pointer. DOWN resets state and starts nested scrolling; the closing events stop it and
 * release the ancestor.
 */
package com.zenlenia.ai.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.ScrollView;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.viewpager.widget.ViewPager;

import com.zenlenia.ai.util.Logger;

public class NestedScrollWebView extends WebView implements NestedScrollingChild {

    public static final String TAG = NestedScrollWebView.class.getSimpleName();
    /**
     * Reused out-parameters for the helper's dispatch calls; index 1 holds the vertical value, and
     * index 0 is never read.
     */
    private final int[] scrollOffset = new int[2];
    private final int[] scrollConsumed = new int[2];
    private ScrollStateListener scrollStateListener;
    private OverScrollListener scrollListener;
    /**
     * Edge flags written by onOverScrolled and cleared on ACTION_DOWN, so they describe only the
     * current gesture.
     */
    private boolean clampedX = false;
    private boolean clampedY = false;
    /**
     * Total vertical shift of this view in the window caused by parents during the gesture; it is
     * added to event coordinates so positions stay consistent.
     */
    private int nestedOffsetY;
    private int lastTouchY;
    private NestedScrollingChildHelper childHelper;

    public NestedScrollWebView(Context context) {
        super(createConfigContext(context));
        initScrolling();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(createConfigContext(context), attrs);
        initScrolling();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(createConfigContext(context), attrs, defStyleAttr);
        initScrolling();
    }

    /**
     * On API 17 and above the view is built on a context created from a new, empty Configuration;
     * on older versions the given context is used as is.
     */
    private static Context createConfigContext(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Configuration configuration = new Configuration();
            return context.createConfigurationContext(configuration);
        }
        return context;
    }

    /**
     * Walks up at most maxRecurse levels looking for a ScrollView or ViewPager ancestor.
     */
    private ViewParent findScrollingParent(View srcView, int maxRecurse) {
        // A negative budget ends the walk. onTouchEvent passes 4, and the budget counts down 4, 3,
        // 2, 1, 0, so up to five ancestors are checked before it falls below zero.
        if (maxRecurse < 0) {
            return null;
        }
        ViewParent parent = srcView.getParent();
        // The root's parent is not a View (or is null), so the walk ends there.
        if (!(parent instanceof View)) {
            return null;
        }
        boolean isScrolled = parent instanceof ScrollView || parent instanceof ViewPager;
        if (isScrolled) {
            return parent;
        } else {
            srcView = (View) parent;
        }
        return findScrollingParent(srcView, --maxRecurse);
    }

    private void initScrolling() {
        // The helper must exist before setNestedScrollingEnabled runs, since that method and every
        // nested dispatch delegate to it.
        childHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    /**
     * 滑动到头时候，允许接受外部控制
     */
    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        Logger.logInfo("clampedX=" + clampedX + ",clampedY=" + clampedY);
        // Kept in fields because onTouchEvent reads them on later MOVE events to decide whether
        // the parent or the listener takes over.
        this.clampedX = clampedX;
        this.clampedY = clampedY;
        if (scrollListener != null) {
            scrollListener.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A copy is taken so offsets applied for parent movement do not change the caller's event;
        // the copy is recycled before returning.
        MotionEvent trackedEvent = MotionEvent.obtain(event);
        int action = MotionEventCompat.getActionMasked(event);

        //合适的移动距离分发子或父 处理
        if (action == MotionEvent.ACTION_DOWN) nestedOffsetY = 0;

        // The Y read before any offset is the one used for lastTouchY and for the move delta.
        int eventY = (int) event.getY();
        event.offsetLocation(0, nestedOffsetY);
        float ex = event.getRawX();
        float ey = event.getRawY();
        boolean returnValue = false;
        ViewParent scrollingParent = null;
        scrollingParent = findScrollingParent(this, 4);

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // The delta is positive when the finger moves up; for example lastTouchY 500 and
                // eventY 480 give 20, which scrolls the content down.
                int deltaY = lastTouchY - eventY;
                if (scrollStateListener != null) {
                    // The listener hears true while the content is not clamped vertically, and
                    // false once the last over-scroll hit a vertical edge.
                    scrollStateListener.onNestedScrollToggled(!clampedY);
                }
                if (scrollingParent != null) {
                    // Let scrollingParent intercept only once the content is clamped horizontally
                    scrollingParent.requestDisallowInterceptTouchEvent(!clampedX);
                }
                // Start processing nested scrolling
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset)) {
                    // Scrolling is accepted by the scrollingParent, deltaY will be consumed by scrollingParent
                    deltaY -= scrollConsumed[1];
                    trackedEvent.offsetLocation(0, scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                }
                // Splits the delta into what this view can absorb and the rest. Scroll Y 10 with
                // delta -30 gives newScrollY max(0, -20) = 0, dyConsumed -10, and dyUnconsumed -20
                // offered to the parent.
                int oldY = getScrollY();
                // Subtracting the parent's shift keeps the next delta relative to where the view
                // now is on screen.
                lastTouchY = eventY - scrollOffset[1];
                int newScrollY = Math.max(0, oldY + deltaY);
                int dyConsumed = newScrollY - oldY;
                int dyUnconsumed = deltaY - dyConsumed;
                if (dispatchNestedScroll(0, dyConsumed, 0, dyUnconsumed, scrollOffset)) {
                    lastTouchY -= scrollOffset[1];
                    trackedEvent.offsetLocation(0, scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                }

                // The WebView handles the move itself only when no parent consumed or shifted it.
                if (scrollConsumed[1] == 0 && scrollOffset[1] == 0) {
                    returnValue = super.onTouchEvent(trackedEvent);
                }
                break;

            case MotionEvent.ACTION_DOWN:
                // Each new gesture starts with no edge clamp, so a parent that took over in the
                // last gesture does not keep control.
                clampedX = false;
                clampedY = false;
                // Record the position the gesture began
                lastTouchY = eventY;
                if (scrollingParent != null) {
                    // Prevent scrollingParent from handling all gestures
                    scrollingParent.requestDisallowInterceptTouchEvent(true);
                }
                // Both axes are requested, so a parent scrolling in either direction can accept
                // the nested scroll.
                startNestedScroll(SCROLL_AXIS_HORIZONTAL | SCROLL_AXIS_VERTICAL);
                returnValue = super.onTouchEvent(event);
                break;

            case MotionEvent.ACTION_CANCEL:
            // A second finger also ends nested scrolling and lets the ancestor intercept again,
            // the same as lifting or cancelling.
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_UP:
                stopNestedScroll();
                if (scrollingParent != null) {
                    scrollingParent.requestDisallowInterceptTouchEvent(false);
                }
                returnValue = super.onTouchEvent(event);
                break;
        }

        // The copy is always recycled, whatever branch was taken.
        trackedEvent.recycle();
        return returnValue;
    }

    public void setMyNestedScroll(ScrollStateListener scrollListener) {
        // Stores the listener that receives the start, stop and per-move scroll-state reports.
        this.scrollStateListener = scrollListener;
    }

    /**
     * Enables or disables nested scrolling for this view.
     */
    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        childHelper.setNestedScrollingEnabled(enabled);
    }

    /**
     * Sets the listener notified when the web content is over-scrolled.
     */
    public void setWebViewScrolled(OverScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * 控制滚动的View是否出于 触摸或其他滚动中
     */
    @Override
    public boolean startNestedScroll(int type) {
        // The listener hears true before the helper looks for a parent, so it is notified even
        // when no cooperating parent accepts; the return value shows whether one did.
        if (scrollStateListener != null) {
            scrollStateListener.onNestedScrollToggled(true);
        }
        return childHelper.startNestedScroll(type);
    }

    @Override
    public void stopNestedScroll() {
        // Ends the nested scroll after telling the listener false.
        if (scrollStateListener != null) {
            scrollStateListener.onNestedScrollToggled(false);
        }
        childHelper.stopNestedScroll();
    }

    public interface OverScrollListener {
        /**
         * Receives every onOverScrolled call, with the same position and clamp flags that are
         * stored in the fields.
         */
        void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY);
    }

    public interface ScrollStateListener {
        /**
         * Receives true on gesture start and on unclamped moves, and false on clamped moves and on
         * gesture end.
         */
        void onNestedScrollToggled(boolean isScrolling);
    }

}
