/*
 * Covers how device identity and saved user data are read. The Android ID is cached in SPUtils
 * along with an encrypted copy. User info is parsed from a saved JSON string. Shared files are
 * served as content URIs through the FileProvider. The SIM operator is cached until its stored
 * read date is old enough. Every test clears SPUtils first, because its store outlives a single
 * test.
 */
package com.welvilia.qqzf.core

import android.content.Context
import android.provider.Settings
import android.telephony.TelephonyManager
import androidx.core.content.FileProvider
import com.blankj.utilcode.util.SPUtils
import com.dortefen.permission.TelephonyManagerProxy
import com.dortefen.zp.AppPermissionSwitcher
import com.welvilia.qqzf.core.targetsdk.StorageEnvironmentProxy
import com.welvilia.qqzf.core.utils.ENCRYPT_ANDROID_ID_CACHE
import com.welvilia.qqzf.core.utils.EncryptUtils
import com.welvilia.qqzf.core.utils.getAndroidID
import com.welvilia.qqzf.core.utils.getUserInfoCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class StorageIdentityTest {
    private val app = RuntimeEnvironment.getApplication()

    /** SPUtils keeps the first app's values from one test to the next: each test starts without them. */
    @Before
    fun clear() = SPUtils.getInstance().clear()

    @Test
    fun androidIdIsReadOnceThenServedFromTheCacheWithItsEncryptedForm() {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        assertEquals("a1b2c3d4e5f60718", getAndroidID())
        // The saved entry is '#' followed by EncryptUtils.Encrypt of the raw ID, so a comparison
        // must add the same prefix.
        assertEquals("#" + EncryptUtils.Encrypt("a1b2c3d4e5f60718"), SPUtils.getInstance().getString(ENCRYPT_ANDROID_ID_CACHE))

        // Changing the system value after the first read has no effect, because the next call is
        // served from the cache.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "ffffffffffffffff")
        assertEquals("a1b2c3d4e5f60718", getAndroidID())
    }

    @Test
    fun userInfoComesFromTheSavedJson() {
        assertNull(getUserInfoCache())
        SPUtils.getInstance().put("userinfo", """{"companyUuid":"c1","employeeUuid":"e1","wUnionId":"w1"}""")
        val user = getUserInfoCache()!!
        // A field missing from the JSON, openId here, comes back null instead of failing the
        // parse.
        assertEquals(listOf("c1", "e1", "w1", null), listOf(user.companyUuid, user.employeeUuid, user.wUnionId, user.openId))
    }

    @Test
    fun fileProviderServesSharedFilesAsContentUris() {
        resetFileProviderCache()
        val file = File(StorageEnvironmentProxy.getExternalCacheDir(), "shared.png")
        file.writeText("image bytes")

        // The authority is the package name plus '.fileprovider'. A file in the external cache
        // folder maps to the external_cache path, and reading the URI back through the content
        // resolver returns the bytes written above.
        val uri = FileProvider.getUriForFile(GlobalManager.appContext, app.packageName + ".fileprovider", file)
        assertEquals("content://com.welvilia.qqzf.fileprovider/external_cache/shared.png", uri.toString())
        assertEquals("image bytes", app.contentResolver.openInputStream(uri)!!.reader().readText())
    }

    @Test
    fun cachedIdentifierIsReadAgainOnlyOnceItsTimeIsUp() {
        val telephony = app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        shadowOf(telephony).setSimOperator("46000")
        assertEquals("46000", TelephonyManagerProxy.getSimOperator(telephony))

        shadowOf(telephony).setSimOperator("46001")
        // The new operator is not seen yet, because the first read was cached together with its
        // date.
        assertEquals("46000", TelephonyManagerProxy.getSimOperator(telephony))

        // Two days in milliseconds is 2 × 24 × 60 × 60 × 1000 = 172,800,000. Saving this older
        // date under the proxy's preference name makes the next call read the system value again.
        val readTwoDaysAgo = Date(System.currentTimeMillis() - 2 * 24 * 60 * 60 * 1000L)
        AppPermissionSwitcher.saveObject(readTwoDaysAgo, "TELEMANAGET_SHARED", "SimOperatorDate")
        assertEquals("46001", TelephonyManagerProxy.getSimOperator(telephony))
        assertEquals("46001", TelephonyManagerProxy.getSimOperator(telephony))
    }
}
