/*
 * Shows one centered toast at a time, from any thread. Each call moves to the main thread, cancels
 * the toast kept from the previous call, builds a new one through ToastCompat and, where the
 * platform allows, swaps in the inflated text view. The string-resource overloads look up the text
 * first and do nothing when the lookup fails.
 */
package com.rentafen.broker.widget.toast

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import androidx.annotation.StringRes
import com.rentafen.broker.widget.R
import com.dortefen.house.unify.App
import java.lang.ref.WeakReference

@Suppress("unused")
object Toast {

    /**
     * Held weakly so a finished toast can be collected. It is only read to cancel the previous
     * toast before the next one shows.
     */
    private var mPreviousToast: WeakReference<android.widget.Toast>? = null

    private val mHandler = Handler(Looper.getMainLooper())

    // Messages longer than 7 characters are shown for the long duration
    @JvmStatic
    fun show(message: CharSequence?) {
        // Example: Saved (5 chars) gets LENGTH_SHORT and Upload finished (15) gets LENGTH_LONG.
        // Null counts as length 0 and is then dropped by the overload below.
        show(
            message,
            if ((message?.length ?: 0) > 7) {
                android.widget.Toast.LENGTH_LONG
            } else {
                android.widget.Toast.LENGTH_SHORT
            },
        )
    }

    fun show(
        message: CharSequence?,
        @ToastDuration duration: Int,
    ) {
        if (message.isNullOrEmpty()) return
        runOnMainThread {
            // Cancelling first means a quick second call replaces the visible toast instead of
            // queueing behind it.
            mPreviousToast?.get()?.cancel()
            val toast = ToastCompat.makeText(App.context, message, duration)
            mPreviousToast = WeakReference(toast)

            // From Android 11, custom toast views are not shown while the app is in the
            // background, so the plain platform text toast is kept in that case.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || App.isForeground) {
                val view = getToastView()
                view.text = message
                toast.view = view
            }
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        }
    }

    @JvmStatic
    fun show(@StringRes resId: Int) {
        show(getString(resId))
    }

    fun show(
        @StringRes resId: Int,
        @ToastDuration duration: Int,
    ) {
        show(getString(resId), duration)
    }

    internal fun getToastView(): TextView {
        return LayoutInflater.from(App.context).inflate(R.layout.broker_widget_toast, null) as TextView
    }

    private fun getString(@StringRes resId: Int): CharSequence? {
        // A missing resource is logged and yields null, which show then ignores.
        return runCatching { App.resources.getText(resId) }.onFailure {
            Log.e("Toast", "error get text from resId", it)
        }.getOrNull()
    }

    private fun runOnMainThread(block: () -> Unit) {
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            block()
        } else {
            // Posted blocks run later in queue order, so calls made from background threads still
            // show in the order they were made.
            mHandler.post { block() }
        }
    }
}
