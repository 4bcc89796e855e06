package com.zenlenia.ai.login;

import static com.zenlenia.ai.TestSupport.click;
import static com.zenlenia.ai.TestSupport.codeSentTo;
import static com.zenlenia.ai.TestSupport.type;
import static com.zenlenia.ai.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;

import com.zenlenia.ai.R;
import com.zenlenia.ai.TestSupport;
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

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private TestScheduler time;

    @Before
    public void setUp() {
        time = TestSupport.controlRxTime();
        AccountManager.currentAccount = null;
    }

    @After
    public void tearDown() {
        TestSupport.reset();
    }

    private void requestCode(LoginActivity activity, String phone) {
        type(activity, R.id.code_edit, phone);
        click(activity, R.id.login_button);
        AlertDialog captcha = (AlertDialog) ShadowDialog.getLatestDialog();
        click(captcha.getButton(AlertDialog.BUTTON_POSITIVE));
        TextView codeButton = activity.findViewById(R.id.get_code_text);
        waitFor("the code and the countdown", () -> {
            time.advanceTimeBy(1, TimeUnit.SECONDS);
            return codeSentTo(phone) != null && codeButton.getText().toString().endsWith("S重新获取");
        });
    }

    @Test
    public void newPhoneRegistersAndLogsIn() {
        String phone = "13900000001";
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        requestCode(activity, phone);
        type(activity, R.id.phone_edit, codeSentTo(phone));
        click(activity, R.id.agree_check_box);
        time.advanceTimeBy(1, TimeUnit.SECONDS);
        click(activity, R.id.login_button);
        waitFor("the account", () -> AccountManager.currentAccount != null);
        assertEquals(phone, AccountManager.currentAccount.getMobileNo());
        assertTrue(activity.isFinishing());
    }
}
