/*
 * Writes one biz log record through LogManager after a fresh consent start. Its body is exactly
 * MAX_FILE_SIZE characters, which is expected to fill the file so that it gets rolled into an
 * apmlog.* file under the cache log path. The rolled line is parsed back as a Message to check the
 * user id, the session id, the context class and the body. The rolled files are then deleted.
 */
package com.rentafen.android.apm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.rentafen.android.apm.uploadlog.LogEntity;
import com.rentafen.android.apm.uploadlog.LogManager;
import com.rentafen.android.apm.uploadlog.Message;
import com.welvilia.qqzf.QqzfApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LogWriteTest {

    @Test
    public void aRecordIsWrittenByTheWriterAndTheFullFileRolled() throws Exception {
        QqzfApplication app = AppAfterConsent.start();
        LogManager.setUserId("u-42");
        // The body alone reaches the size limit, so the record should cause an immediate roll
        // instead of sitting in the open file.
        char[] body = new char[LogManager.MAX_FILE_SIZE];
        Arrays.fill(body, 'x');

        LogManager.write(app, LogEntity.LOG_TYPE_BIZ_LOG, "order", new String(body));

        File dir = new File(app.getCacheDir(), LogManager.LOG_PATH);
        // The writer works on another thread, so the test polls for up to 10 s until a rolled file
        // holds the biz_log line.
        AppAfterConsent.await(10, () -> bizRecord(dir) != null);
        Message message = JSON.parseObject(bizRecord(dir), Message.class);
        assertEquals("u-42", message.userId);
        assertEquals(LogManager.SESSION_ID, message.sessonId);
        assertEquals(QqzfApplication.class.getName(), message.contextClass);
        // logBody holds the tag first and the text after it.
        assertEquals(Arrays.asList("order", new String(body)), message.logBody);
        // This app's sender outlives the test: the rolled file must not reach a later test's server.
        for (File rolled : dir.listFiles((d, name) -> name.endsWith(LogManager.LOG_FILE_SUFFIX))) {
            // Each delete must succeed, so no rolled file is left for the sender to pick up.
            assertTrue(rolled.delete());
        }
    }

    /** The biz_log line of a rolled file. */
    private static String bizRecord(File dir) throws Exception {
        // Returns the first biz_log line found in any apmlog.* file with the log suffix, or null
        // while there is none yet, which keeps the await polling.
        for (File file : dir.listFiles((d, name) -> name.startsWith("apmlog.") && name.endsWith(LogManager.LOG_FILE_SUFFIX))) {
            for (String line : Files.readAllLines(file.toPath())) {
                if (line.contains("\"logType\":\"biz_log\"")) {
                    return line;
                }
            }
        }
        return null;
    }
}
