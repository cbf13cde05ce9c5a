/*
 * Runs the analytics client under Robolectric against a local WmdaServer, whose URL is handed over
 * through the wmda.server system property for the whole class. Each test starts from cleared
 * preferences, with consent and the company and employee ids set and a config that turns collect
 * and select on. It then drives the app through consent, the splash screen, clicks and custom
 * points, and polls the server's events by type and id. The asserts cover extras merged with user
 * fields, a single page view plus an EnterBackground event sharing its pageId, click paths, a
 * config that stops page collection, and the selection deep link.
 */
package com.dortefen.wmda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.blankj.utilcode.util.SPUtils;
import com.dortefen.wmda.autobury.PageManager;
import com.dortefen.wmda.config.ConfigCenter;
import com.dortefen.wmda.crypto.CryptoUtils;
import com.dortefen.wmda.data.BaseProto;
import com.dortefen.wmda.data.EventProto;
import com.dortefen.wmda.server.WmdaServer;
import com.welvilia.qqzf.QqzfApplication;
import com.welvilia.qqzf.R;
import com.welvilia.qqzf.SplashActivity;
import com.welvilia.qqzf.core.wmda.WmdaKt;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class WmdaTest {
    /**
     * Page events carry the activity's canonical class name as their id, so lookups match on this.
     */
    private static final String SPLASH = SplashActivity.class.getCanonicalName();
    private static WmdaServer server;
    /** The run's setting for the server's address, put back after the class. */
    private static String setting;

    @BeforeClass
    public static void startServer() throws Exception {
        // The run's value is saved before it is overwritten, so stopServer can put it back.
        setting = System.getProperty("wmda.server");
        // The app id matches the scheme of the selection link tested below, and the server is
        // given the client's own CryptoUtils.KEY.
        server = new WmdaServer("your-wmda-app-id", CryptoUtils.KEY);
        System.setProperty("wmda.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        // A null saved value means the run had no setting, so the property is cleared;
        // System.setProperty would throw on a null value.
        if (setting == null) System.clearProperty("wmda.server");
        else System.setProperty("wmda.server", setting);
        server.close();
    }

    @Before
    public void setUp() {
        // Clearing first drops whatever an earlier test stored. The consent flag and the company
        // and employee ids that events are expected to carry are then set.
        SPUtils.getInstance().clear();
        SPUtils.getInstance().put(QqzfApplication.PRIVACY_ACCEPTED_KEY, 1L);
        SPUtils.getInstance().put("companyUuid", "company-1");
        SPUtils.getInstance().put("employeeUuid", "employee-1");
        // Collect and select are on by default; the config test replaces this before it consents.
        server.setConfig("{\"collect\":true,\"select\":true,\"disabled\":[]}");
        server.clear();
    }

    @After
    public void tearDown() {
        SPUtils.getInstance().clear();
    }

    /** What the privacy dialog's accept does; then waits for the config to come in. */
    private static void acceptPrivacy(boolean collect) {
        ((QqzfApplication) RuntimeEnvironment.getApplication()).onPrivacyAccepted();
        // Polls until ConfigCenter.isComplete() equals the flag given, so callers pass what the
        // server's config is meant to produce.
        waitUntil(() -> ConfigCenter.getInstance().isComplete() == collect);
    }

    private static ActivityController<SplashActivity> openSplash(Intent intent) {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, intent).setup();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS); // a page counts once it has stayed 200 ms
        return splash;
    }

    private static void waitUntil(BooleanSupplier condition) {
        // Polls for up to 15 s of wall time, idling the main looper each round so that work posted
        // to it runs while the test thread waits.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            // The deadline check comes before the sleep, so a condition that never holds fails
            // with "timed out" instead of hanging.
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt is turned into an AssertionError, so the helper needs no throws
                // clause.
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Collects the server's events that match both the type and the exact id; the tests look up
     * the EnterBackground element event with an empty id.
     */
    private static List<EventProto.Event> received(int type, String eventId) {
        List<EventProto.Event> found = new ArrayList<>();
        for (EventProto.Event event : server.events()) {
            if (event.type == type && event.eventId.equals(eventId)) found.add(event);
        }
        return found;
    }

    @Test
    public void customEventGoesToTheServerWithItsExtrasAndTheUser() {
        acceptPrivacy(true);
        Map<String, String> extra = new HashMap<>();
        extra.put("from", "home");
        // companyUuid is also passed in the extras, but the assert below expects the stored
        // company-1, so the stored value wins over the caller's.
        extra.put("companyUuid", "given");
        WmdaKt.buriedPointWithExtra(4711, extra);

        // Event ids arrive as strings, so the int 4711 is matched as "4711".
        waitUntil(() -> !received(EventProto.Event.CUSTOM, "4711").isEmpty());
        EventProto.Event event = received(EventProto.Event.CUSTOM, "4711").get(0);
        Map<String, String> kv = new HashMap<>();
        // The custom extras come back as key/value attributes and are flattened into a map for
        // lookup.
        for (BaseProto.Attribute attribute : event.custom.kv) {
            kv.put(attribute.key, attribute.value);
        }
        assertEquals("home", kv.get("from"));
        assertEquals("company-1", kv.get("companyUuid"));
        assertEquals("employee-1", kv.get("employeeUuid"));
        assertEquals("employee-1", event.base.user.userId);
        assertFalse(event.base.user.uuid.isEmpty());
        assertEquals("Android", event.base.device.os);
    }

    @Test
    public void openingAndLeavingAPageSendsOnePageViewAndTheEnterBackgroundEvent() {
        acceptPrivacy(true);
        ActivityController<SplashActivity> splash = openSplash(new Intent());
        // The page view is awaited before the activity is torn down, so that leaving the page
        // follows it.
        waitUntil(() -> !received(EventProto.Event.PAGE, SPLASH).isEmpty());
        // Taking the activity through pause, stop and destroy is expected to send the
        // EnterBackground element event.
        splash.pause().stop().destroy();

        waitUntil(() -> !received(EventProto.Event.ELEMENT, "").isEmpty());
        List<EventProto.Event> pages = received(EventProto.Event.PAGE, SPLASH);
        // Exactly one page view is expected: leaving the page must not send a second one.
        assertEquals(1, pages.size());
        assertEquals(SPLASH, pages.get(0).page.pageName);
        assertFalse(pages.get(0).pageId.isEmpty());
        EventProto.Event background = received(EventProto.Event.ELEMENT, "").get(0);
        assertEquals("EnterBackground", background.eventType);
        // The background event names the page it left by the same pageId as that page's view.
        assertEquals(pages.get(0).pageId, background.elemet.pageId);
    }

    @Test
    public void theFirstSessionIsTrackedFromTheConsentGivenInTheSplash() {
        // With the flag removed, the splash shows the privacy dialog, so consent comes from its
        // confirm button rather than from acceptPrivacy.
        SPUtils.getInstance().remove(QqzfApplication.PRIVACY_ACCEPTED_KEY);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmButton).performClick();
        // The page manager must hold this splash as its current activity before the page can
        // count; the 300 ms of looper time that follows covers the 200 ms stay.
        waitUntil(() -> PageManager.getInstance().getCurrentActivityHashCode() == splash.get().hashCode());
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        splash.get().findViewById(R.id.environment).performClick();
        WmdaKt.buriedPointWithExtra(4713, new HashMap<>());
        // Only pause and stop are run here; the background event is expected without destroy.
        splash.pause().stop();

        // All four events are awaited in one condition, since they may arrive in any order.
        waitUntil(() -> !received(EventProto.Event.PAGE, SPLASH).isEmpty() && !received(EventProto.Event.ELEMENT, "environment").isEmpty()
                && !received(EventProto.Event.CUSTOM, "4713").isEmpty() && !received(EventProto.Event.ELEMENT, "").isEmpty());
        String pageId = received(EventProto.Event.PAGE, SPLASH).get(0).pageId;
        assertFalse(pageId.isEmpty());
        // The click, the custom point and the background event all carry the page view's id, which
        // shows the session is tracked from the consent given in the splash.
        assertEquals(pageId, received(EventProto.Event.ELEMENT, "environment").get(0).elemet.pageId);
        assertEquals(pageId, received(EventProto.Event.CUSTOM, "4713").get(0).custom.pageId);
        EventProto.Event background = received(EventProto.Event.ELEMENT, "").get(0);
        assertEquals("EnterBackground", background.eventType);
        assertEquals(pageId, background.elemet.pageId);
    }

    @Test
    public void clickingAViewSendsAClickEventWithItsPath() {
        acceptPrivacy(true);
        SplashActivity splash = openSplash(new Intent()).get();
        // The path suffix checked below is the environment view's position, as the third TextView
        // in the first LinearLayout.
        splash.findViewById(R.id.environment).performClick();

        waitUntil(() -> !received(EventProto.Event.ELEMENT, "environment").isEmpty());
        EventProto.Event click = received(EventProto.Event.ELEMENT, "environment").get(0);
        assertEquals("click", click.eventType);
        // Only the two ends of the path are fixed; the segments between them come from the
        // window's view tree.
        assertTrue(click.elemet.elemPath, click.elemet.elemPath.startsWith("/MainWindow/"));
        assertTrue(click.elemet.elemPath, click.elemet.elemPath.endsWith("/LinearLayout[0]/TextView[2]"));
        // elemValue is the clicked view's text.
        assertEquals("PROD环境", click.elemet.elemValue);
        waitUntil(() -> !received(EventProto.Event.PAGE, SPLASH).isEmpty());
        // The page view is waited for separately, since it may land after the click; the click
        // must carry that view's pageId.
        assertEquals(received(EventProto.Event.PAGE, SPLASH).get(0).pageId, click.elemet.pageId);
    }

    @Test
    public void theFetchedConfigDecidesWhetherPagesAreCollected() {
        // Collect and select are off and location is disabled, so consent is expected to leave
        // isComplete false.
        server.setConfig("{\"collect\":false,\"select\":false,\"disabled\":[\"location\"]}");
        acceptPrivacy(false);
        // The disabled list shows that the server's config was taken up.
        assertEquals("[location]", ConfigCenter.getInstance().getConfig().getDisabledCollectList().toString());
        openSplash(new Intent());
        WmdaKt.buriedPointWithExtra(4712, new HashMap<>());

        // Custom points are still sent with collection off. Waiting for one gives any page view
        // the same time to arrive before its absence is asserted.
        waitUntil(() -> !received(EventProto.Event.CUSTOM, "4712").isEmpty());
        assertTrue(received(EventProto.Event.PAGE, SPLASH).isEmpty());
    }

    @Test
    public void theSelectionLinkOpensTheAppAndSendsThePagesElements() {
        acceptPrivacy(true);
        Application app = RuntimeEnvironment.getApplication();
        // The link's scheme carries the app id given to WmdaServer; resolveActivity checks that
        // the manifest routes the link to the splash.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("wmda.your-wmda-app-id://select?user=tester"));
        assertEquals(SplashActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        openSplash(link);

        waitUntil(() -> !server.selections().isEmpty());
        // Escaped slashes from the JSON are undone so the path compares as plain text.
        String selection = server.selections().get(0).replace("\\/", "/");
        // A selection starts with the link's query, followed by JSON whose page is the splash
        // class and whose elements include the environment view's path.
        assertTrue(selection, selection.startsWith("user=tester {\"page\":\"" + SplashActivity.class.getName()));
        assertTrue(selection, selection.contains("/LinearLayout[0]/TextView[2]"));
    }
}
