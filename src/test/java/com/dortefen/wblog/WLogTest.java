package com.dortefen.wblog;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WLogTest {

    @Test
    public void aLineLoggedAfterTheStartIsInTheAppsLogFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(WLog.isInit());

        WLog.e("tag", "restore failed");

        File logFile = WLog.getLogFiles().get(0);
        assertTrue(logFile.getPath().startsWith(app.getFilesDir().getPath()));
        assertTrue(new String(Files.readAllBytes(logFile.toPath())).contains("E/tag []: restore failed\n"));
    }
}
