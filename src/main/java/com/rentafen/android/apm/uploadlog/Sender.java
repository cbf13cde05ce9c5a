/*
 * Loops without end on one pool thread. Each cycle sleeps, checks network and socket reachability,
 * then collects rolled log files from cacheDir/bizlog and passes them to Uploader in batches.
 * While collecting, findFileToUpload deletes files older than 48 hours and, after sorting by name,
 * all but the last 20. Problems are reported as apm_inner_error records through LogManager.
 * totalCacheSize carries the byte total of kept files from the scan to doWhenOver. If it exceeds
 * 10 MB, doWhenOver stops LogManager from queueing records and rolls the current file; the total
 * is then reset.
 */
package com.rentafen.android.apm.uploadlog;

import android.content.Context;
import android.util.Log;

import com.rentafen.android.apm.util.DateUtil;
import com.rentafen.android.apm.util.NetUtil;

import java.io.File;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class Sender implements Runnable {
    private Context context;
    private Uploader uploader;
    /**
     * Bytes of the files kept in one scan; reset to 0 after each upload pass.
     */
    private long totalCacheSize = 0L;

    public Sender(Context context) {
        this.context = context;
        this.uploader = new Uploader();
    }

    /**
     * Returns null when the bizlog directory is missing, otherwise the kept files in ascending
     * name order. Only names ending in ".apmbiz.log" are considered, so the live "apmlog" file is
     * never touched.
     */
    private List<File> findFileToUpload() {
        String path = this.context.getCacheDir().getAbsolutePath() + "/" + "bizlog" + "/";
        File dir = new File(path);
        if (!dir.exists()) {
            return null;
        }
        File[] files = dir.listFiles();
        List<File> fileList = new LinkedList();
        StringBuilder sb = new StringBuilder();
        // More than 50 entries is only reported; nothing is removed for that reason alone.
        if (files.length > 50) {
            LogManager.write(LogManager.getContext(), LogEntity.LOG_TYPE_APM_INNER_ERROR, "file_too_many  : " + files.length);
        }

        File[] fileArray = files;
        int fileCount = files.length;

        for(int index = 0; index < fileCount; ++index) {
            File file = fileArray[index];
            if (file.getName().endsWith(".apmbiz.log")) {
                // currentInt * 1000 = 172,800,000 ms, which is 48 hours and fits in an int. A file
                // last modified 50 hours ago is deleted; one modified 47 hours ago is kept and
                // counted.
                int currentInt = 172800;

                if (System.currentTimeMillis() - file.lastModified() > (long)(currentInt * 1000)) {
                    long length = file.length();
                    long lastModify = file.lastModified();
                    String name = file.getName();
                    boolean delete = file.delete();
                    sb.append(name).append(" : ").append(DateUtil.getDateTime(lastModify)).append(" : ").append(length).append(" : ").append(delete).append("\n");
                    // A file that could not be deleted still takes up cache space, so its length
                    // is added to the total.
                    if (!delete) {
                        LogManager.write(LogManager.getContext(), LogEntity.LOG_TYPE_APM_INNER_ERROR, "file_too_old_delete " + name + " date time : " + DateUtil.getDateTime(lastModify) + " delete_result_false  length: " + length);
                        this.totalCacheSize += length;
                    }
                } else {
                    this.totalCacheSize += file.length();
                    if (LogManager.isDebugEnabled()) {
                        Log.i("APM_UPLOAD_LOG", "can upload file " + file.getAbsolutePath());
                    }

                    fileList.add(file);
                }
            }
        }

        // All deletions from this scan go into one record, one line per file: name, last-modified
        // date-time, length and delete result.
        if (sb.length() > 0) {
            LogManager.write(LogManager.getContext(), LogEntity.LOG_TYPE_APM_INNER_ERROR, "file_too_old  : " + sb.toString());
        }

        if (this.totalCacheSize > 10485760L) {
            LogManager.write(LogManager.getContext(), LogEntity.LOG_TYPE_APM_INNER_ERROR, " cache size overflow " + this.totalCacheSize + " file list size " + fileList.size());
        }

        // Every rolled name starts with the same "apmlog." prefix, so the order is decided by the
        // date-time part as a string. Index 0 holds the smallest name.
        Collections.sort(fileList, new Comparator<File>() {
            public int compare(File o1, File o2) {
                return o1.getName().compareTo(o2.getName());
            }
        });
        // Keeps the 20 last names. For example, 23 files give over = 3, so the first three are
        // deleted and dropped from the list even when a delete fails.
        if (fileList.size() > 20) {
            int over = fileList.size() - 20;

            for(int i = 0; i < over; ++i) {
                String name = ((File)fileList.get(0)).getName();
                boolean result = ((File)fileList.get(0)).delete();
                fileList.remove(0);
                if (LogManager.isDebugEnabled()) {
                    Log.i("APM_UPLOAD_LOG", "delete file when rt > keepSize : " + 20 + " : " + name);
                }

                if (!result) {
                    LogManager.write(LogManager.getContext(), LogEntity.LOG_TYPE_APM_INNER_ERROR, "sublist_delete_file error " + name);
                }
            }

            if (LogManager.isDebugEnabled()) {
                Log.i("APM_UPLOAD_LOG", "upload file list count " + fileList.size());
            }
        }

        return fileList;
    }

    /**
     * count grows every cycle, so only the very first sleep uses the short 15-second step.
     */
    public void run() {
        int count = 0;

        while(true) {
            try {
                this.doSleep(count++);
                // Each continue skips straight to the next sleep, without scanning or uploading.
                if (!NetUtil.isNetworkAvailable(this.context)) {
                    if (LogManager.isDebugEnabled()) {
                        Log.i("APM_UPLOAD_LOG", "isNetworkAvailable is false");
                    }
                    continue;
                }

                if (!NetUtil.isSocketAvailable()) {
                    if (LogManager.isDebugEnabled()) {
                        Log.i("APM_UPLOAD_LOG", "socket connect false");
                    }
                    continue;
                }

                List<File> files = this.findFileToUpload();
                if (files != null) {
                    List<File> uploadList = new LinkedList();
                    int unit = 0;

                    // Upload in batches of just over 1 MB, then the remainder
                    for(Iterator<File> iterator = files.iterator(); iterator.hasNext(); ) {
                        File file = iterator.next();
                        if (uploadList == null) {
                            uploadList = new LinkedList();
                        }

                        uploadList.add(file);
                        // For example, files of 614,400 and 512,000 bytes sum to 1,126,400, which
                        // is over 1,048,576. Both go up together, and a following 300 KB file
                        // waits for the next batch or the final call.
                        unit = (int)((long)unit + file.length());
                        if (unit > 1048576) {
                            this.uploader.uploadFile(uploadList);
                            Thread.sleep(1000L);
                            uploadList = null;
                            unit = 0;
                        }
                    }

                    this.uploader.uploadFile(uploadList);
                    // doWhenOver must run before the reset, because it reads the total from this
                    // scan.
                    this.doWhenOver();
                    this.totalCacheSize = 0L;
                }
            } catch (Exception e) {
                // Any exception, including an interrupt during a sleep, is logged and the loop
                // carries on.
                LogManager.write(LogManager.getContext(), LogEntity.LOG_TYPE_APM_INNER_ERROR, "sender_run_error " + e.getMessage());
            }
        }
    }

    private void doWhenOver() {
        // Above 10,485,760 bytes, write stops queueing records; then, after a one-second pause,
        // the current file is rolled with flushLogFile.
        if (this.totalCacheSize > 10485760L) {
            LogManager.setForceStopWrite(true);

            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                ;
            }

            LogManager.flushLogFile();
        }
    }

    /**
     * The first call sleeps 15 s. Later calls sleep 3600 s from 00:00 to 06:59 local time,
     * otherwise the custom step if positive, else 180 s. With a custom step of 60, a call at 14:00
     * sleeps 60 s, and one at 03:00 sleeps 3600 s.
     */
    private void doSleep(int count) throws InterruptedException {
        int sleepSecond = 180;
        if (count == 0) {
            sleepSecond = 15;
        } else {
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            if (hour >= 0 && hour < 7) {
                sleepSecond = 3600;
            } else if (LogManager.getCustomSleepStepSecond() > 0) {
                sleepSecond = LogManager.getCustomSleepStepSecond();
            }
        }

        if (LogManager.isDebugEnabled()) {
            Log.i("APM_UPLOAD_LOG", "sleep " + sleepSecond + " second ...");
        }

        Thread.sleep(sleepSecond * 1000);
    }
}
