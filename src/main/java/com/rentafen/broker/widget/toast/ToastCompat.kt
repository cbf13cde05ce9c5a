/*
 * Creates platform toasts. Below Android 8.0, it also reaches into each toast's internal TN object
 * by reflection and replaces its handler with a wrapper that swallows exceptions. The fields are
 * looked up once in init, and every makeText call then patches the new toast before returning it.
 */
package com.rentafen.broker.widget.toast

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Message
import androidx.annotation.StringRes
import java.lang.reflect.Field

object ToastCompat {

    fun makeText(
        context: Context,
        charSequence: CharSequence,
        duration: Int,
    ): android.widget.Toast {
        return android.widget.Toast.makeText(context, charSequence, duration).also {
            catchExceptions(it)
        }
    }

    fun makeText(
        context: Context,
        @StringRes resId: Int,
        duration: Int,
    ): android.widget.Toast {
        return android.widget.Toast.makeText(context, resId, duration).also {
            catchExceptions(it)
        }
    }

    /**
     * catchExceptions needs both fields. If either is null, on Android 8.0 and later or after a
     * failed lookup, the toast is returned untouched.
     */
    private var fmTN: Field? = null
    private var fmTNHandler: Field? = null

    init {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Any reflection failure is dropped, leaving whatever fields were found before it.
            runCatching {
                fmTN = android.widget.Toast::class.java.getDeclaredField("mTN")
                fmTN?.isAccessible = true
                fmTNHandler = fmTN?.type?.getDeclaredField("mHandler")
                fmTNHandler?.isAccessible = true
            }
        }
    }

    // Wraps the internal handler of the toast so exceptions thrown while showing it are swallowed
    private fun catchExceptions(toast: android.widget.Toast) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            runCatching {
                val tn = fmTN
                val tnHandler = fmTNHandler
                if (tn != null && tnHandler != null) {
                    val tnObject = tn.get(toast)
                    val handler = tnHandler.get(tnObject) as Handler
                    tnHandler.set(tnObject, HandlerWrapper(handler))
                }
            }
        }
    }

    /**
     * Uses the original handler's looper. dispatchMessage guards posted callbacks, and
     * handleMessage forwards to the original handler, so the toast behaves as before while
     * anything thrown is dropped.
     */
    private class HandlerWrapper(
        private val handler: Handler,
    ) : Handler(handler.looper) {

        override fun dispatchMessage(msg: Message) {
            runCatching { super.dispatchMessage(msg) }
        }

        override fun handleMessage(msg: Message) {
            runCatching { handler.handleMessage(msg) }
        }
    }
}
