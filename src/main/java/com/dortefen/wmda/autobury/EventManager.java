/*
 * Moves tracking work onto one background HandlerThread, so events are handled one at a time in
 * the order they are posted. Callers pass a message type and a payload to sendEvent or
 * sendDelayedMessage. EventHandler dispatches on the type to PageManager, AutoEventManager,
 * CustomEventManager or AppContextHolder, casting the payload to the type each one expects.
 * Messages with a null payload are dropped. Errors, including NoClassDefFoundError, are logged
 * rather than thrown into the looper.
 */
package com.dortefen.wmda.autobury;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.dortefen.wmda.autobury.model.AutoBuryInfo;
import com.dortefen.wmda.autobury.model.BuryItem;
import com.dortefen.wmda.autobury.model.ClickEvent;
import com.dortefen.wmda.autobury.model.PageEvent;
import com.dortefen.wmda.manager.AppContextHolder;
import com.dortefen.wmda.util.Logger;

/**
 * 事件管理， 保证事件顺序
 */
public class EventManager {
    private static EventManager instance;

    /**
     * Message types that callers use. The handler also accepts page event codes 1, 2, 5, 6 and 8.
     */
    public static final int TYPE_MESSAGE_CLICK_EVENT = 10;
    public static final int TYPE_MESSAGE_ENTER_BACKGROUND_EVENT = 17;
    public static final int TYPE_MESSAGE_CUSTOM_EVENT = 16;
    public static final int TYPE_MESSAGE_SEND_DATA = 18;

    /**
     * Stays null if thread creation fails. Any later send then throws, and that exception is
     * caught and logged in sendDelayedMessage.
     */
    private EventHandler handler;

    public static EventManager getInstance() {
        if (instance == null) {
            synchronized (EventManager.class) {
                if (instance == null) {
                    instance = new EventManager();
                }
            }
        }

        return instance;
    }

    private EventManager() {
        try {
            // Background priority keeps this work from competing with the UI thread.
            HandlerThread thread = new HandlerThread("Wmda.EventManagerThread", Process.THREAD_PRIORITY_BACKGROUND);
            thread.start();
            handler = new EventHandler(thread.getLooper());
        } catch (Exception e) {
            Logger.error("EventManager", "EventManager\u6784\u9020\u51fd\u6570error: ", e);
        }
    }

    /**
     * 发送事件，立即执行
     */
    public void sendEvent(int tag, Object obj) {
        sendDelayedMessage(tag, obj, 0);
    }

    protected void sendDelayedMessage(int tag, Object obj, long delayMillis) {
        try {
            Message message = Message.obtain();
            message.what = tag;
            message.obj = obj;
            // A zero or negative delay sends the message at once, queued behind any earlier
            // messages.
            if (delayMillis <= 0) {
                handler.sendMessage(message);
            } else {
                handler.sendMessageDelayed(message, delayMillis);
            }
        } catch (Exception e) {
            Logger.error("EventManager", "sendHandleMessageDelayed error: ", e);
        }
    }

    public class EventHandler extends Handler {
        public EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.obj == null) {
                    return;
                }

                // The payload type must match the code. A mismatch raises ClassCastException,
                // which the catch below logs.
                switch (msg.what) {
                    // Codes 1, 2, 5 and 6 carry fragment page events, and code 8 carries an
                    // activity page event.
                    case 1:
                    case 2:
                    case 5:
                    case 6:
                        PageManager.getInstance().handleFragmentPageEvent((PageEvent) msg.obj);
                        break;
                    case 8:
                        PageManager.getInstance().handleActivityPageEvent((PageEvent) msg.obj);
                        break;
                    case TYPE_MESSAGE_CLICK_EVENT:
                        AutoEventManager.getInstance().recordElementEvent((ClickEvent)msg.obj);
                        break;
                    case TYPE_MESSAGE_ENTER_BACKGROUND_EVENT:
                        AutoEventManager.getInstance().recordEnterBackground((String) msg.obj);
                        break;
                    case TYPE_MESSAGE_CUSTOM_EVENT:
                        CustomEventManager.getInstance().sendCustomEvent((AutoBuryInfo) msg.obj);
                        break;
                    case TYPE_MESSAGE_SEND_DATA:
                        AppContextHolder.getInstance().sendBuryItem((BuryItem) msg.obj);
                        break;
                }

            } catch (Exception e) {
                Logger.error("PageHandler", "\u4e8b\u4ef6\u5904\u7406 error\uff1a", e);
            } catch (NoClassDefFoundError e) {
                Logger.error("PageHandler", "\u4e8b\u4ef6\u5904\u7406NoClassDefFoundError: ", e);
            }
        }
    }
}
