package com.dortefen.wbpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Map;

public class ClickTest extends PushTestBase {

    /** Taps a vivo notification: vivo hands the push server's message info in "configContent". */
    private void tapVivo(JSONObject message) throws Exception {
        String content = message.getString("customer");
        message.remove("customer");
        app.sendBroadcast(new Intent(OpenClientPushMessageReceiver.ACTION).setPackage(app.getPackageName())
                .putExtra("message", new UPSNotificationMessage("title", "text", Map.of("configContent", message.toString(), "customContent", content))));
    }

    @Test
    public void aTappedNotificationReachesTheAppOnceAndIsReported() throws Exception {
        start();
        deviceId();
        tapVivo(message("m6", ""));
        await(() -> heard.contains("clicked m6"));
        assertEquals("{\"url\":\"https://example.com/m6\"}", arrived.get(0).messageContent);
        await(() -> server.messageReports.stream().anyMatch(r -> r.optString("op").equals("2")));
        assertEquals("vivo", server.messageReports.stream().filter(r -> r.optString("op").equals("2")).findFirst().get().getString("pushtype"));

        tapVivo(message("m6", ""));
        tapVivo(message("m7", "").put("appid", "ANOTHER_APP"));
        tapVivo(message("m8", ""));
        await(() -> heard.contains("clicked m8"));
        assertEquals(1, heard.stream().filter(h -> h.equals("clicked m6")).count());
        assertFalse(heard.contains("clicked m7"));
    }
}
