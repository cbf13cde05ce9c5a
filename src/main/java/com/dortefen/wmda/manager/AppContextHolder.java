/*
 * Events pass through newEvent, which stamps each one with the current time, the BaseInfoManager
 * base and a freshly refreshed location. enqueue then adds it to one queue guarded by its own lock
 * and schedules a flush on a single sender thread. flush takes the whole queue into one Report and
 * posts it through ConfigCenter, putting the batch back at the front if anything throws. init must
 * run before anything is sent, because it sets the context, the app info, the uuid and the config
 * that the rest reads.
 */
package com.dortefen.wmda.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.dortefen.wmda.autobury.model.BuryItem;
import com.dortefen.wmda.autobury.model.PageEvent;
import com.dortefen.wmda.config.ConfigCenter;
import com.dortefen.wmda.crypto.CryptoUtils;
import com.dortefen.wmda.data.BaseProto;
import com.dortefen.wmda.data.EventProto;
import com.dortefen.wmda.util.Logger;
import com.google.protobuf.nano.MessageNano;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Holds the SDK's context and turns each event into an EventProto.Event (with the base info and
 * the location), queues it and posts the queue to the server: an EventProto.Report, Base64, AES
 * with CryptoUtils.KEY, to {@code <server>/event}. Events sent with priority 1 go at once, the
 * others within a few seconds; a failed post keeps them for the next one.
 */
public class AppContextHolder {
    /**
     * Cap on buffered events: when the 1001st is added, the oldest is dropped, so a long outage
     * loses the earliest events first.
     */
    private static final int MAX_QUEUED = 1000;
    /**
     * Delay for events without priority. The first flush to run sends every event enqueued before
     * it, and later flushes find the queue empty and return.
     */
    private static final long BATCH_DELAY_MS = 3000;
    private static final AppContextHolder instance = new AppContextHolder();
    /**
     * One thread runs every flush, so two uploads never overlap, and only the flush that took a
     * batch can put it back.
     */
    private final ScheduledExecutorService sender = Executors.newSingleThreadScheduledExecutor();
    private final LinkedList<EventProto.Event> queue = new LinkedList<>();
    private volatile Context context;

    public static AppContextHolder getInstance() {
        return instance;
    }

    /** Sets the app's identity (before the base info, which reads the extra device id) and fetches the config. */
    public void init(Context context, String appId, String appKey, String serverUrl) {
        // Only the application context is kept, so this process-long singleton does not hold an
        // Activity; a null context throws here.
        this.context = context.getApplicationContext();
        ConfigManager.getInstance().setAppInfo(appId, appKey, null);
        BaseInfoManager.getInstance().init(this.context);
        // A uuid is generated only when BaseInfoManager has none, as the 32-character hex string
        // from Logger.generateId, so an existing one is kept.
        if (TextUtils.isEmpty(BaseInfoManager.getInstance().getUuid())) {
            BaseInfoManager.getInstance().setUuid(Logger.generateId());
        }
        ConfigCenter.getInstance().init(serverUrl);
    }

    public Context getContext() {
        return context;
    }

    public ArrayList<String> getDisabledCollectList() {
        return ConfigCenter.getInstance().getConfig().getDisabledCollectList();
    }

    public void sendElementEvent(String eventType, String eventId, EventProto.Elemet elemet, int priority) {
        // elemet must be non-null, since its pageId becomes the event's pageId.
        EventProto.Event event = newEvent(EventProto.Event.ELEMENT, eventType, eventId, elemet.pageId);
        event.elemet = elemet;
        enqueue(event, priority);
    }

    public void sendCustomEvent(String cateId, String pageId, EventProto.Custom custom) {
        EventProto.Event event = newEvent(EventProto.Event.CUSTOM, "custom", cateId, pageId);
        event.custom = custom;
        // Custom events always use priority 0, so they wait for the batch delay.
        enqueue(event, 0);
    }

    /** A page's attributes, or one attribute at its index (0..8) among the page's nine. */
    public void sendBuryItem(BuryItem item) {
        EventProto.Custom custom = new EventProto.Custom();
        custom.pageId = item.getSourceId() == null ? "" : item.getSourceId();
        // An index of -1 sends all of the item's attributes in map iteration order; any other
        // index builds a nine-slot array with only that slot set.
        if (item.getIndex() == -1) {
            ArrayList<BaseProto.Attribute> kv = new ArrayList<>();
            for (Map.Entry<String, String> pair : item.getAttributes().entrySet()) {
                kv.add(ConfigManager.getInstance().buildAttribute(pair.getKey(), pair.getValue() == null ? "" : pair.getValue()));
            }
            custom.kv = kv.toArray(new BaseProto.Attribute[0]);
        } else {
            custom.kv = ConfigManager.getInstance().newAttributeArray(9);
            // Null values become ""; the index must lie within the array that newAttributeArray
            // returns.
            custom.kv[item.getIndex()] = ConfigManager.getInstance().buildAttribute(item.getKey(), item.getValue() == null ? "" : item.getValue());
        }
        EventProto.Event event = newEvent(EventProto.Event.DATA, "data", item.getCateId(), custom.pageId);
        event.custom = custom;
        enqueue(event, 0);
    }

    public void reportPageEvent(PageEvent pageEvent, int priority) {
        // The page name becomes the event id, and getPage() must be non-null because its pageId is
        // read.
        EventProto.Event event = newEvent(EventProto.Event.PAGE, "page", pageEvent.getPageName(), pageEvent.getPage().pageId);
        event.page = pageEvent.getPage();
        enqueue(event, priority);
    }

    private EventProto.Event newEvent(int type, String eventType, String eventId, String pageId) {
        EventProto.Event event = new EventProto.Event();
        event.type = type;
        event.time = Logger.getCurrentTimeMillis();
        // Null arguments become "", so each of the event's string fields holds a non-null value.
        event.eventType = eventType == null ? "" : eventType;
        event.eventId = eventId == null ? "" : eventId;
        event.pageId = pageId == null ? "" : pageId;
        event.base = BaseInfoManager.getInstance().getBase();
        event.location = ConfigManager.getInstance().refreshLocation();
        return event;
    }

    private void enqueue(EventProto.Event event, int priority) {
        // The add and the trim run under the same lock flush uses, so a flush sees the queue
        // either before or after both steps.
        synchronized (queue) {
            queue.add(event);
            while (queue.size() > MAX_QUEUED) {
                queue.removeFirst();
            }
        }
        // Every enqueue schedules its own flush: priority 1 runs it at once, and any other
        // priority runs it after BATCH_DELAY_MS.
        sender.schedule(new Runnable() {
            @Override
            public void run() {
                flush();
            }
        }, priority == 1 ? 0 : BATCH_DELAY_MS, TimeUnit.MILLISECONDS);
    }

    private void flush() {
        EventProto.Report report = new EventProto.Report();
        synchronized (queue) {
            if (queue.isEmpty()) {
                return;
            }
            // The queue is copied and cleared under the lock, then the slower encoding and posting
            // run outside it, so enqueue is not held up by the network.
            report.events = queue.toArray(new EventProto.Event[0]);
            queue.clear();
        }
        String appId = ConfigManager.getInstance().getAppID();
        report.appId = appId == null ? "" : appId;
        try {
            // Base64 with NO_WRAP produces no line breaks, so the encrypted text is the encoding
            // of one unbroken line.
            String plain = Base64.encodeToString(MessageNano.toByteArray(report), Base64.NO_WRAP);
            ConfigCenter.getInstance().request("/event", CryptoUtils.encrypt(CryptoUtils.KEY, plain));
            Logger.debug("AppContextHolder", "sent " + report.events.length + " events");
        } catch (Exception e) {
            Logger.error("AppContextHolder", "send events error: ", e);
            synchronized (queue) {
                // On any exception the batch goes back to the front, ahead of events queued
                // meanwhile, keeping its order. It is sent again by the next flush, and only the
                // next enqueue schedules one.
                queue.addAll(0, Arrays.asList(report.events));
            }
        }
    }
}
