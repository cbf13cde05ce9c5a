/*
 * Wraps registration with the OPPO push SDK. The constructor reads the app key and secret from
 * manifest meta-data, and register2 checks configuration, main process and device support before
 * calling PushManager.register with one shared callback. The nested callback mostly logs SDK
 * results. When registration succeeds it stops retries, forwards the registration id to
 * PushMessageDispatcher as the "oppo" token and requests the notification status. A notification
 * status result is mapped to 0 or 1 and passed to the dispatcher's listener. When registration
 * fails it schedules register2 again through a RetryPolicy built from fixed intervals. The
 * callback reaches the supplier only through a WeakReference, so once the supplier is collected
 * these follow-ups stop.
 */
package fenmeza;

import android.content.Context;
import android.text.TextUtils;

import com.heytap.mcssdk.PushManager;
import com.heytap.mcssdk.callback.PushCallback;
import com.heytap.mcssdk.mode.SubscribeResult;
import com.dortefen.wbpush.PLog;
import com.dortefen.wbpush.suppliers.oppo.PushSupplierForOppo;
import com.dortefen.wbpush.utils.PushUtils;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

import ralrazo.NotificationStatusListener;

import melvolin.PushMessageDispatcher;

import pelremex.RetryPolicy;
import pelremex.RetryRunnable;

/**
 * oppo
 */
public final class OppoSupplier
{
    public String appKey;
    public String appSecret;
    /**
     * Set only by loadMetaData; register2 returns early while it is false.
     */
    public boolean configured = false;
    /**
     * Created once in the constructor and reused for every register call, so all SDK results for
     * this supplier arrive on this one object.
     */
    public OppoPushCallback callback;
    public final Context context;

    // 注册失败后的重试间隔
    public static final int[] RETRY_INTERVALS = {2000, 4000, 8000};
    /**
     * Handed to RetryPolicy with the intervals; when run it calls register2, so every retry
     * repeats all of the precondition checks.
     */
    public final Runnable retryTask = new Runnable()
    {

        @Override
        public void run()
        {
            register2();
        }
    };
    /**
     * Holds the retry state that onRegister reads and resets: cancelled, retryIndex, retryCount
     * and executor.
     */
    public RetryPolicy retryScheduler = new RetryPolicy(RETRY_INTERVALS, retryTask);


    /**
     * Registration is not started here; nothing reaches the SDK until a caller invokes register2.
     */
    public OppoSupplier(Context ctx)
    {
        this.context = ctx;
        // A weak reference stops the long-lived SDK callback from keeping this supplier reachable.
        callback = new OppoPushCallback(new WeakReference<OppoSupplier>(this));
        loadMetaData();
    }


    /**
     * Each failed check logs and returns without scheduling a retry, because retries are only
     * started from the callback's onRegister.
     */
    public void register2()
    {
        if (!configured)
        {
            PLog.e("Supplier-Oppo", "doRegister: 未配置APP_KEY等信息");
            return;
        }
        if (!PushUtils.isMainProcess(context))
        {
            PLog.e("Supplier-Oppo", "doRegister: 未在主进程初始化");
            return;
        }
        if (!com.heytap.mcssdk.PushManager.isSupportPush(context))//检测手机系统是否支持推送
        {
            PLog.e("Supplier-Oppo", "doRegister: 不支持OPush");
            return;
        }

        // SDK exceptions are caught and logged here, so a throwing register call also leads to no
        // retry.
        try
        {
            PLog.d("Supplier-Oppo", "oppo sdk version:" + PushManager.getSDKVersion());
            PushManager.getInstance().register(context, appKey, appSecret, callback);
        }
        catch (Exception e)
        {
            PLog.e("Supplier-Oppo", e.getMessage() + "   in doRegister");
        }

    }


    /**
     * Both values must be non-empty. A key with a null or empty secret leaves configured false,
     * and so does the reverse.
     */
    public void loadMetaData()
    {
        appKey = PushUtils.getMetaValue(context, "OPPO_APP_KEY");
        appSecret = PushUtils.getMetaValue(context, "OPPO_APP_SECRET");

        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret))
            configured = false;
        else
            configured = true;
    }


    /**
     * Static, so it holds no implicit reference to the outer supplier; the supplier is reached
     * only through appRef.
     */
    public static final class OppoPushCallback implements PushCallback
    {
        public WeakReference<OppoSupplier> appRef;


        public OppoPushCallback(WeakReference<OppoSupplier> ref)
        {
            this.appRef = ref;
        }


        public void logResult(String operate, String result)
        {
            PLog.d("Supplier-Oppo", operate + ", code=" + result);
        }


        @Override
        public void onGetAliases(int code, List<SubscribeResult> list)
        {
            if (code == 0)
            {

                logResult("获取别名成功", "code=" + code + "," + "msg=" + Arrays.toString(list.toArray()));
            }
            else
            {

                logResult("获取别名失败", "code=" + code);
            }

        }

        @Override
        public void onGetTags(int code, List<SubscribeResult> list)
        {
            if (code == 0)
            {
                logResult("获取标签成功", "code=" + code + "," + "msg=" + Arrays.toString(list.toArray()));
            }
            else
            {
                logResult("获取标签失败", "code=" + code);
            }
        }

        @Override
        public void onGetUserAccounts(int code, List<SubscribeResult> list)
        {

        }

        /**
         * Only code 0 together with status 0 counts as normal; any other pair is logged as an
         * error with both values.
         */
        @Override
        public void onGetPushStatus(int code, int status)
        {
            if (code == 0 && status == 0)
            {
                logResult("Push状态正常", "code=" + code + "," + "status=" + status);
            }
            else
            {
                logResult("Push状态错误", "code=" + code + "," + "status=" + status);
            }
        }

        @Override
        public void onGetNotificationStatus(int code, int status)
        {
            // Only a code 0 result is forwarded; a nonzero code is only logged.
            if (code == 0)
            {
                logResult("通知状态正常", "code=" + code + "," + "status=" + status);
                OppoSupplier app = null;
                if (this.appRef != null)
                    app = this.appRef.get();
                // The supplier itself is not used, only tested for presence. After it is collected
                // the status is still logged but no longer delivered.
                if (app != null)
                {
                    // Any nonzero SDK status collapses to 1, so status 0 gives 0 and status 2
                    // gives 1.
                    int notifyStatus = status == 0 ? 0 : 1;
                    PLog.d("Supplier-Oppo", "onGetNotificationStatus,status:" + notifyStatus);
                    NotificationStatusListener properties = PushMessageDispatcher.getInstance().notificationStatusListener;
                    // The listener is read from the dispatcher singleton and may be unset, in
                    // which case the status is dropped.
                    if (null != properties)
                        properties.onNotificationStatus(notifyStatus);
                }
            }
            else
            {
                logResult("通知状态错误", "code=" + code + "," + "status=" + status);
            }
        }

        @Override
        public void onRegister(int code, String s)
        {
            // The supplier is read before branching because both branches need it. If it is gone,
            // success only logs and failure schedules nothing.
            OppoSupplier app = null;
            if (this.appRef != null)
                app = this.appRef.get();
            if (code == 0)
            {
                logResult("注册成功", "registerId:" + s);
                if (app != null)
                {
                    if (app.retryScheduler != null)
                    {
                        // After a success cancelled stays true, so a later failure returns in the
                        // check below without retrying. retryIndex is rewound to 0.
                        app.retryScheduler.cancelled = true;
                        app.retryScheduler.retryIndex = 0;
                    }
                    if (code == 0 && app.context != null)
                        PushMessageDispatcher.getInstance().onTokenArrive("oppo", s, true);
                    PushSupplierForOppo.getNotificationStatus();
                }
            }
            else
            {
                logResult("注册失败", "code=" + code + "," + "msg=" + s);
                if (app != null)
                {
                    if (app.retryScheduler != null)//需要重新注册
                    {
                        // Retrying stops once retryIndex reaches retryCount or the scheduler was
                        // cancelled, for example by an earlier success.
                        if (app.retryScheduler.retryIndex >= app.retryScheduler.retryCount ||
                                app.retryScheduler.cancelled) return;

                        // The retry is submitted to the scheduler's executor instead of running
                        // inline in this callback.
                        RetryRunnable retryRunnable = new RetryRunnable(app.retryScheduler);
                        app.retryScheduler.executor.execute(retryRunnable);
                    }
                    else
                    {
                        // A missing scheduler is recreated, but no retry is started for this
                        // failure; only the next failure can use it.
                        app.retryScheduler = new RetryPolicy(RETRY_INTERVALS, app.retryTask);
                    }
                }
            }
        }

        @Override
        public void onUnRegister(int code)
        {
            if (code == 0)
            {
                logResult("注销成功", "code=" + code);
            }
            else
            {
                logResult("注销失败", "code=" + code);
            }
        }

        @Override
        public void onSetPushTime(int code, String s)
        {
            // Unlike the other handlers, this one logs the same way whatever the code is.
            logResult("SetPushTime", "code=" + code + "," + "result:" + s);
        }

        @Override
        public void onSetAliases(int code, List<SubscribeResult> list)
        {
            if (code == 0)
            {
                logResult("设置别名成功", "code=" + code + "," + "msg=" + Arrays.toString(list.toArray()));
            }
            else
            {
                logResult("设置别名失败", "code=" + code);
            }
        }

        @Override
        public void onSetUserAccounts(int code, List<SubscribeResult> list)
        {

        }

        @Override
        public void onSetTags(int code, List<SubscribeResult> list)
        {
            if (code == 0)
            {
                logResult("设置标签成功", "code=" + code + "," + "msg=" + Arrays.toString(list.toArray()));
            }
            else
            {
                logResult("设置标签失败", "code=" + code);
            }
        }

        @Override
        public void onUnsetAliases(int code, List<SubscribeResult> list)
        {
            if (code == 0)
            {
                logResult("取消别名成功", "code=" + code + "," + "msg=" + Arrays.toString(list.toArray()));
            }
            else
            {
                logResult("取消别名失败", "code=" + code);
            }
        }

        @Override
        public void onUnsetUserAccounts(int code, List<SubscribeResult> list)
        {

        }

        @Override
        public void onUnsetTags(int code, List<SubscribeResult> list)
        {
            if (code == 0)
            {
                logResult("取消标签成功", "code=" + code + "," + "msg=" + Arrays.toString(list.toArray()));
            }
            else
            {
                logResult("取消标签失败", "code=" + code);
            }
        }
    }


}
