/*
 * Checks that starting push gets a device id that the server knows, hands it to the listener,
 * stores it in SPUtils under "wpush_device_id" and sends exactly one alive report.
 */
package com.dortefen.wbpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.SPUtils;

import org.junit.Test;

public class InitTest extends PushTestBase {

    @Test
    public void startGetsADeviceIdAndReportsAlive() throws Exception {
        start();
        String deviceId = deviceId();
        assertTrue(server.devices.containsKey(deviceId));
        await(() -> heard.contains("device " + deviceId));
        assertEquals(deviceId, SPUtils.getInstance().getString("wpush_device_id"));
        await(() -> server.device(deviceId).aliveReports.size() == 1);
    }
}
