/*
 * Drives permissionRequest for the camera through SystemPrompt. A grant calls the success
 * callback, and later requests skip the prompt. A denial shows a toast, and the next request shows
 * a dialog that opens the app's settings page. Each test first removes the stored camera entry
 * from SPUtils, so it starts as never asked.
 */
package com.welvilia.qqzf.core.permission

import android.Manifest
import android.app.Activity
import android.provider.Settings
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.dortefen.dynamic.permission.R
import com.dortefen.dynamic.permission.SystemPrompt
import com.rentafen.broker.widget.BrokerDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PermissionRequestTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private var successes = 0

    @Before
    fun neverAsked() {
        SPUtils.getInstance().remove(Manifest.permission.CAMERA, true)
    }

    private fun askForCamera() = permissionRequest(activity, Manifest.permission.CAMERA, "拍摄房源照片") { successes++ }

    @Test
    fun grantedAfterThePurposeBannerCallsSuccess() {
        askForCamera()
        // While the system prompt is up, the purpose given to permissionRequest is shown as a
        // dialog's message.
        val prompt = SystemPrompt.awaitStarted(activity, SystemPrompt.REQUEST_PERMISSIONS)
        val banner = ShadowDialog.getLatestDialog()
        assertEquals("拍摄房源照片", banner.findViewById<TextView>(R.id.message).text.toString())

        SystemPrompt.answer(activity, grant = true, prompt = prompt)
        assertEquals(1, successes)
        assertFalse(banner.isShowing)
        // Once granted, asking again calls success directly and starts no new prompt.
        askForCamera()
        assertEquals(2, successes)
        SystemPrompt.assertNothingStarted(activity)
    }

    @Test
    fun deniedOnceTellsTheUserAndTheNextAskOffersTheAppSettings() {
        askForCamera()
        SystemPrompt.answer(activity, grant = false)
        assertEquals(0, successes)
        assertEquals("权限请求被拒绝", ShadowToast.getTextOfLatestToast())
        // The first denial only shows a toast, and no settings dialog has been added yet.
        assertEquals(null, activity.fragmentManager.findFragmentByTag("dialog"))

        // After a stored denial, the next request skips the system prompt and adds the settings
        // dialog under the tag "dialog".
        askForCamera()
        SystemPrompt.assertNothingStarted(activity)
        val settingsDialog = activity.fragmentManager.findFragmentByTag("dialog") as BrokerDialog
        assertEquals("未获取手机权限", settingsDialog.titleView.text.toString())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // The primary button opens the application details settings for this package, and success
        // is still never called.
        settingsDialog.primaryButton.performClick()
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:${activity.packageName}", settings.dataString)
        assertEquals(0, successes)
    }
}
