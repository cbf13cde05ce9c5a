package com.welvilia.qqzf.core.weixin

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import com.rentafen.broker.widget.toast.Toast
import com.welvilia.qqzf.core.R
import com.welvilia.qqzf.core.bean.ImageData
import com.welvilia.qqzf.core.extensions.handleUrl
import com.welvilia.qqzf.core.extensions.ioMain
import com.welvilia.qqzf.core.file.FileDP
import com.welvilia.qqzf.core.targetsdk.StorageEnvironmentProxy
import io.reactivex.Observable
import java.io.File

/**
 * 微信小程序分享（转发给朋友）
 *
 * @param userName        微信小程序的原始id，以 「gh_」 开头
 * @param path            微信小程序页地址
 * @param title           分享卡片标题
 * @param content        分享卡片图片描述
 * @param imageUrl        网络图片地址，若是空串，则使用 localRes
 * @param localRes        当网络图片获取失败时使用的本地资源图片
 * @param webPageUrl      兼容低版本微信的网页地址
 *
 */

fun shareMiniProgramToFriend(userName: String,
                             path: String,
                             title: String,
                             content: String,
                             imageUrl: String,
                             localRes: Int = R.drawable.ic_empty_photo,
                             webPageUrl: String) = WXShareManager
        .shareMiniProgramToFriend(userName, path, title, content, imageUrl, localRes, webPageUrl)


fun shareImageFileToWeChat(localImage: String, isMoment: Boolean = false) {
    WXShareManager.shareImageFileToWeChat(localImage, isMoment)
}

/**
 * Validates an ImageData before sharing; each failed check shows a toast and returns early.
 */
fun shareImageToWX(image: ImageData?) {
    if (image == null) {
        Toast.show("获取图片数据失败")
        return
    }
    val imageUrl = image.imageUrl
    val base64Image = image.base64Image
    // Either a URL or a base64 payload is enough; only both being null or empty stops the share.
    if (imageUrl.isNullOrEmpty() && base64Image.isNullOrEmpty())
    {
        Toast.show("获取图片数据失败")
        return
    }
    val sharePlatforms = image.sharePlatforms
    // A null list is rejected, but an empty list passes and falls through without any toast.
    if (sharePlatforms == null) {
        Toast.show("请选择分享平台")
        return
    }
    // Only the single-platform case is branched on; lists of two or more are not dispatched here.
    if (sharePlatforms.size == 1) {
        val sharePlatform = sharePlatforms[0]
        when (sharePlatform) {
            WeixinScene.TIMELINE.scene -> {
                shareImage(image, true)
            }
            WeixinScene.SESSION.scene -> shareImage(image, false)
        }
    }
}

/**
 * Makes the image a local PNG, from the Base64 data or else downloaded from the URL, and shares that
 * file; a failure shows a toast.
 */
private fun shareImage(image: ImageData, isMoment: Boolean) {
    val base64Image = image.base64Image
    val bitmap: Observable<Bitmap> = if (!base64Image.isNullOrEmpty()) {
        Observable.fromCallable {
            // A data URL ("data:image/png;base64,...") carries the data after its "base64," prefix.
            val bytes = Base64.decode(base64Image.substringAfter("base64,"), Base64.DEFAULT)
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        }
    } else {
        FileDP.downloadImage(image.imageUrl.handleUrl()!!).map { it.data!! }
    }
    val file = File(StorageEnvironmentProxy.getExternalCacheDir(), "wx_share_${System.currentTimeMillis()}.png")
    bitmap.flatMap { FileDP.saveBitmap(it, file) }
        .ioMain()
        .subscribe({ shareImageFileToWeChat(it.data!!, isMoment) }, { Toast.show("获取图片数据失败") })
}
