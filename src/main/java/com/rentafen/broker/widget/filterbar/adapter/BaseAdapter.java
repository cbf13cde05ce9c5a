/*
 * Generic RecyclerView adapter that holds a list of items of type E and offers null-tolerant read
 * and edit helpers. Each edit helper ends with notifyDataSetChanged, so the whole list rebinds.
 * Subclasses create and bind the view holders, and they are the ones that invoke the click
 * listener stored here. The list is kept by reference, so edits made through the adapter also
 * change the caller's list.
 */
package com.rentafen.broker.widget.filterbar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 筛选列表adapter基类
 */

public abstract class BaseAdapter<E, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    /**
     * Stays null until a list is passed to the constructor or to setList; every helper below
     * treats null as empty and does nothing.
     */
    protected List<E> mList = null;

    protected OnItemClickListener<E> mOnItemClickListener;

    /**
     * Leaves the context, inflater and list null, so getItemCount reports 0 until setList is
     * called. Subclasses that inflate from mLayoutInflater need the two-argument constructor
     * instead.
     */
    public BaseAdapter() {
    }

    public BaseAdapter(Context context, List<E> list) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mList = list;
    }

    /**
     * E：数据源类型，   例：User
     */
    public interface OnItemClickListener<E> {
        void onItemClick(View view, int position, E data);
    }

    public void setOnItemClickListener(OnItemClickListener<E> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return (mList != null) ? mList.size() : 0;
    }

    //根据position取数据源
    public E getItem(int position) {
        if (null == mList || mList.size() <= 0) {
            return null;
        }

        // Precondition: for a non-empty list, position must be within 0..size-1, or List.get
        // throws.
        return mList.get(position);
    }

    public List<E> getList() {
        return mList;
    }

    public void setList(List<E> list) {
        mList = list;
        notifyDataSetChanged();
    }

    //添加一条数据
    public void add(E value) {
        if (null == mList || null == value) {
            return;
        }

        mList.add(value);
        notifyDataSetChanged();
    }

    //插入list数据
    public void addAll(List<E> value) {
        if (mList == null || value == null || value.size() == 0) {
            return;
        }

        mList.addAll(value);
        notifyDataSetChanged();
    }

    //移除指定位置的item
    public void remove(final int position) {
        if (mList == null || position < 0 || position >= mList.size()) {
            return;
        }
        mList.remove(position);
        notifyDataSetChanged();
    }

    //移除指定item
    public void remove(final E value) {
        if (mList == null || value == null) {
            return;
        }
        mList.remove(value);
        notifyDataSetChanged();
    }

    // 删除list数据
    public void removeAll(List<E> values) {
        if (mList == null || values == null || values.size() == 0) {
            return;
        }
        mList.removeAll(values);
        notifyDataSetChanged();
    }

    //删除所有数据
    public void removeAll() {
        if (mList == null) {
            return;
        }

        mList.clear();
        notifyDataSetChanged();
    }
}
