/*
 * Robolectric tests of SettingActivity logged out and logged in, and of the my-information screen
 * it opens. Logging in goes through TestSupport.logIn against the test API server. setUp replaces
 * Rx computation time with a TestScheduler, so timed click handling only moves when the test
 * advances it. tearDown restores real Rx and clears the account and stored preferences.
 */
package com.zenlenia.ai.activity;

import static com.zenlenia.ai.ApiServerListener.KNOWN_PASSWORD;
import static com.zenlenia.ai.ApiServerListener.KNOWN_PHONE;
import static com.zenlenia.ai.TestSupport.click;
import static com.zenlenia.ai.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenlenia.ai.R;
import com.zenlenia.ai.TestSupport;
import com.zenlenia.ai.login.LoginActivity;
import com.zenlenia.ai.request.AccountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import io.reactivex.schedulers.TestScheduler;

import java.util.concurrent.TimeUnit;

/** Settings and my information. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * Controlled Rx computation clock, replaced before each test.
     */
    private TestScheduler time;

    @Before
    public void setUp() {
        // Installed before any activity is built, so every Rx work the activity starts uses this
        // clock.
        time = TestSupport.controlRxTime();
    }

    @After
    public void tearDown() {
        TestSupport.reset();
    }

    @Test
    public void loggedOutHidesLogoutAndAsksToLogIn() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // With no account, the logout row is gone and the my-information row leads to
        // LoginActivity instead.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_login_out).getVisibility());
        click(activity, R.id.rl_my_information);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(activity, R.id.iv_back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void myInformationShowsTheAccount() {
        // logIn returns only once AccountManager.currentAccount is set.
        TestSupport.logIn(KNOWN_PHONE, KNOWN_PASSWORD);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings, R.id.rl_my_information);
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(MyInformationActivity.class.getName(), intent.getComponent().getClassName());
        // MyInformationActivity is built from the exact intent that settings started, so any
        // extras in it arrive. The screen shows the seeded name and KNOWN_PHONE.
        MyInformationActivity info = Robolectric.buildActivity(MyInformationActivity.class, intent).setup().get();
        assertEquals("画友", ((TextView) info.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(KNOWN_PHONE, ((TextView) info.findViewById(R.id.tv_phone)).getText().toString());
    }

    @Test
    public void onlyConfirmLogsOut() {
        TestSupport.logIn(KNOWN_PHONE, KNOWN_PASSWORD);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_login_out).getVisibility());

        click(activity, R.id.rl_login_out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否退出登录", ((TextView) dialog.findViewById(R.id.sub_title)).getText().toString());
        // The left button cancels: the dialog closes, the account remains and settings stays open.
        click(dialog.findViewById(R.id.left));
        assertFalse(dialog.isShowing());
        assertNotNull(AccountManager.currentAccount);
        assertFalse(activity.isFinishing());

        // Advances the controlled Rx clock one second before the second click, so a time-based
        // filter on the row's clicks does not drop it.
        time.advanceTimeBy(1, TimeUnit.SECONDS);
        click(activity, R.id.rl_login_out);
        // The right button confirms the logout.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.right));
        // Logout includes io work, so the test polls until the account is cleared and the activity
        // is finishing.
        waitFor("the logout", () -> AccountManager.currentAccount == null && activity.isFinishing());
    }
}
