/*
 * Checks the notifications that push shows for pass-through messages. The message's channel_id and
 * channel_name name the notification channel, and tapping the notification starts WebViewActivity.
 * A vivo unvarnished message is shown with its own title and text. The config can switch the
 * default notification off while still delivering the message. With the manufacturer set to OPPO,
 * the notification status reaches the listener and an oppo token reaches the server.
 */
package com.dortefen.wbpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;

import java.util.Map;

public class NotificationTest extends PushTestBase {

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void aPassThroughMessageIsShownInItsChannelAndOpensTheHomeScreen() throws Exception {
        start();
        deviceId();
        // Start has already asked the app for the notification permission through the listener.
        assertTrue(heard.contains("permissions android.permission.POST_NOTIFICATIONS"));
        deliverMi(message("m9", ""), false);
        await(() -> shadowOf(notifications()).size() == 1);
        Notification notification = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("orders", notification.getChannelId());
        assertEquals("Orders", notifications().getNotificationChannel("orders").getName().toString());
        assertEquals("com.welvilia.qqzf.core.webview.WebViewActivity",
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals("title", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)));

        // vivo passes the push server's message info in "configContent", the app's content beside it
        JSONObject vivo = message("m11", "");
        // vivo carries the app's content separately from the push server's message info, which
        // goes in "configContent".
        String content = (String) vivo.remove("customer");
        app.sendBroadcast(new Intent(OpenClientPushMessageReceiver.ACTION).setPackage(app.getPackageName())
                .putExtra("message", new UnvarnishedMessage("vivo title", "vivo text", content, Map.of("configContent", vivo.toString()))));
        await(() -> shadowOf(notifications()).size() == 2);
        // Picks the notification that is not the first one.
        Notification shown = shadowOf(notifications()).getAllNotifications().stream()
                .filter(n -> n != notification).findFirst().get();
        assertEquals("vivo title", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("vivo text", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertEquals("orders", shown.getChannelId());
    }

    @Test
    public void theDefaultNotificationCanBeSwitchedOff() throws Exception {
        // The message still reaches the listener, but no notification is posted.
        start(config().disableDefaultPassThoughNotification());
        deviceId();
        deliverMi(message("m10", ""), false);
        await(() -> arrived.size() == 1);
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void theOppoChannelReportsTheNotificationStatus() throws Exception {
        // The manufacturer is set before start, so the OPPO channel is the one that registers.
        ShadowBuild.setManufacturer("OPPO");
        start();
        String deviceId = deviceId();
        await(() -> heard.contains("status 0"));
        await(() -> server.device(deviceId).tokens.containsKey("oppo"));
    }
}
