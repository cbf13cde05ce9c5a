/*
 * Keeps push records in one SQLite table, record, in the file wpush.db. A bean's simple class name
 * is its kind, and every count, query and delete filters on that kind. The bean passed in
 * therefore only selects a kind, plus the type to rebuild on reads. save takes the message id and
 * time from the bean where it has them, and query rebuilds beans through fromJson, newest first.
 * One helper is shared per application context, and database access runs in synchronized methods.
 */
package wp_database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dortefen.wbpush.parameter.bean.AliveReportParameter;
import com.dortefen.wbpush.parameter.bean.ArriveReportParameter;
import com.dortefen.wbpush.parameter.bean.DeviceResponseInfo;
import com.dortefen.wbpush.parameter.bean.HistoryMessage;
import com.dortefen.wbpush.parameter.bean.PushMessageModel;
import com.dortefen.wbpush.parameter.bean.UnCallBackMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import cynetix.JsonParser;

/**
 * The SDK's store: the last device-id reply, the last alive report, unsent arrival/click reports,
 * undelivered messages and the ids of handled messages. Each record is one row of its bean's kind,
 * with its message id and time beside the bean's JSON.
 */
public final class PushDatabase extends SQLiteOpenHelper {
    private static PushDatabase instance;
    private static Context instanceContext;

    private PushDatabase(Context context) {
        super(context, "wpush.db", null, 1);
    }

    public static synchronized PushDatabase getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A different application context replaces the shared helper instead of reusing one made
        // for the old context.
        if (instance == null || instanceContext != app) {
            instance = new PushDatabase(app);
            instanceContext = app;
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table has no key or index. Saving the same bean twice makes two rows, and a removal
        // by msgid deletes all of them.
        db.execSQL("CREATE TABLE record (kind TEXT NOT NULL, msgid TEXT NOT NULL, time INTEGER NOT NULL, content TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void save(Object bean) {
        try {
            ContentValues values = new ContentValues();
            values.put("kind", kind(bean));
            values.put("msgid", msgid(bean));
            values.put("time", time(bean));
            values.put("content", toJson(bean).toString());
            getWritableDatabase().insert("record", null, values);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public synchronized int getCount(Object bean) {
        // Only the bean's kind matters here; its contents don't narrow the count.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM record WHERE kind = ?", new String[]{kind(bean)})) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    /** The records of the bean's kind, the newest first. */
    public synchronized List<Object> query(Object bean) {
        List<Object> result = new ArrayList<>();
        // rowid DESC orders rows by insertion, newest first, whatever the stored time column says.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT content, time FROM record WHERE kind = ? ORDER BY rowid DESC", new String[]{kind(bean)})) {
            while (c.moveToNext()) {
                // A row whose content is not valid JSON makes the whole query fail with
                // IllegalStateException. The row is not skipped.
                result.add(fromJson(bean, new JSONObject(c.getString(0)), c.getLong(1)));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    public List queryAll(Object bean) {
        return query(bean);
    }

    public List queryMessages(HistoryMessage bean) {
        return query(bean);
    }

    public synchronized void deleteAll(Object bean) {
        getWritableDatabase().delete("record", "kind = ?", new String[]{kind(bean)});
    }

    public void remove(Object bean) {
        remove(bean, msgid(bean));
    }

    public synchronized void remove(Object bean, String msgid) {
        // A null id is matched as the empty string. msgid stores that same value for beans without
        // an id, so such rows can still be removed.
        getWritableDatabase().delete("record", "kind = ? AND msgid = ?", new String[]{kind(bean), msgid == null ? "" : msgid});
    }

    public synchronized void deleteMessagesBefore(HistoryMessage bean, long time) {
        // The time is compared as a number, in the unit stored for HistoryMessage rows, which is
        // the bean's own time. Rows with exactly the given time are kept.
        getWritableDatabase().delete("record", "kind = ? AND time < ?", new String[]{kind(bean), String.valueOf(time)});
    }

    private static String kind(Object bean) {
        // The stored kind is the simple class name. Renaming a bean class hides its existing rows
        // from later reads.
        return bean.getClass().getSimpleName();
    }

    private static String msgid(Object bean) {
        String id = null;
        if (bean instanceof ArriveReportParameter) id = ((ArriveReportParameter) bean).msgid;
        if (bean instanceof HistoryMessage) id = ((HistoryMessage) bean).msgid;
        // The id of an UnCallBackMessage sits inside its nested server message, so
        // pushMessageModel and serveMessage must be set. Every other bean gets the empty string.
        if (bean instanceof UnCallBackMessage) id = ((UnCallBackMessage) bean).pushMessageModel.serveMessage.msgid;
        return id == null ? "" : id;
    }

    private static long time(Object bean) {
        if (bean instanceof HistoryMessage) return ((HistoryMessage) bean).time;
        // The alive report's time is a string parsed as a long. A non-numeric value throws
        // NumberFormatException out of save.
        if (bean instanceof AliveReportParameter) return Long.parseLong(((AliveReportParameter) bean).time);
        // Any other kind is stamped with the current time in whole seconds.
        return System.currentTimeMillis() / 1000L;
    }

    private static JSONObject toJson(Object bean) throws JSONException {
        if (bean instanceof UnCallBackMessage) {
            // Only the nested message model is stored. fromJson therefore wraps it in a new
            // UnCallBackMessage.
            return PushMessageModel.toJsonObject(((UnCallBackMessage) bean).pushMessageModel);
        }
        if (bean instanceof HistoryMessage) {
            HistoryMessage h = (HistoryMessage) bean;
            return new JSONObject().put("msgid", h.msgid).put("pushType", h.pushType).put("isReceiver", h.isReceiver);
        }
        if (bean instanceof DeviceResponseInfo) {
            DeviceResponseInfo d = (DeviceResponseInfo) bean;
            // The JSON keys differ from the field names: deviceId is stored as devid, and
            // pushConfigInfo as push, turned into a string by JsonParser.
            return new JSONObject().put("devid", d.deviceId).put("binduser", d.bindUser).put("msgcode", d.msgCode)
                    .put("msgdesc", d.msgdesc).put("data", d.data).put("push", JsonParser.accessInfoListToString(d.pushConfigInfo));
        }
        return JsonParser.toJsonObject(bean);
    }

    private static Object fromJson(Object bean, JSONObject json, long time) {
        if (bean instanceof UnCallBackMessage) {
            UnCallBackMessage m = new UnCallBackMessage();
            m.pushMessageModel = PushMessageModel.parse(json);
            return m;
        }
        if (bean instanceof HistoryMessage) {
            // The time comes from the time column, because the stored JSON doesn't hold it.
            return new HistoryMessage(json.optString("msgid"), json.optString("pushType"), json.optBoolean("isReceiver"), time);
        }
        if (bean instanceof AliveReportParameter) {
            // Only the time column and the pn, appver and alias keys are restored; the first two
            // constructor arguments stay null.
            return new AliveReportParameter(null, null, String.valueOf(time), json.optString("pn"), json.optString("appver"), json.optString("alias"));
        }
        // Every other kind is parsed by JsonParser into the class of the bean passed in.
        return JsonParser.parseObject(json.toString(), bean.getClass());
    }
}
