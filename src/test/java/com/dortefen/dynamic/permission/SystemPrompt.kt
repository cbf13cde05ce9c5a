package com.dortefen.dynamic.permission

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/**
 * The user's side of the system's screens on Robolectric: waits until the app starts one for a result,
 * answers the permission prompt through the shadow application and activity, or comes back from settings.
 */
object SystemPrompt {
    /**
     * These are the platform's action and extra names for the permission prompt; the result must
     * carry the same keys.
     */
    const val REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS"
    const val NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"
    private const val RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS"

    /** Runs the main looper until [activity] starts a screen for a result (work may come from other threads). */
    fun awaitStarted(activity: Activity, action: String): Intent {
        // This polls for up to 5 s because the request may be posted from another thread; idling
        // the main looper runs what is queued.
        val deadline = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            val started = shadowOf(activity).nextStartedActivityForResult
            if (started != null) {
                assertEquals(action, started.intent.action)
                return started.intent
            }
            Thread.sleep(5)
        }
        fail("nothing started for a result: $action")
        // This is never reached, since fail throws; the line only satisfies the return type.
        throw AssertionError()
    }

    /** Nothing is started for a result once the pending work has run. */
    fun assertNothingStarted(activity: Activity) {
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, shadowOf(activity).nextStartedActivityForResult)
    }

    /** The user grants or denies every permission of the next system prompt. */
    fun answer(activity: Activity, grant: Boolean, prompt: Intent = awaitStarted(activity, REQUEST_PERMISSIONS)): Array<String> {
        val names = prompt.getStringArrayExtra(NAMES)!!
        val app = shadowOf(activity.application)
        // Permission state is set before the result arrives, so a check made in the result handler
        // sees the answer.
        if (grant) app.grantPermissions(*names) else app.denyPermissions(*names)
        val state = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        // There is one result per requested name, and all of them have the same state.
        val result = Intent().putExtra(NAMES, names).putExtra(RESULTS, IntArray(names.size) { state })
        shadowOf(activity).receiveResult(prompt, Activity.RESULT_OK, result)
        shadowOf(Looper.getMainLooper()).idle()
        return names
    }

    /** The user comes back from the settings screen the app opened. */
    fun backFrom(activity: Activity, screen: Intent) {
        shadowOf(activity).receiveResult(screen, Activity.RESULT_CANCELED, null)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
