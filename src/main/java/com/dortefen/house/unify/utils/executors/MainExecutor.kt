/*
 * Fixes the handler executor to the main looper, and on the main thread runs commands at once
 * instead of posting them.
 */
package com.dortefen.house.unify.utils.executors

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import com.dortefen.house.unify.utils.ThreadUtils

class MainExecutor : HandlerExecutor {

    constructor(lifecycleOwner: LifecycleOwner) : super(lifecycleOwner, Looper.getMainLooper())

    constructor(lifecycleOwner: LifecycleOwner, callback: Handler.Callback?) : super(
        lifecycleOwner,
        Looper.getMainLooper(),
        callback
    )

    override fun execute(command: Runnable) {
        // Inline commands finish before execute returns, ahead of any messages already queued.
        if (ThreadUtils.isOnMainThread()) {
            command.run()
        } else {
            super.execute(command)
        }
    }

}
