/*
 * Opens ImageListPreviewActivity through its ARouter route with three image items served by a
 * local ImageHostServer, then checks paging, deleting and downloading. Each page sets the title, a
 * violation tag and whether the delete button shows, which depends on the item's isCanDelete and
 * on comeFromType. A confirmed delete renumbers the remaining titles. A download writes the image
 * to a file and gives its path to the media scanner. The server is closed after each test.
 */
package com.welvilia.qqzf.core.preview

import android.Manifest
import android.app.DialogFragment
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.welvilia.qqzf.core.R
import com.welvilia.qqzf.core.RouterManager
import com.welvilia.qqzf.core.waitFor
import com.welvilia.qqzf.stub.ImageHostServer
import com.welvilia.qqzf.uicomponent.widget.ViewPagerFixed
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaScannerConnection
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ImageListPreviewTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = ImageHostServer()

    @After
    fun stop() = server.close()

    /**
     * Titles run 'n/3', and each URL points at the local server, so a download can be checked
     * against the server's request log.
     */
    private fun item(n: Int, canDelete: Int, violation: String? = null) = ImagePagerAdapter.Item().apply {
        title = "$n/3"
        url = server.url() + "/photo$n.png"
        isCanDelete = canDelete
        violationDesc = violation
    }

    /** Opens the preview through its route, as the app's screens do. */
    private fun open(index: Int, comeFromType: String): ImageListPreviewActivity {
        ARouter.getInstance().build(RouterManager.Core.PREVIEW_IMAGE)
            .withParcelableArrayList("list", arrayListOf(item(1, 1), item(2, 0, "遮挡"), item(3, 1, "推荐户型图")))
            .withInt("index", index)
            .withString("comeFromType", comeFromType)
            .navigation(app)
        // navigation starts the activity on the app, so the intent is read back from the shadow
        // and used to build and set up the activity with the routed extras.
        val intent: Intent = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(ImageListPreviewActivity::class.java, intent).setup().get()
    }

    private fun ImageListPreviewActivity.text(id: Int) = findViewById<TextView>(id)

    @Test
    fun pagesShowTheirTitleViolationTagAndDeleteButton() {
        val preview = open(1, "ownerEntrust")
        assertEquals("2/3", preview.text(R.id.titleTxt).text)
        // Item 2 has a violation description, shown here with a prefix added. Its isCanDelete is
        // 0, so the delete button is hidden.
        assertEquals("疑似违规：遮挡", preview.text(R.id.violation_tag).text)
        assertEquals(View.GONE, preview.text(R.id.deleteImg).visibility)

        preview.findViewById<ViewPager>(R.id.viewPager).currentItem = 2
        assertEquals("3/3", preview.text(R.id.titleTxt).text)
        // Item 3's tag shows its description text alone, without the prefix that item 2 got, and
        // its isCanDelete of 1 makes delete visible.
        assertEquals("推荐户型图", preview.text(R.id.violation_tag).text)
        assertEquals(View.VISIBLE, preview.text(R.id.deleteImg).visibility)

        val elsewhere = open(2, "other")
        // With any other comeFromType, delete stays hidden even on item 3, whose isCanDelete is 1.
        assertEquals(View.GONE, elsewhere.text(R.id.deleteImg).visibility)

        val pager = preview.findViewById<ViewPagerFixed>(R.id.viewPager)
        // The same down event is taken while paging is on and refused once paging is switched off.
        val down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0)
        assertTrue(pager.onTouchEvent(down))
        pager.setPagingEnabled(false)
        assertFalse(pager.onTouchEvent(down))
    }

    @Test
    fun confirmedDeleteRemovesThePhotoAndRenumbers() {
        val preview = open(2, "ownerEntrust")
        // Deleting from the last page, index 2, opens a confirmation dialog tagged "dialog". The
        // looper runs so that dialog is shown before its primary button is clicked.
        preview.text(R.id.deleteImg).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = preview.fragmentManager.findFragmentByTag("dialog") as DialogFragment
        dialog.dialog!!.findViewById<View>(com.rentafen.broker.widget.R.id.broker_dialog_primary).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val pager = preview.findViewById<ViewPager>(R.id.viewPager)
        // Three items minus one leaves two. The pager moves to the new last page, index 1, and
        // every title is rewritten as 'n/2'.
        assertEquals(2, pager.adapter!!.count)
        assertEquals(1, pager.currentItem)
        assertEquals("2/2", preview.text(R.id.titleTxt).text)
        assertEquals(listOf("1/2", "2/2"), preview.mAdapter.list.map { it.title })
    }

    @Test
    fun downloadSavesTheImageAndHasItScanned() {
        // Write permission is granted first, so the download goes ahead without asking for it.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val preview = open(0, "ownerEntrust")
        preview.text(R.id.downLoadImg).performClick()

        // The download finishes off the test thread, so the test waits until the media scanner has
        // been handed a path.
        waitFor { ShadowMediaScannerConnection.getSavedPaths().isNotEmpty() }
        val saved = File(ShadowMediaScannerConnection.getSavedPaths().single())
        // The saved file sits in a QF_downloads folder with an image- prefix and is not empty, and
        // the server received the request for photo1.
        assertTrue(saved.path.contains("/QF_downloads/image-") && saved.length() > 0)
        assertTrue(server.requests.contains("/photo1.png"))
    }
}
