/*
 * Checks that when the shared preferences say another process, under its pushservice process name,
 * reached the device-id point just now, a start here registers no device of its own and instead
 * takes up the id that process later writes to the same preferences.
 */
package com.dortefen.wbpush;

import static org.junit.Assert.assertTrue;

import com.dortefen.wbpush.utils.PushUtils;

import org.junit.Test;

import belbevo.ParameterManager;

public class SyncTest extends PushTestBase {

    @Test
    public void whileAnotherProcessGetsTheDeviceIdThisOneWaitsForIt() throws Exception {
        // The three keys mark the device-id point as taken, stamped with the current time in
        // seconds so the entry reads as recent; commit, unlike apply, writes synchronously, so the
        // entry is in place before start() runs.
        PushUtils.getSharePreference(app).edit().putBoolean("get_device_id_point_accessed", true)
                .putLong("get_device_id_point_time", ParameterManager.getCurrentTimeSeconds())
                .putString("get_device_id_point_process_name", "com.welvilia.qqzf:pushservice").commit();
        start();
        // Half a second gives the started code time to reach the server; an empty device list
        // afterwards shows it held back.
        Thread.sleep(500);
        assertTrue(server.devices.isEmpty());
        // Writing device_id here acts as the other process finishing; the heard entry must then
        // name this exact id.
        PushUtils.getSharePreference(app).edit().putString("device_id", "from-the-other-process").commit();
        await(() -> heard.contains("device from-the-other-process"));
    }
}
