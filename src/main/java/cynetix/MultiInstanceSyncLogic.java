/*
 * Coordinates the app's processes through shared preferences, keeping one instance per application
 * context that records this process's name. setAccessed stamps a key with a flag, the current time
 * and the process name. isAccessed reports that flag only when another process wrote it within the
 * last 300 seconds. addCallback registers a callback for the device_id key and restarts a 3-second
 * polling timer; the first poll that finds a non-empty stored value invokes the callback and stops
 * the timer.
 */
package cynetix;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;
import android.text.TextUtils;

import com.dortefen.wbpush.ExceptionLogger;
import com.dortefen.wbpush.PLog;
import com.dortefen.wbpush.StringBuilderFactory;
import com.dortefen.wbpush.utils.PushUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import belbevo.ParameterManager;

public final class MultiInstanceSyncLogic {
    /**
     * Instances keyed by application context; this raw map is guarded by synchronizing on it
     * inside getInstance.
     */
    public static final HashMap instances = new HashMap<>();
    /**
     * Guards pointMap and callbacks between addCallback and the timer thread.
     */
    public final Object lock = new Object();
    public final Context context;
    public String processName = "unknown_process_name";
    public Timer timer;
    public TimerTask syncTask;
    public HashMap<String, String> pointMap = new HashMap();
    /**
     * Preference key to callback; the timer task removes an entry once its key holds a value.
     */
    public HashMap<String, SyncCallback> callbacks = new HashMap();

    public MultiInstanceSyncLogic(Context context) {
        this.context = context;
        this.processName = this.getProcessName(context);
        this.initTimer();
    }

    /**
     * Returns null for a null context. The key is the application context, so calls from different
     * components of one app share an instance.
     */
    public static synchronized MultiInstanceSyncLogic getInstance(Context context) {
        if (context == null) {
            return null;
        } else {
            synchronized (instances) {
                Context appContext = context.getApplicationContext();
                MultiInstanceSyncLogic instance = (MultiInstanceSyncLogic) instances.get(appContext);
                if (instance == null) {
                    instance = new MultiInstanceSyncLogic(context);
                    instances.put(appContext, instance);
                }

                return instance;
            }
        }
    }

    /**
     * Matches Process.myPid() against the running app processes; returns the placeholder name when
     * the list is null, no pid matches, or the lookup throws.
     */
    public final String getProcessName(Context context) {
        if (context == null) {
            return "unknown_process_name";
        } else {
            try {
                int myPid = Process.myPid();
                List processes = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                        .getRunningAppProcesses();
                if (processes == null) {
                    return "unknown_process_name";
                }

                for (Object info : processes) {
                    ActivityManager.RunningAppProcessInfo processInfo = (ActivityManager.RunningAppProcessInfo) info;
                    if (processInfo.pid == myPid) {
                        return processInfo.processName;
                    }
                }
            } catch (Exception e) {
                ExceptionLogger.logException(e, StringBuilderFactory.newStringBuilder("getProcessName exception: "),
                        "MultiInstanceSyncLogic");
            }

            return "unknown_process_name";
        }
    }

    /**
     * Example: written by another process at 1000; at 1250 the stored flag is returned, while at
     * 1301 (past 1000 + 300) the result is false.
     */
    public synchronized boolean isAccessed(String key) {
        if (this.context == null) {
            return false;
        } else {
            boolean result = false;
            try {
                SharedPreferences sharePreference = PushUtils.getSharePreference(this.context);
                result = sharePreference.getBoolean(String.format("%s_accessed", key), false);
                long lastAccessTime = sharePreference.getLong(String.format("%s_time", key), 0L);
                String processName = sharePreference
                        .getString(String.format("%s_process_name", key), "unknown_process_name");
                if (lastAccessTime + 300L < ParameterManager.getCurrentTimeSeconds()) {
                    PLog.d("MultiInstanceSyncLogic", "isAccessed key " + key + " is time out duration:" + 300);
                    result = false;
                }

                // A value written by this process is never reported, even when fresh; two
                // processes that both fell back to the placeholder name also count as the same
                // process.
                if (processName.equals(this.processName)) {
                    PLog.d("MultiInstanceSyncLogic", "isAccessed key " + key + " is the same process, not sync:" + 300);
                    return false;
                }
            } catch (Exception e) {
                ExceptionLogger.logException(e, StringBuilderFactory.newStringBuilder("isAccessed exception: "),
                        "MultiInstanceSyncLogic");
            }

            return result;
        }
    }

    /**
     * Writes in one apply the three keys that isAccessed reads, stamped with this process's name
     * and getCurrentTimeSeconds.
     */
    public synchronized void setAccessed(String key, boolean result) {
        try {
            SharedPreferences sharePreference = PushUtils.getSharePreference(this.context);
            SharedPreferences.Editor editor = sharePreference.edit();
            editor.putBoolean(String.format("%s_accessed", key), result);
            editor.putLong(String.format("%s_time", key), ParameterManager.getCurrentTimeSeconds());
            editor.putString(String.format("%s_process_name", key), this.processName);
            editor.apply();
        } catch (Exception e) {
            ExceptionLogger.logException(e, StringBuilderFactory.newStringBuilder("setAccessed exception: "), "MultiInstanceSyncLogic");
        }

    }

    /**
     * Registration always targets the device_id key, so a new callback replaces the previous one.
     */
    public synchronized void addCallback(SyncCallback callback) {
        synchronized (this.lock) {
            if (this.pointMap != null) {
                this.pointMap.put("get_device_id_point", "device_id");
            }

            if (this.callbacks != null) {
                this.callbacks.put("device_id", callback);
            }
        }

        // A TimerTask can be scheduled only once, and a cancelled Timer rejects new tasks, so each
        // call stops the earlier timer and schedules a fresh timer and task.
        this.timer.cancel();
        this.initTimer();
        this.timer.schedule(this.syncTask, 3000L, 3000L);
    }

    /**
     * Creates a fresh timer and task; the task runs only after addCallback schedules it.
     */
    public void initTimer() {
        this.timer = new Timer();
        this.syncTask = new TimerTask() {
            @Override
            public final void run() {
                if (MultiInstanceSyncLogic.this.pointMap != null && MultiInstanceSyncLogic.this.callbacks != null) {
                    synchronized (MultiInstanceSyncLogic.this.lock) {
                        // An empty callback map cancels the timer and ends polling.
                        if (MultiInstanceSyncLogic.this.callbacks.size() == 0) {
                            MultiInstanceSyncLogic.this.timer.cancel();
                        }

                        // Notify and stop polling once the watched key has a stored value
                        for (String key : MultiInstanceSyncLogic.this.callbacks.keySet()) {
                            String value = PushUtils.getSharePreference(MultiInstanceSyncLogic.this.context)
                                    .getString(key, "");
                            if (!TextUtils.isEmpty(value)) {
                                SyncCallback callback = MultiInstanceSyncLogic.this.callbacks.get(key);
                                if (callback != null) {
                                    callback.onSynced();
                                }

                                MultiInstanceSyncLogic.this.timer.cancel();
                                MultiInstanceSyncLogic.this.callbacks.remove(key);
                            }
                        }
                    }
                }
            }
        };
    }

    public interface SyncCallback {
        void onSynced();
    }
}
