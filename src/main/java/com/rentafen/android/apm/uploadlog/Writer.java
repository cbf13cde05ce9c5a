/*
 * Runs as a consumer thread that takes log entities from a blocking queue and appends each as one
 * JSON line to LogManager's current log file. Before writing it rolls the file if it has gone
 * unmodified too long or has been open too long, and after writing it rolls the file once it
 * reaches 20 KiB.
 */
package com.rentafen.android.apm.uploadlog;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.BlockingQueue;

public class Writer implements Runnable {

    /**
     * Shared with whoever enqueues entries; this class only takes from it.
     */
    private BlockingQueue<LogEntity> buffer;

    public Writer(BlockingQueue<LogEntity> buffer) {
        this.buffer = buffer;
    }

    private void write(LogEntity logEntity) throws Exception {

        File file = LogManager.getLogFile();
        if (file == null) return;

        // 文件超过 3 分钟未写入，或打开超过 6 分钟时需要重新创建
        long currentTime = System.currentTimeMillis();
        // Rolls when the file has been unmodified for over 180,000 ms or open for over 360,000 ms;
        // e.g. a file last written 200 s ago qualifies if non-empty.
        if (currentTime - file.lastModified() > 180 * 1000 || currentTime - LogManager.getLogFileOpenTime() > 180 * 1000 * 2) {
            // 文件超时时要判定当前文件是否有内容，没有就不需要重新创建
            if (file.length() > 0) {
                LogManager.flushLogFile();
                // Re-read because flushLogFile switches LogManager to a new file, and the size
                // check below must see that one.
                file = LogManager.getLogFile();
            }
        }

        FileWriter fileWriter = LogManager.getLogFileWriter();
        // With no writer available the entry is dropped.
        if (fileWriter == null) return;

        String logString = JSON.toJSONString(createMessage(logEntity));

        if (LogManager.isDebugEnabled()) {
            Log.i("APM_UPLOAD_LOG", "write to file : " + logString);
        }

        fileWriter.write(logString);
        fileWriter.write("\n");
        // Flushing each line makes file.length() below include it.
        fileWriter.flush();

        // The check runs after the write, so a file can pass 20,480 bytes by up to one line before
        // it is rolled.
        if (file.length() >= 20 * 1024) {
            LogManager.flushLogFile();
        }
    }

    private Message createMessage(LogEntity logEntity) {

        Message message = new Message();

        message.sessonId = LogManager.SESSION_ID;

        message.appName = LogManager.getAppName();
        message.userId = LogManager.getUserId();
        message.deviceId = LogManager.getDeviceId();
        message.version = LogManager.getVersion();
        message.versionCode = LogManager.getVersionCode();

        message.timeLocal = logEntity.timestamp;
        message.threadName = logEntity.threadName;

        message.contextClass = logEntity.contextClass;
        message.logType = logEntity.logType;
        message.logBody = logEntity.logBody;

        // Elapsed time since START_MILLION_TIME as unpadded hours:minutes:seconds, e.g. 3,725,000
        // ms gives "1:2:5"; hours do not wrap at 24.
        long millionTime = logEntity.timestamp - LogManager.START_MILLION_TIME;

        int time = (int) Math.floor(millionTime / 3600000);
        int timeleft = (int) Math.floor((millionTime % 3600000) / 60000);
        int secondLeft = (int) Math.floor((millionTime % 60000) / 1000);

        message.turnOnTime = time + ":" + timeleft + ":" + secondLeft;

        return message;
    }

    @Override
    public void run() {
        while (true) {
            try {
                LogEntity logEntity;
                // Blocks until an entry is available.
                logEntity = buffer.take(); // block thread
                write(logEntity);
            } catch (InterruptedException e) {
                // Interruption is the only way out of the loop; any other exception drops just the
                // current entry and the thread keeps going.
                break;
            } catch (Exception e) {
                // nop
            }
        }
    }
}
