/*
 * Opens BigImageActivity the way a page does, through JsBridge.viewLargeImages in a
 * CommonWebActivity. It then checks the start position and the position/total title, saving the
 * shown image, and the retry dialog after a failed save. It also checks tapping the photo to hide
 * the tools. setUp takes control of Rx time and grants storage write before any viewer opens.
 * Tests set the api.imagesDown system property to drive the failed-download path, and tearDown
 * clears it.
 */
package com.zenlenia.ai.fragment;

import static com.zenlenia.ai.TestSupport.click;
import static com.zenlenia.ai.TestSupport.tap;
import static com.zenlenia.ai.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.zenlenia.ai.R;
import com.zenlenia.ai.TestSupport;
import com.zenlenia.ai.activity.BigImageActivity;
import com.zenlenia.ai.activity.CommonWebActivity;
import com.zenlenia.ai.jsbridge.JsBridge;
import com.zenlenia.ai.request.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.schedulers.TestScheduler;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

/** The big image viewer, as the page's bridge opens it, and its download. */
@RunWith(RobolectricTestRunner.class)
public class BigImageTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * Controlled Rx clock from TestSupport, moved only by advanceTimeBy.
     */
    private TestScheduler time;

    @Before
    public void setUp() {
        time = TestSupport.controlRxTime();
        // Downloads in these tests run with storage write already held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // System properties are JVM-wide, so a failed-download flag left set would leak into later
        // tests.
        System.clearProperty("api.imagesDown");
        TestSupport.reset();
    }

    /** Opens the viewer through the page's viewLargeImages with three server images, name_1..3. */
    private BigImageActivity viewer(int position, String name) {
        Intent page = new Intent(app, CommonWebActivity.class).putExtra(CommonWebActivity.COMMON_WEB_URL, ApiClient.h5Url);
        CommonWebActivity web = Robolectric.buildActivity(CommonWebActivity.class, page).setup().get();
        // The bridge is the object registered on the WebView under JsBridge.name, the same one
        // page script would call.
        JsBridge bridge = (JsBridge) shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getJavascriptInterface(JsBridge.name);
        String images = "";
        for (int i = 1; i <= 3; i++) {
            // For name "pager" this builds three entries, url baseUrl/images/pager_1.png with pid
            // 1 through pager_3.png with pid 3, joined by commas.
            images += (i > 1 ? "," : "") + "{\"url\":\"" + ApiClient.baseUrl + "/images/" + name + "_" + i + ".png\",\"pid\":" + i + "}";
        }
        bridge.viewLargeImages("{\"imgs\":[" + images + "],\"position\":" + position + "}");
        // Robolectric records the started intent but does not launch it, so the viewer is built
        // from that intent here.
        BigImageActivity activity = Robolectric.buildActivity(BigImageActivity.class, shadowOf(web).getNextStartedActivity()).setup().get();
        // Gives posted work, such as the pager settling and the images loading, a second to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    private static String title(BigImageActivity activity) {
        return ((TextView) activity.findViewById(R.id.title_text)).getText().toString();
    }

    @Test
    public void pagerOpensAtThePositionAndTheTitleFollows() {
        BigImageActivity activity = viewer(1, "pager");
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Position 1 is zero-based, while the title counts from one, so it reads "2/3".
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", title(activity));
        // Moving the pager to the last item updates the title to "3/3" once the looper has run.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3/3", title(activity));
        click(activity, R.id.right_image);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadSavesIntoThePictureFolderAndTheGallery() {
        BigImageActivity activity = viewer(0, "saved");
        View progress = activity.findViewById(R.id.right_panel);
        // The left image starts the download; the right panel acts as its progress view and must
        // be hidden when the download ends.
        click(activity, R.id.left_image);
        waitFor("the download", () -> ShadowToast.showedToast("下载成功"));
        assertEquals(View.GONE, progress.getVisibility());
        File[] saved = new File(activity.getExternalFilesDir(null), "picture").listFiles();
        assertEquals(1, saved.length);
        // Besides the app's own picture folder, the same file name is copied under the public
        // Pictures directory in msjai.
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "msjai/" + saved[0].getName()).isFile());
    }

    @Test
    public void failedDownloadOffersARetryThatSucceeds() {
        System.setProperty("api.imagesDown", "true");
        BigImageActivity activity = viewer(0, "broken");
        click(activity, R.id.left_image);
        // A failed download shows a toast and then a retry dialog, so the test waits for the
        // dialog to be showing.
        waitFor("the retry dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowToast.showedToast("下载失败"));
        assertEquals("图片下载出错了", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.right_panel).getVisibility());

        // The flag is cleared before tapping retry, so the second attempt goes through and
        // succeeds.
        System.clearProperty("api.imagesDown");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.right));
        waitFor("the download", () -> ShadowToast.showedToast("下载成功"));
    }

    @Test
    public void tapOnThePhotoHidesTheToolsAndTheDownload() {
        BigImageActivity activity = viewer(0, "tools");
        View tools = activity.findViewById(R.id.left_panel);
        ViewPager pager = activity.findViewById(R.id.view_pager);
        View photo = pager.getChildAt(0).findViewById(R.id.item_fragment_imageview_photo);
        // One tap fades the tool panel out; after a second the animation has finished at alpha 0.
        tap(photo);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0f, tools.getAlpha(), 0f);
        time.advanceTimeBy(1, TimeUnit.SECONDS);
        click(activity, R.id.left_image);
        // With the tools hidden, the download button starts nothing, so the progress panel stays
        // gone.
        assertEquals(View.GONE, activity.findViewById(R.id.right_panel).getVisibility());

        // A second tap brings the tools back to full alpha and does not close the viewer.
        tap(photo);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1f, tools.getAlpha(), 0f);
        assertFalse(activity.isFinishing());
    }
}
