/*
 * Shows a horizontally scrolling row of share targets, each an icon above a label, and reports
 * taps to an optional listener. The row is a RecyclerView built in initView, whose anonymous
 * adapter reads the shared list field and binds each entry into an ItemView. The list starts with
 * eight entries and can only shrink, through removeItem, which drops entries by type constant and
 * then refreshes the adapter. MyItemDecoration spaces the cells so that up to five spread evenly
 * across the screen width and six or more scroll with fixed gaps.
 */
package com.rentafen.broker.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShareView extends FrameLayout {
    /**
     * Each view owns its own list; removeItem changes it in place, and the adapter reads it on
     * every bind and count.
     */
    private List<ItemParam> list = mockList();
    /**
     * Kept so removeItem can call notifyDataSetChanged after the list changes.
     */
    private RecyclerView.Adapter adapter;
    private OnItemClickListener onItemClickListener;

    /**
     * Builds the default entries in display order; each entry's type is one of the type_ constants
     * below, which removeItem matches against.
     */
    private static List<ItemParam> mockList() {
        List<ItemParam> list = new ArrayList<>(7);
        list.add(new ItemParam("微信好友", R.drawable.comm_fx_icon_wx, type_friend));
        list.add(new ItemParam("朋友圈", R.drawable.comm_fx_icon_pyq, type_circle));
        list.add(new ItemParam("保存图片", R.drawable.comm_fx_icon_bctp, type_save_image));
        list.add(new ItemParam("QQ", R.drawable.comm_fx_icon_qq, type_qq));
        list.add(new ItemParam("QQ空间", R.drawable.comm_fx_icon_qqkj, type_qzone));
        list.add(new ItemParam("微博", R.drawable.comm_fx_icon_wb, type_weibo));
        list.add(new ItemParam("复制链接", R.drawable.comm_fx_icon_fzlj, type_copy_link));
        list.add(new ItemParam("短信", R.drawable.comm_fx_icon_dx, type_dx));
        return list;
    }

    public ShareView(Context context) {
        super(context);
        initView(context);
    }

    public ShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Called by every constructor, so the row exists however the view is created or inflated.
     */
    private void initView(Context context) {
        RecyclerView recyclerView = new RecyclerView(context);
        // The decoration takes the screen density once, so its dp-based gaps are computed in
        // pixels.
        recyclerView.addItemDecoration(new MyItemDecoration(getResources().getDisplayMetrics().density));
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(adapter = new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Every cell is an ItemView; there is a single view type, so viewType is ignored.
                ItemView itemView = new ItemView(context);
                return new VH(itemView);
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
                ItemView itemView = (ItemView) holder.itemView;
                itemView.setParam(list.get(position));
                // The handler captures the bind-time position and reads the entry again at click
                // time, passing both entry and position; with no listener set, taps do nothing.
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(list.get(position), position);
                        }
                    }
                });
            }

            @Override
            public int getItemCount() {
                return list.size();
            }

            class VH extends RecyclerView.ViewHolder {

                public VH(@NonNull View itemView) {
                    super(itemView);
                }
            }
        });

        // Width matches the parent and height wraps the cells; CENTER gravity centres the row if
        // this FrameLayout is taller than it.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(recyclerView, params);
    }

    /**
     * Type values identify entries regardless of their position, so removeItem and listeners
     * (through ItemParam.type) can tell entries apart after removals.
     */
    public final static int type_friend = 1;
    public final static int type_circle = 2;
    public final static int type_save_image = 3;
    public final static int type_qq = 4;
    public final static int type_qzone = 5;
    public final static int type_weibo = 6;
    public final static int type_copy_link = 7;
    public final static int type_dx = 8;

    /**
     * Removes every entry whose type equals any given value; unknown types and repeated arguments
     * change nothing extra. Example: removeItem(type_save_image, type_copy_link) leaves six
     * entries.
     */
    public void removeItem(int... items) {

        for (int i = 0; i < items.length; i++) {
            int type = items[i];
            // An Iterator is used so entries can be removed during the scan without a
            // ConcurrentModificationException.
            for (Iterator<ItemParam> iterator = this.list.iterator(); iterator.hasNext(); ) {
                ItemParam next = iterator.next();

                if (type == next.type)
                    iterator.remove();
            }
        }

        // A full refresh is used because the positions of all entries after a removed one change.
        adapter.notifyDataSetChanged();
    }

    /**
     * Cell layout: a 45dp square icon above a label, stacked vertically and centred.
     */
    class ItemView extends LinearLayout {
        private TextView textView;
        private ImageView imageView;

        public ItemView(Context context) {
            super(context);
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            // 45dp in pixels, truncated; with density 3.0 this is 135px, the same width
            // MyItemDecoration uses for its spacing.
            final int size = (int) (getResources().getDisplayMetrics().density * 45);
            imageView = new ImageView(context);
            imageView.setLayoutParams(new LayoutParams(size, size));

            textView = new TextView(context);
            // The dimension resource is already in pixels, so the size is set in px units to avoid
            // scaling it a second time.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.brokerH5Font));
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.brokerDarkGrayColor));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // 10dp rounded to the nearest pixel; with density 2.75 this is (int)(27.5 + 0.5) = 28.
            layoutParams.topMargin = (int) (10 *getResources().getDisplayMetrics().density+0.5f) ;
            textView.setLayoutParams(layoutParams);
            addView(imageView);
            addView(textView);
        }

        /**
         * Called on every bind, so a recycled cell always shows the current entry's label and
         * icon.
         */
        public void setParam(ItemParam param) {
            textView.setText(param.text);
            imageView.setImageResource(param.res);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ItemParam item, int pos);
    }

    public static class ItemParam {

        public String text;
        public int res;
        public int type;

        public ItemParam(String text, int res, int type) {
            this.text = text;
            this.res = res;
            this.type = type;
        }
    }

    /**
     * Adds horizontal insets to each cell, switching between two spacing modes by the adapter's
     * current item count.
     */
    private class MyItemDecoration extends RecyclerView.ItemDecoration {

        private float density;
        private int itemWidth; //图片的宽度（45dp）

        public MyItemDecoration(float density) {
            this.density = density;
            itemWidth = (int) (density * 45);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            final int childAdapterPosition = parent.getChildAdapterPosition(view);
            // The count is read on every call, so removals can move the row from scrolling mode to
            // even spacing.
            int count = parent.getAdapter().getItemCount();
            //数量不超过5个，平分屏幕宽度
            if (count <= 5) {
                // With up to five entries, the width left after 20dp on each side is split into
                // equal slots, and each cell gets half of its slot's spare room on both sides.
                // Example: density 3, width 1080px, count 5: padding 60, slot (1080-120)/5 = 192,
                // offset (192-135)/2 = 28.
                int padding = (int) (density * 20);//左右20padding
                int screenWidth = getResources().getDisplayMetrics().widthPixels; //屏幕宽度
                int offset = ((screenWidth - padding * 2) / count - itemWidth) / 2;

                // Outer cells add the 20dp padding on their outer side; with a single entry,
                // position 0 matches first, so it gets the left padding but no extra right
                // padding.
                if (childAdapterPosition == 0) {
                    outRect.left = padding + offset;
                    outRect.right = offset;
                } else if (childAdapterPosition == count - 1) {
                    outRect.right = padding + offset;
                    outRect.left = offset;
                } else {
                    outRect.right = offset;
                    outRect.left = offset;
                }
            } else {
                //数量超过5个，并左右滑动
                if (childAdapterPosition == 0) {
                    outRect.left = (int) (density * 20);
                } else {
                    outRect.left = (int) (density * 10);
                }
                outRect.right = (int) (density * 10);
            }
        }
    }
}
