/*
 * A Handler subclass tied to a LifecycleOwner. Each constructor passes its looper or callback on
 * to Handler and then calls init. init registers an observer that clears the queue once the owner
 * reaches ON_DESTROY, so posted work does not outlive the owner.
 */
package com.dortefen.house.unify.utils.handlers

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

open class NoLeakHandler : Handler {
    constructor(lifecycleOwner: LifecycleOwner, callback: Callback?) : super(callback) {
        init(lifecycleOwner)
    }

    /**
     * Calls Handler's no-argument constructor, which binds to the calling thread's Looper.
     */
    constructor(lifecycleOwner: LifecycleOwner) {
        init(lifecycleOwner)
    }

    constructor(lifecycleOwner: LifecycleOwner, looper: Looper) : super(looper) {
        init(lifecycleOwner)
    }

    constructor(
        lifecycleOwner: LifecycleOwner,
        looper: Looper,
        callback: Callback?
    ) : super(looper, callback) {
        init(lifecycleOwner)
    }

    // Drops all pending callbacks and messages once the owner is destroyed.
    private fun init(lifecycleOwner: LifecycleOwner) {
        // Lifecycle.addObserver must run on the main thread, so registration is launched on the
        // main dispatcher. It therefore happens asynchronously, after the constructor has
        // returned.
        GlobalScope.launch(Dispatchers.Main) {
            lifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { source, event ->
                if (event == Lifecycle.Event.ON_DESTROY) {
                    onDestroy()
                }
            })
        }
    }

    fun onDestroy() {
        // A null token matches every pending message and callback, so the whole queue is cleared.
        removeCallbacksAndMessages(null)
    }
}
