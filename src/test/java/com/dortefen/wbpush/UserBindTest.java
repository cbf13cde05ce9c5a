/*
 * Exercises user and alias binding against the test server. A user stored in preferences gets
 * bound even when the device id only arrives during binding. Binding again reports already bound.
 * Unbinding must empty both the server's list and the saved list, and a second unbind reports not
 * bound. After a restart, the same user follows to the new device id. An alias is bound, saved
 * locally and then unbound.
 */
package com.dortefen.wbpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.SPUtils;
import com.welvilia.qqzf.core.wpush.WPushManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import belbevo.ParameterManager;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class UserBindTest extends PushTestBase {

    @Test
    public void theStoredUserIsBoundAtTheStartEvenWhenTheDeviceIdArrivesDuringBindingAndUnbound() throws Exception {
        SPUtils.getInstance().put("userinfo", "{\"wUnionId\":\"u1\",\"employeeUuid\":\"e1\"}");
        // WPushManager.bindUsers logs the user before it binds: there the device id's reply is let in,
        // and binding goes on as soon as the id is stored.
        CountDownLatch reply = new CountDownLatch(1);
        // The server holds back its device-id reply until this latch is counted down by the log
        // hook below.
        server.registrationGate = reply;
        PrintStream log = ShadowLog.stream;
        // Replacing Robolectric's log stream lets the test act on the bindUsers log line. The
        // getCount check makes only the first such line release the reply. The spin then keeps the
        // binding thread inside its log call until deviceId is set or 15 s pass.
        ShadowLog.stream = new PrintStream(OutputStream.nullOutputStream()) {
            @Override
            public void println(String line) {
                if (!line.contains("bindUsers") || reply.getCount() == 0) return;
                reply.countDown();
                long end = System.currentTimeMillis() + 15000;
                while (ParameterManager.getInstance().deviceId == null && System.currentTimeMillis() < end) {
                    Thread.onSpinWait();
                }
            }
        };
        try {
            acceptInTheSplash();
        } finally {
            ShadowLog.stream = log;
        }
        String deviceId = deviceId();
        await(() -> heard.contains("error " + ErrorCode.BIND_USER_OK + " 用户绑定成功"));
        assertEquals(List.of("u1"), server.device(deviceId).users);

        // A second bind of the same stored user is expected to report USERID_HASBINDRE.
        WPushManager.INSTANCE.bindUsers();
        await(() -> heard.contains("error " + ErrorCode.USERID_HASBINDRE + " 用户已绑定"));

        WPushManager.INSTANCE.unBindUserList();
        // Unbinding counts as done only when both the server's list and the locally saved list are
        // empty; the repeated unbind then finds nothing and reports NOT_BIND.
        await(() -> server.device(deviceId).users.isEmpty() && ParameterManager.getInstance().getSavedUserList(app).isEmpty());
        WPushManager.INSTANCE.unBindUserList();
        await(() -> heard.contains("error " + ErrorCode.NOT_BIND + " 用户未绑定"));
    }

    @Test
    public void afterARestartTheStoredUserIsBoundToTheNewDeviceId() throws Exception {
        SPUtils.getInstance().put("userinfo", "{\"wUnionId\":\"u1\",\"employeeUuid\":\"e1\"}");
        start();
        String first = deviceId();
        await(() -> heard.contains("error " + ErrorCode.BIND_USER_OK + " 用户绑定成功"));
        assertEquals(List.of("u1"), server.device(first).users);

        // restart() must yield a different device id, as asserted next, and the stored user has to
        // reach it without another bind call.
        restart();
        String second = deviceId();
        assertNotEquals(first, second);
        await(() -> server.device(second).users.equals(List.of("u1")));
    }

    @Test
    public void aliasesBindAndUnbind() throws Exception {
        start();
        String deviceId = deviceId();
        Push.getInstance().bindAliases("shop-7");
        await(() -> heard.contains("error " + ErrorCode.BIND_ALIAS_OK + " 别名绑定成功"));
        assertTrue(server.device(deviceId).aliases.contains("shop-7"));
        // The alias is also kept locally and is read back through ParameterManager.
        assertEquals("shop-7", belbevo.ParameterManager.getInstance().getSavedAlias(app));

        Push.getInstance().unBindAliases("shop-7");
        await(() -> heard.contains("error " + ErrorCode.UNBIND_ALIAS_OK + " 别名解绑成功"));
        assertTrue(server.device(deviceId).aliases.isEmpty());
    }
}
