package com.zenlenia.ai;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.zenlenia.ai.activity.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test: starts the app the way this host runs it (the API server replacement, then
 * LaunchActivity with MyApplication) and prints what the first screen shows.
 * Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        // The listener has already set this property, so the run shows which port the server got.
        System.out.println("API server: " + System.getProperty("api.baseUrl"));
        Robolectric.buildActivity(LaunchActivity.class).setup();
        // The popup is posted to the main looper, so it appears only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        // The popup is tracked on the application's shadow, not the activity's.
        PopupWindow popup = shadowOf(ApplicationProvider.<android.app.Application>getApplicationContext()).getLatestPopupWindow();
        System.out.println("First screen: " + (popup != null && popup.isShowing() ? "privacy popup" : "main screen"));
        // Prints only when a popup was ever shown, even if it is no longer showing.
        if (popup != null) print(popup.getContentView());
    }

    /**
     * Walks the view tree depth first and prints each visible TextView, one per line.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
