/*
 * Robolectric tests for shared helpers: digests and hex, AES and DES ciphers, a bean copy that
 * skips named properties, a Gson list reader, MIME-to-attachment mapping, PEM extraction, text and
 * number formatting, day bounds, and lifecycle-bound subscriptions. Each test feeds fixed inputs
 * and compares against literal expected values, including the null, malformed and failing inputs
 * each helper must absorb.
 */
package com.welvilia.qqzf.core

import android.app.Activity
import com.dortefen.house.unify.utils.BeanUtils
import com.dortefen.house.unify.utils.ktx.hexToByteArray
import com.dortefen.house.unify.utils.ktx.md5
import com.dortefen.house.unify.utils.ktx.sha1
import com.dortefen.house.unify.utils.ktx.sha256
import com.dortefen.house.unify.utils.ktx.toHexString
import com.dortefen.house.unify.utils.security.CryptoUtils
import com.welvilia.qqzf.core.base.AnnexFileType
import com.welvilia.qqzf.core.base.QfAnnexFileUtils
import com.welvilia.qqzf.core.extensions.DISPOSABLE_ACTIVITY_PAUSED
import com.welvilia.qqzf.core.extensions.autoDisposable
import com.welvilia.qqzf.core.extensions.endOfDay
import com.welvilia.qqzf.core.extensions.getQfSubString
import com.welvilia.qqzf.core.extensions.handleUrl
import com.welvilia.qqzf.core.extensions.startOfDay
import com.welvilia.qqzf.core.extensions.transform
import com.welvilia.qqzf.core.utils.extractPemData
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import io.reactivex.disposables.Disposables
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class UtilitiesTest {

    @Test
    fun hashesAndHexMatchTheStandardDigests() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", "abc".md5())
        // sha1 puts the given separator between hex bytes, and only the prefix is checked.
        assertTrue("abc".sha1(":").startsWith("a9:99:3e:36"))
        // The file is written to the app's cache dir so that sha256 hashes a real file's contents.
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "abc.txt").apply { writeText("abc") }
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", file.sha256())
        // Each pair of hex digits is one byte: 0a is 10, and ff is 255, which wraps to -1 as a
        // signed Byte. toHexString reverses this using the given separator.
        assertArrayEquals(byteArrayOf(10, -1), "0aff".hexToByteArray())
        assertEquals("0a ff", byteArrayOf(10, -1).toHexString(" "))
        // Three digits cannot form whole bytes, so the conversion throws.
        assertTrue(runCatching { "abc".hexToByteArray() }.isFailure)
    }

    @Test
    fun cryptoRoundTripsAndAFailedCipherGivesAnEmptyString() {
        // A 16-byte IV holding 0 through 15, the AES block size that CBC needs.
        val iv = ByteArray(16) { it.toByte() }
        // The 16-character key gives a 16-byte AES key.
        val secret = CryptoUtils.encryptAES("两室一厅", "0123456789abcdef", "AES/CBC/PKCS5Padding", iv)
        assertEquals("两室一厅", CryptoUtils.decryptAES(secret, "0123456789abcdef", "AES/CBC/PKCS5Padding", iv))
        // Decrypting with a different key yields an empty string instead of an exception.
        assertEquals("", CryptoUtils.decryptAES(secret, "fedcba9876543210", "AES/CBC/PKCS5Padding", iv))
        // A 5-character key is not a valid AES key length, so encryption also yields an empty
        // string; ECB takes no IV, hence null.
        assertEquals("", CryptoUtils.encryptAES("两室一厅", "short", "AES/ECB/PKCS5Padding", null))
        // The 8-character key matches the 8-byte DES key size.
        val des = CryptoUtils.encryptDES("房源", "12345678", "DES/ECB/PKCS5Padding", null)
        assertEquals("房源", CryptoUtils.decryptDES(des, "12345678", "DES/ECB/PKCS5Padding", null))
    }

    /**
     * No-argument class with nullable mutable properties, used as the bean-copy source and target
     * and as the Gson element type.
     */
    class Person { var userName: String? = null; var city: String? = null }

    @Test
    fun beanCopyLeavesOutAnIgnoredCamelCaseProperty() {
        val target = Person().apply { userName = "李四" }
        // The excluded name is the property name userName, so city is copied while userName keeps
        // the target's own value.
        BeanUtils.copyExclude(Person().apply { userName = "张三"; city = "上海" }, target, arrayOf("userName"))
        assertEquals("李四" to "上海", target.userName to target.city)
    }

    @Test
    fun jsonListsUseTheGivenGsonAndANullJsonIsAnEmptyList() {
        // A null JSON string gives an empty list rather than an error.
        assertEquals(emptyList<String>(), Gson().arrayFromJson<String>(null))
        val upperCamel = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create()
        // The given Gson's UPPER_CAMEL_CASE policy maps the JSON key UserName onto userName.
        assertEquals("张三", upperCamel.arrayFromJson<Person>("""[{"UserName":"张三"}]""")[0].userName)
    }

    @Test
    fun annexTypeFollowsTheMimeType() {
        val types = listOf("image/png", "video/mp4", "text/plain", "text/html", "audio/mpeg", "application/vnd.ms-excel",
            "application/vnd.openxmlformats-officedocument.presentationml.presentation", "application/msword",
            "application/pdf", "application/zip", null).map { QfAnnexFileUtils.annexType(it) }
        // text/html maps to UNKNOWN while text/plain maps to TXT, so the mapping goes by full MIME
        // type, not by top-level type; zip and null fall to UNKNOWN too.
        assertEquals(listOf(AnnexFileType.IMAGE, AnnexFileType.VIDEO, AnnexFileType.TXT, AnnexFileType.UNKNOWN, AnnexFileType.AUDIO,
            AnnexFileType.EXCEL, AnnexFileType.PPT, AnnexFileType.WORD, AnnexFileType.PDF, AnnexFileType.UNKNOWN, AnnexFileType.UNKNOWN), types)
        assertEquals(R.drawable.ic_excel, AnnexFileType.EXCEL.icon)
    }

    @Test
    fun pemDataIsTheFirstCertificateBlockOrRefused() {
        // Text before the BEGIN line is skipped, and the Base64 body between the markers comes
        // back as raw bytes.
        assertArrayEquals(byteArrayOf(0, 1, 2), extractPemData("x\n-----BEGIN CERTIFICATE-----\nAAEC\n-----END CERTIFICATE-----\n", "CERTIFICATE"))
        // A block whose label differs from the requested one is refused with
        // IllegalArgumentException.
        assertTrue(runCatching { extractPemData("-----BEGIN KEY-----\nAAEC\n-----END KEY-----", "CERTIFICATE") }.exceptionOrNull() is IllegalArgumentException)
    }

    @Test
    fun urlsNumbersAndTextsAreNormalised() {
        // A scheme-relative URL gains https:, an absolute one is left unchanged, and null stays
        // null.
        assertEquals(listOf("https://img.example.com/a.png", "http://a", null), listOf("//img.example.com/a.png", "http://a", null).map { it.handleUrl() })
        // Text longer than the limit is cut to 3 characters plus an ellipsis; shorter text is
        // kept, and null becomes empty.
        assertEquals(listOf("abc...", "ab", ""), listOf("abcdef", "ab", null).map { it.getQfSubString(3) })
        // Rounds to at most four decimals and drops trailing zeros: 1.234567 gives 1.2346, 2.0
        // gives 2, and null gives 0.
        assertEquals(listOf("1.2346", "2", "0"), listOf(1.234567, 2.0, null).map { it.transform() })
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
        // A midday timestamp; format parses and prints in the JVM default time zone, and both
        // bounds must stay on that calendar day.
        val noon = format.parse("2024-02-29 12:34:56")!!.time
        assertEquals("2024-02-29 00:00:00", format.format(noon.startOfDay()))
        // endOfDay, printed to the second, is the last second of the day.
        assertEquals("2024-02-29 23:59:59", format.format(noon.endOfDay()))
    }

    @Test
    fun subscriptionsEndWithTheActivity() {
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        // Without an event argument, the disposable lasts until the activity is destroyed.
        val untilDestroyed = Disposables.empty().autoDisposable(controller.get())
        val untilPaused = Disposables.empty().autoDisposable(controller.get(), DISPOSABLE_ACTIVITY_PAUSED)
        controller.pause()
        // Pausing disposes only the one bound to the pause event.
        assertTrue(untilPaused.isDisposed)
        assertFalse(untilDestroyed.isDisposed)
        controller.stop().destroy()
        // Destroying the activity ends the remaining one.
        assertTrue(untilDestroyed.isDisposed)
    }
}
