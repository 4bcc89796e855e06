package com.zenlenia.ai;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.zenlenia.ai.login.AccountLoginActivity;
import com.zenlenia.ai.manager.AppManager;
import com.zenlenia.ai.request.AccountManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** Shared by the tests: the API server replacement, waiting for io work, Rx time, typing and clicking. */
public final class TestSupport {
    /**
     * Static helpers only.
     */
    private TestSupport() {
    }

    /** Rx computation time (click throttles, countdowns, timers) under the test's control. */
    public static TestScheduler controlRxTime() {
        TestScheduler scheduler = new TestScheduler();
        // Every later request for the computation scheduler gets this one; reset() undoes it
        // through RxJavaPlugins.reset.
        RxJavaPlugins.setComputationSchedulerHandler(s -> scheduler);
        return scheduler;
    }

    @SuppressWarnings("unchecked")
    public static String codeSentTo(String phone) {
        // Requires the object under api.server to implement Function<String, String>; anything
        // else throws ClassCastException.
        return ((Function<String, String>) System.getProperties().get("api.server")).apply(phone);
    }

    /** Runs the main looper until the condition holds, while io threads work; fails after 10 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // Wall-clock deadline: io threads run in real time, not looper time.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            // Advances looper time by 20 ms so delayed main-thread posts also run, then checks the
            // condition.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            try {
                // Gives background threads real time to finish before the next round.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        // Idles so work posted by text watchers has run before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** A finger down and up on the view, which clicks only a clickable view. */
    public static void tap(View view) {
        // Point 1,1 lies inside any view at least 2 px wide and tall.
        tap(view, 1, 1);
    }

    /** A finger down and up at x, y in the view, as on a link in its text. */
    public static void tap(View view, float x, float y) {
        // The down and the up share one down time, 10 ms apart, at the same point, so the view
        // sees a tap, not a drag.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(View view) {
        // performClick bypasses touch handling, so it fires even when the view would ignore a tap.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Confirms the captcha stand-in that is showing. */
    public static void passCaptcha() {
        // Throws ClassCastException unless the latest dialog is an AlertDialog.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /** Logs in through AccountLoginActivity, as a user does, and waits for the account. */
    public static AccountLoginActivity logIn(String phone, String password) {
        AccountLoginActivity activity = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
        type(activity, R.id.phone_edit, phone);
        type(activity, R.id.password_edit, password);
        click(activity, R.id.login_button);
        // Login waits on the captcha dialog, so it must be confirmed before the account can
        // arrive.
        passCaptcha();
        // The account is set off the main thread, so the wait polls.
        waitFor("the account", () -> AccountManager.currentAccount != null);
        return activity;
    }

    /** Closes what the test left open and forgets what it stored, as a fresh install. */
    public static void reset() {
        // Activities are closed first, so none of them still holds the account or preferences
        // cleared below.
        AppManager.getInstance().exitApp();
        SPUtils.getInstance().clear();
        AccountManager.currentAccount = null;
        // Also undoes controlRxTime for the next test.
        RxJavaPlugins.reset();
    }
}
