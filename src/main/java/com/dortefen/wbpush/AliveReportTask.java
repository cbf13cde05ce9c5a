/*
 * Each time the timer fires, this TimerTask queues a ReportAliveTask for the shared Push on the
 * ExecutorUtils background thread, so the timer thread does no reporting itself. A tick is skipped
 * while Push has no context.
 */
package com.dortefen.wbpush;

import com.dortefen.wbpush.utils.ExecutorUtils;

import java.util.TimerTask;

/**
 * 30分钟循环上报一次心跳
 */
public final class AliveReportTask extends TimerTask {
    public final Push push;

    public AliveReportTask(Push push) {
        this.push = push;
    }

    /*
     * 每30分钟上报一次心跳
     */
    @Override
    public void run() {
        try {
            Push push = this.push;
            if (push.context != null) {
                ExecutorUtils.getInstance().runOnBackgroundThread(new ReportAliveTask(push));
            }
        } catch (Exception e) {
            StringBuilder sb = StringBuilderFactory.newStringBuilder("initTimer: reportAliveMessage exception: ");
            ExceptionLogger.logException(e, sb, "PushService");
        }
    }
}
