/*
 * Binds the visible attribute: true shows the view, false or null sets it GONE.
 */
package com.welvilia.qqzf.uicomponent.databinding

import android.view.View
import androidx.databinding.BindingAdapter

@BindingAdapter(value = ["visible"])
fun setVisible(view: View, visible: Boolean?) {
    view.visibility = if (visible == true) View.VISIBLE else View.GONE
}
