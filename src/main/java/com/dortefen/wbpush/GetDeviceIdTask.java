/*
 * Requests a device id from the server and, when the server accepts, stores it and starts the work
 * that depends on it. run builds a DeviceIDParameter from ParameterManager and PushUtils device
 * info and posts it as JSON to PushUtils.GetDeviceID. On msgCode 0, the callback clears data tied
 * to the old id, saves the new id, config and response, and notifies Push. It then starts alive
 * reporting at once and every 30 minutes. Every callback path ends by clearing the
 * "get_device_id_point" flag in MultiInstanceSyncLogic.
 */
package com.dortefen.wbpush;

import android.content.Context;
import android.text.TextUtils;

import com.dortefen.wbpush.parameter.bean.DeviceIDParameter;
import com.dortefen.wbpush.parameter.bean.DeviceInfo;
import com.dortefen.wbpush.parameter.bean.DeviceResponseInfo;
import com.dortefen.wbpush.parameter.bean.UserInfo;
import com.dortefen.wbpush.utils.ExecutorUtils;
import com.dortefen.wbpush.utils.PushUtils;

import java.util.Timer;

import org.json.JSONObject;

import cynetix.JsonParser;
import cynetix.MultiInstanceSyncLogic;
import wp_database.PushDatabase;
import ralrazo.ErrorMessages;
import wp_network.PushHttpClient;
import wp_network.RequestMonitor;
import wp_network.ResponseCallback;
import belbevo.ParameterManager;

public final class GetDeviceIdTask implements Runnable {
    /**
     * The Push whose context is used for every lookup and whose callbacks receive the result.
     */
    public final Push push;

    public GetDeviceIdTask(Push push) {
        this.push = push;
    }

    @Override
    public final void run() {
        ParameterManager parameterManager = ParameterManager.getInstance();
        Context context = this.push.context;
        // Device info is gathered for ParameterManager's appId and packageName, then wrapped with
        // the value 4, the same value ReportAliveTask passes to DeviceIDInfo.
        DeviceInfo deviceInfo = PushUtils.getDeviceInfo(context, parameterManager.appId, parameterManager.packageName);
        final DeviceIDParameter deviceIDParameter = new DeviceIDParameter(4, parameterManager.appId, deviceInfo);
        JSONObject jsonObject = DeviceIDParameter.toJsonObject(deviceIDParameter);
        PLog.d("PushService", "getDeviceID DeviceIDParameter:" + jsonObject.toString());
        PushHttpClient.getInstance(this.push.context).postAsync(PushUtils.GetDeviceID, new ResponseCallback() {
            @Override
            public final void onFailure(String errorMessage) {
                // A network failure is counted for GetDeviceID, reported to Push as NETWORK_ERROR,
                // and the flag is cleared; no stored id or user data changes.
                RequestMonitor.Holder.INSTANCE.onFailure(RequestMonitor.RequestType.GetDeviceID);
                PLog.e("PushService", "getDeviceID postAsync failed with the error message :" + errorMessage);
                GetDeviceIdTask.this.push.notifyError(ErrorCode.NETWORK_ERROR, ErrorMessages.getInstance().getMessage(GetDeviceIdTask.this.push.context, ErrorCode.NETWORK_ERROR));
                MultiInstanceSyncLogic.getInstance(GetDeviceIdTask.this.push.context).setAccessed("get_device_id_point", false);
            }

            @Override
            public final void onSuccess(String response) {
                RequestMonitor.Holder.INSTANCE.onSuccess(RequestMonitor.RequestType.GetDeviceID);
                PLog.d("PushService", "getDeviceID postAsync success:" + response);
                DeviceResponseInfo deviceResponseInfo = (DeviceResponseInfo) JsonParser.parseObject(response, DeviceResponseInfo.class);
                // A null parse clears "get_device_id_point" and returns.
                if (deviceResponseInfo == null) {
                    PLog.e("PushService", "Parsed getDeviceID responseInfo is null");
                    MultiInstanceSyncLogic.getInstance(GetDeviceIdTask.this.push.context).setAccessed("get_device_id_point", false);
                    return;
                }
                if (deviceResponseInfo.msgCode == 0) {
                    PLog.d("PushService", "getDeviceID postAsync successes with the result of :" + deviceResponseInfo.deviceId);
                    // A new device id invalidates earlier bindings: the stored user (or a bound
                    // user list's success, so that the list is bound again), alias and last
                    // bind-token time are cleared before the new id is stored.
                    UserInfo savedUserInfo = ParameterManager.getInstance().getSavedUserInfo(GetDeviceIdTask.this.push.context);
                    String savedAlias = ParameterManager.getInstance().getSavedAlias(GetDeviceIdTask.this.push.context);
                    // The stored user is cleared when it has a user id, or when a previous user-id
                    // send succeeded, even if the stored id is now empty.
                    if (!TextUtils.isEmpty(savedUserInfo.getUserid()) || ParameterManager.getInstance().getSendUserIdSuccess(GetDeviceIdTask.this.push.context)) {
                        ParameterManager.getInstance().clearStoredUserInfo(GetDeviceIdTask.this.push.context);
                    }
                    if (!TextUtils.isEmpty(savedAlias)) {
                        ParameterManager.getInstance().clearStoredAlias(GetDeviceIdTask.this.push.context);
                    }
                    ParameterManager.clearLastBinderTokenTime(GetDeviceIdTask.this.push.context);
                    // The id, the bindUser switch and pushConfigInfo are applied to
                    // ParameterManager, and the response is persisted in PushDatabase, before
                    // onDeviceIdReady is called.
                    ParameterManager.getInstance().setDeviceId(deviceResponseInfo.deviceId, GetDeviceIdTask.this.push.context);
                    ParameterManager.getInstance().enableBinderUserId = deviceResponseInfo.bindUser;
                    ParameterManager.getInstance().setAccessInfos(deviceResponseInfo.pushConfigInfo);
                    PushDatabase.getInstance(GetDeviceIdTask.this.push.context).save(deviceResponseInfo);
                    // onDeviceIdReady runs on the callback's thread, while the DeviceIdNotifier
                    // carrying the new id is only queued for the UI thread, posted while holding
                    // push.lock.
                    GetDeviceIdTask.this.push.onDeviceIdReady();
                    synchronized (GetDeviceIdTask.this.push.lock) {
                        ExecutorUtils.getInstance().runOnUIThread(new DeviceIdNotifier(GetDeviceIdTask.this.push, deviceResponseInfo.deviceId));
                    }
                    // Runs only after the new id is stored and the notifier is queued.
                    DispatchUnCallbackMessageTask.dispatch();
                    // The first alive report runs at once on a background thread, guarded by a
                    // non-null context.
                    if (GetDeviceIdTask.this.push.context != null) {
                        ExecutorUtils.getInstance().runOnBackgroundThread(new ReportAliveTask(GetDeviceIdTask.this.push));
                    }
                    // AliveReportTask then repeats on a new Timer every 1800000 ms (30 minutes),
                    // with the first run after the same delay; each accepted response creates its
                    // own Timer.
                    new Timer().schedule(new AliveReportTask(GetDeviceIdTask.this.push), 1800000L, 1800000L);
                } else {
                    // A rejected request logs the code and description together and forwards both
                    // to notifyError, leaving stored data untouched.
                    PLog.e("PushService", "getDeviceID deviceResponseInfo error:" + deviceResponseInfo.msgCode + deviceResponseInfo.msgdesc);
                    GetDeviceIdTask.this.push.notifyError(deviceResponseInfo.msgCode, deviceResponseInfo.msgdesc);
                }
                // Cleared after accepted and rejected responses alike.
                MultiInstanceSyncLogic.getInstance(GetDeviceIdTask.this.push.context).setAccessed("get_device_id_point", false);
            }
        }, jsonObject.toString(), ParameterManager.getInstance().getAppId(this.push.context));
    }
}
