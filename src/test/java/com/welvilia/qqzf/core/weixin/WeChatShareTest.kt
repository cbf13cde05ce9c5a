/*
 * Robolectric tests of the WeChat share helpers. Each test either leaves the SDK's api object as
 * it is or swaps it for a proxy that records every SendMessageToWX request. The tests check those
 * recorded requests, the toasts shown and the paths asked of a local image server. Stored values
 * and the file-provider cache are reset before each test, and the server is closed after it.
 */
package com.welvilia.qqzf.core.weixin

import android.util.Base64
import com.blankj.utilcode.util.SPUtils
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.welvilia.qqzf.core.bean.ImageData
import com.welvilia.qqzf.core.resetFileProviderCache
import com.welvilia.qqzf.core.waitFor
import com.welvilia.qqzf.stub.ImageHostServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class WeChatShareTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = ImageHostServer()
    /**
     * JUnit makes a new instance for each test, so each test gets a fresh list, which the proxy
     * appends to.
     */
    private val sent = mutableListOf<SendMessageToWX.Req>()

    /** Stands in for the WeChat app: records what the share sends it. */
    private fun wechatInstalled() {
        // The proxy answers every call: sendReq is recorded, any method that returns a primitive
        // boolean answers true, and all other methods return null.
        WXShareManager.api = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IWXAPI::class.java)) { _, method, args ->
            if (method.name == "sendReq") sent += args[0] as SendMessageToWX.Req
            if (method.returnType == Boolean::class.javaPrimitiveType) true else null
        } as IWXAPI
    }

    @Before
    fun clear() {
        SPUtils.getInstance().clear()
        resetFileProviderCache()
    }

    @After
    fun stop() = server.close()

    @Test
    fun withoutTheWeChatAppTheSdkSendsNothing() {
        assertFalse(WXShareManager.isWeChatAppInstalled())
        assertFalse(WXShareManager.api.sendReq(SendMessageToWX.Req() as BaseReq))
        // With the api left unswapped, this share neither sends a request nor starts any activity.
        shareMiniProgramToFriend("gh_0123456789ab", "pages/home/index", "房源", "两室一厅", "", webPageUrl = "https://example.com/h5")
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun miniProgramCardGoesToAChatInTheChosenEnvironment() {
        wechatInstalled()
        // The stored value "test" leads to the miniprogramType of 1 asserted below, which is the
        // SDK's test-build type.
        SPUtils.getInstance().put("mini_program_environment", "test")
        shareMiniProgramToFriend("gh_0123456789ab", "pages/home/index", "房源", "两室一厅", "", webPageUrl = "https://example.com/h5")

        // single() fails on zero or several requests, so exactly one share must have been sent.
        val req = sent.single()
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene)
        val card = req.message.mediaObject as WXMiniProgramObject
        assertEquals(listOf("gh_0123456789ab", "pages/home/index", "https://example.com/h5"), listOf(card.userName, card.path, card.webpageUrl))
        assertEquals(1, card.miniprogramType)
        assertEquals("房源", req.message.title)
        assertTrue(req.message.thumbData.isNotEmpty())
    }

    @Test
    fun imageGoesToTheTimelineFromBase64AndToAChatFromItsUrl() {
        wechatInstalled()
        // This image is encoded without line breaks and given as a data URI with no URL, while the
        // second share gives only a URL on the local server.
        val png = Base64.encodeToString(ImageHostServer.png(300, 200), Base64.NO_WRAP)
        shareImageToWX(ImageData(null, "data:image/png;base64,$png", listOf(WeixinScene.TIMELINE.scene)))
        // The second share starts only after the first is recorded, which fixes the order asserted
        // below as timeline, then session.
        waitFor { sent.size == 1 }
        shareImageToWX(ImageData(server.url() + "/poster.png", null, listOf(WeixinScene.SESSION.scene)))
        waitFor { sent.size == 2 }

        assertEquals(listOf(SendMessageToWX.Req.WXSceneTimeline, SendMessageToWX.Req.WXSceneSession), sent.map { it.scene })
        sent.forEach {
            val image = it.message.mediaObject as WXImageObject
            // Both image sources end up as a file in the file provider's external_cache folder,
            // handed over by content URI.
            assertTrue(image.imagePath.startsWith("content://com.welvilia.qqzf.fileprovider/external_cache/wx_share_"))
            assertTrue(it.message.thumbData.isNotEmpty())
        }
        // Only one request reaches the server: the data-URI image is read locally and only the URL
        // image is downloaded.
        assertEquals(listOf("/poster.png"), server.requests)
    }

    @Test
    fun imageWithoutDataOrPlatformIsNotShared() {
        wechatInstalled()
        shareImageToWX(ImageData("", null, listOf(WeixinScene.SESSION.scene)))
        assertEquals("获取图片数据失败", ShadowToast.getTextOfLatestToast())
        // A null scene list is refused before anything is sent, with its own toast.
        shareImageToWX(ImageData("//img.example.com/a.png", null, null))
        assertEquals("请选择分享平台", ShadowToast.getTextOfLatestToast())
        assertTrue(sent.isEmpty())
    }
}
