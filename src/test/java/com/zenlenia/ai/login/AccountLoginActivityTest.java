/*
 * Drives the phone-and-password login screen under Robolectric against the test API server, where
 * KNOWN_PHONE and KNOWN_PASSWORD name an existing account. setUp takes control of Rx time through
 * TestSupport and keeps the returned TestScheduler in time, so delays are stepped by hand;
 * tearDown calls TestSupport.reset after every test. Tests start the screen themselves or through
 * TestSupport.logIn, tap views with TestSupport.click and type, and read results from
 * Robolectric's shadows: toasts, the latest dialog and the next started activity. Between two taps
 * on the same button the tests advance time by one second.
 */
package com.zenlenia.ai.login;

import static com.zenlenia.ai.ApiServerListener.KNOWN_PASSWORD;
import static com.zenlenia.ai.ApiServerListener.KNOWN_PHONE;
import static com.zenlenia.ai.TestSupport.click;
import static com.zenlenia.ai.TestSupport.passCaptcha;
import static com.zenlenia.ai.TestSupport.type;
import static com.zenlenia.ai.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.zenlenia.ai.R;
import com.zenlenia.ai.TestSupport;
import com.zenlenia.ai.activity.MainActivity;
import com.zenlenia.ai.request.AccountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.concurrent.TimeUnit;

/** Account and password login. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginActivityTest {
    /**
     * The TestScheduler that TestSupport.controlRxTime hands back; advanceTimeBy on it moves the
     * controlled Rx clock.
     */
    private TestScheduler time;

    @Before
    public void setUp() {
        time = TestSupport.controlRxTime();
    }

    @After
    public void tearDown() {
        TestSupport.reset();
    }

    @Test
    public void rightPasswordLogsInAndOpensMain() {
        // As soon as logIn returns, AccountManager.currentAccount must hold the server's account
        // for KNOWN_PHONE, named 画友. The screen must also have started MainActivity and be
        // finishing.
        AccountLoginActivity activity = TestSupport.logIn(KNOWN_PHONE, KNOWN_PASSWORD);
        assertEquals("画友", AccountManager.currentAccount.getName());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void checksBeforeTheCaptchaAndWrongPasswordShowsTheServerMessage() {
        // The checks answer one at a time, each with its own toast: first an empty phone, then a
        // phone of 10 digits (one short of 11), then a valid phone with no password.
        AccountLoginActivity activity = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
        click(activity, R.id.login_button);
        assertEquals("请输入手机号码!", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.phone_edit, "1380000000");
        time.advanceTimeBy(1, TimeUnit.SECONDS);
        click(activity, R.id.login_button);
        assertEquals("手机号码格式错误!", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.phone_edit, KNOWN_PHONE);
        time.advanceTimeBy(1, TimeUnit.SECONDS);
        click(activity, R.id.login_button);
        assertEquals("请输入密码!", ShadowToast.getTextOfLatestToast());
        // None of the three failed checks opened a dialog, so the captcha comes only once the
        // phone and password pass.
        assertNull(ShadowDialog.getLatestDialog());

        type(activity, R.id.password_edit, "wrong123");
        time.advanceTimeBy(1, TimeUnit.SECONDS);
        // A well-formed but wrong password gets through to the captcha, and passCaptcha lets the
        // request go on to the server.
        click(activity, R.id.login_button);
        passCaptcha();
        // The captcha's dismiss toast (已取消) may come before or after it.
        waitFor("the server's message", () -> ShadowToast.showedToast("手机号或密码错误"));
        // A refused login leaves no current account and keeps the screen open for another try.
        assertNull(AccountManager.currentAccount);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void closingTheScreenCancelsItsLogin() {
        // Pointing Schedulers.io() at a TestScheduler that is never advanced holds the login
        // request back. Nothing queued on io runs until triggerActions, so the screen can be
        // destroyed while its login is still pending.
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
        ActivityController<AccountLoginActivity> screen = Robolectric.buildActivity(AccountLoginActivity.class).setup();
        type(screen.get(), R.id.phone_edit, KNOWN_PHONE);
        type(screen.get(), R.id.password_edit, KNOWN_PASSWORD);
        click(screen.get(), R.id.login_button);
        passCaptcha();
        screen.pause().stop().destroy();
        // Only now does the server call run. Idling the main looper then delivers whatever was
        // posted back to the main thread, so a result that still reached the destroyed screen
        // would show up as a started MainActivity.
        io.triggerActions();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
    }

    @Test
    public void passwordEyeAnswersEveryTap() {
        AccountLoginActivity activity = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
        type(activity, R.id.password_edit, "abc12345");
        EditText password = activity.findViewById(R.id.password_edit);
        // Each tap on the eye switches the password field between two input types. The two taps
        // come with no clock advance between them, unlike the repeat taps on other buttons, and
        // both must take effect.
        click(activity, R.id.password_eye);
        assertEquals(144, password.getInputType());
        click(activity, R.id.password_eye);
        assertEquals(129, password.getInputType());
    }

    @Test
    public void findPasswordOpensRecovery() {
        AccountLoginActivity activity = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
        // The link opens LoginActivity in recovery mode. Its findPage extra is true, the same
        // extra LoginActivityTest.recovery passes to get the 找回密码 title.
        click(activity, R.id.find_password_text);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("findPage", false));
    }
}
