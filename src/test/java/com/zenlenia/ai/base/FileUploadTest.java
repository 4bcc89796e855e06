/*
 * Drives a page's file input through the WebChromeClient that BaseWebView installs, and checks how
 * each kind of result reaches the page's ValueCallback. chooseFile opens the input and captures
 * the picture selector's request. Each test then answers it in one of two ways: with that
 * request's result, or through onActivityResult with request code 1 as if the system chooser
 * replied. assertAnswered checks that the page heard exactly one answer and that the view dropped
 * its pending callback. It also resets the shared counter, so one test can reopen the input many
 * times. The permission tests grant no storage access and answer the permission request by hand.
 */
package com.zenlenia.ai.base;

import static com.zenlenia.ai.TestSupport.click;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.test.core.app.ApplicationProvider;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;
import com.zenlenia.ai.R;
import com.zenlenia.ai.TestSupport;
import com.zenlenia.ai.activity.CommonWebActivity;
import com.zenlenia.ai.activity.MainActivity;
import com.zenlenia.ai.request.ApiClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

/** A page's file input, answered by the picture selector (10001) or the system chooser (1). */
@RunWith(RobolectricTestRunner.class)
public class FileUploadTest {
    /** A picked Uri that resolves to no file. */
    private static final Uri UNRESOLVABLE = Uri.parse("android.resource://com.zenlenia.ai/raw/nothing");
    /**
     * Application context, used to grant permissions and to read activities started from it.
     */
    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * Last array the page callback received; null is what a cancelled or empty pick delivers.
     */
    private Uri[] answer;
    /**
     * How many times the page callback ran since assertAnswered last reset it; a second delivery
     * for one input would show up as 2.
     */
    private int answers;
    /**
     * Stands in for the web page's file-input callback, recording what it heard and how often.
     */
    private final ValueCallback<Uri[]> page = uris -> {
        answer = uris;
        answers++;
    };

    @After
    public void tearDown() {
        TestSupport.reset();
    }

    /**
     * Opens the page's file input and returns the picture selector's request. The selector ignores
     * an open within 600 ms of its last one or of boot, by SystemClock, which here starts at 0 for
     * every test while its last-open time carries over; both are moved apart first.
     */
    private ShadowActivity.IntentForResult chooseFile(Activity host, BaseWebView page) throws ReflectiveOperationException {
        // The selector keeps its last-open time in a static field, so it is cleared by reflection
        // before each open.
        java.lang.reflect.Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
        // With the last-open time at 0 and the clock moved to 1000 ms, the 1000 ms gap exceeds the
        // 600 ms window, so this open is not ignored.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // this.page is the recording ValueCallback field, not the BaseWebView parameter it shares
        // a name with; the file chooser params are passed as null.
        shadowOf(page.getmWebView()).getWebChromeClient().onShowFileChooser(page.getmWebView(), this.page, null);
        // Reading the request removes it from the shadow's queue, so each open must be read once.
        ShadowActivity.IntentForResult selector = shadowOf(host).getNextStartedActivityForResult();
        // 10001 marks the selector path; a permission prompt or the chooser would start nothing
        // with this code.
        assertEquals(10001, selector.requestCode);
        return selector;
    }

    /**
     * Builds the selector's result intent with one LocalMedia per path, in order; an empty path is
     * kept so tests can check it is skipped.
     */
    private static Intent picked(String... paths) {
        ArrayList<LocalMedia> media = new ArrayList<>();
        for (String path : paths) {
            LocalMedia item = new LocalMedia();
            item.setPath(path);
            media.add(item);
        }
        return PictureSelector.putIntentResult(media);
    }

    /**
     * Checks one delivery of exactly these Uris and that the view cleared its callback, so a later
     * input cannot be answered with a stale one. The counter is then zeroed for the next round.
     */
    private void assertAnswered(BaseWebView page, Uri... uris) {
        assertEquals(1, answers);
        assertArrayEquals(uris, answer);
        assertNull(page.getmFilePathCallback());
        answers = 0;
    }

    @Test
    public void commonWebActivityHandsPickedFilesToThePage() throws Exception {
        // With storage already granted, opening the input goes straight to the selector instead of
        // asking for permission.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        CommonWebActivity activity = WebPagesTest.open(ApiClient.h5Url, false);
        BaseWebView webView = activity.findViewById(R.id.webView);
        ShadowActivity.IntentForResult selector = chooseFile(activity, webView);
        // The empty middle path is dropped and the other two become file: Uris, so three picks
        // yield two answers.
        shadowOf(activity).receiveResult(selector.intent, Activity.RESULT_OK, picked("/sdcard/a.png", "", "/sdcard/b.png"));
        assertAnswered(webView, Uri.parse("file:///sdcard/a.png"), Uri.parse("file:///sdcard/b.png"));

        chooseFile(activity, webView);
        // The selector was opened, but the answer arrives under request code 1, and the chooser's
        // data Uri is handed to the page as is.
        shadowOf(activity).callOnActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/c.png")));
        assertAnswered(webView, Uri.parse("file:///sdcard/c.png"));

        chooseFile(activity, webView);
        shadowOf(activity).callOnActivityResult(1, Activity.RESULT_CANCELED, null);
        // A cancelled chooser still answers the page, with null, so the input is released.
        assertAnswered(webView, (Uri[]) null);

        selector = chooseFile(activity, webView);
        shadowOf(activity).receiveResult(selector.intent, Activity.RESULT_CANCELED, null);
        assertAnswered(webView, (Uri[]) null);

        selector = chooseFile(activity, webView);
        // A pick whose only path is empty yields null rather than an empty array.
        shadowOf(activity).receiveResult(selector.intent, Activity.RESULT_OK, picked(""));
        assertAnswered(webView, (Uri[]) null);

        chooseFile(activity, webView);
        // A Uri that resolves to no file is answered with null, not passed through.
        shadowOf(activity).callOnActivityResult(1, Activity.RESULT_OK, new Intent().setData(UNRESOLVABLE));
        assertAnswered(webView, (Uri[]) null);
    }

    @Test
    public void webAndPageFragmentsHandPickedFilesToTheirPage() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BaseWebView home = WebPagesTest.pageAt(activity, ApiClient.h5Url);
        BaseWebView packages = WebPagesTest.pageAt(activity, ApiClient.h5Url + "/package");
        // Both pager pages run the same rounds, so each fragment has its own callback and answers
        // only its own page.
        for (BaseWebView page : new BaseWebView[]{home, packages}) {
            ShadowActivity.IntentForResult selector = chooseFile(activity, page);
            shadowOf(activity).receiveResult(selector.intent, Activity.RESULT_OK, picked("/sdcard/a.png"));
            assertAnswered(page, Uri.parse("file:///sdcard/a.png"));

            chooseFile(activity, page);
            shadowOf(activity).callOnActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/c.png")));
            assertAnswered(page, Uri.parse("file:///sdcard/c.png"));

            selector = chooseFile(activity, page);
            shadowOf(activity).receiveResult(selector.intent, Activity.RESULT_CANCELED, null);
            assertAnswered(page, (Uri[]) null);

            selector = chooseFile(activity, page);
            shadowOf(activity).receiveResult(selector.intent, Activity.RESULT_OK, picked(""));
            assertAnswered(page, (Uri[]) null);

            chooseFile(activity, page);
            shadowOf(activity).callOnActivityResult(1, Activity.RESULT_OK, new Intent().setData(UNRESOLVABLE));
            assertAnswered(page, (Uri[]) null);
        }
    }

    @Test
    public void deniedStoragePermissionOffersTheAppSettings() {
        // No permission is granted here, so opening the input must ask for it first.
        CommonWebActivity activity = WebPagesTest.open(ApiClient.h5Url, false);
        WebView webView = ((BaseWebView) activity.findViewById(R.id.webView)).getmWebView();
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, page, null);
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
        // The request may name only READ_EXTERNAL_STORAGE; containsAll of the singleton fails if
        // anything else was requested.
        assertTrue(Collections.singletonList(permissions[0]).containsAll(
                java.util.Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)));
        // Feeds the denial back under request code 1 as the system would.
        activity.onRequestPermissionsResult(1, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        // Runs work the denial posted to the main looper, such as showing the dialog.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The denied input is answered with null so the page is not left waiting.
        assertAnswered(activity.findViewById(R.id.webView), (Uri[]) null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's positive button leads to this app's details screen in system settings.
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void aSecondFileInputWhileThePermissionIsAskedHearsTheAnswer() {
        CommonWebActivity activity = WebPagesTest.open(ApiClient.h5Url, false);
        WebView webView = ((BaseWebView) activity.findViewById(R.id.webView)).getmWebView();
        // Two inputs open before the permission answer arrives, both waiting on the same request.
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, page, null);
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, page, null);
        // Baseline count, so only dialogs caused by the denial are counted.
        int shown = ShadowDialog.getShownDialogs().size();
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The one denial shows two more dialogs, one for each waiting input, so the second input
        // is not lost.
        assertEquals(shown + 2, ShadowDialog.getShownDialogs().size());
    }
}
