/*
 * Paints a filled circle whose diameter is the view's smaller measured side. Setting color updates
 * the Paint and invalidates, so the next draw uses it.
 */
package com.rentafen.broker.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import kotlin.math.min

class Dot @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    val paint = Paint()
    var color = Color.WHITE
        set(value) {
            field = value
            paint.color = value
            invalidate()
        }

    override fun draw(canvas: Canvas?) {
        super.draw(canvas)
        val radius = min(measuredWidth, measuredHeight) / 2f
        // The circle sits in the top-left square: a 40x20 view gives radius 10 at (10,10).
        canvas?.drawCircle(radius, radius, radius, paint)
    }
}
