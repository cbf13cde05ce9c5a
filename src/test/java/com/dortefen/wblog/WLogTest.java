/*
 * Drives the WLog commands end to end through the broadcast the push client sends. A bind command
 * makes later log lines carry the user id, and an upload command sends the log files to a local
 * LogCollectServer that LogManager is pointed at. The second test clears LogManager's static
 * params by reflection, so the upload runs as it would in a process that has not had consent yet.
 * Each test polls the server until a received file holds the expected line.
 */
package com.dortefen.wblog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.rentafen.android.apm.AppAfterConsent;
import com.rentafen.android.apm.uploadlog.LogManager;
import com.welvilia.qqzf.QqzfApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import logcollect.LogCollectServer;

@RunWith(RobolectricTestRunner.class)
public class WLogTest {

    @Test
    public void logCommandsBindTheUserToTheLinesThenUploadTheLogFiles() throws Exception {
        QqzfApplication app = AppAfterConsent.start();
        try (LogCollectServer server = new LogCollectServer(new File(app.getCacheDir(), "collected"))) {
            // Points uploads at the local server instead of the real API.
            LogManager.setUploadApi(server.baseApi(), LogCollectServer.API_PATH);

            // cmd_type 0 with bind_users puts "[u-7]" into every line logged after it.
            command(app, "{\"cmd_type\":0,\"bind_users\":[\"u-7\"]}");
            WLog.e("tag", "restore failed");
            assertTrue(AppAfterConsent.wlogText().contains("E/tag [u-7]: restore failed\n"));
            // The first log file lives under the app's files directory.
            assertTrue(WLog.getLogFiles().get(0).getPath().startsWith(app.getFilesDir().getPath()));

            // cmd_type 1 asks for the log files to be uploaded.
            command(app, "{\"msg_type\":\"wlog_upload_msg\",\"title\":\"t\",\"cmd_type\":1}");
            AppAfterConsent.await(10, () -> uploaded(server, "E/tag [u-7]: restore failed\n"));
        }
    }

    /** Whether the server has a file with the text: other uploads (the APM log's) may reach it too. */
    private static boolean uploaded(LogCollectServer server, String text) throws Exception {
        // The lines count if any received file holds them, in whatever order the files arrived.
        for (File uploaded : server.received()) {
            if (new String(Files.readAllBytes(uploaded.toPath()), "UTF-8").contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void anUploadCommandBeforeConsentUploadsTheLogFilesWithoutTheApmParams() throws Exception {
        // a process that has not had consent yet: LogManager.init has not given the uploader its params
        Field params = LogManager.class.getDeclaredField("params");
        // The field is private and static, so it is opened by reflection and set with a null
        // target.
        params.setAccessible(true);
        params.set(null, null);
        QqzfApplication app = (QqzfApplication) RuntimeEnvironment.getApplication();
        try (LogCollectServer server = new LogCollectServer(new File(app.getCacheDir(), "collected"))) {
            LogManager.setUploadApi(server.baseApi(), LogCollectServer.API_PATH);
            WLog.e("tag", "before consent");
            command(app, "{\"msg_type\":\"wlog_upload_msg\",\"title\":\"t\",\"cmd_type\":1}");
            // Only the end of the line is matched, so the test does not depend on which users, if
            // any, are in the brackets.
            AppAfterConsent.await(10, () -> uploaded(server, "]: before consent\n"));
        }
    }

    /** Sends a log command the way the push client's WLogLogic does. */
    private static void command(QqzfApplication app, String cmdInfo) {
        Intent intent = new Intent("com.dortefen.wlog.cmd").setPackage(app.getPackageName()).putExtra("WLOG_CMD_INFO", cmdInfo);
        // Fails if no receiver is declared for the action, so a broadcast that goes nowhere cannot
        // pass unnoticed.
        assertFalse(app.getPackageManager().queryBroadcastReceivers(intent, 0).isEmpty());
        app.sendBroadcast(intent);
        // The receiver runs on the main looper, so the command has taken effect before the next
        // step.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
