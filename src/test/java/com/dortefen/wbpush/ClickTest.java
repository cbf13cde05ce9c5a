/*
 * Checks that a tapped vivo notification reaches the listener as a click and is reported with op
 * "2" and pushtype "vivo". Tapping the same message id again, or a message whose appid is another
 * app's, does not reach the app.
 */
package com.dortefen.wbpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class ClickTest extends PushTestBase {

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
        // m8 is tapped last, so waiting for it gives the earlier taps time to be handled before
        // the counts are checked.
        await(() -> heard.contains("clicked m8"));
        assertEquals(1, heard.stream().filter(h -> h.equals("clicked m6")).count());
        assertFalse(heard.contains("clicked m7"));
    }
}
