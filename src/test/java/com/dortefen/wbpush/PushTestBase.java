package com.dortefen.wbpush;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dortefen.wbpush.server.WPushServer;
import com.welvilia.qqzf.QqzfApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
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
    protected final List<String> heard = new CopyOnWriteArrayList<>();
    protected final List<Push.PushMessage> arrived = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        ParameterManager.instance = null;
        PushMessageDispatcher.instance = null;
        DispatchUnCallbackMessageTask.instance = null;
        Push.getInstance().listeners.clear();
        Push.getInstance().status = 0;
        server = new WPushServer("YOUR_WPUSH_APP_ID");
        System.setProperty("wpush.server", server.url());
        app = (QqzfApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.close();
        System.clearProperty("wpush.server");
    }

    /** Starts push as the app does once the privacy policy is accepted, and listens. */
    protected void start() {
        Push.getInstance().initPush(app, new PushConfig().setAppId("YOUR_WPUSH_APP_ID").setAppKey("YOUR_WPUSH_APP_KEY").setEnableJump(false)
                .setLauncherActivityName("com.welvilia.qqzf.core.webview.WebViewActivity"));
        Push.getInstance().addPushListener(new Push.WPushListener() {
            public void onError(int code, String message) { heard.add("error " + code + " " + message); }
            public void onRequiredPermissions(String[] permissions) { heard.add("permissions " + String.join(",", permissions)); }
            public void onNotificationStatus(int status) { heard.add("status " + status); }
            public void onMessageArrived(Push.PushMessage message) { arrived.add(message); }
            public void onNotificationClicked(Push.PushMessage message) { heard.add("clicked " + message.messageID); }
            public void onDeviceIDAvailable(String deviceId) { heard.add("device " + deviceId); }
        });
    }

    protected String deviceId() throws Exception {
        await(() -> ParameterManager.getInstance().deviceId != null);
        return ParameterManager.getInstance().deviceId;
    }

    /** Runs the main looper until the condition holds (at most 15 s). */
    protected static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
