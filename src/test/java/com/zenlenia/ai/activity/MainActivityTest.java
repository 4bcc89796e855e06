/*
 * Robolectric tests of MainActivity's three-page pager and its double-back exit. The first test
 * reads each page's fragment through the adapter's instantiateItem. It then clicks the tab
 * containers and checks the current page, the label colours and the resource ids of the tab icons.
 * The second test calls onKeyDown directly and uses a real sleep to step past the two-second
 * window between back presses. tearDown resets shared state after each test.
 */
package com.zenlenia.ai.activity;

import static com.zenlenia.ai.TestSupport.click;
import static com.zenlenia.ai.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.zenlenia.ai.R;
import com.zenlenia.ai.TestSupport;
import com.zenlenia.ai.fragment.MineFragment;
import com.zenlenia.ai.fragment.PageFragment;
import com.zenlenia.ai.fragment.WebFragment;
import com.zenlenia.ai.request.ApiClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    @After
    public void tearDown() {
        TestSupport.reset();
    }

    @Test
    public void bottomTabsSwitchPagesTextAndIcons() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // instantiateItem returns the fragment for each position: 0 is a WebFragment, 1 a
        // PageFragment and 2 a MineFragment.
        assertTrue(pager.getAdapter().instantiateItem(pager, 0) instanceof WebFragment);
        assertTrue(pager.getAdapter().instantiateItem(pager, 1) instanceof PageFragment);
        assertTrue(pager.getAdapter().instantiateItem(pager, 2) instanceof MineFragment);
        WebFragment home = (WebFragment) pager.getAdapter().instantiateItem(pager, 0);
        // The home page receives ApiClient.h5Url as its URL argument.
        assertEquals(ApiClient.h5Url, home.getArguments().getString(WebFragment.COMMON_WEB_URL));

        click(activity, R.id.ll_two);
        assertEquals(1, pager.getCurrentItem());
        // The selected tab's label turns pink and the others stay gray. Here tab two becomes pink
        // while tab one is gray.
        int pink = ContextCompat.getColor(activity, R.color.pinkFF6FC5);
        int gray = ContextCompat.getColor(activity, R.color.textV2GrayColorLight);
        assertEquals(pink, ((TextView) activity.findViewById(R.id.tv_two)).getCurrentTextColor());
        assertEquals(gray, ((TextView) activity.findViewById(R.id.tv_one)).getCurrentTextColor());
        // Each selected tab shows its "click" icon and the others show their plain icon. After
        // switching to tab three, tab two goes back to nav_package.
        assertEquals(R.mipmap.nav_package_click, iconOf(activity, R.id.iv_two));
        assertEquals(R.mipmap.nav_flower, iconOf(activity, R.id.iv_one));

        click(activity, R.id.ll_three);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(R.mipmap.mine_click, iconOf(activity, R.id.iv_three));
        assertEquals(R.mipmap.nav_package, iconOf(activity, R.id.iv_two));
    }

    /**
     * Reads which resource the ImageView's drawable was created from, through the Robolectric
     * shadow, so icons are compared by resource id rather than by pixels.
     */
    private static int iconOf(MainActivity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed (returns true) and shows the exit hint toast without
        // finishing.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序!", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Sleeping 2100 ms, just past two seconds, makes the next press count as a first press
        // again, so the hint is shown a second time. Resetting the toasts ensures the assert sees
        // the new toast rather than the earlier one.
        Thread.sleep(2100);
        ShadowToast.reset();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序!", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // An immediate further press falls within the window and finishes the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }
}
