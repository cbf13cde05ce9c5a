package com.rentafen.broker.widget.filterbar.view;

import android.content.Context;

import com.rentafen.broker.widget.poputil.MenuDividerItemDecoration;

/**
 * The filter lists' divider: a 1px line in the line colour under every row but the last.
 */
public class IDividerItemDecoration extends MenuDividerItemDecoration {

    public IDividerItemDecoration(Context context) {
        super(context);
        // Turns off the line under the last row.
        setLastItemShowDivider(false);
    }
}
