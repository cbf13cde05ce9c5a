/*
 * Drives the image preview end to end under Robolectric. A host activity shows a two-row thumbnail
 * list, ImagePreview.start launches the preview from it, and the recorded intent is turned into a
 * real ImagePreviewActivity. The test checks the opening page, the title count and which thumbnail
 * row the list hides for the shown page. Vertical drags are fed as raw MotionEvents through touch
 * and drag. The main looper is idled before checks so posted layout and pager callbacks have run.
 */
package com.rentafen.broker.widget

import android.app.Activity
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.dortefen.house.unify.utils.UIUtils
import com.rentafen.broker.widget.imagepreview.ImagePreview
import com.rentafen.broker.widget.imagepreview.ImagePreviewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ImagePreviewTest {

    /**
     * Sends one event at x=100 and y=100+dy through the whole activity, so the preview's own touch
     * handling receives it as it would a finger; down time and event time are both now.
     */
    private fun touch(activity: Activity, action: Int, dy: Float) {
        val now = SystemClock.uptimeMillis()
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 100f, 100f + dy, 0))
    }

    /**
     * Starts at y=100 and moves in two steps, to half of dy and then to dy, so the preview sees
     * movement before any release; the caller sends ACTION_UP itself to choose where the drag
     * ends.
     */
    private fun drag(activity: Activity, dy: Float) {
        touch(activity, MotionEvent.ACTION_DOWN, 0f)
        touch(activity, MotionEvent.ACTION_MOVE, dy / 2)
        touch(activity, MotionEvent.ACTION_MOVE, dy)
    }

    /** A list of two thumbnails, as the screen that opens the preview shows them. */
    private fun thumbnails(activity: Activity): RecyclerView {
        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        // Each row is a plain View 200 pixels high with nothing to bind; the test only reads the
        // visibility of each itemView.
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(View(parent.context).apply {
                    layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200)
                }) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit

            override fun getItemCount() = 2
        }
        activity.setContentView(list)
        // Idling lets the list lay out, so findViewHolderForAdapterPosition finds both rows later.
        shadowOf(Looper.getMainLooper()).idle()
        return list
    }

    @Test
    fun previewOpensAtTheTappedImageCountsPagesAndDragDownDismisses() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = thumbnails(host)
        val uris = listOf(Uri.parse("file:///sdcard/a.jpg"), Uri.parse("file:///sdcard/b.jpg"))
        // Position 1 selects the second of the two uris, and the list is passed along so the
        // preview can reach its rows.
        ImagePreview.start(host, ImagePreview.Params().setUris(uris).setCurrentPosition(1).setRecyclerView(list))

        val started = shadowOf(host).nextStartedActivity
        assertEquals(ImagePreviewActivity::class.java.name, started.component!!.className)
        // The intent recorded by the shadow is replayed into a real activity, so the preview reads
        // the same extras it was started with.
        val preview = Robolectric.buildActivity(ImagePreviewActivity::class.java, started).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val title = preview.findViewById<TextView>(R.id.title)
        val pager = preview.findViewById<ViewPager2>(R.id.pager)
        assertEquals(1, pager.currentItem)
        // The title is the 1-based page over the count: item 1 of 2 shows 2/2, and item 0 shows
        // 1/2.
        assertEquals("2/2", title.text.toString())

        // Swiping to the first image: the title follows, and the list hides the thumbnail shown.
        pager.setCurrentItem(0, false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("1/2", title.text.toString())
        assertEquals(View.INVISIBLE, list.findViewHolderForAdapterPosition(0)!!.itemView.visibility)
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(1)!!.itemView.visibility)

        // A short drag fades the page and springs back.
        val screen = UIUtils.getScreenHeight().toFloat()
        // A drag of screen/8 stays under the quarter-screen threshold, so the release must spring
        // back and restore full alpha.
        drag(preview, screen / 8)
        assertTrue(pager.translationY > 0)
        assertTrue(preview.window.decorView.alpha < 1f)
        touch(preview, MotionEvent.ACTION_UP, screen / 8)
        assertEquals(0f, pager.translationY, 0f)
        assertEquals(1f, preview.window.decorView.alpha, 0f)
        assertFalse(preview.isFinishing)

        // A drag past a quarter of the screen closes it.
        drag(preview, screen / 3)
        touch(preview, MotionEvent.ACTION_UP, screen / 3)
        assertTrue(preview.isFinishing)
    }
}
