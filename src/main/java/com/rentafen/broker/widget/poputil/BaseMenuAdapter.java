package com.rentafen.broker.widget.poputil;

import java.util.List;

/**
 * Contract that lets a popup fill either menu adapter and receive its item clicks.
 */
public interface BaseMenuAdapter {
    void setData(List<NavMenuObject> list);
    void setOnItemClickListener(MenuListAdapter.OnItemClickListener onItemClickListener);
}
