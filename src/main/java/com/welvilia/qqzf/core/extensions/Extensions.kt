/*
 * Provides standalone helpers for lists, strings, numbers, views, animations, dates and RxJava
 * disposables. Both autoDisposable overloads register lifecycle callbacks, either on the
 * application or on the hosting FragmentManager. When the event picked by a DISPOSABLE_* code
 * fires, they dispose the Disposable and unregister themselves. The Calendar helpers overwrite the
 * receiver's time, so a shared Calendar keeps the last time set.
 */
package com.welvilia.qqzf.core.extensions

import android.animation.Animator
import android.animation.AnimatorSet
import android.app.Activity
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.blankj.utilcode.util.TimeUtils
import io.reactivex.disposables.Disposable
import java.math.BigDecimal
import java.text.DecimalFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

/**
 * Codes for disposableTime in the Fragment overload; each is compared in one callback.
 */
const val DISPOSABLE_FRAGMENT_DESTROYED_VIEW = 1001
const val DISPOSABLE_FRAGMENT_DESTROYED = 1002
const val DISPOSABLE_FRAGMENT_STOPPED = 1003
const val DISPOSABLE_FRAGMENT_PAUSED = 1004


/**
 * DESTROYED is never compared, because activity destruction disposes for every code.
 */
const val DISPOSABLE_ACTIVITY_DESTROYED = 2001
const val DISPOSABLE_ACTIVITY_STOPPED = 2002
const val DISPOSABLE_ACTIVITY_PAUSED = 2003

/**
 * Returns true at the first match; an empty list or no match gives false.
 */
fun <T> List<T>.some(predicate: (T) -> Boolean): Boolean {
    this.forEach { if (predicate(it)) return true }
    return false
}

/**
 * Application callbacks fire for every activity, so each handler ignores all but outerActivity;
 * returns the receiver for chaining.
 */
fun Disposable.autoDisposable(
        outerActivity: Activity,
        disposableTime: Int = DISPOSABLE_ACTIVITY_DESTROYED): Disposable {
    outerActivity.application.registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacksAdapter() {
        override fun onActivityDestroyed(activity: Activity) {
            // Runs for every disposableTime, so a pending pause or stop disposal still happens if
            // destruction comes first.
            if (activity != outerActivity) return
            if (!this@autoDisposable.isDisposed) this@autoDisposable.dispose()
            // Unregistering releases the application's hold on this callback and the activity it
            // captures.
            activity.application?.unregisterActivityLifecycleCallbacks(this)
        }

        override fun onActivityPaused(activity: Activity) {
            if (disposableTime != DISPOSABLE_ACTIVITY_PAUSED) return
            if (outerActivity != activity) return
            if (!this@autoDisposable.isDisposed) this@autoDisposable.dispose()
            activity.application.unregisterActivityLifecycleCallbacks(this)
        }

        override fun onActivityStopped(activity: Activity) {
            if (disposableTime != DISPOSABLE_ACTIVITY_STOPPED) return
            if (outerActivity != activity) return
            if (!this@autoDisposable.isDisposed) this@autoDisposable.dispose()
            activity.application.unregisterActivityLifecycleCallbacks(this)
        }
    })
    return this
}

fun Disposable.autoDisposable(fragment: Fragment, disposableTime: Int = DISPOSABLE_FRAGMENT_DESTROYED): Disposable {
    // A nested fragment is reported by its parent's childFragmentManager, a top-level one by the
    // activity's manager.
    val fragmentManager =
            if (fragment.parentFragment != null) {
                fragment.parentFragment?.childFragmentManager
            } else {
                fragment.activity?.supportFragmentManager
            }

    // With no manager available, nothing is registered and the disposable is returned untouched.
    fragmentManager?.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {

        override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
            if (fragment != f) return
            if (disposableTime != DISPOSABLE_FRAGMENT_DESTROYED) return
            if (!this@autoDisposable.isDisposed) this@autoDisposable.dispose()
            fm.unregisterFragmentLifecycleCallbacks(this)
        }

        // Detach disposes for every disposableTime code.
        override fun onFragmentDetached(fm: FragmentManager, f: Fragment) {
            if (f != fragment) return
            if (!this@autoDisposable.isDisposed) this@autoDisposable.dispose()
            fm.unregisterFragmentLifecycleCallbacks(this)
        }

        override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
            if (fragment != f) return
            if (disposableTime != DISPOSABLE_FRAGMENT_DESTROYED_VIEW) return
            if (!this@autoDisposable.isDisposed) this@autoDisposable.dispose()
            fm.unregisterFragmentLifecycleCallbacks(this)
        }

        override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
            if (fragment != f) return
            if (disposableTime != DISPOSABLE_FRAGMENT_PAUSED) return
            if (!this@autoDisposable.isDisposed) this@autoDisposable.dispose()
            fm.unregisterFragmentLifecycleCallbacks(this)
        }

        override fun onFragmentStopped(fm: FragmentManager, f: Fragment) {
            if (fragment != f) return
            if (disposableTime != DISPOSABLE_FRAGMENT_STOPPED) return
            if (!this@autoDisposable.isDisposed) this@autoDisposable.dispose()
            fm.unregisterFragmentLifecycleCallbacks(this)
        }
    }, false)
    return this
}

/**
 * Only ASCII digits: "12" passes, "-1" and "1.5" fail, and "" matches because * allows zero
 * digits.
 */
fun String.isNumericString(): Boolean = Pattern.compile("[0-9]*").matcher(this).matches()

fun Calendar.thisYear(): Int {
    this.timeInMillis = System.currentTimeMillis()
    return this.get(Calendar.YEAR)
}

/**
 * Compares year, month and day in the receiver's time zone and leaves it set to day2.
 */
fun Calendar.sameDay(day1: Date, day2: Date): Boolean {
    this.time = day1
    val y1 = this.get(Calendar.YEAR)
    val m1 = this.get(Calendar.MONTH)
    val d1 = this.get(Calendar.DAY_OF_MONTH)
    this.time = day2
    return y1 == this.get(Calendar.YEAR) && m1 == this.get(Calendar.MONTH) && d1 == this.get(Calendar.DAY_OF_MONTH)
}

fun <T1 : Any, T2 : Any> ifNotNull(value1: T1?, value2: T2?, bothNotNull: (T1, T2) -> Unit) {
    if (value1 != null && value2 != null) bothNotNull(value1, value2)
}

fun ifNotNullOrEmpty(value1: String?, value2: String?, bothNotNull: (String, String) -> Unit) {
    if (!value1.isNullOrEmpty() && !value2.isNullOrEmpty()) bothNotNull(value1!!, value2!!)
}


fun ifNotNullOrEmpty(value1: String?, notNull: (String) -> Unit) {
    if (!value1.isNullOrEmpty()) notNull(value1!!)
}

fun TextView.getTextStr(): String = this.text.toString().trimStart().trimEnd()

/**
 * "abcdef" with 3 gives "abc..."; "abc" with 3 stays; null gives "".
 */
fun String?.getQfSubString(length: Int): String? {
    var result = this
    if (this != null && this.length > length) {
        result = this.substring(0, length) + "..."
    } else if (this == null) {
        result = ""
    }
    return result
}

fun String?.nullOrEmptyConvert(default: String = "-"): String? {
    return if (this.isNullOrEmpty()) default else this
}

fun String?.handleUrl(): String? {
    return if (this != null && !this.startsWith("http")) "https:$this"
    else this
}

fun EditText.onEnterDown(onEnter: (EditText) -> Boolean) {
    // Consumes only an Enter key-down for which onEnter returns true; replaces any earlier key
    // listener.
    setOnKeyListener { _: View, keyCode: Int, event: KeyEvent ->
        if (event.action == KeyEvent.ACTION_DOWN &&
                keyCode == KeyEvent.KEYCODE_ENTER &&
                onEnter(this)) true
        else false
    }
}

fun AnimatorSet.onAnimationEnd(callback: (Animator) -> Unit) {
    // Each call adds another listener; the other three events are ignored.
    this.addListener(object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
            callback(animation)
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationStart(animation: Animator) {
        }
    })
}

/**
 * Null counts as zero; at most four decimals without trailing zeros, e.g. 3.14159 gives "3.1416",
 * 2.50 gives "2.5".
 */
fun Number?.transform() = DecimalFormat("#.####").format(BigDecimal(this?.toDouble() ?: 0.toDouble()))

fun Long.startOfDay(): Long {
    val date = Date(this)
    val calendar: Calendar = Calendar.getInstance(Locale.CHINA)
    calendar.time = date
    // MONTH is zero-based, hence +1; the calendar uses the default time zone, which Locale.CHINA
    // does not change.
    return TimeUtils.string2Millis("${calendar.get(Calendar.YEAR)}-${calendar.get(Calendar.MONTH) + 1}-${calendar.get(Calendar.DAY_OF_MONTH)} 00:00:00")
}

fun Long.endOfDay(): Long {
    val date = Date(this)
    val calendar: Calendar = Calendar.getInstance(Locale.CHINA)
    calendar.time = date
    // Same steps at 23:59:59, so the result has whole-second precision.
    return TimeUtils.string2Millis("${calendar.get(Calendar.YEAR)}-${calendar.get(Calendar.MONTH) + 1}-${calendar.get(Calendar.DAY_OF_MONTH)} 23:59:59")
}
