/*
 * Registers the app with the vivo push client and hands the resulting registration id to
 * PushMessageDispatcher under the name "vivo". The constructor reads the app key and app id from
 * manifest metadata and then checks the manifest, and configured ends up true only if both pass.
 * doRegister then checks configuration, main process and device support before it initializes the
 * client and turns push on with a StateListener. The listener's state callback either reports the
 * id and stops retries, or, for some failure codes, schedules another doRegister through the
 * shared RetryPolicy. That policy's single-thread executor waits 2, 4 and then 8 seconds before
 * each attempt.
 */
package belderen;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.util.VivoPushException;
import com.dortefen.wbpush.ExceptionLogger;
import com.dortefen.wbpush.PLog;
import com.dortefen.wbpush.utils.PushUtils;

import java.lang.ref.WeakReference;

import melvolin.PushMessageDispatcher;
import pelremex.RetryPolicy;
import pelremex.RetryRunnable;

/**
 * VIVO 推送服务
 */

public final class VivoPushSupplier {
    private static final String TAG = "Supplier-Vivo";
    /**
     * Null only if the constructor received null; in that case listener stays null and configured
     * keeps its default false, so doRegister returns at its first check.
     */
    public Context context;

    public String apiKey;
    public String appId;
    /**
     * True only when both metadata values are present and the manifest check did not throw;
     * doRegister refuses to run otherwise.
     */
    public boolean configured;
    /**
     * Wait in milliseconds before each retry, indexed by RetryPolicy.retryIndex; the array length
     * of three caps the number of retries.
     */
    public static final int[] RETRY_INTERVALS = {2000, 4000, 8000};

    public StateListener listener = null;
    /**
     * Declared before retryPolicy because field initializers run in textual order; swapping them
     * would give RetryPolicy a null task, and RetryRunnable skips a null task.
     */
    public Runnable retryTask = new Runnable() {
        @Override
        public void run() {
            doRegister();
        }
    };
    public RetryPolicy retryPolicy = new RetryPolicy(RETRY_INTERVALS, retryTask);

    public VivoPushSupplier(Context context) {
        this.context = context;
        if (context == null) {
            PLog.e(TAG, "context is null");
            return;
        }
        listener = new StateListener(this);
        // loadMetaConfig must run before validateManifest, so that a failing manifest check can
        // turn an otherwise complete configuration back to false.
        loadMetaConfig();
        validateManifest();
    }

    public final void validateManifest() {
        PushClient pushClient = PushClient.getInstance(context);
        try {
            // A VivoPushException here clears configured even when the metadata was complete.
            pushClient.checkManifest();
        } catch (VivoPushException e) {
            e.printStackTrace();
            configured = false;
            PLog.d(TAG, e.getMessage());
        }
    }

    public final void doRegister() {
        if (!configured) {
            PLog.e(TAG, "doRegister: 未配置APP_KEY等信息");
            return;
        }
        if (!PushUtils.isMainProcess(context)) {
            PLog.e(TAG, "doRegister: 未在主进程初始化");
            return;
        }

        Context context = this.context;
        boolean supported;
        if (context == null) {
            PLog.e(TAG, "context is null");
            supported = false;
        } else {
            // isSupport decides whether this device's push service can be used; without support
            // the method stops before initialize is ever called.
            supported = PushClient.getInstance(context.getApplicationContext()).isSupport();
        }
        if (!supported) {
            PLog.e(TAG, "doRegister: 不支持VPush");
            return;
        }

        try {
            // The client is initialized before every turnOnPush, including retried calls; the
            // outcome arrives later through listener.onStateChanged, not through a return value
            // here.
            initPush();
            PushClient pushClient = PushClient.getInstance(this.context.getApplicationContext());
            pushClient.turnOnPush(listener);
        } catch (Exception e) {
            // Exceptions from turnOnPush are logged and swallowed; no retry is scheduled from
            // here, only from the listener's failure codes.
            ExceptionLogger.logException(e, new StringBuilder("doRegister turnOnPush exception: "), TAG);
        }
    }

    public final void initPush() {
        PLog.d(TAG, "[init Vivo Push]");
        if (context == null) {
            PLog.e(TAG, "context is null");
            return;
        }

        try {
            PushClient.getInstance(context).initialize();
        } catch (Exception e) {
            PLog.e(TAG, e.toString());
        }
    }


    public final void loadMetaConfig() {
        apiKey = PushUtils.getMetaValue(context, "com.vivo.push.api_key");
        appId = PushUtils.getMetaValue(context, "com.vivo.push.app_id");
        // The literal text "null" counts as missing, just like an empty or absent value.
        if (TextUtils.isEmpty(apiKey) || apiKey.equals("null")
                || TextUtils.isEmpty(appId) || appId.equals("null")) {
            configured = false;
            PLog.e(TAG, "未配置 AppKey or AppId");
        } else {
            configured = true;
        }
    }

    public final class StateListener implements IPushActionListener {
        /**
         * The retry branches go through this reference and skip their work when it has been
         * cleared, while the success branch reads the outer fields directly.
         */
        public WeakReference<VivoPushSupplier> supplierRef;

        public StateListener(VivoPushSupplier supplier) {
            supplierRef = new WeakReference<>(supplier);
        }

        @Override
        public void onStateChanged(int state) {
            // State 0 is handled as success: the id is read back from the client and reported only
            // when it is non-empty.
            if (state == 0) {
                String regId = PushClient.getInstance(context).getRegId();
                PLog.d(TAG, "PUSH REGID ID：" + regId);
                //regId为空时不触发token_arrive callback
                if (!TextUtils.isEmpty(regId)) {
                    RetryPolicy policy = retryPolicy;
                    if (policy != null) {
                        // Setting cancelled makes a retry that is still sleeping in the executor
                        // skip its task, and makes retryRegister ignore later failures while the
                        // flag stays set; retryIndex goes back to 0.
                        policy.cancelled = true;
                        policy.retryIndex = 0;
                    }
                    if (context != null) {
                        PushMessageDispatcher.getInstance().onTokenArrive("vivo", regId, true);
                    }
                }
            } else if (state == 1000) {
                //未知异常
                VivoPushSupplier supplier = supplierRef.get();
                // Codes 1000, 1003 and 1005 lead to a retry; 1001, 1002, 1004, 101 and 1 are only
                // logged.
                if (supplier != null) {
                    retryRegister(supplier, "未知异常");
                }
            } else if (state == 1001) {
                //一天内调用次数超标
                PLog.d(TAG, "一天内调用次数超标");
            } else if (state == 1002) {
                //操作频率过快
                PLog.d(TAG, "操作频率过快");
            } else if (state == 1003) {
                //操作超时
                VivoPushSupplier supplier = supplierRef.get();
                if (supplier != null) {
                    retryRegister(supplier, "操作超时");
                }
            } else if (state == 1004) {
                //应用处于黑名单
                PLog.d(TAG, "应用处于黑名单");
            } else if (state == 1005) {
                //当前push服务不可用
                VivoPushSupplier supplier = supplierRef.get();
                if (supplier != null) {
                    retryRegister(supplier, "当前push服务不可用");
                }
            } else if (state == 101) {
                PLog.d(TAG, "系统不支持");
            } else if (state == 102) {
                PLog.d(TAG, "PUSH初始化异常，请重现初始化PUSH");
                VivoPushSupplier supplier = supplierRef.get();
                if (supplier != null) {
                    // Code 102 re-runs only initialize, without calling turnOnPush again and
                    // without touching the retry count.
                    supplier.initPush();
                }
            } else if (state == 1) {
                PLog.d(TAG, "PUSH初始化异常，请重现初始化PUSH");
            } else {
                PLog.d(TAG, "PUSH初始化异常 DEFAULT：" + "code :" + state);
            }
        }
    }

    /**
     * Example: after a timeout with retryIndex 0, a RetryRunnable sleeps 2000 ms and then calls
     * doRegister. After three such retries, retryIndex equals retryCount 3 and further calls only
     * log.
     */
    public static void retryRegister(VivoPushSupplier supplier, String msg) {
        PLog.d(TAG, msg);
        RetryPolicy policy = supplier.retryPolicy;
        if (policy != null) {
            if (policy.retryIndex < policy.retryCount && !policy.cancelled) {
                policy.executor.execute(new RetryRunnable(policy));
            }
        } else {
            // With no policy, one is created but nothing is submitted to it, so this failure
            // itself triggers no retry.
            supplier.retryPolicy = new RetryPolicy(RETRY_INTERVALS, supplier.retryTask);
        }
    }

}
