/*
 * Robolectric tests of the version check against the test API server. The server's answer is set
 * through the api.latestVersion and api.forceUpdate system properties, which tearDown clears.
 * MainActivity checks when it starts, gated by the check date stored in AppConfig; SettingActivity
 * checks when its version row is tapped. Dialogs and toasts are read through Robolectric shadows.
 * The tests use waitFor polling because the check finishes off the main thread.
 */
package com.zenlenia.ai.activity;

import static com.zenlenia.ai.TestSupport.click;
import static com.zenlenia.ai.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.zenlenia.ai.R;
import com.zenlenia.ai.TestSupport;
import com.zenlenia.ai.manager.AppConfig;

import com.azhon.appupdate.util.FileUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

/** MainActivity checks once a day, settings on tap; a newer version is offered and downloaded. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * Formatted as yyyy-MM-dd, the format the stored check date is compared against.
     */
    private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    @After
    public void tearDown() {
        System.clearProperty("api.latestVersion");
        System.clearProperty("api.forceUpdate");
        TestSupport.reset();
    }

    /**
     * Waits until the latest dialog is an AlertDialog and is showing, then returns it.
     */
    private static AlertDialog waitForUpdateDialog() {
        waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void newerVersionIsOfferedAndDownloadedFromTheServer() throws Exception {
        // The server reports 1.1.0, which the app treats as newer than its own version.
        System.setProperty("api.latestVersion", "1.1.0");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = waitForUpdateDialog();
        // An optional update can be cancelled, and the check records today's date.
        assertTrue(shadowOf(dialog).isCancelable());
        assertEquals(today, AppConfig.getInstance().getUpgradeCheckDate());

        // The positive button starts the download. When it finishes, an ACTION_VIEW install intent
        // with the APK MIME type points at the downloaded msjai.apk, whose content the server
        // serves as "APK " followed by the version.
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        Intent[] install = new Intent[1];
        waitFor("the install intent", () -> (install[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        File apk = new File(install[0].getData().getPath());
        assertEquals("msjai.apk", apk.getName());
        assertEquals("APK 1.1.0", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
        // Overwrites the file with fixed bytes and compares the library's MD5 of the file with a
        // fixed uppercase hex digest.
        Files.write(apk.toPath(), "APK 29".getBytes("UTF-8"));
        assertEquals("0A50756642D824ADB309873438648839", FileUtils.Companion.getFileMd5(apk));
    }

    @Test
    public void optionalUpdateAsksOncePerDayForcedAsksOnEveryStart() throws Exception {
        // With version 2.0 and today's date already stored, the optional update is not offered
        // again that day. The sleep and a waitFor that succeeds at once give the background check
        // time and drain the looper before the test asserts that no dialog appeared.
        System.setProperty("api.latestVersion", "2.0");
        AppConfig.getInstance().setUpgradeCheckDate(today);
        Robolectric.buildActivity(MainActivity.class).setup();
        Thread.sleep(500);
        waitFor("the main looper", () -> true);
        assertNull(ShadowDialog.getLatestDialog());

        // When the update is forced and the date is cleared, the dialog cannot be cancelled and
        // the date stays empty, so a forced check records no date.
        System.setProperty("api.forceUpdate", "true");
        AppConfig.getInstance().setUpgradeCheckDate("");
        Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(shadowOf(waitForUpdateDialog()).isCancelable());
        assertEquals("", AppConfig.getInstance().getUpgradeCheckDate());
        // After the dialogs are cleared, another start offers the forced update again.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        waitForUpdateDialog();
    }

    @Test
    public void settingsSaysLatestWhenNothingIsNewer() {
        // Without api.latestVersion, the server reports nothing newer. Settings then shows the
        // up-to-date toast and no dialog.
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(activity, R.id.rl_check_version);
        waitFor("the toast", () -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void settingsOffersANewerVersion() {
        // Settings offers 1.0.1, and the dialog title names that version.
        System.setProperty("api.latestVersion", "1.0.1");
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(activity, R.id.rl_check_version);
        Dialog dialog = waitForUpdateDialog();
        assertTrue(shadowOf(dialog).getTitle().toString().contains("1.0.1"));
    }
}
