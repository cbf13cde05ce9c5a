/*
 * When onSynced fires, this callback lets Push handle availability and then starts a Timer that
 * runs AliveReportTask repeatedly.
 */
package com.dortefen.wbpush;

import java.util.Timer;

import cynetix.MultiInstanceSyncLogic.SyncCallback;

public final class PushAvailableListener implements SyncCallback {
    public final Push push;

    public PushAvailableListener(Push push) {
        this.push = push;
    }

    @Override
    public void onSynced() {
        PLog.d("PushService", "AvailableListener onAvailable ");
        try {
            Push push = this.push;
            push.handleAvailable();
            Push push2 = this.push;
            // Every call starts its own Timer. 30 * 60 * 1000 = 1,800,000 ms is both the first
            // delay and the period, and no timer starts if handleAvailable throws.
            new Timer().schedule(new AliveReportTask(push2), 30 * 60 * 1000, 30 * 60 * 1000);
        } catch (Exception e) {
            PLog.e("PushService", e.toString());
        }
    }
}
