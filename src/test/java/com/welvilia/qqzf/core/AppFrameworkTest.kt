/*
 * Checks app-wide wiring under Robolectric. A set-up activity must become the one the activity
 * manager reports as current. The APK helpers must build the right install, uninstall and open-app
 * intents. The install check first clears the FileProvider cache, so the content URI comes from
 * this test's own app folders.
 */
package com.welvilia.qqzf.core

import android.content.Intent
import com.dortefen.house.unify.App
import com.dortefen.house.unify.utils.ApkUtils
import com.welvilia.qqzf.R
import com.welvilia.qqzf.SplashActivity
import com.welvilia.qqzf.core.utils.QQZFActivityManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AppFrameworkTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun resumedActivityIsTheCurrentOne() {
        // setup() takes the activity through create, start and resume, and after that the manager
        // must report it as current.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

        assertSame(splash, QQZFActivityManager.getInstance().currentActivity)
        assertEquals("qqzf", App.getString(R.string.app_name))
    }

    @Test
    fun apkIntentsInstallThroughTheFileProviderAndUninstallByPackage() {
        resetFileProviderCache()
        // The file lies in the external files folder, which is why the expected URI below uses the
        // external_files path.
        val apk = File(app.getExternalFilesDir(null), "update.apk").apply { writeText("apk") }
        ApkUtils.installApk(app, apk)
        val install = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("content://com.welvilia.qqzf.fileprovider/external_files/update.apk", install.data.toString())
        assertEquals("application/vnd.android.package-archive", install.type)

        ApkUtils.uninstallApk(app, "com.example.old")
        val uninstall = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_DELETE, uninstall.action)
        assertEquals("package:com.example.old", uninstall.dataString)

        // No app with this package is installed on the test host, and the helper returns false.
        assertFalse(ApkUtils.openThirdApp(app, "com.tencent.mm"))
    }
}
