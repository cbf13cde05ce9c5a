/*
 * Robolectric tests of the image-loading bindings against a local image server. Each test runs on
 * an ImageView given an exact size inside a fresh activity. A URL that contains the static host
 * gets a resize-and-webp query built from the view's size, and a circle load returns a square
 * bitmap.
 */
package com.welvilia.qqzf.uicomponent

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.welvilia.qqzf.core.waitFor
import com.welvilia.qqzf.stub.ImageHostServer
import com.welvilia.qqzf.uicomponent.databinding.load
import com.welvilia.qqzf.uicomponent.databinding.setImageUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ImageLoadingTest {
    private val server = ImageHostServer()
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    @After
    fun stop() = server.close()

    /**
     * Exact measure and layout fix the view's size before loading, because the requested image
     * size is read from the view.
     */
    private fun measuredImageView(width: Int, height: Int) = ImageView(activity).apply {
        activity.setContentView(this)
        measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        layout(0, 0, width, height)
    }

    @Test
    fun staticHostImageIsAskedForInTheViewsSize() {
        val view = measuredImageView(120, 60)
        // The host name appears only in the path of the local URL, yet the suffix is still added;
        // a 120 by 60 view turns into w/120/h/60 with format webp.
        setImageUrl(view, null, null, null, null, server.url() + "/image.qfstatic.com/house.png", null, null, null)

        // the placeholder shows while the image loads; the loaded image is cropped to the view
        assertEquals(48, view.drawable.intrinsicWidth)
        waitFor { view.scaleType == ImageView.ScaleType.CENTER_CROP }
        assertEquals(listOf("/image.qfstatic.com/house.png?imageView2/3/w/120/h/60/format/webp"), server.requests)
    }

    @Test
    fun circleLoadGivesARoundImage() {
        val view = measuredImageView(40, 40)
        view.load(server.url() + "/a.png", isCircle = true, needBlur = true)

        // the 40x20 image comes back cut to a circle: a 40x40 square
        waitFor { view.drawable is BitmapDrawable }
        val bitmap = (view.drawable as BitmapDrawable).bitmap
        assertEquals(listOf(40, 40), listOf(bitmap.width, bitmap.height))
    }
}
