/*
 * Checks what happens when the push server fails or refuses the app. An arrival report that could
 * not be sent stays in the database and is sent at the next start, then removed. An app id the
 * server does not know gets error 1, no device entry on the server and no stored device id.
 */
package com.dortefen.wbpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dortefen.wbpush.parameter.bean.ArriveReportParameter;
import com.dortefen.wbpush.server.WPushServer;
import com.dortefen.wbpush.utils.PushUtils;

import org.junit.Test;

import wp_database.PushDatabase;

public class FailureTest extends PushTestBase {

    @Test
    public void aReportThatFailedIsSentAtTheNextStart() throws Exception {
        start();
        deviceId();
        server.close();
        deliverMi(message("m11", ""), false);
        // With the server closed, the report can only be kept in the database.
        await(() -> PushDatabase.getInstance(app).getCount(new ArriveReportParameter()) == 1);

        // A new server needs the property updated. The pending-task instance is cleared so that
        // the next start runs the task again, and that run sends the stored report.
        server = new WPushServer("YOUR_WPUSH_APP_ID");
        System.setProperty("wpush.server", server.url());
        DispatchUnCallbackMessageTask.instance = null;
        start();
        await(() -> server.messageReports.stream().anyMatch(r -> r.optString("msgid").equals("m11")));
        assertEquals(0, PushDatabase.getInstance(app).getCount(new ArriveReportParameter()));
    }

    @Test
    public void anAppTheServerDoesNotKnowGetsNoDeviceId() throws Exception {
        start(config().setAppId("UNKNOWN_APP"));
        await(() -> heard.contains("error 1 unknown app: UNKNOWN_APP"));
        assertTrue(server.devices.isEmpty());
        assertEquals(null, PushUtils.getSharePreference(app).getString("device_id", null));
    }
}
