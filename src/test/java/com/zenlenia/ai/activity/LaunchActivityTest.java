/*
 * Robolectric tests of LaunchActivity's first-run consent flow. Without stored consent, a popup
 * shows a checkbox, an agree control, a decline control and text with a policy link. With stored
 * consent, the activity goes straight to MainActivity and finishes. Each test builds the activity,
 * fetches the popup's content through firstRunPopup, and acts through TestSupport's tap and click.
 * It then checks the consent flag in AppConfig and the intents recorded by the shadows. tearDown
 * resets shared state, so consent stored by one test cannot skip the popup in the next.
 */
package com.zenlenia.ai.activity;

import static com.zenlenia.ai.TestSupport.click;
import static com.zenlenia.ai.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.zenlenia.ai.R;
import com.zenlenia.ai.TestSupport;
import com.zenlenia.ai.manager.AppConfig;
import com.zenlenia.ai.request.ApiClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    @After
    public void tearDown() {
        TestSupport.reset();
    }

    /**
     * Idles the main looper first so tasks posted during setup have run before the latest popup is
     * read. The test fails here if that popup is not showing.
     */
    private View firstRunPopup(LaunchActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    @Test
    public void agreeWorksOnlyAfterTheCheckboxAndOpensMain() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        View popup = firstRunPopup(activity);
        View agree = popup.findViewById(R.id.info);

        // Sends a real touch down and up rather than performClick, so the agree view's own touch
        // handling decides. Before the box is checked, the view stays at half alpha, nothing is
        // stored and no activity starts.
        tap(agree);
        assertEquals(0.5f, agree.getAlpha(), 0f);
        assertFalse(AppConfig.getInstance().isAgreePrivacy());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Checking the box raises the agree view to full alpha. The same tap then stores consent,
        // starts MainActivity and dismisses the popup.
        click(popup.findViewById(R.id.check_box));
        assertEquals(1f, agree.getAlpha(), 0f);
        tap(agree);
        assertTrue(AppConfig.getInstance().isAgreePrivacy());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
    }

    @Test
    public void policyLinkOpensThePrivacyPage() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        TextView text = firstRunPopup(activity).findViewById(R.id.action_text);
        // The policy link is the first ClickableSpan in the action text. Calling onClick directly
        // avoids hitting the span by touch coordinates.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        links[0].onClick(text);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(ApiClient.privacyUrl, intent.getStringExtra(CommonWebActivity.COMMON_WEB_URL));
    }

    @Test
    public void declineExits() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // The description text acts as the decline control: it finishes the activity and leaves
        // consent unstored.
        click(firstRunPopup(activity).findViewById(R.id.description_text));
        assertTrue(activity.isFinishing());
        assertFalse(AppConfig.getInstance().isAgreePrivacy());
    }

    @Test
    public void storedConsentGoesStraightToMain() {
        // Consent is stored before the activity is built, so the popup path is never taken.
        AppConfig.getInstance().setAgreePrivacy(true);
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
