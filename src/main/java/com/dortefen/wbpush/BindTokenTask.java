/*
 * Registers the device's push tokens with the server in one asynchronous POST and then moves the
 * Push object's status forward. run builds a TokenParameter from ParameterManager, sends it as
 * JSON to PushUtils.BINDER_TOKEN, and the callback updates Push. A "bind_token_point" flag in
 * MultiInstanceSyncLogic is set before sending and cleared on each path the early return and the
 * callbacks take. While the flag is set, another run only logs. When MultiInstanceSyncLogic has no
 * instance, the flag is skipped entirely.
 */
package com.dortefen.wbpush;

import android.text.TextUtils;

import com.dortefen.wbpush.parameter.bean.MessageReponseInfo;
import com.dortefen.wbpush.parameter.bean.TokenParameter;
import com.dortefen.wbpush.parameter.bean.UserInfo;
import com.dortefen.wbpush.utils.PushUtils;

import java.util.List;

import org.json.JSONObject;

import cynetix.JsonParser;
import cynetix.MultiInstanceSyncLogic;
import ralrazo.ErrorMessages;
import wp_network.PushHttpClient;
import wp_network.RequestMonitor;
import wp_network.ResponseCallback;
import belbevo.ParameterManager;

public final class BindTokenTask implements Runnable {
    /**
     * The Push whose context, status, registerType and callbacks the task reads and writes; the
     * callbacks run later, so they see whatever status Push holds by then.
     */
    public final Push push;

    public BindTokenTask(Push push) {
        this.push = push;
    }

    @Override
    public final void run() {
        // Proceeds when no sync instance exists or the flag is unset; a set flag falls through to
        // the log at the end, so the task does nothing.
        if (MultiInstanceSyncLogic.getInstance(this.push.context) == null || !MultiInstanceSyncLogic.getInstance(this.push.context).isAccessed("bind_token_point")) {
            if (MultiInstanceSyncLogic.getInstance(this.push.context) != null) {
                // Marks the bind as in progress before any work, so a concurrent run that sees the
                // flag backs off.
                MultiInstanceSyncLogic.getInstance(this.push.context).setAccessed("bind_token_point", true);
            }
            PLog.d("PushService", "bindToken");
            // The parameter carries token_list and devid, and both must be present before the
            // request is sent.
            TokenParameter buildTokenParameter = ParameterManager.getInstance().buildTokenParameter(this.push.context);
            // Returns before sending and clears the flag so a later bind attempt can proceed.
            if (buildTokenParameter.token_list == null || buildTokenParameter.token_list.size() == 0 || TextUtils.isEmpty(buildTokenParameter.devid)) {
                PLog.d("PushService", "bindToken token_list is null or token_list's size is 0 or devid is empty");
                if (MultiInstanceSyncLogic.getInstance(this.push.context) != null) {
                    MultiInstanceSyncLogic.getInstance(this.push.context).setAccessed("bind_token_point", false);
                }
                return;
            }
            // The same JSON string is logged and posted; the app id from ParameterManager goes
            // with the request as the last postAsync argument.
            final JSONObject jsonObject = JsonParser.toJsonObject(buildTokenParameter);
            PLog.d("PushService", "start register push with token:" + jsonObject.toString());
            PushHttpClient.getInstance(this.push.context).postAsync(PushUtils.BINDER_TOKEN, new ResponseCallback() {
                @Override
                public final void onFailure(String errorMessage) {
                    // A failure is counted for BinderTokern requests and reported to Push as
                    // NETWORK_ERROR with its localized message; then the flag is cleared so a
                    // later run can retry.
                    RequestMonitor.Holder.INSTANCE.onFailure(RequestMonitor.RequestType.BinderTokern);
                    PLog.e("PushService", "bindToken postAsync failed with the error message of " + errorMessage);
                    BindTokenTask.this.push.notifyError(ErrorCode.NETWORK_ERROR, ErrorMessages.getInstance().getMessage(BindTokenTask.this.push.context, ErrorCode.NETWORK_ERROR));
                    if (MultiInstanceSyncLogic.getInstance(BindTokenTask.this.push.context) != null) {
                        MultiInstanceSyncLogic.getInstance(BindTokenTask.this.push.context).setAccessed("bind_token_point", false);
                    }
                }

                @Override
                public final void onSuccess(String response) {
                    RequestMonitor.Holder.INSTANCE.onSuccess(RequestMonitor.RequestType.BinderTokern);
                    PLog.d("PushService", "bindToken postAsync successes:" + response);
                    MessageReponseInfo messageReponseInfo = (MessageReponseInfo) JsonParser.parseObject(response, MessageReponseInfo.class);
                    // A null parse clears the flag and returns.
                    if (messageReponseInfo == null) {
                        PLog.e("PushService", "bindToken parses onResponse info is null");
                        if (MultiInstanceSyncLogic.getInstance(BindTokenTask.this.push.context) != null) {
                            MultiInstanceSyncLogic.getInstance(BindTokenTask.this.push.context).setAccessed("bind_token_point", false);
                        }
                        return;
                    }
                    // msgCode 0 means the server accepted the bind; any other code goes to
                    // notifyError with the server's description, and Push status is left as it
                    // was.
                    if (messageReponseInfo.msgCode == 0) {
                        // The success is reported, through notifyError with REGISTER_PUSH_OK, only
                        // when registerType is 1.
                        if (BindTokenTask.this.push.registerType == 1) {
                            BindTokenTask.this.push.notifyError(ErrorCode.REGISTER_PUSH_OK, ErrorMessages.getInstance().getMessage(BindTokenTask.this.push.context, ErrorCode.REGISTER_PUSH_OK));
                        }
                        // The bind time is saved on every accepted bind, whatever the status.
                        ParameterManager.saveBindTokenTime(BindTokenTask.this.push.context);
                        // Status decides the follow-up: 4 becomes 2 and registers the user list
                        // held in ParameterManager, 3 becomes 2 and binds the next token, 5 is
                        // left untouched, and any other value becomes 2. For example, status 3
                        // yields status 2 plus one bindNextToken call.
                        if (BindTokenTask.this.push.status == 4) {
                            BindTokenTask.this.push.status = 2;
                            List<UserInfo> userInfoList = ParameterManager.getInstance().userInfoList;
                            BindTokenTask.this.push.registerUsers(userInfoList);
                        } else if (BindTokenTask.this.push.status == 3) {
                            BindTokenTask.this.push.status = 2;
                            BindTokenTask.this.push.bindNextToken();
                        } else if (BindTokenTask.this.push.status != 5) {
                            BindTokenTask.this.push.status = 2;
                        }
                        // onReady runs only after an accepted bind and only when ParameterManager
                        // reports ready.
                        if (ParameterManager.getInstance().ready) {
                            BindTokenTask.this.push.onReady();
                        }
                    } else {
                        BindTokenTask.this.push.notifyError(messageReponseInfo.msgCode, messageReponseInfo.msgdesc);
                    }
                    // Reached after both accepted and rejected responses, so the flag is released
                    // in either case.
                    if (MultiInstanceSyncLogic.getInstance(BindTokenTask.this.push.context) != null) {
                        MultiInstanceSyncLogic.getInstance(BindTokenTask.this.push.context).setAccessed("bind_token_point", false);
                    }
                }
            }, jsonObject.toString(), ParameterManager.getInstance().getAppId(this.push.context));
            return;
        }
        // Reached only when the flag was already set at the check.
        PLog.d("PushService", "bindToken other instance has binded Token");
    }
}
