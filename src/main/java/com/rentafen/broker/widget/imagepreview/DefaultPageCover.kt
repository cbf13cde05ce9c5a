/*
 * Supplies the stock page cover, a title view inflated below the status bar whose text shows the
 * current image number over the total count and is refreshed on each page change.
 */
package com.rentafen.broker.widget.imagepreview

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.rentafen.broker.widget.R
import com.dortefen.house.unify.utils.UIUtils

internal class DefaultPageCover : ImagePreview.PageCover {
    override fun onCreatePageCover(inflater: LayoutInflater, container: FrameLayout): View? {
        val v = inflater.inflate(R.layout.broker_widget_image_preview_page_cover, container, false)
        v.setPadding(0, UIUtils.getStatusBarHeight(container.context), 0, 0)
        return v
    }

    override fun onImageChanged(view: View?, position: Int, uris: List<Uri>) {
        val title: TextView? = view?.findViewById<TextView>(R.id.title)
        title?.let {
            // Position is zero-based, so the third of five images reads "3/5".
            it.text = "${position + 1}/${uris.size}"
        }
    }
}
