/*
 * Callback for a tap on one label, given its TextView and index.
 */
package com.rentafen.broker.widget.singlelabel;

import android.widget.TextView;

public interface LabelClickListener {
    void onLabelClick(TextView textView, int position);
}
