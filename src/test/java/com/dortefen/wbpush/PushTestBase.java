package com.dortefen.wbpush;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.blankj.utilcode.util.SPUtils;
import com.dortefen.wbpush.server.WPushServer;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;
import com.welvilia.qqzf.QqzfApplication;
import com.welvilia.qqzf.R;
import com.welvilia.qqzf.SplashActivityTest;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.After;
import org.junit.Before;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import belbevo.ParameterManager;
import melvolin.PushMessageDispatcher;

/**
 * Runs the app against the local push server, with a listener that records what Push tells the app.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PushTestBase {
    protected WPushServer server;
    protected QqzfApplication app;
    /** The run's setting for the push server's address, put back after each test. */
    private final String setting = System.getProperty("wpush.server");
    /**
     * Callbacks may add entries while the test thread reads, so the lists are copy-on-write. Tests
     * match the entries as exact strings.
     */
    protected final List<String> heard = new CopyOnWriteArrayList<>();
    protected final List<Push.PushMessage> arrived = new CopyOnWriteArrayList<>();
    private final Push.WPushListener listener = new Push.WPushListener() {
        public void onError(int code, String message) { heard.add("error " + code + " " + message); }
        public void onRequiredPermissions(String[] permissions) { heard.add("permissions " + String.join(",", permissions)); }
        public void onNotificationStatus(int status) { heard.add("status " + status); }
        public void onMessageArrived(Push.PushMessage message) { arrived.add(message); }
        public void onNotificationClicked(Push.PushMessage message) { heard.add("clicked " + message.messageID); }
        public void onDeviceIDAvailable(String deviceId) { heard.add("device " + deviceId); }
    };

    @Before
    public void startServer() throws Exception {
        // SPUtils keeps its preferences across the tests of a run: no consent or user from another test.
        SPUtils.getInstance().clear(true);
        forgetWhatIsInMemory();
        server = new WPushServer("YOUR_WPUSH_APP_ID");
        // This is set before any start, so push uses this test's server.
        System.setProperty("wpush.server", server.url());
        app = (QqzfApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        // Preferences are cleared after the test as well, so nothing stored leaks into the next
        // test.
        SPUtils.getInstance().clear(true);
        server.close();
        // The property is put back as the run had it, or removed if it was unset.
        if (setting == null) System.clearProperty("wpush.server");
        else System.setProperty("wpush.server", setting);
    }

    /** What a new process of the app starts without: the push client's state in memory. */
    private void forgetWhatIsInMemory() {
        // The singletons are dropped, as a new process would not have them.
        ParameterManager.instance = null;
        PushMessageDispatcher.instance = null;
        DispatchUnCallbackMessageTask.instance = null;
        // Push is a singleton across tests. Without this, listeners of earlier tests would still
        // be called.
        Push.getInstance().listeners.clear();
        Push.getInstance().status = 0;
        // Without clearing, deviceId() after restart() would return at once on the old "device "
        // entry.
        heard.clear();
    }

    /** Starts the app again over the same stored data (consent given), as a new process does. */
    protected void restart() {
        forgetWhatIsInMemory();
        start();
    }

    /** Starts the app as a new user does: the splash asks for consent, given with its button; then listens. */
    protected void acceptInTheSplash() throws Exception {
        SplashActivityTest.launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmButton).performClick();
        // The listener is added once consent has been given in the splash.
        Push.getInstance().addPushListener(listener);
    }

    /** Starts the app's push as the user's consent to the privacy policy does, and listens. */
    protected void start() {
        // The consent is stored before onPrivacyAccepted, as the splash does.
        SPUtils.getInstance().put(QqzfApplication.PRIVACY_ACCEPTED_KEY, System.currentTimeMillis());
        app.onPrivacyAccepted();
        Push.getInstance().addPushListener(listener);
    }

    /**
     * The app id matches the test server's, so the server knows it.
     */
    protected static PushConfig config() {
        return new PushConfig().setAppId("YOUR_WPUSH_APP_ID").setAppKey("YOUR_WPUSH_APP_KEY").setEnableJump(false)
                .setLauncherActivityName("com.welvilia.qqzf.core.webview.WebViewActivity");
    }

    /** Starts push with another configuration than the app's, and listens. */
    protected void start(PushConfig config) {
        Push.getInstance().initPush(app, config);
        Push.getInstance().addPushListener(listener);
    }

    /** A message as the push server sends it through a channel. */
    protected static JSONObject message(String msgid, String user) throws Exception {
        return new JSONObject().put("msgid", msgid).put("appid", "YOUR_WPUSH_APP_ID").put("user", user)
                .put("customer", "{\"url\":\"https://example.com/" + msgid + "\"}").put("custom_info_type", 0)
                .put("channel_id", "orders").put("channel_name", "Orders");
    }

    /** Delivers a message as MiPush does: to the app's receiver, tapped (a notification) or passed through. */
    protected void deliverMi(JSONObject message, boolean tapped) {
        // setPackage sends the broadcast only to this app's receivers.
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION).setPackage(app.getPackageName())
                .putExtra("message", new MiPushMessage("title", "text", message.toString(), tapped)));
    }

    /** Taps a vivo notification: vivo hands the push server's message info in "configContent". */
    protected void tapVivo(JSONObject message) throws Exception {
        // vivo gives the app's content separately as "customContent", so it is taken out of the
        // message JSON.
        String content = message.getString("customer");
        message.remove("customer");
        app.sendBroadcast(new Intent(OpenClientPushMessageReceiver.ACTION).setPackage(app.getPackageName())
                .putExtra("message", new UPSNotificationMessage("title", "text", Map.of("configContent", message.toString(), "customContent", content))));
    }

    protected String deviceId() throws Exception {
        await(() -> heard.stream().anyMatch(h -> h.startsWith("device ")));
        // The id is read from ParameterManager once the listener has announced it.
        return ParameterManager.getInstance().deviceId;
    }

    /** Runs the main looper until the condition holds (at most 15 s). */
    protected static void await(Callable<Boolean> condition) throws Exception {
        // The condition is checked at least once. After 15000 ms the test fails with "timed out".
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Robolectric runs posted main-looper work only when idled. The sleep lets background
            // threads go on.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // This runs once more, so work posted just before the condition held is done before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
