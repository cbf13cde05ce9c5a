/*
 * Shows image items as ViewPager pages, each a PhotoView loading the item's url, plus an address
 * bar under the image's visible bottom when the item has location text. Pages leaving the pager go
 * to a view cache and are bound again later, so each bind resets the listener and the address bar.
 */
package com.welvilia.qqzf.core.preview

import android.os.Handler
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.rentafen.broker.widget.photoview.PhotoView
import com.welvilia.qqzf.core.R
import com.welvilia.qqzf.uicomponent.databinding.load
import java.util.LinkedList

class ImagePagerAdapter : PagerAdapter() {

    /**
     * Views freed by destroyItem, reused head-first to skip inflation; they keep the last item's
     * listener and address state.
     */
    private val mViewCache = LinkedList<View>()
    var list: MutableList<Item> = mutableListOf()

    /**
     * Uses the creating thread's looper; posting moves the address bar layout out of the
     * matrix-change callback.
     */
    private val handler = Handler()

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val item = list[position]
        val view = if (mViewCache.isEmpty()) {
            LayoutInflater.from(container.context).inflate(R.layout.item_image_preview, container, false)
        } else {
            mViewCache.removeAt(0)
        }
        val imageView = view.findViewById<PhotoView>(R.id.photoView)
        imageView.load(item.url)
        if (!item.imageLocationStr.isNullOrEmpty()) {
            view.findViewById<PhotoView>(R.id.photoView).setOnMatrixChangeListener {
                handler.post {
                    view.findViewById<LinearLayout>(R.id.address_ll)
                        .findViewById<TextView>(R.id.address_tv).text = item.imageLocationStr
                    view.findViewById<LinearLayout>(R.id.address_ll).visibility = View.VISIBLE
                    // Gap from the drawn image bottom to the view bottom, floored at 0: a 1000 px
                    // view with the image ending at 800 gives 200, and an image zoomed past it to
                    // 1200 gives 0.
                    val h = view.findViewById<PhotoView>(R.id.photoView)
                        .run { (height - this.displayRect.bottom).toInt().coerceAtLeast(0) }
                    // The cast requires address_ll's parent in item_image_preview to be a
                    // RelativeLayout; the bottom margin puts the bar on the image's edge.
                    var layoutParams = view.findViewById<LinearLayout>(R.id.address_ll).layoutParams as RelativeLayout.LayoutParams
                    layoutParams.setMargins(0, 0, 0, h)
                    view.findViewById<LinearLayout>(R.id.address_ll).layoutParams = layoutParams
                }

            }
        }else{
            // Clears what a recycled view may carry over from the previous item.
            view.findViewById<PhotoView>(R.id.photoView).setOnMatrixChangeListener { }
            view.findViewById<LinearLayout>(R.id.address_ll).visibility = View.GONE
        }
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        val view = any as View
        container.removeView(view)
        mViewCache.add(view)
    }

    override fun getCount(): Int {
        return list.size
    }

    fun refreshData(l: MutableList<Item>) {
        // The copy keeps outside edits from changing getCount unnoticed; pages already shown are
        // not rebuilt, as getItemPosition keeps its POSITION_UNCHANGED default.
        list = l.toMutableList()
        notifyDataSetChanged()
    }



    fun getItem(position: Int): Item? {
        if (position < 0 || position >= list.size) {
            return null
        }
        return list[position]
    }

    override fun isViewFromObject(view: View, any: Any) = view === any

    class Item() : Parcelable {
        var title: String? = null
        var url: String? = null
        var violationDesc: String? = null
        var imageLocationStr: String? = null
        var affixUuid: String? = null
        var isCanDelete: Int = 0

        /**
         * Field order must match writeToParcel exactly, or values land in the wrong fields.
         */
        constructor(parcel: Parcel) : this() {
            title = parcel.readString()
            url = parcel.readString()
            violationDesc = parcel.readString()
            imageLocationStr = parcel.readString()
            affixUuid = parcel.readString()
            isCanDelete = parcel.readInt()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(title)
            parcel.writeString(url)
            parcel.writeString(violationDesc)
            parcel.writeString(imageLocationStr)
            parcel.writeString(affixUuid)
            parcel.writeInt(isCanDelete)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Item> {
            override fun createFromParcel(parcel: Parcel): Item {
                return Item(parcel)
            }

            override fun newArray(size: Int): Array<Item?> {
                return arrayOfNulls(size)
            }
        }
    }
}
