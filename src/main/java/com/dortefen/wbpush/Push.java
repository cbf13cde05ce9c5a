/*
 * One process-wide instance serves as every listener of the message dispatcher and as PushClient's
 * proxy, all wired up in initPush. After init, the first process asks for a device id while others
 * wait for it. Once it is stored, onDeviceIdReady binds the waiting vendor tokens or, failing
 * that, the waiting users. Incoming messages are filtered by user, kept back when no one can take
 * them, deduplicated by message id, reported and handed to listeners on the UI thread. Every
 * server call goes through post with a ServerReply, whose onOk runs only on a zero reply code.
 * ParameterManager holds the shared state, and lock keeps its ready flag and status consistent
 * with each other.
 */
package com.dortefen.wbpush;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.dortefen.wbpush.error.ErrorListener;
import com.dortefen.wbpush.parameter.bean.AliasParameter;
import com.dortefen.wbpush.parameter.bean.ArriveReportParameter;
import com.dortefen.wbpush.parameter.bean.BeanUitls;
import com.dortefen.wbpush.parameter.bean.DeviceIDInfo;
import com.dortefen.wbpush.parameter.bean.DeviceInfo;
import com.dortefen.wbpush.parameter.bean.HistoryMessage;
import com.dortefen.wbpush.parameter.bean.MessageInfo;
import com.dortefen.wbpush.parameter.bean.MessageReponseInfo;
import com.dortefen.wbpush.parameter.bean.PushMessageModel;
import com.dortefen.wbpush.parameter.bean.UnCallBackMessage;
import com.dortefen.wbpush.parameter.bean.UserInfo;
import com.dortefen.wbpush.parameter.bean.UserListParameter;
import com.dortefen.wbpush.suppliers.honor.PushSupplierForHonor;
import com.dortefen.wbpush.suppliers.huawei.PushSupplierForHuawei;
import com.dortefen.wbpush.suppliers.oppo.PushSupplierForOppo;
import com.dortefen.wbpush.suppliers.vivo.PushSupplierForVivo;
import com.dortefen.wbpush.suppliers.xiaomi.PushSupplierForXiaomi;
import com.dortefen.wbpush.utils.ExecutorUtils;
import com.dortefen.wbpush.utils.PushUtils;
import com.welvilia.qqzf.core.wpush.NotificationUtil;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import belbevo.ParameterManager;
import cynetix.JsonParser;
import cynetix.MultiInstanceSyncLogic;
import melvolin.PushMessageDispatcher;
import ralrazo.AliasesListener;
import ralrazo.ErrorListener2;
import ralrazo.ErrorMessages;
import ralrazo.MessageClickListener;
import ralrazo.NotificationStatusListener;
import ralrazo.PushEventListener;
import ralrazo.TokenListener;
import wp_database.PushDatabase;
import wp_network.PushHttpClient;
import wp_network.ResponseCallback;
import zalrezo.WLogLogic;

/**
 * The push client's centre: the app starts it with initPush, binds its users, and hears back through
 * WPushListener. It gets a device id from the push server, binds the vendor channels' tokens, users
 * and aliases to it, and delivers the messages the channels bring (each once, to the user it is for),
 * reporting their arrival and clicks.
 */
public final class Push implements IPushDelegator, PushEventListener, TokenListener, MessageClickListener,
        ErrorListener2, AliasesListener, NotificationStatusListener {
    private static final String TAG = "PushService";
    /**
     * Created eagerly, so getInstance always returns the same object that initPush wired into the
     * dispatcher and PushClient.
     */
    private static final Push INSTANCE = new Push();

    /**
     * The application context, null until initPush sets it.
     */
    public Context context;
    /**
     * Copy-on-write, so notifyError's loop on the UI thread iterates a snapshot while
     * addPushListener adds from another thread.
     */
    public final CopyOnWriteArrayList<WPushListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Guards parameters.ready together with status. Either bindUserList sees ready and binds at
     * once, or it sets status 4 before onDeviceIdReady reads it, so waiting users are never
     * missed.
     */
    public final Object lock = new Object();
    /** 1 while a push registration (a new vendor token) is being bound: its success is reported. */
    public int registerType;
    /** 4 while users wait for the device id and its tokens to be bound; 2 once nothing waits. */
    public int status;
    /**
     * Null before initPush; notifyError checks for that.
     */
    PushConfig config;

    public static Push getInstance() {
        return INSTANCE;
    }

    public void initPush(Context context, PushConfig config) {
        // The application context lives as long as the process, unlike the caller's context.
        this.context = context.getApplicationContext();
        this.config = config;
        // Logging is configured first, so the messages from the rest of the setup follow the
        // config.
        PLog.enabled = config.isEnableLog();
        PLog.logger = config.getILogger();
        PushUtils.setOnlineEnvironment(config.isOnline());
        PushUtils.MainActivityName = config.getLauncherActivityName();
        PushUtils.NOTIFICATION_CLICKED_JUMP = config.isEnableJump();
        ParameterManager parameters = ParameterManager.getInstance();
        parameters.setAppId(config.getAppId(), this.context);
        parameters.setAppKey(config.getAppKey(), this.context);
        // An empty package name in the config falls back to the app's own.
        parameters.setPackageName(TextUtils.isEmpty(config.getAppPn()) ? this.context.getPackageName() : config.getAppPn(), this.context);
        PushMessageDispatcher dispatcher = PushMessageDispatcher.getInstance();
        // The wiring comes before the app id check, so even when that check ends init, the
        // dispatcher, PushClient and the pending-message task hand their calls to this instance.
        dispatcher.context = this.context;
        dispatcher.errorListener = this;
        dispatcher.messageListener = this;
        dispatcher.tokenListener = this;
        dispatcher.messageClickListener = this;
        dispatcher.tagListener = this;
        dispatcher.notificationStatusListener = this;
        PushClient.setProxy(this);
        DispatchUnCallbackMessageTask.pushListener = this;
        DispatchUnCallbackMessageTask.context = this.context;
        WLogLogic.InstanceHolder.INSTANCE.context = this.context;
        // Without an app id, APPID_EMPTY is reported, and no channel is set up and no device id
        // requested.
        if (TextUtils.isEmpty(config.getAppId())) {
            error(ErrorCode.APPID_EMPTY);
            return;
        }

        PushSupplier suppliers = PushSupplier.getInstance();
        // The built-in vendor channels are added only when the config asks, Xiaomi only if also
        // enabled. The app's own suppliers are always added.
        if (config.isAddDefManufacturer()) {
            suppliers.addSuppliers(new PushSupplierForVivo(), new PushSupplierForOppo(), new PushSupplierForHonor(), new PushSupplierForHuawei());
            if (config.isEnableMiPush()) suppliers.addSupplier(new PushSupplierForXiaomi());
        }
        suppliers.addSuppliers(config.getSuppliers());
        suppliers.initPush(this.context, config);
        // API 33 made notification posting a runtime permission; when it isn't granted, a
        // PermissionsNotifier runs on the UI thread with that permission.
        if (Build.VERSION.SDK_INT >= 33 && this.context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            ExecutorUtils.getInstance().runOnUIThread(new PermissionsNotifier(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}));
        }

        // One process asks the server for the device id; another one waits until it is stored.
        MultiInstanceSyncLogic sync = MultiInstanceSyncLogic.getInstance(this.context);
        if (sync.isAccessed("get_device_id_point")) {
            sync.addCallback(new PushAvailableListener(this));
        } else {
            // The point is marked before the task starts, so a process that checks it afterwards
            // waits rather than asking as well.
            sync.setAccessed("get_device_id_point", true);
            ExecutorUtils.getInstance().runOnBackgroundThread(new GetDeviceIdTask(this));
        }
    }

    public void addPushListener(WPushListener listener) {
        // A null or already added listener is ignored.
        if (listener != null) listeners.addIfAbsent(listener);
    }

    /**
     * Binds the app's users to this device; until the device is ready (its id and its bind permission
     * are stored) they wait, and onDeviceIdReady binds them.
     */
    public void bindUserList(List<UserInfo> users) {
        // A null or empty list is refused with USERID_EMPTY, and nothing is stored.
        if (users == null || users.isEmpty()) {
            error(ErrorCode.USERID_EMPTY);
            return;
        }
        ParameterManager parameters = ParameterManager.getInstance();
        // Stored before the ready check, so onDeviceIdReady can bind these users later.
        parameters.userInfoList = users;
        synchronized (lock) {
            if (!parameters.ready) {
                status = 4;
                return;
            }
        }
        // The request runs outside the lock.
        registerUsers(users);
    }

    public void registerUsers(List<UserInfo> users) {
        final ParameterManager parameters = ParameterManager.getInstance();
        // When the device may not bind user ids, BINDER_USERID_DENY is reported and nothing is
        // sent.
        if (!parameters.getEnableBinderUserId()) {
            error(ErrorCode.BINDER_USERID_DENY);
            return;
        }
        final String userList;
        try {
            // This JSON string is both the duplicate check's key and what is saved on success. A
            // list that can't be converted is reported as USERID_EMPTY.
            userList = UserListParameter.usersToJson(users).toString();
        } catch (JSONException e) {
            error(ErrorCode.USERID_EMPTY);
            return;
        }
        // The same list already bound with success is not sent again: binding [a, b] twice ends
        // the second call here with USERID_HASBINDRE.
        if (parameters.getSendUserIdSuccess(context) && userList.equals(parameters.getSavedUserList(context))) {
            error(ErrorCode.USERID_HASBINDRE);
            return;
        }
        // A copy, so changes the caller makes to its list afterwards don't alter what onOk hands
        // to WLogLogic.
        final List<UserInfo> bound = new ArrayList<>(users);
        post(PushUtils.BINDER_USER_LIST, new UserListParameter(deviceIdInfo(), bound), new ServerReply() {
            @Override
            void onOk() {
                parameters.saveUserList(context, userList);
                parameters.saveSendUserIdSuccess(true, context);
                for (UserInfo user : bound) {
                    WLogLogic.InstanceHolder.INSTANCE.bindUserInfo(user.getUserid());
                }
                error(ErrorCode.BIND_USER_OK);
            }
        });
    }

    /** Unbinds the users that were bound to this device. */
    public void unBindUserList() {
        final ParameterManager parameters = ParameterManager.getInstance();
        // Dropping the pending users and resetting status 4 to 2 keeps a later onDeviceIdReady
        // from binding them.
        parameters.userInfoList = null;
        if (status == 4) status = 2;
        List<UserInfo> users = new ArrayList<>();
        try {
            // The users to unbind come from the saved list, not the caller. An empty or unreadable
            // saved string throws JSONException, which leaves the list empty.
            JSONArray saved = new JSONArray(parameters.getSavedUserList(context));
            for (int i = 0; i < saved.length(); i++) {
                users.add(new UserInfo(saved.getJSONObject(i).optString("userid"), saved.getJSONObject(i).optString("source")));
            }
        } catch (JSONException e) {
            users.clear();
        }
        // NOT_BIND also when the last bind didn't succeed.
        if (users.isEmpty() || !parameters.getSendUserIdSuccess(context)) {
            error(ErrorCode.NOT_BIND);
            return;
        }
        post(PushUtils.UNBINDER_USER_LIST, new UserListParameter(deviceIdInfo(), users), new ServerReply() {
            @Override
            void onOk() {
                // Clearing both the list and the flag lets the same users be bound again later
                // without being taken for a duplicate.
                parameters.saveUserList(context, "");
                parameters.saveSendUserIdSuccess(false, context);
            }
        });
    }

    /** Binds aliases to this device, so that messages can be sent to an alias. */
    public void bindAliases(final String... aliases) {
        // Sent with whatever device id is stored now. The aliases are stored locally only after
        // the server accepts them.
        post(PushUtils.BINDER_ALIAS, new AliasParameter(deviceIdInfo(), Arrays.asList(aliases)), new ServerReply() {
            @Override
            void onOk() {
                ParameterManager parameters = ParameterManager.getInstance();
                parameters.aliases.addAll(Arrays.asList(aliases));
                parameters.saveAlias(context);
                error(ErrorCode.BIND_ALIAS_OK);
            }
        });
    }

    public void unBindAliases(final String... aliases) {
        post(PushUtils.UNBINDER_ALIAS, new AliasParameter(deviceIdInfo(), Arrays.asList(aliases)), new ServerReply() {
            @Override
            void onOk() {
                ParameterManager parameters = ParameterManager.getInstance();
                parameters.aliases.removeAll(Arrays.asList(aliases));
                // With no alias left, the stored aliases are cleared instead of saving an empty
                // set.
                if (parameters.aliases.isEmpty()) {
                    parameters.clearStoredAlias(context);
                } else {
                    parameters.saveAlias(context);
                }
                error(ErrorCode.UNBIND_ALIAS_OK);
            }
        });
    }

    @Override
    public void onAliases(String[] aliases) {
        // Aliases the dispatcher reports are bound on the server like the app's own.
        bindAliases(aliases);
    }

    @Override
    public void onTokenArrive(String pushType, String token, boolean success) {
        // A failed or empty token is dropped without changing any state.
        if (!success || TextUtils.isEmpty(token)) return;
        ParameterManager parameters = ParameterManager.getInstance();
        // Keyed by push type, so a new token from a channel replaces its old one.
        parameters.tokenInfos.put(pushType, token);
        registerType = 1;
        // Without a device id the token only waits; onDeviceIdReady finds the map non-empty and
        // starts the binding.
        if (!TextUtils.isEmpty(parameters.deviceId)) bindNextToken();
    }

    public void bindNextToken() {
        ExecutorUtils.getInstance().runOnBackgroundThread(new BindTokenTask(this));
    }

    /** The device id is stored: the channels that need it register, and waiting tokens and users are bound. */
    public void onDeviceIdReady() {
        ParameterManager parameters = ParameterManager.getInstance();
        // The channels hear of the device id before anything waiting is bound.
        PushSupplier.getInstance().onGetDeviceID(context, config);
        boolean tokensWait;
        boolean usersWait;
        // Tokens come first. For example, with a Huawei token waiting and status 4, tokensWait is
        // true, usersWait false, and status stays 4.
        synchronized (lock) {
            parameters.ready = true;
            tokensWait = !parameters.tokenInfos.isEmpty();
            usersWait = !tokensWait && status == 4;
            if (usersWait) status = 2;
        }
        if (tokensWait) {
            bindNextToken();
        } else if (usersWait) {
            // Here status was 4, which only bindUserList sets, after storing a non-empty list;
            // unBindUserList clears the list and resets status together, so the list is there.
            registerUsers(parameters.userInfoList);
        }
    }

    public void onReady() {
        // Messages kept back earlier are dispatched again now.
        DispatchUnCallbackMessageTask.dispatch();
    }

    /** Another process got the device id: this one takes it from the shared preferences. */
    public void handleAvailable() {
        ParameterManager parameters = ParameterManager.getInstance();
        // The id is loaded into memory from shared storage; then the same path runs as when this
        // process got it.
        parameters.deviceId = parameters.getDeviceId(context);
        onDeviceIdReady();
        ExecutorUtils.getInstance().runOnUIThread(new DeviceIdNotifier(this, parameters.deviceId));
        DispatchUnCallbackMessageTask.dispatch();
    }

    @Override
    public void onMessageArrive(PushMessageModel model) {
        // Nothing to deliver without the server message.
        if (model == null || model.serveMessage == null) return;
        MessageInfo info = model.serveMessage;
        // The message id is needed for deduplication and as the notification id.
        if (TextUtils.isEmpty(info.msgid)) {
            error(ErrorCode.MESSAGEID_EMPTY);
            return;
        }
        ParameterManager parameters = ParameterManager.getInstance();
        // A message kept here is saved before the history check, so it isn't marked delivered and
        // can be dispatched later.
        if (!isForCurrentUser(info.user) || listeners.isEmpty()) {
            // Kept until the user it is for is bound, or a listener is there.
            UnCallBackMessage unCallBackMessage = new UnCallBackMessage();
            unCallBackMessage.pushMessageModel = model;
            PushDatabase.getInstance(context).save(unCallBackMessage);
            return;
        }
        // Check and record happen under the ParameterManager's monitor as one step, so the same
        // msgid arriving from two channels at once reaches the app once and the second returns
        // here.
        synchronized (parameters) {
            if (parameters.hasHistoryMessage(info.msgid, context)) {
                PLog.d(TAG, "message " + info.msgid + " was delivered before");
                return;
            }
            HistoryMessage history = new HistoryMessage(info.msgid, model.pushType, model.isReceiver, ParameterManager.getCurrentTimeSeconds());
            PushDatabase.getInstance(context).save(history);
            parameters.historyMessages.add(history);
        }
        PushMessage message = BeanUitls.convertToPushMessage(model);
        // The arrival is reported before delivery, for log commands too.
        reportArrive(message, ArriveReportParameter.OperateType.ARRIVE, model.pushType, context);
        // When WLogLogic's uploadFile returns true for the custom content, the message ends here:
        // reported as arrived, but neither handed to listeners nor shown.
        if (model.messageType == MessageType.PassThrough && WLogLogic.InstanceHolder.INSTANCE.uploadFile(info.customer)) {
            return;
        }
        ExecutorUtils.getInstance().runOnUIThread(new MessageArrivedNotifier(this, message));
        // Only pass-through messages get this notification, and only when the config enables it.
        if (model.messageType == MessageType.PassThrough && config.mEnablePassThroughNotification) {
            showNotification(model);
        }
    }

    /** A message without a user is for anyone; else for the current user, or one of the bound users. */
    private boolean isForCurrentUser(String user) {
        // An empty user means anyone may receive it.
        if (TextUtils.isEmpty(user)) return true;
        UserInfo current = ParameterManager.getInstance().getCurrentUser();
        // When a current user is set, only that user counts, even if others are bound: with
        // current u1, a message for bound u2 is kept back.
        if (current != null) return user.equals(current.getUserid());
        return isBoundUser(user, context);
    }

    /** Whether the user is one of the users bound to this device, by exact id. */
    static boolean isBoundUser(String user, Context context) {
        try {
            // An empty or unreadable saved list throws JSONException and gives false.
            JSONArray saved = new JSONArray(ParameterManager.getInstance().getSavedUserList(context));
            for (int i = 0; i < saved.length(); i++) {
                if (user.equals(saved.getJSONObject(i).optString("userid"))) return true;
            }
        } catch (JSONException e) {
            return false;
        }
        return false;
    }

    /** The default notification of a pass-through message; tapping it opens the app's home screen. */
    private void showNotification(PushMessageModel model) {
        MessageInfo info = model.serveMessage;
        // Messages without a channel share the wpush channel.
        String channelId = TextUtils.isEmpty(info.channel_id) ? "wpush" : info.channel_id;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist from API 26; creating one that already exists again keeps its settings.
        if (Build.VERSION.SDK_INT >= 26) {
            String channelName = TextUtils.isEmpty(info.channel_name) ? channelId : info.channel_name;
            manager.createNotificationChannel(new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The msgid's hash serves as both request code and notification id, so a repeat of the
        // same message replaces its own notification. FLAG_IMMUTABLE is required from API 31.
        PendingIntent intent = PendingIntent.getActivity(context, info.msgid.hashCode(), NotificationUtil.INSTANCE.getHomeIntent(),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(android.R.drawable.sym_def_app_icon)
                .setContentTitle(model.title)
                .setContentText(model.description)
                .setContentIntent(intent)
                .setAutoCancel(true)
                .build();
        manager.notify(info.msgid.hashCode(), notification);
    }

    /** Reports a message's arrival or click; a report that can't be sent is kept and sent later. */
    @Override
    public void reportArrive(PushMessage message, ArriveReportParameter.OperateType type, String pushType, Context context) {
        ParameterManager parameters = ParameterManager.getInstance();
        final ArriveReportParameter report = new ArriveReportParameter();
        DeviceInfo device = PushUtils.getDeviceInfo(context, parameters.getAppId(context), parameters.packageName);
        report.msgid = message.messageID;
        // 1 marks an arrival; any other type, such as a click, is sent as 2.
        report.op = type == ArriveReportParameter.OperateType.ARRIVE ? "1" : "2";
        report.pushtype = pushType;
        report.time = ParameterManager.getTimeString();
        report.brand = device.brand;
        report.osver = device.osver;
        report.pn = device.pn;
        report.appver = device.appver;
        report.devtmodel = device.devtmodel;
        report.appid = device.appid;
        report.version = ParameterManager.keyVersion;
        // Read from storage at call time, not from the in-memory field.
        report.devid = parameters.getDeviceId(context);
        report.userInfo = new UserInfo(message.user, message.source);
        post(PushUtils.ARRIVE_report, report, new ServerReply() {
            @Override
            public void onFailure(String errorMessage) {
                PLog.e(TAG, "report " + report.msgid + " failed, kept: " + errorMessage);
                PushDatabase.getInstance(Push.this.context).save(report);
            }

            @Override
            void onOk() {
            }
        });
    }

    @Override
    public void onMessageClicked(PushMessage message) {
        // Listeners are told on the UI thread, whichever thread reported the click.
        ExecutorUtils.getInstance().runOnUIThread(new NotificationClickNotifier(this, message));
    }

    @Override
    public void onNotificationStatus(int notifyStatus) {
        ExecutorUtils.getInstance().runOnUIThread(new NotificationStatusNotifier(this, notifyStatus));
    }

    /** Tells the app's listeners (and the config's error listener) a result or an error. */
    public void notifyError(final int code, final String message) {
        // Read now, on the calling thread, rather than when the runnable runs.
        final ErrorListener errorListener = config == null ? null : config.getErrorListener();
        ExecutorUtils.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                for (WPushListener listener : listeners) {
                    listener.onError(code, message);
                }
                if (errorListener != null) errorListener.onError(code, message);
            }
        });
    }

    private void error(int code) {
        // The text comes from ErrorMessages by code.
        notifyError(code, ErrorMessages.getInstance().getMessage(context, code));
    }

    @Override
    public void onError(int errorCode) {
        error(errorCode);
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        notifyError(errorCode, errorMsg);
    }

    /**
     * This overload only logs; no listener hears of it.
     */
    public void onError(String key, String content, Exception e) {
        PLog.e(TAG, key + ": " + content + " " + e);
    }

    private DeviceIDInfo deviceIdInfo() {
        ParameterManager parameters = ParameterManager.getInstance();
        // App id and device id are read from storage on each call.
        return new DeviceIDInfo(4, parameters.getAppId(context), parameters.getDeviceId(context));
    }

    private void post(String url, Object body, ServerReply reply) {
        // The body is sent as JSON, and the app id goes along with the request.
        String json = JsonParser.toJsonObject(body).toString();
        PushHttpClient.getInstance(context).postAsync(url, reply, json, ParameterManager.getInstance().getAppId(context));
    }

    /** A request's reply: a network failure and a refusal are reported as errors. */
    abstract class ServerReply implements ResponseCallback {
        /**
         * Runs only when the server replies with code 0.
         */
        abstract void onOk();

        @Override
        public void onFailure(String errorMessage) {
            PLog.e(TAG, "request failed: " + errorMessage);
            error(ErrorCode.NETWORK_ERROR);
        }

        @Override
        public void onSuccess(String response) {
            // An unparsable reply gives INTERNAL_ERROR; a non-zero code is passed on to the app
            // with the server's own text.
            MessageReponseInfo reply = JsonParser.parseObject(response, MessageReponseInfo.class);
            if (reply == null) {
                error(ErrorCode.INTERNAL_ERROR);
            } else if (reply.msgCode == 0) {
                onOk();
            } else {
                notifyError(reply.msgCode, reply.msgdesc);
            }
        }
    }

    /**
     * What the app hears from the push client.
     */
    public interface WPushListener {
        /**
         * Carries the success codes too, such as BIND_USER_OK; notifyError always calls it on the
         * UI thread.
         */
        void onError(int code, String message);

        void onRequiredPermissions(String[] permissions);

        void onNotificationStatus(int status);

        void onMessageArrived(PushMessage message);

        void onNotificationClicked(PushMessage message);

        void onDeviceIDAvailable(String deviceId);
    }

    /**
     * A message as the app sees it.
     */
    public static class PushMessage {
        /**
         * reportArrive sends this as the report's msgid, and user and source as its user.
         */
        public String messageID;
        public String user;
        public String source;
        public String messageContent;
        public String intentUri;
        public String webUri;
        public String pushType;
        public int messageContentType;
        public MessageType messageType;
    }
}
