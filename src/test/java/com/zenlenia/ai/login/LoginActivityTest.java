/*
 * Drives the SMS login screen in its three uses: registering a new phone, logging in a phone the
 * test server knows, and, with the findPage extra, recovering a password. Codes come from the test
 * server and are read back with TestSupport.codeSentTo, which the tests wait on until it is not
 * null; every code request first gets past the captcha with passCaptcha. requestCode and
 * submitCode hold the shared steps, and recovery builds the screen in recovery mode and checks its
 * title. Rx time is driven through time, advanced a second before each repeat tap on a button and
 * stepped through the sixty-second code countdowns.
 */
package com.zenlenia.ai.login;

import static com.zenlenia.ai.ApiServerListener.KNOWN_PASSWORD;
import static com.zenlenia.ai.ApiServerListener.KNOWN_PHONE;
import static com.zenlenia.ai.ApiServerListener.RECOVERING_PHONE;
import static com.zenlenia.ai.TestSupport.click;
import static com.zenlenia.ai.TestSupport.codeSentTo;
import static com.zenlenia.ai.TestSupport.passCaptcha;
import static com.zenlenia.ai.TestSupport.tap;
import static com.zenlenia.ai.TestSupport.type;
import static com.zenlenia.ai.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.Layout;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.schedulers.TestScheduler;

import java.util.concurrent.TimeUnit;

/** SMS login and registration, password recovery. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private TestScheduler time;

    @Before
    public void setUp() {
        time = TestSupport.controlRxTime();
    }

    @After
    public void tearDown() {
        TestSupport.reset();
    }

    /**
     * Asks for the code through login_button, which with a phone and no code leads to the captcha
     * and a sent code; phoneCodeAndAgreementChecks uses get_code_text instead. The wait condition
     * advances the clock a second each time it is checked. It holds only once the code exists and
     * the button shows its countdown text ending in S重新获取, so a few seconds of the countdown may
     * already be gone when this returns.
     */
    private void requestCode(LoginActivity activity, String phone) {
        type(activity, R.id.phone_edit, phone);
        click(activity, R.id.login_button);
        passCaptcha();
        TextView codeButton = activity.findViewById(R.id.get_code_text);
        waitFor("the code and the countdown", () -> {
            time.advanceTimeBy(1, TimeUnit.SECONDS);
            return codeSentTo(phone) != null && codeButton.getText().toString().endsWith("S重新获取");
        });
    }

    /**
     * Types the code and lets a controlled second pass before tapping login_button, which keeps
     * repeated submits in one test a second apart.
     */
    private void submitCode(LoginActivity activity, String code) {
        type(activity, R.id.code_edit, code);
        time.advanceTimeBy(1, TimeUnit.SECONDS);
        click(activity, R.id.login_button);
    }

    @Test
    public void newPhoneRegistersAndLogsIn() {
        // The test server has no account for this phone, so logging in with its code registers it.
        // The new account carries the same mobile number.
        String phone = "13900000001";
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        requestCode(activity, phone);
        // The agreement box must be ticked before the code goes in; phoneCodeAndAgreementChecks
        // shows the toast given when it is not.
        click(activity, R.id.agree_check_box);
        submitCode(activity, codeSentTo(phone));
        waitFor("the account", () -> AccountManager.currentAccount != null);
        assertEquals(phone, AccountManager.currentAccount.getMobileNo());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void knownPhoneLogsInWithoutRegistering() {
        // KNOWN_PHONE already has an account, so the code logs into that account: the name 画友
        // belongs to it, not to a fresh registration.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        requestCode(activity, KNOWN_PHONE);
        click(activity, R.id.agree_check_box);
        submitCode(activity, codeSentTo(KNOWN_PHONE));
        waitFor("the account", () -> AccountManager.currentAccount != null);
        assertEquals("画友", AccountManager.currentAccount.getName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void phoneCodeAndAgreementChecks() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With an empty phone the two buttons answer differently: login_button gives 请输入正确的手机号码,
        // while get_code_text, tapped further down, gives 请输入手机号码!.
        click(activity, R.id.login_button);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        // Eleven digits that start with 2 fail the format check, as 23800138000 does in
        // AppUtilsTest. No captcha dialog opens.
        type(activity, R.id.phone_edit, "23900000001");
        time.advanceTimeBy(1, TimeUnit.SECONDS);
        click(activity, R.id.login_button);
        assertEquals("手机号码格式错误!", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        type(activity, R.id.phone_edit, "");
        click(activity, R.id.get_code_text);
        assertEquals("请输入手机号码!", ShadowToast.getTextOfLatestToast());

        String phone = "13900000003";
        time.advanceTimeBy(1, TimeUnit.SECONDS);
        type(activity, R.id.phone_edit, phone);
        click(activity, R.id.get_code_text);
        passCaptcha();
        waitFor("the code", () -> codeSentTo(phone) != null);
        // The right code goes in before the box is ticked, so the only answer is the agreement
        // toast.
        submitCode(activity, codeSentTo(phone));
        assertEquals("请勾选协议，表示你已了解并同意协议", ShadowToast.getTextOfLatestToast());
        click(activity, R.id.agree_check_box);
        // Picks a code that must differ from the one sent: 000000, or 111111 when the sent code is
        // itself 000000. The server answers 验证码错误 and no account is set.
        submitCode(activity, "000000".equals(codeSentTo(phone)) ? "111111" : "000000");
        waitFor("the error", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertNull(AccountManager.currentAccount);
    }

    @Test
    public void codeButtonCountsDownFromSixty() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        requestCode(activity, "13900000004");
        TextView codeButton = activity.findViewById(R.id.get_code_text);
        assertFalse(codeButton.isEnabled());
        // requestCode may already have moved a few seconds into the countdown. Sixty more seconds
        // carry it past the end whatever that count was, and the button returns to 获取验证码 and is
        // enabled again.
        time.advanceTimeBy(60, TimeUnit.SECONDS);
        waitFor("the end of the countdown", () -> codeButton.getText().toString().equals("获取验证码"));
        assertTrue(codeButton.isEnabled());
    }

    @Test
    public void voiceCodeLinkShowsWithAPhoneAndSendsAVoiceCode() {
        String phone = "13900001111";
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView voice = activity.findViewById(R.id.voice_text);
        // The voice link is hidden until the phone field has text, and it hides again when the
        // field is emptied at the end.
        assertEquals(View.GONE, voice.getVisibility());
        type(activity, R.id.phone_edit, phone);
        assertEquals(View.VISIBLE, voice.getVisibility());
        assertEquals("没收到短信？获取语音验证码", voice.getText().toString());

        // Picks a point inside the link text. Character offset 10 of 没收到短信？获取语音验证码 is 验, which
        // lies within 获取语音验证码 (offsets 6 to 12), and y is the middle of the first line. Both are
        // shifted by the view's total padding to turn layout positions into view coordinates.
        Layout layout = voice.getLayout();
        float x = voice.getTotalPaddingLeft() + layout.getPrimaryHorizontal(10);
        float y = voice.getTotalPaddingTop() + (layout.getLineTop(0) + layout.getLineBottom(0)) / 2f;
        tap(voice, x, y);
        passCaptcha();
        waitFor("the voice code", () -> codeSentTo(phone) != null);
        assertEquals("验证码已下发,请留意来电", ShadowToast.getTextOfLatestToast());
        // The countdown shows 60 one second after the code is sent and reaches 1 after 59 more.
        // The next second restores the link text and enables it, 61 seconds in all.
        time.advanceTimeBy(1, TimeUnit.SECONDS);
        waitFor("the countdown", () -> voice.getText().toString().equals("60S重新获取"));
        assertFalse(voice.isEnabled());
        time.advanceTimeBy(59, TimeUnit.SECONDS);
        waitFor("the last second", () -> voice.getText().toString().equals("1S重新获取"));
        time.advanceTimeBy(1, TimeUnit.SECONDS);
        waitFor("the end of the countdown", () -> voice.getText().toString().equals("没收到短信？获取语音验证码"));
        assertTrue(voice.isEnabled());
        // After the countdown ends, a new tap opens a different dialog, which shows the link
        // answers again.
        Dialog captcha = ShadowDialog.getLatestDialog();
        tap(voice, x, y);
        assertNotSame(captcha, ShadowDialog.getLatestDialog());

        type(activity, R.id.phone_edit, "");
        assertEquals(View.GONE, voice.getVisibility());
    }

    @Test
    public void consultOpensWeChatCustomerService() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(activity, R.id.agreement_text);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.right));
        assertEquals("您没有安装这个应用", ShadowToast.getTextOfLatestToast());

        ResolveInfo weChat = new ResolveInfo();
        weChat.activityInfo = new ActivityInfo();
        weChat.activityInfo.packageName = "com.tencent.mm";
        weChat.activityInfo.name = "com.tencent.mm.Kefu";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("weixin://")), weChat);
        time.advanceTimeBy(1, TimeUnit.SECONDS);
        click(activity, R.id.agreement_text);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.right));
        assertEquals("weixin", shadowOf(activity).getNextStartedActivity().getData().getScheme());
    }

    private LoginActivity recovery() {
        // With findPage set to true, LoginActivity opens as recovery and its title reads 找回密码.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), LoginActivity.class).putExtra("findPage", true);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        assertEquals("找回密码", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        return activity;
    }

    @Test
    public void recoverySetsANewPasswordThatLogsIn() {
        LoginActivity activity = recovery();
        // Recovery asks for no agreement tick: the code alone leads to the password step, titled
        // 设置新密码.
        requestCode(activity, RECOVERING_PHONE);
        submitCode(activity, codeSentTo(RECOVERING_PHONE));
        waitFor("the password step", () -> activity.findViewById(R.id.password_layout).getVisibility() == View.VISIBLE);
        assertEquals("设置新密码", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        // Three pairs are tried in turn. Two well-formed passwords that differ give 密码不一致, and two
        // equal ones with no digit give the 6~20 letters-and-digits message. Only the third pair
        // is accepted.
        type(activity, R.id.password_edit, "new12345");
        type(activity, R.id.confirm_password_edit, "new12346");
        click(activity, R.id.reset_button);
        assertEquals("密码不一致", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.password_edit, "newpassword");
        type(activity, R.id.confirm_password_edit, "newpassword");
        time.advanceTimeBy(1, TimeUnit.SECONDS);
        click(activity, R.id.reset_button);
        assertEquals("密码必须由6~20位数字+字母混合组成!", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.password_edit, "new12345");
        type(activity, R.id.confirm_password_edit, "new12345");
        time.advanceTimeBy(1, TimeUnit.SECONDS);
        click(activity, R.id.reset_button);
        waitFor("the reset", () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.isFinishing());

        // Once 修改成功 has shown, logging in with the new password proves the test server now holds
        // it for RECOVERING_PHONE.
        TestSupport.logIn(RECOVERING_PHONE, "new12345");
        assertEquals(RECOVERING_PHONE, AccountManager.currentAccount.getMobileNo());
    }

    @Test
    public void recoveryOfAnUnknownPhoneSaysSo() {
        LoginActivity activity = recovery();
        // The server answers 该手机号未注册 when an unregistered phone asks for a recovery code.
        // get_code_text stays enabled because no countdown started.
        type(activity, R.id.phone_edit, "13900000005");
        click(activity, R.id.login_button);
        passCaptcha();
        waitFor("the error", () -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.findViewById(R.id.get_code_text).isEnabled());
    }
}
