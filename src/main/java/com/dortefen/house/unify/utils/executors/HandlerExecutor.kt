/*
 * Turns a NoLeakHandler into an Executor, so handler-backed queues can be passed wherever an
 * Executor is expected. Every constructor forwards its lifecycle owner, optional looper and
 * optional callback to NoLeakHandler unchanged.
 */
package com.dortefen.house.unify.utils.executors

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import com.dortefen.house.unify.utils.handlers.NoLeakHandler
import java.util.concurrent.Executor

open class HandlerExecutor : NoLeakHandler, Executor {

    constructor(lifecycleOwner: LifecycleOwner) : super(lifecycleOwner)

    constructor(lifecycleOwner: LifecycleOwner, callback: Handler.Callback?) : super(
        lifecycleOwner,
        callback
    )

    constructor(lifecycleOwner: LifecycleOwner, looper: Looper) : super(
        lifecycleOwner,
        looper
    )

    constructor(lifecycleOwner: LifecycleOwner, looper: Looper, callback: Handler.Callback?) :
            super(lifecycleOwner, looper, callback)

    /**
     * Each command is posted to the handler's queue, even when the caller is already on the
     * handler's looper thread.
     */
    override fun execute(command: Runnable) {
        post(command)
    }
}
