/*
 * Robolectric tests that follow the splash screen into the web view, then check the web view
 * screen on its own. Each screen start is caught as an Intent on the application's
 * started-activity queue. Tests that check the loaded page build the web view from that Intent and
 * read the last URL its WebView shadow loaded. Two kinds of state outlive a test: ARouter's stored
 * Application, which is replaced before each test, and the values stored through SPUtils, which
 * are wiped after each test.
 */
package com.welvilia.qqzf.core.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SPUtils;
import com.welvilia.qqzf.R;
import com.welvilia.qqzf.SplashActivity;
import com.welvilia.qqzf.SplashActivityTest;
import com.welvilia.qqzf.core.RouterManager;
import com.welvilia.qqzf.core.utils.EnvironmentSettings;
import com.welvilia.qqzf.uicomponent.widget.dialog.ProgressDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * ARouter keeps the Application it was started with in statics, which outlive a test here; on a device
     * each start is a new process, so each test's Application takes that place.
     */
    @Before
    public void startARouterWithThisTestsApplication() throws Exception {
        // The field is private and static on ARouter's internal class, so it is opened by
        // reflection and set with a null target.
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
    }

    @After
    public void clearStoredValues() {
        // Wiping storage keeps values that one test stored from changing what the next test's
        // splash screen does.
        SPUtils.getInstance().clear();
    }

    /**
     * Each call removes and returns the oldest queued start, or returns null once none is left, so
     * a second call shows whether anything else was started.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void afterConsentTheTimerOpensTheWebViewWithTheEnvironmentsUrl() throws Exception {
        SplashActivity splash = SplashActivityTest.launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmButton).performClick();
        // Moving the main looper's clock 3 seconds forward runs the splash screen's delayed work;
        // the Intent is read only after that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        Intent web = nextStarted();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(EnvironmentSettings.PROD.getUrl(), web.getStringExtra("link"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startOpensTheWebViewOnceAndItLoadsTheChosenEnvironmentsUrl() throws Exception {
        SplashActivity splash = SplashActivityTest.launchAccepted();
        splash.findViewById(R.id.environment).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.choices_lv)).performItemClick(null, 1, 1);
        splash.findViewById(R.id.startApp).performClick();
        // The start is read right after the tap, then 3 more seconds pass and the queue must stay
        // empty, so the tap and the splash timer together open the web view only once.
        Intent web = nextStarted();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(nextStarted());
        assertTrue(splash.isFinishing());

        // setup() takes the activity through create, start and resume with the captured Intent, so
        // the page it loads comes from that Intent's link.
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        assertEquals(EnvironmentSettings.BETA.getUrl(), shadowOf(activity.mBinding.jsWeb).getLastLoadedUrl());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void landscapeRouteOpensTheLandscapeWebView() {
        // navigation() gets no Context, so the start goes out through the Application set before
        // the test and lands on the queue that nextStarted reads.
        ARouter.getInstance().build(RouterManager.Core.LANDSCAPE_WEB_VIEW_ACTIVITY)
                .withString("link", "https://page.example/report").withBoolean("landscape", true).navigation();
        Intent web = nextStarted();
        assertEquals(SupportLandscapeWebViewActivity.class.getName(), web.getComponent().getClassName());

        // The landscape screen is held as a WebViewActivity and loads the link the same way, but
        // it asks for an orientation other than portrait.
        WebViewActivity activity = Robolectric.buildActivity(SupportLandscapeWebViewActivity.class, web).setup().get();
        assertEquals("https://page.example/report", shadowOf(activity.mBinding.jsWeb).getLastLoadedUrl());
        assertNotEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void theBaseScreenShowsLoadingAndErrorsAndFinishesOnTheFinishBroadcast() {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        activity.getMViewModel().getShowLoading().setValue(true);
        // Pending fragment transactions run at once, so the dialog fragment's add and removal show
        // up in findFragmentByTag.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("View_ProgressDialogFragment") instanceof ProgressDialogFragment);
        activity.getMViewModel().getShowLoading().setValue(false);
        activity.getSupportFragmentManager().executePendingTransactions();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("View_ProgressDialogFragment"));

        activity.getMViewModel().getErrorTips().setValue("网络正在开小差!");
        // Idling the main looper lets the error observer's work finish before the latest toast is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowToast.getLatestToast());

        // sendBroadcastSync delivers to matching registered receivers before it returns, so
        // finishing can be asserted without idling the looper.
        LocalBroadcastManager.getInstance(activity).sendBroadcastSync(new Intent("com.welvilia.qqzf.finish"));
        assertTrue(activity.isFinishing());
    }
}
