/*
 * Checks the ktx helpers for unit conversion and reflection, and the Bezier easing curves. Base
 * and Child give reflection targets whose private members live on the superclass as well as on the
 * class itself, so lookups have to walk up the class hierarchy.
 */
package com.rentafen.broker.widget

import com.rentafen.broker.widget.animation.Bezier
import com.rentafen.broker.widget.ktx.dp
import com.rentafen.broker.widget.ktx.getValueByReflection
import com.rentafen.broker.widget.ktx.invokeByReflection
import com.rentafen.broker.widget.ktx.setValueByReflection
import com.rentafen.broker.widget.ktx.sp
import com.rentafen.broker.widget.ktx.toDp
import com.rentafen.broker.widget.ktx.toSp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class KtxTest {

    /**
     * secret and fail are private to Base, so on a Child they are reachable only by searching the
     * superclass.
     */
    open class Base {
        private var secret = "a"
        private fun fail(message: String): Nothing = throw IllegalStateException(message)
    }

    class Child : Base() {
        private fun twice(n: Int) = n * 2
    }

    @Test
    @Config(qualifiers = "xhdpi")
    fun unitsConvertWithTheScreenDensity() {
        val context = RuntimeEnvironment.getApplication()
        assertEquals(32f, 16.dp, 0f)
        assertEquals(24f, 12.toDp(context), 0f)
        val fontScale = context.resources.configuration.fontScale
        assertEquals(28f * fontScale, 14.sp, 0.01f)
        assertEquals(28f * fontScale, 14.toSp(context), 0.01f)
    }

    @Test
    fun reflectionReachesPrivateMembersOfSuperclassesAndRethrowsTheCalledMethodsError() {
        val child = Child()
        assertEquals("a", child.getValueByReflection("secret"))
        assertTrue(child.setValueByReflection("secret", "b").isSuccess)
        assertEquals("b", child.getValueByReflection("secret"))
        // A missing field reads as null and writes as a failed Result instead of throwing.
        assertNull(child.getValueByReflection("missing"))
        assertTrue(child.setValueByReflection("missing", 1).isFailure)
        // Parameter types are matched as given, so the primitive int class finds twice; 4 doubled
        // is 8.
        assertEquals(8, child.invokeByReflection("twice", arrayOf(Int::class.java), arrayOf(4)))
        // The exception thrown inside fail comes out with its own message, boom, rather than one
        // from the reflection call.
        val error = runCatching {
            child.invokeByReflection("fail", arrayOf(String::class.java), arrayOf("boom"))
        }.exceptionOrNull()
        assertEquals("boom", error?.message)
    }

    @Test
    fun bezierCurvesStartAtZeroEndAtOneAndEaseInBetween() {
        assertEquals(0f, Bezier.ease(0f), 0.001f)
        assertEquals(1f, Bezier.ease(1f), 0.001f)
        // ease is past 0.7 at the halfway point, so it rises early; at 0.3 easeIn lags and easeOut
        // leads the linear value.
        assertTrue(Bezier.ease(0.5f) > 0.7f)
        assertEquals(0.3f, Bezier.linear(0.3f), 0.01f)
        assertTrue(Bezier.easeIn(0.3f) < 0.3f && Bezier.easeOut(0.3f) > 0.3f)
    }
}
