package com.dortefen.wbpush;

import android.content.Context;

import com.dortefen.wbpush.parameter.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The push client's centre: the app starts it with initPush, binds its users, and hears back through
 * WPushListener.
 */
public final class Push {
    private static final Push INSTANCE = new Push();

    public Context context;
    public final CopyOnWriteArrayList<WPushListener> listeners = new CopyOnWriteArrayList<>();
    public final Object lock = new Object();
    PushConfig config;
    List<UserInfo> userInfoList = new ArrayList<>();

    public static Push getInstance() {
        return INSTANCE;
    }

    public void initPush(Context context, PushConfig config) {
        this.context = context.getApplicationContext();
        this.config = config;
    }

    public void addPushListener(WPushListener listener) {
        if (listener != null) listeners.addIfAbsent(listener);
    }

    public void bindUserList(List<UserInfo> users) {
        userInfoList = users;
    }

    public void unBindUserList() {
        userInfoList = new ArrayList<>();
    }

    /**
     * What the app hears from the push client.
     */
    public interface WPushListener {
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
