/*
 * Checks that, after the consent start, a battery broadcast's level is logged under sys_info and a
 * screen-off action under user_action in the WLog files.
 */
package com.rentafen.android.apm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.welvilia.qqzf.QqzfApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserActionTest {

    @Test
    public void batteryAndUserActionBroadcastsAreLoggedOnceStarted() throws Exception {
        QqzfApplication app = AppAfterConsent.start();

        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Broadcast receivers run on the main looper, so it is idled before the log files are
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        String log = AppAfterConsent.wlogText();
        assertTrue(log, log.contains("I/sys_info [") && log.contains(" level = 57 "));
        assertTrue(log, log.contains("I/user_action [") && log.contains("]: [\"android.intent.action.SCREEN_OFF\"]"));
    }
}
