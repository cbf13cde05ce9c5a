/*
 * Wraps Glide image download and PNG saving in Observables that emit one BaseBean with the success
 * code and then complete. Both show a toast when they fail. downloadImage blocks whichever thread
 * subscribes while it waits for the bitmap, so callers can move that work off the main thread with
 * ioMain.
 */
package com.welvilia.qqzf.core.file

import android.graphics.Bitmap

import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.welvilia.qqzf.core.GlobalManager
import com.welvilia.qqzf.core.bean.BaseBean
import com.welvilia.qqzf.uicomponent.bean.ApiCodeType

import io.reactivex.Observable

import java.io.File
import java.util.concurrent.TimeUnit

/**
 * 文件相关数据管理
 *
 */
object FileDP {

    /**
     * 下载图片
     *
     */
    fun downloadImage(url: String): Observable<BaseBean<Bitmap>> = Observable.create<BaseBean<Bitmap>> {
        // submit() starts an asynchronous load and returns a future, and get() below blocks on
        // that future.
        val future = Glide.with(GlobalManager.appContext)
                .asBitmap()
                .listener(object : RequestListener<Bitmap> {
                    // Returning false leaves the failure unconsumed, so Glide's normal failure
                    // path still runs. The future's get() then throws, and Observable.create
                    // passes that exception on as onError.
                    override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Bitmap>?,
                            isFirstResource: Boolean
                    ): Boolean {
                        ToastUtils.showShort("下载失败!")
                        return false
                    }

                    override fun onResourceReady(
                            resource: Bitmap?,
                            model: Any?,
                            target: Target<Bitmap>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                    ): Boolean {
                        // Returning false lets the bitmap reach the future, so get() returns it.
                        return false
                    }
                })
                .load(url)
                .submit()
        /* 阻塞等待下载结果, 最多4秒 */
        val bitmap = future.get(4000L, TimeUnit.MILLISECONDS)

        // Only a non-null bitmap produces the single success emission.
        bitmap?.let { bm ->
            val baseBean = BaseBean<Bitmap>().apply {
                data = bm
                responseCode = ApiCodeType.SUCCESS.code
                responseMessage = ""
            }
            it.onNext(baseBean)
            it.onComplete()
        }

    }

    /**
     * 保存bitmap
     *
     */
    fun saveBitmap(bmp: Bitmap, targetFile: File) = Observable.create<BaseBean<String>> {
        // ImageUtils.save returns false when it cannot write the PNG. In that case only the toast
        // is shown and no bean is emitted.
        if (!ImageUtils.save(bmp, targetFile, Bitmap.CompressFormat.PNG)) ToastUtils.showShort("图片保存失败!")
        else {
            val baseBean = BaseBean<String>().apply {
                data = targetFile.absolutePath
                responseCode = ApiCodeType.SUCCESS.code
                // Both data and the message carry the absolute path of the saved file.
                responseMessage = "图片保存至${targetFile.absolutePath}"
            }
            it.onNext(baseBean)
            it.onComplete()
        }
    }

}
