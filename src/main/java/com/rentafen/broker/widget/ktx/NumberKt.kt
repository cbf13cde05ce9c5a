/*
 * Converts numbers given in dp, sp or pt to pixels through TypedValue.applyDimension. The dp, sp
 * and pt properties use App.displayMetrics. toDp, toSp and toPt use the given Context's metrics.
 * px and toPx return the number unchanged. For example, 16.dp at density 2.0 gives 32f. JvmName
 * exposes these functions to Java as NumberKt.
 */
@file:JvmName("NumberKt")

package com.rentafen.broker.widget.ktx

import android.content.Context
import android.util.DisplayMetrics
import android.util.TypedValue
import com.dortefen.house.unify.App

fun Number.fromUnit(unit: Int): Float {
    return TypedValue.applyDimension(unit, this.toFloat(), App.displayMetrics)
}

fun Number.toUnit(context: Context, unit: Int): Float {
    return toUnit(context.resources.displayMetrics, unit)
}

fun Number.toUnit(metrics: DisplayMetrics, unit: Int): Float {
    return TypedValue.applyDimension(unit, this.toFloat(), metrics)
}

fun Number.toDp(context: Context): Float {
    return toUnit(context, TypedValue.COMPLEX_UNIT_DIP)
}

val Number.dp: Float
    get() {
        return fromUnit(TypedValue.COMPLEX_UNIT_DIP)
    }

fun Number.toPx(): Number {
    return this
}

val Number.px: Number
    get() {
        return this
    }

fun Number.toSp(context: Context): Float {
    return toUnit(context, TypedValue.COMPLEX_UNIT_SP)
}

val Number.sp: Float
    get() {
        return fromUnit(TypedValue.COMPLEX_UNIT_SP)
    }

fun Number.toPt(context: Context): Float {
    return toUnit(context, TypedValue.COMPLEX_UNIT_PT)
}

val Number.pt: Float
    get() {
        return fromUnit(TypedValue.COMPLEX_UNIT_PT)
    }
