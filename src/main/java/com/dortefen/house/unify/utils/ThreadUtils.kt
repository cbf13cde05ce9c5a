/*
 * Checks whether the caller is on the main Looper's thread, and forwards runnables to
 * AppExecutors.executeOnMain for main-thread work.
 */
package com.dortefen.house.unify.utils

import android.os.Looper
import com.dortefen.house.unify.utils.executors.AppExecutors

object ThreadUtils {
    /**
     * 判断当前线程是否为主线程
     *
     * @return true：是
     *         false：否
     */
    fun isOnMainThread(): Boolean {
        return Thread.currentThread() == Looper.getMainLooper().thread
    }

    fun runOnMainThread(runnable: Runnable) {
        AppExecutors.executeOnMain(runnable)
    }
}
