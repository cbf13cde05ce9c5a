/*
 * A text-only version of MenuListAdapter that inflates nav_menu_text_center_item and has no icon.
 * It reuses MenuListAdapter.OnItemClickListener, so both adapters can stand behind
 * BaseMenuAdapter. setData copies and refreshes the list, and each bind sets the text colour and
 * attaches or clears the click listener according to the item's enabled state.
 */
package com.rentafen.broker.widget.poputil;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rentafen.broker.widget.R;

import java.util.ArrayList;
import java.util.List;

public class MenuListTextCenterAdapter extends RecyclerView.Adapter<MenuListTextCenterAdapter.RecyclerHolder> implements BaseMenuAdapter {

    private Context mContext;

    private MenuListAdapter.OnItemClickListener onItemClickListener;

    /**
     * Owned copy that is replaced only through setData.
     */
    private List<NavMenuObject> dataList = new ArrayList<>();

    public MenuListTextCenterAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public void setData(List<NavMenuObject> listData) {
        // A null list leaves the rows unchanged; any other list replaces them fully.
        if (listData != null) {
            dataList.clear();
            dataList.addAll(listData);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.nav_menu_text_center_item, parent, false);
        return new RecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, int position) {
        String menuNameTextColor = dataList.get(position).menuNameTextColor;
        String disableItemColor = dataList.get(position).disableItemColor;
        boolean itemStatus = dataList.get(position).itemStatus;
        // With no name colour set, the text is white even for disabled rows; otherwise the enabled
        // flag chooses between the two parsed colours.
        if (!TextUtils.isEmpty(menuNameTextColor)) {
            if (itemStatus) {
                holder.menuText.setTextColor(Color.parseColor(menuNameTextColor));
            } else {
                holder.menuText.setTextColor(Color.parseColor(disableItemColor));
            }
        } else {
            holder.menuText.setTextColor(Color.parseColor("#FFFFFF"));
        }
        holder.menuText.setText(dataList.get(position).menuName);

        if (itemStatus) {
            // The click handler reads dataList and onItemClickListener when clicked, but uses the
            // position captured at bind time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(dataList.get(position), position);
                    }
                }
            });
        } else {
            // Without a listener, a disabled row does not respond to clicks, even when its holder
            // is reused.
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void setOnItemClickListener(MenuListAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    static class RecyclerHolder extends RecyclerView.ViewHolder {
        TextView menuText;
        private RecyclerHolder(View itemView) {
            super(itemView);
            menuText = (TextView) itemView.findViewById(R.id.menu_text);
        }
    }

}
