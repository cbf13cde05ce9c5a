package com.welvilia.qqzf.core

import android.os.Looper
import androidx.core.content.FileProvider
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until the condition holds (background work such as Glide's posts back to it). */
fun waitFor(condition: () -> Boolean) {
    // Gives up after 10 seconds, so the final assert fails instead of the test hanging.
    val end = System.currentTimeMillis() + 10_000
    while (!condition() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        // The short sleep gives background threads time to post their results before the next
        // idle.
        Thread.sleep(10)
    }
    assertTrue(condition())
}

/**
 * FileProvider keeps the folders of the first app it served in a static cache; each test has an app
 * with folders of its own.
 */
fun resetFileProviderCache() {
    FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
        .let { (it.get(null) as MutableMap<*, *>).clear() }
}
