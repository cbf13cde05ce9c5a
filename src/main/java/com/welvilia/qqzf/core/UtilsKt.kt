@file:JvmName("UtilsKt")

package com.welvilia.qqzf.core

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Null json becomes "", for which Gson returns null despite the non-null List<T> type.
 */
inline fun <reified T> Gson.arrayFromJson(json: String?): List<T> =
    Gson().fromJson(json ?: "", object : TypeToken<List<T>>() {}.type)

/**
 * reified T keeps generic arguments, so List<Foo> parses into Foo objects.
 */
inline fun <reified T> String.toBean(): T =
    Gson().fromJson(this, object : TypeToken<T>() {}.type)
