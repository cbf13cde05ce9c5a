/*
 * Sends an alive report for the current device and user, skipping it when the last stored report
 * is too recent or when another instance holds the report flag. run picks the user, builds an
 * AliveReportParameter, and compares its time with the last report stored in PushDatabase,
 * returning early when it is too soon. Otherwise it sets "report_alive_point", deletes stored
 * reports, and posts JSON to PushUtils.LIVE_report. An accepted response saves the new report,
 * whose time throttles the next run, and each callback path clears the flag.
 */
package com.dortefen.wbpush;

import android.content.Context;
import android.text.TextUtils;

import com.dortefen.wbpush.parameter.bean.AliveReportParameter;
import com.dortefen.wbpush.parameter.bean.DeviceIDInfo;
import com.dortefen.wbpush.parameter.bean.MessageReponseInfo;
import com.dortefen.wbpush.parameter.bean.UserInfo;
import com.dortefen.wbpush.utils.PushUtils;

import java.util.ArrayList;

import org.json.JSONObject;

import cynetix.JsonParser;
import cynetix.MultiInstanceSyncLogic;
import wp_database.PushDatabase;
import ralrazo.ErrorMessages;
import wp_network.PushHttpClient;
import wp_network.ResponseCallback;
import belbevo.ParameterManager;

public final class ReportAliveTask implements Runnable {
    /**
     * The Push whose context reaches the database, HTTP client and sync flag, and whose
     * notifyError receives failures.
     */
    public final Push push;

    public ReportAliveTask(Push push) {
        this.push = push;
    }

    @Override
    public final void run() {
        ParameterManager parameterManager = ParameterManager.getInstance();
        Context context = this.push.context;
        // The current user is used if it has a user id; otherwise the saved user is used when a
        // context exists. If both are null, an empty UserInfo is used, so the parameter never
        // holds a null user.
        UserInfo currentUser = parameterManager.getCurrentUser();
        if ((currentUser == null || TextUtils.isEmpty(currentUser.getUserid())) && context != null) {
            currentUser = parameterManager.getSavedUserInfo(context);
        }
        if (currentUser == null) {
            currentUser = new UserInfo("", "");
        }
        // The time comes from ParameterManager.getTimeString and is later parsed with
        // Integer.parseInt, so it must be a decimal integer string that fits in an int.
        final AliveReportParameter aliveReportParameter = new AliveReportParameter(new DeviceIDInfo(4, parameterManager.appId, parameterManager.deviceId), currentUser, ParameterManager.getTimeString(), parameterManager.packageName, PushUtils.getAPPVersionName(context), parameterManager.getAlias(context));
        // count and query both key on the same parameter. The throttle applies only when both
        // report saved rows, and the first queried row is taken as the previous report.
        int count = PushDatabase.getInstance(this.push.context).getCount(aliveReportParameter);
        ArrayList savedList = (ArrayList) PushDatabase.getInstance(this.push.context).query(aliveReportParameter);
        if (count > 0 && savedList != null && !savedList.isEmpty()) {
            AliveReportParameter lastReportParameter = (AliveReportParameter) savedList.get(0);
            long lastTime = Integer.parseInt(lastReportParameter.time);
            long currentTime = Integer.parseInt(aliveReportParameter.time);
            // Skip while the previous report is less than two hours old and on the same day
            if (lastTime + 7200L > currentTime && (((currentTime - lastTime) / 60) / 60) / 24 == 0) {
                PLog.d("PushService", "------------ reportAliveMessage is not time ------------");
                return;
            }
        }
        // Checked after the throttle, so a skipped report never touches the flag; with no sync
        // instance the flag is ignored.
        if (MultiInstanceSyncLogic.getInstance(this.push.context) != null && MultiInstanceSyncLogic.getInstance(this.push.context).isAccessed("report_alive_point")) {
            PLog.d("PushService", "------------ other instance is report alive message ------------");
            return;
        }
        if (MultiInstanceSyncLogic.getInstance(this.push.context) != null) {
            MultiInstanceSyncLogic.getInstance(this.push.context).setAccessed("report_alive_point", true);
        }
        // Stored reports are removed before sending, so after a failure or rejection nothing is
        // stored and the next run is not throttled.
        PushDatabase.getInstance(this.push.context).deleteAll(aliveReportParameter);
        final JSONObject jsonObject = JsonParser.toJsonObject(aliveReportParameter);
        PLog.d("PushService", "------------ reportAliveMessage AliveReportParameter:" + jsonObject.toString() + " ------------");
        PushHttpClient.getInstance(this.push.context).postAsync(PushUtils.LIVE_report, new ResponseCallback() {
            @Override
            public final void onFailure(String errorMessage) {
                // A failure reports NETWORK_ERROR with its localized message to Push, then
                // releases the flag so a later run can send.
                PLog.e("PushService", "reportAliveMessage postAsync failed with the error message of " + errorMessage);
                ReportAliveTask.this.push.notifyError(ErrorCode.NETWORK_ERROR, ErrorMessages.getInstance().getMessage(ReportAliveTask.this.push.context, ErrorCode.NETWORK_ERROR));
                if (MultiInstanceSyncLogic.getInstance(ReportAliveTask.this.push.context) != null) {
                    MultiInstanceSyncLogic.getInstance(ReportAliveTask.this.push.context).setAccessed("report_alive_point", false);
                }
            }

            @Override
            public final void onSuccess(String response) {
                // The flag is cleared after the report is saved; an empty response and a null parse
                // clear it too, so neither leaves it set.
                if (!TextUtils.isEmpty(response)) {
                    PLog.d("PushService", "reportAliveMessage postAsync successes:" + response);
                    MessageReponseInfo messageReponseInfo = (MessageReponseInfo) JsonParser.parseObject(response, MessageReponseInfo.class);
                    if (messageReponseInfo == null) {
                        PLog.e("PushService", "report aliveMessage responseInfo is null");
                        if (MultiInstanceSyncLogic.getInstance(ReportAliveTask.this.push.context) != null) {
                            MultiInstanceSyncLogic.getInstance(ReportAliveTask.this.push.context).setAccessed("report_alive_point", false);
                        }
                        return;
                    }
                    // Only an accepted report is saved, making its time the baseline for the next
                    // throttle check; a rejected one goes to notifyError with the server's code
                    // and description.
                    if (messageReponseInfo.msgCode == 0) {
                        PushDatabase.getInstance(ReportAliveTask.this.push.context).save(aliveReportParameter);
                    } else {
                        ReportAliveTask.this.push.notifyError(messageReponseInfo.msgCode, messageReponseInfo.msgdesc);
                    }
                }
                if (MultiInstanceSyncLogic.getInstance(ReportAliveTask.this.push.context) != null) {
                    MultiInstanceSyncLogic.getInstance(ReportAliveTask.this.push.context).setAccessed("report_alive_point", false);
                }
            }
        }, jsonObject.toString(), ParameterManager.getInstance().getAppId(this.push.context));
    }
}
