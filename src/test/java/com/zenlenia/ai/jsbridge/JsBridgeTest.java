/*
 * Exercises JsBridge as page script would call it, taking the object that CommonWebActivity's
 * WebView registered under JsBridge.name. It covers downloadImage success and failure,
 * viewLargeImages starting BigImageActivity with its extras, openLoginReg, and goBack. page()
 * opens the h5 root and bridgeOf fetches the bridge. tearDown clears api.imagesDown, the flag one
 * test sets to make a download fail.
 */
package com.zenlenia.ai.jsbridge;

import static com.zenlenia.ai.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.zenlenia.ai.R;
import com.zenlenia.ai.TestSupport;
import com.zenlenia.ai.activity.BigImageActivity;
import com.zenlenia.ai.activity.CommonWebActivity;
import com.zenlenia.ai.bean.ImagesBean;
import com.zenlenia.ai.login.LoginActivity;
import com.zenlenia.ai.request.ApiClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

/** The page's mmsjai bridge. */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {
    @After
    public void tearDown() {
        System.clearProperty("api.imagesDown");
        TestSupport.reset();
    }

    /**
     * setup() runs the activity to resumed, so its WebView and bridge already exist.
     */
    private static CommonWebActivity page() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CommonWebActivity.class)
                .putExtra(CommonWebActivity.COMMON_WEB_URL, ApiClient.h5Url);
        return Robolectric.buildActivity(CommonWebActivity.class, intent).setup().get();
    }

    private static JsBridge bridgeOf(CommonWebActivity activity) {
        WebView webView = activity.findViewById(R.id.webview);
        return (JsBridge) shadowOf(webView).getJavascriptInterface(JsBridge.name);
    }

    @Test
    public void downloadImageSavesItIntoThePictureFolder() throws Exception {
        CommonWebActivity activity = page();
        String url = ApiClient.baseUrl + "/images/work_1.png";
        bridgeOf(activity).downloadImage("{\"url\":\"" + url + "\"}");
        // The save finishes off the test thread, so the test waits for the success toast.
        waitFor("the save", () -> "保存成功!".equals(ShadowToast.getTextOfLatestToast()));
        File[] saved = new File(activity.getExternalFilesDir(null), "picture").listFiles();
        assertEquals(1, saved.length);
        // The served file is a png, yet the copy is saved with a .jpg name.
        assertTrue(saved[0].getName().endsWith(".jpg"));
        try (InputStream served = new URL(url).openStream()) {
            // The saved bytes must equal exactly what the server serves at that url.
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(saved[0].toPath()));
        }

        // With the flag set, a second download of another image ends in the failure toast.
        System.setProperty("api.imagesDown", "true");
        bridgeOf(activity).downloadImage("{\"url\":\"" + ApiClient.baseUrl + "/images/work_2.png\"}");
        waitFor("the failure", () -> "保存失败!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void viewLargeImagesOpensTheViewerAtThePosition() {
        CommonWebActivity activity = page();
        // Two images with the start position at 1, the second one.
        bridgeOf(activity).viewLargeImages("{\"imgs\":[{\"url\":\"a.png\",\"pid\":1},{\"url\":\"b.png\",\"pid\":2}],\"position\":1}");
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(BigImageActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("position", 0));
        List<ImagesBean> images = (List<ImagesBean>) viewer.getSerializableExtra("images");
        // Each JSON url becomes the bean's original path, and the pid is read as a long, hence 2L.
        assertEquals("b.png", images.get(1).getOriginalPath());
        assertEquals(2L, images.get(1).getPid());
    }

    @Test
    public void openLoginRegAndGoBack() {
        CommonWebActivity activity = page();
        // openLoginReg starts LoginActivity from the page's activity.
        bridgeOf(activity).openLoginReg();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // goBack finishes the hosting activity.
        bridgeOf(activity).goBack();
        assertTrue(activity.isFinishing());
    }
}
