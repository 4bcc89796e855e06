/*
 * Counts AccountPair events on EventBus while driving MainActivity's Mine tab, first logged out
 * and then logged in. Logged out, the header's rows lead to LoginActivity, the bottom panel leads
 * to SettingActivity, and the right panel shows the expected toast. After TestSupport.logIn, the
 * header updates and refreshing an unchanged account posts no event. The h5 cookies also carry a
 * session, and the left row opens the history page. The test registers in setUp and unregisters
 * before reset in tearDown, so no event reaches it between tests.
 */
package com.zenlenia.ai.fragment;

import static com.zenlenia.ai.ApiServerListener.KNOWN_PASSWORD;
import static com.zenlenia.ai.ApiServerListener.KNOWN_PHONE;
import static com.zenlenia.ai.TestSupport.click;
import static com.zenlenia.ai.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.CookieManager;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.zenlenia.ai.R;
import com.zenlenia.ai.TestSupport;
import com.zenlenia.ai.activity.CommonWebActivity;
import com.zenlenia.ai.activity.MainActivity;
import com.zenlenia.ai.activity.SettingActivity;
import com.zenlenia.ai.login.LoginActivity;
import com.zenlenia.ai.login.pair.AccountPair;
import com.zenlenia.ai.request.AccountManager;
import com.zenlenia.ai.request.ApiClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.schedulers.TestScheduler;

import java.util.concurrent.TimeUnit;

/** Account state, its events, and the Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    private TestScheduler time;
    /**
     * Incremented by onAccount; the test compares it before and after a refresh.
     */
    private int accountEvents;

    /**
     * EventBus calls this for every AccountPair posted while the test is registered.
     */
    @Subscribe
    public void onAccount(AccountPair pair) {
        accountEvents++;
    }

    @Before
    public void setUp() {
        time = TestSupport.controlRxTime();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        TestSupport.reset();
    }

    /**
     * Takes the next started activity off the queue and returns its class name, or null when none
     * is left; each call consumes one.
     */
    private String startedActivity() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void loggedOutHeaderAndRowsThenLoggedIn() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView title = main.findViewById(R.id.card_title_text);
        assertEquals("未登录", title.getText().toString());
        click(main, R.id.divider);
        assertEquals(LoginActivity.class.getName(), startedActivity());
        click(main, R.id.card_left_panel);
        assertEquals(LoginActivity.class.getName(), startedActivity());
        click(main, R.id.bottom_panel);
        assertEquals(SettingActivity.class.getName(), startedActivity());
        click(main, R.id.card_right_panel);
        assertEquals("您没有安装这个应用", ShadowToast.getTextOfLatestToast());

        TestSupport.logIn(KNOWN_PHONE, KNOWN_PASSWORD);
        // The header changes once the login has been applied, so the test waits for it.
        waitFor("the header", () -> "画友".equals(title.getText().toString()));
        int events = accountEvents;
        // The account is refreshed unchanged. The 300 ms sleep and the always-true waitFor give
        // the refresh time to finish and deliver anything it posted before the count is compared.
        AccountManager.refresh();
        Thread.sleep(300);
        waitFor("the main looper", () -> true);
        assertEquals("an unchanged account posts nothing", events, accountEvents);
        assertTrue("pages reload with the session cookie",
                CookieManager.getInstance().getCookie(ApiClient.h5Url).contains("SESSION="));

        // Drains everything logging in started, so the next read sees only what the click opens.
        while (startedActivity() != null) {
            // what logging in opened
        }
        time.advanceTimeBy(1, TimeUnit.SECONDS);
        // Logged in, the same left row that led to login now opens the history page in
        // CommonWebActivity.
        click(main, R.id.card_left_panel);
        Intent history = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), history.getComponent().getClassName());
        assertEquals(ApiClient.h5Url + "/mine/history", history.getStringExtra(CommonWebActivity.COMMON_WEB_URL));
    }
}
