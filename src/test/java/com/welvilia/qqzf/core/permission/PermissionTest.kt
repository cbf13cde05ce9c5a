/*
 * Checks Permission.request against a screen that records each call to its
 * onRequestPermissionsResult. A camera request shows the purpose banner, and a grant reaches the
 * caller. A denied storage group is stored as denied, so later requests are answered denied
 * without a prompt until the system would show a rationale. awaitResult keeps running the main
 * looper, because results are posted back to it.
 */
package com.welvilia.qqzf.core.permission

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Looper
import android.widget.TextView
import com.dortefen.dynamic.permission.R
import com.dortefen.dynamic.permission.SystemPrompt
import com.welvilia.qqzf.core.privacy.PrivacyApiAccessCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PermissionTest {

    /**
     * A screen that asks through Permission.request and keeps what reaches its onRequestPermissionsResult,
     * and whether its dialogs and fragments were handled off the main thread.
     */
    class AskingActivity : Activity() {
        /**
         * Each entry has the form 'requestCode [permissions] [grant results]', which is the string
         * the tests compare against.
         */
        val results = mutableListOf<String>()
        /**
         * Turns true, and stays true, once any getFragmentManager call happens off the main
         * looper.
         */
        var fragmentsOffMainThread = false

        @Deprecated("framework fragments, as the permission dialogs use them")
        override fun getFragmentManager(): android.app.FragmentManager {
            fragmentsOffMainThread = fragmentsOffMainThread || Looper.myLooper() != Looper.getMainLooper()
            return super.getFragmentManager()
        }

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
            results += "$requestCode ${permissions.toList()} ${grantResults.toList()}"
        }
    }

    private val activity = Robolectric.buildActivity(AskingActivity::class.java).setup().get()
    private val storage = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    /**
     * The key under which PrivacyApiAccessCache records a denial of WRITE_EXTERNAL_STORAGE.
     */
    private val storageDenied = Permission.getKey(Manifest.permission.WRITE_EXTERNAL_STORAGE)

    @Before
    fun noDenialStored() {
        // Both entries are removed so each test starts without a stored denial, since a stored
        // denial decides whether the prompt is shown.
        Permission.removePermissionDenied(Manifest.permission.CAMERA)
        Permission.removePermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * Waits up to five seconds, idling the main looper every 5 ms, then takes the oldest result.
     * If none arrived, removeAt(0) throws and the test fails.
     */
    private fun awaitResult(): String {
        val deadline = System.currentTimeMillis() + 5000
        while (activity.results.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return activity.results.removeAt(0)
    }

    @Test
    fun grantedAfterThePurposeBannerReachesTheCaller() {
        Permission.request(activity, arrayOf(Manifest.permission.CAMERA), 3)
        val prompt = SystemPrompt.awaitStarted(activity, SystemPrompt.REQUEST_PERMISSIONS)
        val banner = ShadowDialog.getLatestDialog()
        assertEquals(Permission.CAMERA_PURPOSE, banner.findViewById<TextView>(R.id.message).text.toString())
        assertTrue(banner.isShowing)

        SystemPrompt.answer(activity, grant = true, prompt = prompt)
        assertEquals("3 [${Manifest.permission.CAMERA}] [$PERMISSION_GRANTED]", awaitResult())
        // The banner and the fragments were handled only on the main looper.
        assertEquals(false, activity.fragmentsOffMainThread)
    }

    @Test
    fun aDeniedGroupIsAskedOnceAndNotAgainUntilTheSystemWouldAskAgain() {
        Permission.request(activity, storage, 4)
        // Denying returns the permissions that were asked, here both storage permissions in a
        // single prompt.
        assertEquals(storage.toList(), SystemPrompt.answer(activity, grant = false).toList())
        assertEquals("4 ${storage.toList()} [$PERMISSION_DENIED, $PERMISSION_DENIED]", awaitResult())
        SystemPrompt.assertNothingStarted(activity)
        // The denial is now stored under the write-storage key.
        assertTrue(PrivacyApiAccessCache.getBoolean(storageDenied, false))

        // With the denial stored and no rationale, the request is answered DENIED at once, with no
        // prompt.
        Permission.request(activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 5)
        assertEquals("5 [${Manifest.permission.WRITE_EXTERNAL_STORAGE}] [$PERMISSION_DENIED]", awaitResult())
        SystemPrompt.assertNothingStarted(activity)

        // Once the system would show a rationale, the prompt appears again, and a grant clears the
        // stored denial.
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true)
        Permission.request(activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 6)
        SystemPrompt.answer(activity, grant = true)
        assertEquals("6 [${Manifest.permission.WRITE_EXTERNAL_STORAGE}] [$PERMISSION_GRANTED]", awaitResult())
        assertEquals(false, PrivacyApiAccessCache.getBoolean(storageDenied, false))
    }
}
