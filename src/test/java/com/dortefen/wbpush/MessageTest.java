/*
 * Checks how messages that arrive through MiPush reach the app. Each message id is delivered once
 * and its arrival is reported with op "1" and the device id. Messages handled within the last week
 * are not delivered again. A message for a user who is not bound is kept in the database until a
 * later start with that user bound. A log upload command is passed on to WLog as a broadcast
 * instead of going to the listener.
 */
package com.dortefen.wbpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;

import com.dortefen.wbpush.parameter.bean.HistoryMessage;
import com.dortefen.wbpush.parameter.bean.UnCallBackMessage;
import com.dortefen.wbpush.parameter.bean.UserInfo;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

import belbevo.ParameterManager;
import wp_database.PushDatabase;

public class MessageTest extends PushTestBase {

    @Test
    public void aMessageIsDeliveredOnceAndItsArrivalReported() throws Exception {
        start();
        String deviceId = deviceId();
        // false means passed through rather than tapped, hence the PassThrough type.
        deliverMi(message("m1", ""), false);
        await(() -> arrived.size() == 1);
        assertEquals("m1", arrived.get(0).messageID);
        assertEquals("{\"url\":\"https://example.com/m1\"}", arrived.get(0).messageContent);
        assertEquals(MessageType.PassThrough, arrived.get(0).messageType);
        await(() -> server.messageReports.size() == 1);
        JSONObject report = server.messageReports.get(0);
        assertEquals("1", report.getString("op"));
        assertEquals(deviceId, report.getString("devid"));

        // The repeated m1 is dropped. m2, sent after it, still arrives, so dropping one message
        // does not hold up the next.
        deliverMi(message("m1", ""), false);
        deliverMi(message("m2", ""), false);
        await(() -> arrived.size() == 2);
        assertEquals("m2", arrived.get(1).messageID);
    }

    @Test
    public void handledMessagesAreRememberedForAWeek() throws Exception {
        long now = ParameterManager.getCurrentTimeSeconds();
        // One entry is 8 days old (691200 s) and one is 1 day old. Only the recent one blocks
        // redelivery, so "old" is delivered again.
        PushDatabase.getInstance(app).save(new HistoryMessage("old", "mi", true, now - 8 * 24 * 3600));
        PushDatabase.getInstance(app).save(new HistoryMessage("recent", "mi", true, now - 24 * 3600));
        start();
        deviceId();
        deliverMi(message("recent", ""), false);
        deliverMi(message("old", ""), false);
        await(() -> arrived.size() == 1);
        assertEquals("old", arrived.get(0).messageID);
    }

    @Test
    public void aMessageForAnotherUserIsKeptUntilThatUserIsBound() throws Exception {
        start();
        deviceId();
        Push.getInstance().bindUserList(List.of(new UserInfo("u1", null)));
        // Binding is asynchronous, so the test waits for the listener to hear BIND_USER_OK before
        // it sends messages.
        await(() -> heard.contains("error " + ErrorCode.BIND_USER_OK + " 用户绑定成功"));
        deliverMi(message("m3", "u2"), false);
        // "u" is only a part of the bound user's id.
        deliverMi(message("m5", "u"), false);
        deliverMi(message("m4", "u1"), false);
        await(() -> arrived.size() == 1);
        assertEquals("m4", arrived.get(0).messageID);
        // m3 and m5 are both held, since neither "u2" nor "u" is a bound user.
        assertEquals(2, PushDatabase.getInstance(app).getCount(new UnCallBackMessage()));

        // The next start, with u2 bound, delivers it.
        Push.getInstance().bindUserList(List.of(new UserInfo("u2", null)));
        // The second BIND_USER_OK shows that u2 is bound.
        await(() -> heard.stream().filter(h -> h.startsWith("error " + ErrorCode.BIND_USER_OK)).count() == 2);
        // Clearing the instance lets the next start run the dispatch task again, and the test then
        // waits until it has finished.
        DispatchUnCallbackMessageTask.instance = null;
        start();
        await(() -> DispatchUnCallbackMessageTask.instance != null
                && DispatchUnCallbackMessageTask.instance.getStatus() == AsyncTask.Status.FINISHED);
        assertEquals(2, arrived.size());
        assertEquals("m3", arrived.get(1).messageID);
        // Only m5, for "u", is still held.
        assertEquals(1, PushDatabase.getInstance(app).getCount(new UnCallBackMessage()));
    }

    @Test
    public void aLogUploadCommandGoesToWLogNotToTheApp() throws Exception {
        start();
        deviceId();
        // A customer payload with msg_type "wlog_upload_msg" marks a log command.
        JSONObject command = message("m5", "").put("customer", "{\"msg_type\":\"wlog_upload_msg\",\"date\":\"20240101\"}");
        deliverMi(command, false);
        await(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "com.dortefen.wlog.cmd".equals(i.getAction())));
        String cmd = shadowOf(app).getBroadcastIntents().stream().filter(i -> "com.dortefen.wlog.cmd".equals(i.getAction()))
                .findFirst().get().getStringExtra("WLOG_CMD_INFO");
        // cmd_type 1 is the upload command that WLogTest sends as well.
        assertEquals(1, new JSONObject(cmd).getInt("cmd_type"));
        assertTrue(arrived.isEmpty());
    }
}
