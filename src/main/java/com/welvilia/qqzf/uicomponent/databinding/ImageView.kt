/*
 * Binding adapters and ImageView extensions that turn an image reference into a displayed image.
 * setImageUrl and setImage sort a string into a blank value, an http(s) URL, a Uri with a scheme,
 * an existing file path, a "//" address or a numeric resource id, and route each to Glide or to
 * the plain ImageView setters. loadByOption and load build Glide RequestOptions for placeholder,
 * error, circle or rounded crop, blur and caching. A URL containing QF_PICTURE_URL with no "?"
 * gets the view's measured size appended; if the view is not measured yet, loading waits for a
 * one-shot pre-draw listener. loadUrl and loadUrlWithCrossFade return early without starting Glide
 * when StatusUtils.isDestroy is true for the hosting Activity.
 */
package com.welvilia.qqzf.uicomponent.databinding

import android.app.Activity
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.Log
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.welvilia.qqzf.uicomponent.R
import com.welvilia.qqzf.uicomponent.utils.BlurTransformation
import com.welvilia.qqzf.uicomponent.utils.StatusUtils
import java.io.File

/**
 * Substring that makes a URL eligible for the appended width/height query.
 */
const val QF_PICTURE_URL = "image.qfstatic.com"
/**
 * A URL that already contains this has a query string, so the size suffix is not appended a second
 * time.
 */
const val IMAGE_POST_TREATMENT = "?"

const val TAG = "ImageView"

/**
 * 加载图片，集成了noPhoto、Loading、Error三种场景
 */
@BindingAdapter(
    requireAll = false,
    value = ["url", "icNoPhoto","icLoading", "icError"]
)
/**
 * With requireAll = false, any of the four attributes may be absent; data binding passes the
 * previous and new values, and the old drawables are ignored.
 */
fun setImageUrl(
    imageView: ImageView,
    oldUrl: String?, oldNoPhoto: Drawable?, oldLoading: Drawable?, oldError: Drawable?,
    newUrl: String?, newNoPhoto: Drawable?, newLoading: Drawable?, newError: Drawable?
) {
    // Skips reloading when the URL did not change and something is already shown; on a first bind
    // with no drawable it still loads.
    if (oldUrl == newUrl && imageView.drawable != null) {
        return
    }

    // Missing attributes fall back to module drawables; noPhoto and loading share the same default
    // icon.
    val noPhoto = newNoPhoto ?: imageView.resources.getDrawable(R.drawable.icon_default_new_house_small)
    val loading = newLoading ?: imageView.resources.getDrawable(R.drawable.icon_default_new_house_small)
    val error = newError ?: imageView.resources.getDrawable(R.drawable.ic_load_photo_error)

    // 没有图片的情况
    if (newUrl.isNullOrBlank() || newUrl == "null" || newUrl == "http:null" || newUrl == "http:") {
        // Besides blank input, the literal strings "null", "http:null" and "http:" also count as
        // having no photo.
        Glide.with(imageView).load(noPhoto).into(imageView)
        return
    }

    // url的情况
    if (newUrl.startsWith("http://") || newUrl.startsWith("https://")) {
        // An unmeasured view cannot supply a size for the suffix, so the load is postponed until
        // the pre-draw pass, when measuredWidth and measuredHeight are set.
        if (newUrl.contains(QF_PICTURE_URL) && !newUrl.contains(IMAGE_POST_TREATMENT) &&
            (imageView.measuredWidth <= 0 || imageView.measuredHeight <= 0)
        ) {
            imageView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    // Removing the listener first keeps this to one load; returning true lets the
                    // frame draw.
                    imageView.viewTreeObserver.removeOnPreDrawListener(this)
                    loadUrl(imageView, newUrl, error, loading, true, true)
                    return true
                }
            })
            return
        }

        loadUrl(imageView, newUrl, error, loading, true, true)
        return
    }

    // http(s) was handled above, so a scheme here means schemes such as content or file;
    // "//host/a.jpg" has no scheme and continues on.
    val uri: Uri = Uri.parse(newUrl)
    if (!uri.scheme.isNullOrEmpty()) {
        // 本地Uri
        imageView.setImageURI(uri)
        return
    }

    // 本地path路径
    val imgFile = File(newUrl)
    // A path is loaded through Glide only if the file exists on disk now.
    if (imgFile.exists()) {
        // 通过path文件路径加载图片
        Glide.with(imageView.context).load(imgFile).into(imageView)
        return
    }

    // 以"//"开头的地址补全https加载，其余按drawableId加载
    if (newUrl.startsWith("//")){
        if (newUrl.contains(QF_PICTURE_URL) && !newUrl.contains(IMAGE_POST_TREATMENT) &&
            (imageView.measuredWidth <= 0 || imageView.measuredHeight <= 0) ){
            imageView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener{
                override fun onPreDraw(): Boolean {
                    // The "//" address is completed with "https:"; withListener is false here, so
                    // the scale type is not forced on success.
                    loadUrl(imageView,"https:"+newUrl,error,loading,false,true)
                    imageView.viewTreeObserver.removeOnPreDrawListener(this)
                    return true
                }
            })
            return
        }
        loadUrl(imageView,"https:"+newUrl,error,loading,false,true)
    }else {
        try {
            // A numeric string is taken as a drawable resource id; anything else shows the error
            // drawable and logs a warning.
            val drawableId = Integer.parseInt(newUrl)
            imageView.setImageResource(drawableId)
        }catch (e: NumberFormatException){
            Glide.with(imageView).load(error).into(imageView)
            Log.w("ViewExtension", "can not load image:$newUrl")
        }
    }
}


/**
 * Loads a network URL into imageView; withRequestOptions adds placeholder and error drawables, and
 * withListener forces CENTER_CROP once an image is ready.
 */
private fun loadUrl(
    imageView: ImageView,
    newUrl: String,
    error: Drawable?,
    loading: Drawable?,
    withListener: Boolean,
    withRequestOptions : Boolean
) {

    // The context may be the Activity or a ContextWrapper around one; both cases are checked so no
    // load starts for a destroyed screen.
    if (imageView.context is Activity) {
        if (StatusUtils.isDestroy(imageView.context as Activity)) {
            return
        }
    }
    if (imageView.context is ContextWrapper && (imageView.context as ContextWrapper).baseContext is Activity) {
        if (StatusUtils.isDestroy((imageView.context as ContextWrapper).baseContext as Activity)
        ) {
            return
        }
    }

    var url = newUrl
    if (newUrl.contains(QF_PICTURE_URL) && !newUrl.contains(IMAGE_POST_TREATMENT) &&
        (imageView.measuredWidth > 0 && imageView.measuredHeight > 0)
    ) {
        url = "$url?imageView2/3/w/${imageView.measuredWidth}/h/${imageView.measuredHeight}/format/webp"
    }

    val req = Glide.with(imageView.context).load(url)
    if (withRequestOptions) {
        val option = RequestOptions()
        if (loading != null) {
            option.placeholder(loading)
        }
        if (error != null) {
            option.error(error)
        }
        req.apply(option)
    }
    if (withListener) {
        req.listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean
            ): Boolean {
                // Returning false lets Glide carry on with its usual failure handling, showing the
                // error drawable if set.
                return false
            }

            override fun onResourceReady(
                resource: Drawable?,
                model: Any?,
                target: Target<Drawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                // Scale type changes only after a successful load, so the placeholder and error
                // drawables keep the view's own scale type.
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                return false
            }

        })
    }
    req.into(imageView)
}

/**
 * Plain-code counterpart of setImageUrl with no placeholder or error drawables; null and empty
 * input both show the default icon.
 */
fun ImageView.setImage(image: String?) {
    image ?: run {
        setImageResource(R.drawable.icon_default_new_house_small)
        return
    }
    if (image.isNotEmpty()) {
        if (image.startsWith("http://") || image.startsWith("https://")) {
            if (image.contains(QF_PICTURE_URL) && !image.contains(IMAGE_POST_TREATMENT) &&
                (measuredWidth <= 0 || measuredHeight <= 0)
            ) {
                viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        // http(s) URLs go through without request options or a listener, so the
                        // view's scale type is left as it is.
                        loadUrl(this@setImage, image, null, null, false,false)
                        viewTreeObserver.removeOnPreDrawListener(this)
                        return true
                    }
                })
                return
            }
            loadUrl(this, image, null, null, false,false)

        } else {
            val uri: Uri = Uri.parse(image)
            if (!uri.scheme.isNullOrEmpty()) {
                // 本地Uri
                setImageURI(uri)
                return
            }
            // 本地path文件路径
            val imgFile = File(image)
            // After a file load, the code still goes on to the "//" and resource-id checks below.
            if (imgFile.exists()) {
                // 通过path文件路径加载图片
                Glide.with(context).load(imgFile).into(this)
            }
            // 以"//"开头的地址补全https加载，其余按drawableId加载
            if (image.startsWith("//")){
                if (image.contains(QF_PICTURE_URL) && !image.contains(IMAGE_POST_TREATMENT) &&
                    (measuredWidth <= 0 || measuredHeight <= 0) ){
                    viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener{
                        override fun onPreDraw(): Boolean {
                            loadUrl(this@setImage,"https:"+image,null,null,false,true)
                            viewTreeObserver.removeOnPreDrawListener(this)
                            return true
                        }
                    })
                    return
                }
                // "//" addresses get "https:"; withRequestOptions is true, but with null drawables
                // no placeholder or error is set.
                loadUrl(this,"https:"+image,null,null,false,true)
            }else {
                try {
                    val drawableId = Integer.parseInt(image)
                    setImageResource(drawableId)
                }catch (e: NumberFormatException){
                    // A non-numeric string only logs here; the view keeps whatever it showed
                    // before.
                    Log.w("NCViewExtension", "can not load image:$image")
                }
            }
        }
    } else {
        setImageResource(R.drawable.icon_default_new_house_small)
    }
}

/**
 * 根据资源，加载不同场景图片
 * [view] ImageView
 * [url] 需要加载的图片，可能是资源ID、url或其他Glide支持的类型
 * [placeholder] Int loading的图片，如果是0则没有设置
 * [error] Int Error图片资源ID，可为空
 * [isCircle] Boolean 图片是否为圆形，可为空，默认为false
 */
@BindingAdapter(
    requireAll = false,
    value = ["loadUrl", "placeholder", "error", "isCircle", "roundRadius", "needBlur", "cacheEnable", "downloadOrigin"]
)
/**
 * Dispatch by runtime type: an Int is treated as a resource id and set directly, skipping every
 * other option; a String gets "https:" when it starts with "//".
 */
fun loadByOption(
    view: ImageView, url: Any?, placeholder: Int?, error: Int?,
    isCircle: Boolean?, roundRadius: Int?, needBlur: Boolean?, cache: Boolean? = true,downloadOrigin : Boolean = false
) {
    if (url is Int) {
        view.setImageResource(url)
    }else if (url is String){
        val imageUrl = if (url.startsWith("//")) "https:$url" else url
        view.load(
            imageUrl,
            placeholder ?: 0,
            error ?: 0,
            isCircle ?: false,
            false,
            roundRadius ?: 0,
            false,
            false,
            needBlur ?: false,
            cache ?: true,
            downloadOrigin = downloadOrigin
        )
    }else if (url == null) {
        // With no url, the error value (an Int? id or null) becomes the thing to load; needBlur,
        // cache and downloadOrigin are not passed, so load uses its defaults.
        view.load(
            error, 0, 0,
            isCircle = isCircle ?: false,
            isCenterCrop = false,
            roundRadius = roundRadius ?: 0,
            isForceOriginalSize = false
        )
    } else {
        // Other types, such as Uri or File, go to Glide unchanged with the same options as a
        // String.
        view.load(
            url,
            placeholder ?: 0,
            error ?: 0,
            isCircle ?: false,
            false,
            roundRadius ?: 0,
            false,
            false,
            needBlur ?: false,
            cache ?: true,
            downloadOrigin = downloadOrigin
        )
    }
}

/**
 * A null id leaves the current image in place.
 */
@BindingAdapter("imgResource")
fun setImgResource(view: ImageView, id: Int?) {
    if (id != null) {
        view.setImageResource(id)
    }
}

/**
 * Glide 封装加载图片， 作为ImageView的扩展
 * @param url Any?   需要加载的图片，可能是网络url、也可能是本地Uri
 * @param placeholder Int 加载中展示的图片
 * @param error Int      错误页面展示的图片
 * @param isCircle Boolean   是否支持圆形图片
 * @param isCenterCrop Boolean 是否支持CenterCrop
 * @param roundRadius Int   图片圆角弧度的数值大小
 * @param isCrossFade Boolean  图片展示是否有动画效果
 * @param isForceOriginalSize Boolean 是否保持原图尺寸
 * @param needBlur Boolean  是否支持毛玻璃效果
 * @param cache Boolean 是否支持图片本地磁盘缓冲机制，默认开启
 */
fun ImageView.load(
    url: Any?,
    placeholder: Int = 0,
    error: Int = 0,
    isCircle: Boolean = false,
    isCenterCrop: Boolean = false,
    roundRadius: Int = 0,
    isCrossFade: Boolean = false,
    isForceOriginalSize: Boolean = false,
    needBlur: Boolean = false,
    cache: Boolean = true,
    downloadOrigin:Boolean = false
) {
    // placeholder and error are resource ids passed to Glide as given, including 0.
    val options = RequestOptions()
        .placeholder(placeholder)
        .error(error)

    // CENTER_CROP is set before choosing transforms, so isCenterCrop also adds the CenterCrop
    // transform below.
    if (isCenterCrop && scaleType != ImageView.ScaleType.CENTER_CROP)
        scaleType = ImageView.ScaleType.CENTER_CROP
    // Circle wins over roundRadius. With CENTER_CROP, the image is cropped to fill the view before
    // it is made round, and any blur runs last on the shaped image.
    if (isCircle) {
        if (scaleType == ImageView.ScaleType.CENTER_CROP) {
            if (needBlur)
                options.transforms(CenterCrop(), CircleCrop(), BlurTransformation(50))
            else
                options.transforms(CenterCrop(), CircleCrop())
        } else {
            if (needBlur)
                options.transforms(CircleCrop(), BlurTransformation(50))
            else
                options.transform(CircleCrop())
        }
    } else if (roundRadius != 0) {
        if (scaleType == ImageView.ScaleType.CENTER_CROP) {
            if (needBlur)
                options.transforms(CenterCrop(), RoundedCorners(roundRadius), BlurTransformation(50))
            else
                options.transforms(CenterCrop(), RoundedCorners(roundRadius))
        } else {
            if (needBlur)
                options.transforms(RoundedCorners(roundRadius), BlurTransformation(50))
            else
                options.transform(RoundedCorners(roundRadius))
        }
    }
    if (isForceOriginalSize) {
        // SIZE_ORIGINAL makes Glide decode at the source size instead of fitting the view.
        options.override(Target.SIZE_ORIGINAL)
    }
    if (!cache)
        // With cache off, the image is stored in neither Glide's memory cache nor its disk cache.
        options.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)     //设置不会缓存此图片

    if (context is Activity) {
        if (StatusUtils.isDestroy(context as Activity)) {
            return
        }
    }
    if (context is ContextWrapper && (context as ContextWrapper).baseContext is Activity) {
        if (StatusUtils.isDestroy((context as ContextWrapper).baseContext as Activity)
        ) {
            return
        }
    }

    // Postpones the load until the view is measured, but only for suffix-eligible strings;
    // downloadOrigin loads right away, since no suffix is added.
    if ((url is String) && url.contains(QF_PICTURE_URL) && !url.contains(IMAGE_POST_TREATMENT) &&
        (measuredWidth <= 0 || measuredHeight <= 0)
        && !downloadOrigin
    ){
        viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener{
            override fun onPreDraw(): Boolean {
                // The options built above are captured, so the deferred load uses the same
                // transforms and cache settings.
                loadUrlWithCrossFade(this@load,url,options,isCrossFade,downloadOrigin)
                viewTreeObserver.removeOnPreDrawListener(this)
                return true
            }
        })
        return
    }

    loadUrlWithCrossFade(this,url,options,isCrossFade,downloadOrigin)
}

/**
 * Shared final step of load: checks the Activity again, since a deferred call can run later, then
 * appends the size suffix and starts Glide.
 */
private fun loadUrlWithCrossFade(
    imageView: ImageView,
    newUrl: Any?,
    options: RequestOptions,
    isCrossFade: Boolean,
    downloadOrigin:Boolean = false
) {
    if (imageView.context is Activity) {
        if (StatusUtils.isDestroy(imageView.context as Activity)) {
            return
        }
    }
    if (imageView.context is ContextWrapper && (imageView.context as ContextWrapper).baseContext is Activity) {
        if (StatusUtils.isDestroy((imageView.context as ContextWrapper).baseContext as Activity)
        ) {
            return
        }
    }

    val imageType = if (downloadOrigin) "" else "/format/webp"
    var url = newUrl
    // Example: a view measured 120x80 gives the suffix "?imageView2/3/w/120/h/80/format/webp";
    // with downloadOrigin the URL is left unchanged.
    if ((url is String) && url.contains(QF_PICTURE_URL) && !url.contains(IMAGE_POST_TREATMENT) &&
        (imageView.measuredWidth > 0 && imageView.measuredHeight > 0 && !downloadOrigin)
    ) {
        url = "$url?imageView2/3/w/${imageView.measuredWidth}/h/${imageView.measuredHeight}$imageType"
    }

    val requestBuilder = Glide.with(imageView).load(url).apply(options)
    if (isCrossFade) {
        // Adds a cross-fade transition from what is shown to the loaded image.
        requestBuilder.transition(DrawableTransitionOptions.withCrossFade())
    }
    requestBuilder.into(imageView)
}

/**
 * Two android:src adapters; data binding picks the Int or the Bitmap one by the type of the bound
 * expression.
 */
@BindingAdapter("android:src")
fun setSrc(view: ImageView, resId: Int) {
    view.setImageResource(resId)
}


@BindingAdapter("android:src")
fun setSrc(view: ImageView, bitmap: Bitmap) {
    view.setImageBitmap(bitmap)
}

/**
 * Adapter for the app-namespace "src" attribute, taking a resource id.
 */
@BindingAdapter("src")
fun setImageSrc(imageView: ImageView, src: Int) {
    imageView.setImageResource(src)
}


/**
 * Shows the drawable drawId with DrawableCompat.setTint(colorId). Nothing is shown if
 * ContextCompat.getDrawable returns null for drawId.
 */
fun ImageView.setTintCompat(drawId: Int, colorId: Int) {
    ContextCompat.getDrawable(context, drawId)?.let {
        // mutate() gives this drawable its own state, so the tint does not affect other uses of
        // the same resource.
        val drawable = DrawableCompat.wrap(it).mutate().apply {
            DrawableCompat.setTint(this, colorId)
        }
        setImageDrawable(drawable)
    }
}
