/*
 * Checks the upload path after a fresh start. LogManager is pointed at a local LogCollectServer,
 * and a rolled biz log file is placed in the cache's bizlog folder. The sender is then expected to
 * upload it byte for byte and delete it. A hand-made request with a made-up nsign header must be
 * refused with 403 and add nothing to what the server received.
 */
package com.rentafen.android.apm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.rentafen.android.apm.uploadlog.LogManager;
import com.welvilia.qqzf.QqzfApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import logcollect.LogCollectServer;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    @Test
    public void theSenderUploadsRolledFilesSignedToTheSetApi() throws Exception {
        QqzfApplication app = AppAfterConsent.start();
        // try-with-resources closes the server even when an assert fails.
        try (LogCollectServer server = new LogCollectServer(new File(app.getFilesDir(), "collected"))) {
            LogManager.setUploadApi(server.baseApi(), LogCollectServer.API_PATH);
            byte[] logs = "{\"logType\":\"biz_log\"}\n".getBytes("UTF-8");
            // The file is named like a rolled file so that the sender takes it up.
            File rolled = new File(app.getCacheDir(), "bizlog/apmlog.20240101000000000.apmbiz.log");
            Files.write(rolled.toPath(), logs);

            // The Sender's first pass comes 15 s after the start.
            AppAfterConsent.await(30, () -> server.received().length == 1 && !rolled.exists());
            // The stored upload must equal the written bytes exactly.
            assertArrayEquals(logs, Files.readAllBytes(server.received()[0].toPath()));

            HttpURLConnection forged = (HttpURLConnection) new URL(server.baseApi() + LogCollectServer.API_PATH + "?requuid=1").openConnection();
            forged.setDoOutput(true);
            // nsign is given a made-up value, so the server's signature check has to refuse the
            // request.
            forged.setRequestProperty("nsign", "0");
            try (OutputStream out = forged.getOutputStream()) {
                out.write(logs);
            }
            assertEquals(403, forged.getResponseCode());
            // The count stays at one, so the refused body was not stored.
            assertEquals(1, server.received().length);
        }
    }
}
