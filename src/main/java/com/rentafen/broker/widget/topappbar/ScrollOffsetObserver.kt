/*
 * Turns the scrolling of several kinds of containers into one vertical offset in pixels and hands
 * it to the observer callback. Each observe method attaches the listener that suits its container
 * and converts that container's own measure into a scroll distance. TopAppBar forwards the result
 * to its animator. Only the tree listener in observe is ever removed, and that happens on detach.
 */
package com.rentafen.broker.widget.topappbar

import android.view.View
import android.view.ViewTreeObserver
import android.widget.AbsListView
import android.widget.ScrollView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout

class ScrollOffsetObserver(val observer: (Int) -> Unit) {

    /**
     * The scroll-changed callback fires for a scroll anywhere in the view tree, and each time it
     * reports this view's scrollY. It is added now if the view is already attached, and otherwise
     * on the next attach.
     */
    fun observe(view: View) {
        val block = {
            observer(view.scrollY)
        }
        // One listener instance, so the one added on attach is the one removed on detach
        val listener = ViewTreeObserver.OnScrollChangedListener {
            block()
        }
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                view.viewTreeObserver.addOnScrollChangedListener(listener)
            }

            override fun onViewDetachedFromWindow(v: View) {
                view.viewTreeObserver.removeOnScrollChangedListener(listener)
            }
        })
        if (view.isAttachedToWindow) {
            view.viewTreeObserver.addOnScrollChangedListener(listener)
        }
    }

    fun observeScrollView(view: ScrollView) {
        observe(view)
    }

    fun observeNestedScrollView(nestedScrollView: NestedScrollView) {
        // Reports the current offset at once, then on every change. setOnScrollChangeListener
        // replaces any listener already set on that view.
        observer(nestedScrollView.scrollY)
        nestedScrollView.setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { v: NestedScrollView, _: Int, _: Int, _: Int, _: Int ->
                observer(
                    v.scrollY
                )
            }
        )
    }

    fun observeRecyclerView(view: RecyclerView) {
        view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(
                recyclerView: RecyclerView,
                dx: Int,
                dy: Int
            ) {
                super.onScrolled(recyclerView, dx, dy)
                // A RecyclerView's scrollY stays 0; its content offset is what has scrolled.
                observer(recyclerView.computeVerticalScrollOffset())
            }
        })
    }

    fun observeAbsListView(absListView: AbsListView) {
        // setOnScrollListener replaces any listener already set on the list.
        absListView.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
            }

            override fun onScroll(
                view: AbsListView,
                firstVisibleItem: Int,
                visibleItemCount: Int,
                totalItemCount: Int
            ) {
                // A list's scrollY stays 0: the offset is taken from its first row (rows of equal
                // height).
                val first = view.getChildAt(0)
                // Example: firstVisibleItem 3, row height 100 and first row top -40 give 3 * 100 +
                // 40 = 340. An empty list reports 0.
                observer(if (first == null) 0 else firstVisibleItem * first.height - first.top)
            }
        })
    }

    fun observeAppBarLayout(appBarLayout: AppBarLayout) {
        // verticalOffset is 0 when fully expanded and grows negative as the layout collapses, so
        // -120 is reported as 120.
        appBarLayout.addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { _: AppBarLayout, verticalOffset: Int ->
                observer(
                    -verticalOffset
                )
            }
        )
    }
}
