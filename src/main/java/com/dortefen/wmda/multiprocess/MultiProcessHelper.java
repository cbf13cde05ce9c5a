package com.dortefen.wmda.multiprocess;

import android.content.Context;

import com.dortefen.house.unify.utils.ProcessUtil;

/**
 * Tells the SDK whether it runs in the app's main process (config reloads happen only there);
 * the check itself is the app's ProcessUtil.
 */
public class MultiProcessHelper {
    private static volatile MultiProcessHelper helper;
    private final Context context;

    private MultiProcessHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Created once. The context of the first call is kept and later ones are ignored, and volatile
     * lets the double check see a fully built helper.
     */
    public static MultiProcessHelper getHelper(Context context) {
        if (helper == null) {
            synchronized (MultiProcessHelper.class) {
                if (helper == null) {
                    helper = new MultiProcessHelper(context);
                }
            }
        }
        return helper;
    }

    public boolean isMainProcess() {
        return ProcessUtil.isMainProcess(context);
    }
}
