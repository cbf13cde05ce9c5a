/*
 * Tests on Robolectric the camera permission request that DynamicPermissionManager builds, from
 * the system prompt to the callback the caller gets. Each test builds the same request with
 * cameraRequest, whose callbacks write into events, so one list shows which outcome fired and how
 * often. SystemPrompt plays the user: it waits for the prompt or the settings screen to be started
 * for a result, then answers it or comes back from it. The cases are a grant, an interrupted
 * prompt, a denial the system would ask about again, a denial for good that goes through settings,
 * and a chain of interceptors.
 */
package com.dortefen.dynamic.permission

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.provider.Settings
import android.widget.TextView
import com.dortefen.dynamic.permission.interceptor.IPermissionInterceptor
import com.dortefen.dynamic.permission.interceptor.InterceptorCallback
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DynamicPermissionManagerTest {
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val events = mutableListOf<String>()

    /**
     * The config is set through a static call, so it outlives the test; without this reset, the
     * interceptor test's stopping interceptor would block every test that runs after it.
     */
    @After
    fun noInterceptors() {
        DynamicPermissionManager.setPermissionConfig(DynamicPermissionConfig.Builder().build())
    }

    /**
     * Uses the default rationale and denied views, so the tests can find those dialogs. denied
     * writes the permission list, so "denied [android.permission.CAMERA]" also checks which
     * permissions were refused.
     */
    private fun cameraRequest() = DynamicPermissionManager.from(activity)
        .request(Permission.CAMERA.INSTANCE)
        .showDefaultRationaleView("相机权限使用说明", "拍摄上传图片")
        .showDefaultDeniedView()
        .granted { events += "granted" }
        .denied { events += "denied $it" }
        .cancel { events += "cancel" }

    /**
     * Reads the text of the view with that id inside the dialog.
     */
    private fun shownText(dialog: Dialog, id: Int) = dialog.findViewById<TextView>(id).text.toString()

    @Test
    fun grantedShowsThePurposeDuringThePromptThenReportsGranted() {
        cameraRequest().checkPermission()
        // awaitStarted fails unless the started intent has this action, and its names extra must
        // hold exactly the one requested permission.
        val prompt = SystemPrompt.awaitStarted(activity, SystemPrompt.REQUEST_PERMISSIONS)
        assertEquals(listOf(Manifest.permission.CAMERA), prompt.getStringArrayExtra(SystemPrompt.NAMES)!!.toList())
        // The rationale banner shows the purpose text while the prompt is up and must be closed
        // once the answer comes back.
        val banner = ShadowDialog.getLatestDialog()
        assertEquals("拍摄上传图片", shownText(banner, R.id.message))
        assertTrue(banner.isShowing)

        SystemPrompt.answer(activity, grant = true, prompt = prompt)
        assertEquals(listOf("granted"), events)
        assertFalse(banner.isShowing)
    }

    @Test
    fun anInterruptedPromptReportsACancelNotAGrant() {
        cameraRequest().checkPermission()
        // backFrom returns RESULT_CANCELED with no data, so there are no names or results to read,
        // and this must be reported as a cancel rather than as a grant or a denial.
        SystemPrompt.backFrom(activity, SystemPrompt.awaitStarted(activity, SystemPrompt.REQUEST_PERMISSIONS))
        assertEquals(listOf("cancel"), events)
    }

    @Test
    fun deniedOnceWhileTheSystemStillAsksReportsDeniedWithoutTheSettingsDialog() {
        // With the rationale flag set, the system would still ask again, so the denial is reported
        // at once and no settings dialog is offered.
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true)
        cameraRequest().checkPermission()
        SystemPrompt.answer(activity, grant = false)
        assertEquals(listOf("denied [${Manifest.permission.CAMERA}]"), events)
        // The most recent dialog must be closed, so no settings dialog is left open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun deniedForGoodOffersSettingsAndReportsWhatTheUserSetThere() {
        // Without the rationale flag, the denial counts as permanent: the denied dialog appears
        // and no callback fires until the user comes back from settings.
        cameraRequest().checkPermission()
        SystemPrompt.answer(activity, grant = false)
        val deniedDialog = ShadowDialog.getLatestDialog()
        assertEquals("qqzf需要使用相机权限，请在设置中开启", shownText(deniedDialog, R.id.message))
        assertEquals(emptyList<String>(), events)

        deniedDialog.findViewById<TextView>(R.id.positiveButton).performClick()
        val settings = SystemPrompt.awaitStarted(activity, Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The settings screen is the app details page for this package.
        assertEquals("package:${activity.packageName}", settings.dataString)
        // The grant happens while the user is in settings, so the check made on coming back finds
        // the permission held and reports granted.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        SystemPrompt.backFrom(activity, settings)
        assertEquals(listOf("granted"), events)
    }

    @Test
    fun interceptorsRunInRegistrationOrderAndTheFirstToInterceptStopsTheRequest() {
        // Each interceptor records its name, the permissions and the privacy text, then either
        // stops the request or lets it go on.
        fun interceptor(name: String, stop: Boolean) = object : IPermissionInterceptor {
            override fun intercept(activity: Activity, permissions: Array<String>, privacyText: String, callback: InterceptorCallback) {
                events += "$name ${permissions.toList()} $privacyText"
                if (stop) callback.onIntercept(permissions) else callback.onContinue()
            }
        }
        DynamicPermissionManager.setPermissionConfig(
            DynamicPermissionConfig.Builder()
                .registerPermissionInterceptor(interceptor("first", stop = false))
                .registerPermissionInterceptor(interceptor("second", stop = true))
                .registerPermissionInterceptor(interceptor("third", stop = false))
                .build()
        )
        cameraRequest().setPrivacyText("隐私").checkPermission()
        // The second interceptor stopped the request, so the third one never runs and no system
        // prompt is started.
        SystemPrompt.assertNothingStarted(activity)
        assertEquals(listOf("first [${Manifest.permission.CAMERA}] 隐私", "second [${Manifest.permission.CAMERA}] 隐私"), events)
    }
}
