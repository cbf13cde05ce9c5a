/*
 * Replays push work that was stored but not delivered, in one background pass. Stored
 * UnCallBackMessage rows go to the static pushListener, and stored arrive or click reports are
 * sent again; each database row is deleted as it is handled. The static context and pushListener
 * must be set before dispatch() runs, and without a listener the pass does nothing. dispatch()
 * reuses one shared AsyncTask, so the pass runs at most once for that instance.
 */
package com.dortefen.wbpush;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.dortefen.wbpush.parameter.bean.ArriveReportParameter;
import com.dortefen.wbpush.parameter.bean.UnCallBackMessage;

import java.util.ArrayList;

import ralrazo.PushEventListener;
import belbevo.ParameterManager;
import wp_database.PushDatabase;

/**
 * 将未回调的消息回调和未上报的到达上报
 */
public final class DispatchUnCallbackMessageTask extends AsyncTask<Void, Void, Integer> {

    /**
     * Receives the replayed messages and reports. When it is null, doInBackground returns -1 and
     * does not touch the database.
     */
    public static PushEventListener pushListener;
    /**
     * Created lazily by dispatch() and kept, so a second call sees RUNNING or FINISHED and does
     * not start another pass.
     */
    public static DispatchUnCallbackMessageTask instance;
    /**
     * Used for every PushDatabase access and for the bound-user check, so it must be set before
     * the task runs.
     */
    public static Context context;

    /**
     * Only a PENDING instance is executed. A call made while the pass runs, or after it has
     * finished, is logged and ignored, and any exception is logged by its message only.
     */
    public static void dispatch() {
        try {
            if (instance == null) {
                instance = new DispatchUnCallbackMessageTask();
            }
            // The status is checked first because AsyncTask.execute() throws IllegalStateException
            // on a task that is already running or has finished.
            if (instance.getStatus() == Status.FINISHED
                    || instance.getStatus() == Status.RUNNING) {
                PLog.d("DispatchUnCallbackMessageTask", "Instance has been executed or running");
                return;
            }
            instance.execute();
        } catch (Exception e) {
            PLog.d("DispatchUnCallbackMessageTask", e.getMessage());
        }
    }

    /**
     * Returns -1 when there is no listener or when the arrive-report query yields null. It returns
     * 0 in every other case, including when an exception stops the pass partway.
     */
    @Override
    public final Integer doInBackground(Void... voids) {
        if (pushListener == null) {
            return -1;
        }
        try {
            ArrayList<UnCallBackMessage> unCallBacks = (ArrayList<UnCallBackMessage>) PushDatabase.getInstance(context).queryAll(new UnCallBackMessage());
            if (unCallBacks == null) {
                PLog.d("DispatchUnCallbackMessageTask", "doInBackground no UnCallBackMessage");
            } else {
                PLog.d("DispatchUnCallbackMessageTask", "doInBackground UnCallBackMessage size:" + unCallBacks.size());
                for (int i = 0; i < unCallBacks.size(); i++) {
                    UnCallBackMessage msg = unCallBacks.get(i);
                    // Rows with no model or no server message are skipped and stay in the
                    // database, since removal is keyed on serveMessage.msgid.
                    if (msg.pushMessageModel == null || msg.pushMessageModel.serveMessage == null) {
                        continue;
                    }

                    // A message with no target user goes to the listener whatever the current user
                    // is; a targeted message goes only when its user matches.
                    if (!TextUtils.isEmpty(msg.pushMessageModel.serveMessage.user)) {
                        String user = msg.pushMessageModel.serveMessage.user;
                        boolean isSend;
                        // Match against the logged-in user, or else against the stored user ids
                        if (ParameterManager.getInstance().getCurrentUser() != null) {
                            String userId = ParameterManager.getInstance().getCurrentUser().getUserid();
                            // Example: target "42" with logged-in user "42" is sent; with
                            // logged-in user "7" it is skipped and its row stays stored.
                            isSend = !TextUtils.isEmpty(user) && user.equals(userId);
                        } else {
                            isSend = Push.isBoundUser(user, context);
                        }
                        if (!isSend) {
                            PLog.d("DispatchUnCallbackMessageTask", "doInBackground onMessageArrive UnCallBackMessage msg.userid:" + msg
                                    .pushMessageModel.serveMessage.user);
                            continue;
                        }
                    }

                    PLog.d("DispatchUnCallbackMessageTask", "doInBackground onMessageArrive UnCallBackMessage to userid:" + msg.pushMessageModel.serveMessage.user);
                    pushListener.onMessageArrive(msg.pushMessageModel);

                    // The row is removed only after the callback, through a fresh
                    // UnCallBackMessage with the same model and keyed by msgid. If onMessageArrive
                    // throws, the catch ends the whole pass, and this row and all later rows
                    // remain.
                    UnCallBackMessage unCallBackMessage = new UnCallBackMessage();
                    unCallBackMessage.pushMessageModel = msg.pushMessageModel;
                    PushDatabase.getInstance(context).remove(unCallBackMessage, msg.pushMessageModel.serveMessage.msgid);
                }
            }

            ArrayList<ArriveReportParameter> unReportMessages = (ArrayList<ArriveReportParameter>) PushDatabase.getInstance
                    (context).queryAll(new ArriveReportParameter());
            // When the query returns null the method returns -1.
            if (unReportMessages == null) {
                PLog.d("DispatchUnCallbackMessageTask", "doInBackground no unReportMessages");
                return -1;
            } else {
                PLog.d("DispatchUnCallbackMessageTask", "doInBackground unReportMessages size:" + unReportMessages.size());
                for (int i = 0; i < unReportMessages.size(); i++) {
                    ArriveReportParameter argument = unReportMessages.get(i);
                    // A report without a msgid cannot be sent, so it is only deleted.
                    if (TextUtils.isEmpty(argument.msgid)) {
                        PushDatabase.getInstance(context).remove(argument);
                        continue;
                    }

                    // When userInfo is missing, the rebuilt PushMessage gets empty strings for
                    // user and source instead of nulls.
                    String user = argument.userInfo != null ? argument.userInfo.getUserid() : "";
                    String source = argument.userInfo != null ? argument.userInfo.getSource() : "";
                    String msgId = argument.msgid;
                    Push.PushMessage message = new Push.PushMessage();
                    message.messageID = msgId;
                    message.user = user;
                    message.source = source;

                    // Unlike in the message loop, the row is deleted before reporting, so a report
                    // that fails inside reportArrive is not retried from this table.
                    PushDatabase.getInstance(context).remove(argument, argument.msgid);
                    // An op of "1", in any letter case, is sent as an arrive report; every other
                    // value, null included, is sent as a click.
                    pushListener.reportArrive(message, "1".equalsIgnoreCase(argument.op) ? ArriveReportParameter.OperateType.ARRIVE : ArriveReportParameter.OperateType.CLICK, argument.pushtype, context);
                }
            }
        } catch (Exception e) {
            StringBuilder sb = StringBuilderFactory.newStringBuilder("doInBackground error: ");
            ExceptionLogger.logException(e, sb, "DispatchUnCallbackMessageTask");
        }
        return 0;
    }
}
