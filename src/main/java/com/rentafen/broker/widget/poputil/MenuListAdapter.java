/*
 * A RecyclerView adapter for menu rows, each with text and an optional icon, inflated from
 * nav_menu_item. setData copies the given list into the adapter's own list and refreshes the view.
 * onBindViewHolder chooses the text colour from the item's enabled state and gives a click
 * listener only to enabled rows; that listener passes the item and its position to the listener
 * registered through setOnItemClickListener. The OnItemClickListener interface declared here is
 * also used by MenuListTextCenterAdapter.
 */
package com.rentafen.broker.widget.poputil;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rentafen.broker.widget.R;

import java.util.ArrayList;
import java.util.List;

public class MenuListAdapter extends RecyclerView.Adapter<MenuListAdapter.RecyclerHolder> implements BaseMenuAdapter {

    private Context mContext;

    private OnItemClickListener onItemClickListener;

    /**
     * The adapter's own copy; changes to the caller's list do not appear until setData is called
     * again.
     */
    private List<NavMenuObject> dataList = new ArrayList<>();

    public MenuListAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public void setData(List<NavMenuObject> listData) {
        // A null list is ignored and keeps the current items; an empty list clears them.
        if (listData != null) {
            dataList.clear();
            dataList.addAll(listData);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.nav_menu_item, parent, false);
        return new RecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, int position) {
        String disableColor = dataList.get(position).disableItemColor;
        boolean itemStatus = dataList.get(position).itemStatus;
        String itemColor = dataList.get(position).menuNameTextColor;
        // An empty menuNameTextColor means white whatever the state; otherwise enabled rows use
        // menuNameTextColor and disabled rows use disableItemColor. Each colour must be a string
        // Color.parseColor accepts, such as "#RRGGBB".
        if (!TextUtils.isEmpty(itemColor)) {
            if (itemStatus) {
                holder.menuText.setTextColor(Color.parseColor(itemColor));
            } else {
                holder.menuText.setTextColor(Color.parseColor(disableColor));
            }
        } else {
            holder.menuText.setTextColor(Color.parseColor("#FFFFFF"));
        }
        holder.menuText.setText(dataList.get(position).menuName);
        // A menuIcon of 0 means no icon, and the view is set to GONE so it takes no space.
        if (dataList.get(position).menuIcon != 0) {
            holder.menuIcon.setVisibility(View.VISIBLE);
            holder.menuIcon.setBackgroundResource(dataList.get(position).menuIcon);
        } else {
            holder.menuIcon.setVisibility(View.GONE);
        }
        if (itemStatus) {
            // The position is captured at bind time. The listener is set or cleared on every bind
            // because holders are recycled between rows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Checked at click time, so a listener registered after the rows were bound
                    // still receives clicks.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(dataList.get(position), position);
                    }
                }
            });
        } else {
            // Disabled rows clear the listener so that a recycled holder does not keep one from an
            // enabled row.
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(NavMenuObject menu, int position);
    }

    static class RecyclerHolder extends RecyclerView.ViewHolder {
        TextView menuText;
        ImageView menuIcon;
        private RecyclerHolder(View itemView) {
            super(itemView);
            menuText = (TextView) itemView.findViewById(R.id.menu_text);
            menuIcon = (ImageView) itemView.findViewById(R.id.menu_icon);
        }
    }

}
