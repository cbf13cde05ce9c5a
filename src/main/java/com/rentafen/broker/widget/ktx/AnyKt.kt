/*
 * Reflection helpers over ReflectionUtil that log failures under the tag "AnyKts". The getter
 * returns null on failure, and the setter returns the Result.
 */
package com.rentafen.broker.widget.ktx

import android.util.Log
import com.rentafen.broker.widget.utils.ReflectionUtil

private const val TAG = "AnyKts"

fun Any.getValueByReflection(name: String): Any? {
    return runCatching {
        ReflectionUtil.getValue(this, name)
    }.onFailure {
        Log.e(TAG, "fail to get value for $name", it)
    }.getOrNull()
}

fun Any.setValueByReflection(name: String, value: Any?): Result<Unit> {
    return runCatching {
        ReflectionUtil.setValue(this, name, value)
    }.onFailure {
        Log.e(TAG, "fail to set value for $name", it)
    }
}

fun Any.invokeByReflection(name: String, types: Array<Class<*>>, values: Array<Any?>): Any? {
    return runCatching {
        ReflectionUtil.invoke(this, name, types, values)
    }.onFailure {
        Log.e(TAG, "fail to invoke function $name", it)
        // A failure carrying a cause rethrows that cause after logging; only failures without a
        // cause return null.
        val cause = it.cause
        if (cause != null) {
            throw cause
        }
    }.getOrNull()
}
