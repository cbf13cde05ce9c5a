/*
 * Holds one RecyclerView row and keeps its FilterCheckedTextView, looked up once via
 * R.id.textView.
 */
package com.rentafen.broker.widget.filterbar.view

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.rentafen.broker.widget.R

class MyViewHolder2(view: View) : RecyclerView.ViewHolder(view) {
    val textView: FilterCheckedTextView = view.findViewById(R.id.textView)
}
