package com.dortefen.wbpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;

public class NotificationTest extends PushTestBase {

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void aPassThroughMessageIsShownInItsChannelAndOpensTheHomeScreen() throws Exception {
        start();
        deviceId();
        assertTrue(heard.contains("permissions android.permission.POST_NOTIFICATIONS"));
        deliverMi(message("m9", ""), false);
        await(() -> shadowOf(notifications()).size() == 1);
        Notification notification = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("orders", notification.getChannelId());
        assertEquals("Orders", notifications().getNotificationChannel("orders").getName().toString());
        assertEquals("com.welvilia.qqzf.core.webview.WebViewActivity",
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void theDefaultNotificationCanBeSwitchedOff() throws Exception {
        start(config().disableDefaultPassThoughNotification());
        deviceId();
        deliverMi(message("m10", ""), false);
        await(() -> arrived.size() == 1);
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void theOppoChannelReportsTheNotificationStatus() throws Exception {
        ShadowBuild.setManufacturer("OPPO");
        start();
        String deviceId = deviceId();
        await(() -> heard.contains("status 0"));
        await(() -> server.device(deviceId).tokens.containsKey("oppo"));
    }
}
