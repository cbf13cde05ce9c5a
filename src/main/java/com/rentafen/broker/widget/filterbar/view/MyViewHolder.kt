/*
 * Holds one RecyclerView row and caches its FilterCheckedTextView, found once by R.id.textView.
 */
package com.rentafen.broker.widget.filterbar.view

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.rentafen.broker.widget.R

class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val textView: FilterCheckedTextView = view.findViewById(R.id.textView)
}
