/*
 * Shows the images passed in the launching Intent as a swipeable full-screen pager. onCreate reads
 * the extras "list", "index", "isHideDownload" and "comeFromType", fills ImagePagerAdapter and
 * wires the close, delete and download buttons. The title, the delete button's visibility and the
 * violation tag follow the current page: they are set once at startup and again on every page
 * change. Deleting removes the current item, renumbers the remaining titles and reattaches the
 * adapter. Downloading asks for storage permission, fetches the image, writes it as a PNG under
 * DCIM and starts a media scan.
 */
package com.welvilia.qqzf.core.preview

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.os.Bundle
import android.os.Environment
import android.view.Gravity
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.alibaba.android.arouter.facade.annotation.Route
import com.rentafen.broker.widget.BrokerDialog
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.ToastUtils
import com.welvilia.qqzf.core.R
import com.welvilia.qqzf.core.RouterManager
import com.welvilia.qqzf.core.base.CommonActivity
import com.welvilia.qqzf.core.extensions.handleUrl
import com.welvilia.qqzf.core.extensions.ioMain
import com.welvilia.qqzf.core.file.FileDP
import com.welvilia.qqzf.core.permission.permissionRequest
import com.welvilia.qqzf.core.utils.saveImageToGallery
import com.welvilia.qqzf.uicomponent.adapter.OnPageChangeListenerAdapter
import com.welvilia.qqzf.uicomponent.widget.dialog.ProgressDialogFragment

import kotlinx.android.synthetic.main.activity_preview_image_list.*

import java.io.File

/**
 * 预览大图
 */
@Route(path = RouterManager.Core.PREVIEW_IMAGE)
class ImageListPreviewActivity : CommonActivity() {
    /**
     * Created in onCreate before any listener can use it; deletePhoto edits its list in place.
     */
    lateinit var mAdapter: ImagePagerAdapter
    /**
     * The delete button can appear only when this equals "ownerEntrust".
     */
    private var comeFromType: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preview_image_list)
        mAdapter = ImagePagerAdapter()
        viewPager.adapter = mAdapter
        // Null when the extra is absent, in which case the adapter keeps its initial data.
        val items = intent.getParcelableArrayListExtra<ImagePagerAdapter.Item>("list")
        items?.let {
            mAdapter.refreshData(it)
        }
        // Applied after the data is loaded so the pager has pages to select; defaults to the first
        // page.
        val index = intent.getIntExtra("index", 0)
        viewPager.currentItem = index
        if (intent.getBooleanExtra("isHideDownload", false)) {
            downLoadImg.visibility = View.GONE
        }
        comeFromType = intent.getStringExtra("comeFromType")
        closeImg.setOnClickListener { finish() }
        // deletePhoto runs only when the primary button is chosen; any other button just dismisses
        // the dialog.
        deleteImg.setOnClickListener {
            BrokerDialog.newInstance()
                .setTitle("确认删除此附件")
                .setPrimary("确认删除")
                .setSecondary("暂不删除")
                .setMsgGravity(Gravity.CENTER)
                .setOnClickListener { dialog, which ->
                    dialog.dismiss()
                    if (which == BrokerDialog.Interface.BUTTON_PRIMARY) deletePhoto()
                }.show(this.fragmentManager, "dialog")
        }

        downLoadImg.setOnClickListener {
            permissionRequest(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, "选择本地图片、上传图片等文件，请允许示例应用使用您的存储权限") {
                // The millisecond timestamp gives each save its own name, such as
                // image-<millis>.png in DCIM/QF_downloads.
                val targetFile = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath + "/QF_downloads/", "image-${System.currentTimeMillis()}.png")
                // The page shown when the permission is granted is the one saved.
                val item = mAdapter.getItem(viewPager.currentItem)
                item?.url?.let { url ->
                    url.handleUrl()?.let { url ->
                        FileDP.downloadImage(url)
                                .map {
                                    ImageUtils.save(it.data!!, targetFile, Bitmap.CompressFormat.PNG)
                                }
                                .ioMain()
                                .subscribe({
                                    // The toast and the gallery copy run only in the scan
                                    // callback, after the scan has finished.
                                    MediaScannerConnection.scanFile(this, arrayOf(targetFile.absolutePath), arrayOf("image/jpeg")) { path, uri ->
                                        ToastUtils.showLong("图片保存至$path")
                                        saveImageToGallery(this, targetFile)
                                    }
                                }, {

                                })
                    }
                }

            }
        }

        // The listener does not run for the page shown at startup, so the same three updates are
        // also applied directly below.
        viewPager.addOnPageChangeListener(object : OnPageChangeListenerAdapter() {
            override fun onPageSelected(position: Int) {
                titleTxt.text = mAdapter.getItem(position)?.title
                // A null item or any isCanDelete other than 1 hides the button.
                deleteImg.visibility = if (mAdapter.getItem(position)?.isCanDelete == 1 && comeFromType == "ownerEntrust") View.VISIBLE else View.GONE
                updateViolationDesc(mAdapter.getItem(position)?.violationDesc)
            }
        })
        titleTxt.text = mAdapter.getItem(viewPager.currentItem)?.title
        deleteImg.visibility = if (mAdapter.getItem(viewPager.currentItem)?.isCanDelete == 1 && comeFromType == "ownerEntrust") View.VISIBLE else View.GONE
        updateViolationDesc(mAdapter.getItem(viewPager.currentItem)?.violationDesc)
    }

    /**
     * Example: with three images and page 2 shown, the list shrinks to two, the titles become
     * "1/2" and "2/2", and toPosition is min(2, 1) = 1.
     */
    private fun deletePhoto() {
        val list = mAdapter.list
        val currentPosition = viewPager.currentItem
        val item = (mAdapter.getItem(viewPager.currentItem))
        list.remove(item)
        if (list.size == 0) {
            finish()
        }
        list.forEach {
            it.title = "${list.indexOf(it) + 1}/${list.size}"
        }
        mAdapter.refreshData(list)
        // Keeps the position inside the shortened list.
        val toPosition = currentPosition.coerceAtMost(mAdapter.count - 1)
        // Reassigning the adapter makes the pager rebuild its pages for the new list before the
        // position is set.
        viewPager.adapter = mAdapter
        viewPager.currentItem = toPosition
        titleTxt.text = mAdapter.getItem(viewPager.currentItem)?.title
        deleteImg.visibility = if (mAdapter.getItem(viewPager.currentItem)?.isCanDelete == 1 && comeFromType == "ownerEntrust") View.VISIBLE else View.GONE
        mAdapter.notifyDataSetChanged()
    }

    /**
     * "推荐户型图" is shown as is, other text gets the "疑似违规：" prefix, and null or empty text hides the
     * tag.
     */
    private fun updateViolationDesc(violationDesc: String?) {
        if (!violationDesc.isNullOrEmpty()) {
            violation_tag.text =
                if (violationDesc == "推荐户型图") violationDesc else "疑似违规：$violationDesc"
            violation_tag.visibility = View.VISIBLE
        } else {
            violation_tag.visibility = View.GONE
        }
    }


    /**
     * Looking up the tag first keeps a second progress dialog from being stacked on the first;
     * other context types are ignored.
     */
    private fun showLoading(context: Context?) {
        if (context is AppCompatActivity) {
            val progressDialogFragment = ProgressDialogFragment.newInstance(true)
            if (context.supportFragmentManager.findFragmentByTag("View_ProgressDialogFragment") == null) {
                progressDialogFragment.show(context.supportFragmentManager, "View_ProgressDialogFragment")
            }
        }
    }

    /**
     * Dismisses only while the activity is neither finishing nor destroyed.
     */
    private fun hideLoading(context: Context?) {
        if (context is AppCompatActivity) {
            val fragment = context.supportFragmentManager.findFragmentByTag("View_ProgressDialogFragment")
            if (fragment != null && fragment is ProgressDialogFragment && (!context.isFinishing && !context.isDestroyed)) {
                fragment.dismiss()
            }
        }
    }
}
