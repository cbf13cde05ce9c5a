@file:JvmName("UtilsKt")

package com.welvilia.qqzf.core

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Null json becomes "", for which Gson returns null; that gives an empty list.
 */
inline fun <reified T> Gson.arrayFromJson(json: String?): List<T> =
    fromJson<List<T>>(json ?: "", object : TypeToken<List<T>>() {}.type) ?: emptyList()

/**
 * reified T keeps generic arguments, so List<Foo> parses into Foo objects.
 */
inline fun <reified T> String.toBean(): T =
    Gson().fromJson(this, object : TypeToken<T>() {}.type)
