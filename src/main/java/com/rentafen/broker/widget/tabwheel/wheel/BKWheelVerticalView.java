/*
 * Places the adapter's item views around a centre slot and turns touches into wheel moves.
 * onMeasure fixes itemHeight, which the base class reads through getItemSize for every scroll
 * step. onDraw puts each nearby item at its row offset by scrollOffset. onTouchEvent sends drags
 * to scrollBy, and on release it either rolls to a settle or fling target with scrollToItem or
 * reports a tap.
 */
package com.rentafen.broker.widget.tabwheel.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.content.ContextCompat;

import com.rentafen.broker.widget.R;
import com.rentafen.broker.widget.filterbar.util.DisplayUtil;
import com.rentafen.broker.widget.tabwheel.wheel.adapter.WheelViewAdapter;

/**
 * The pickers' wheel: items stacked top to bottom, the current one in the middle between two
 * lines and the others fainter the farther they stand. A drag or fling rolls it and it settles on
 * the nearest item; a tap reports the tapped item to the clicking listeners.
 */
public class BKWheelVerticalView extends AbstractWheel {
    private final Paint linePaint = new Paint();
    /**
     * Item views by index, created on first use by itemView and kept until a new adapter is set.
     */
    private final SparseArray<View> itemViews = new SparseArray<>();
    /**
     * A touch must move farther than this before it counts as a drag rather than a tap.
     */
    private final int touchSlop;
    private int itemHeight;
    private VelocityTracker velocityTracker;
    /**
     * downY is used for the slop test and lastY for the distance of each move.
     */
    private float downY, lastY;
    private boolean dragging;

    public BKWheelVerticalView(Context context) {
        super(context);
        linePaint.setColor(ContextCompat.getColor(context, R.color.uiAjkLineColor));
        // At least one pixel, so the half-dp lines stay visible on low-density screens.
        linePaint.setStrokeWidth(Math.max(1, DisplayUtil.dip2px(context, 0.5f)));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected int getItemSize() {
        return itemHeight;
    }

    @Override
    public void setViewAdapter(WheelViewAdapter adapter) {
        // Cleared first, because the cached views belong to the old adapter's indices.
        itemViews.clear();
        super.setViewAdapter(adapter);
    }

    private View itemView(int index) {
        View view = itemViews.get(index);
        if (view == null) {
            // Each index gets its own view, made with no view to reuse and no parent.
            view = getViewAdapter().getItem(index, null, null);
            itemViews.put(index, view);
        }
        return view;
    }

    /**
     * An exact height is shared out among the visible items; otherwise the first item's own height
     * sets the row height and the wheel is that many rows tall.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            // For example, 250 px exact with 5 visible items gives rows of 50 px; any remainder is
            // dropped.
            itemHeight = height / Math.max(1, getVisibleItems());
        } else {
            itemHeight = (int) DisplayUtil.dip2px(getContext(), 44);
            if (getItemsCount() > 0) {
                View first = itemView(0);
                first.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                // Kept at 1 or more, so a measured wheel never has a zero row height.
                itemHeight = Math.max(first.getMeasuredHeight(), 1);
            }
            height = itemHeight * getVisibleItems();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        // Nothing can be placed before the wheel has been measured.
        if (itemHeight == 0) {
            return;
        }
        int width = getWidth();
        float centreTop = (getHeight() - itemHeight) / 2f;
        // Half the visible rows plus two extra, so rows sliding in during a scroll are drawn. With
        // 5 visible items and current item 10, items 6 to 14 are drawn.
        int reach = getVisibleItems() / 2 + 2;
        for (int i = Math.max(0, getCurrentItem() - reach); i <= Math.min(count - 1, getCurrentItem() + reach); i++) {
            // For example, with height 250 and rows of 50, centreTop is 100; the next item with
            // scrollOffset 20 gets top 170.
            float top = centreTop + (i - getCurrentItem()) * itemHeight + scrollOffset;
            View view = itemView(i);
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            view.layout(0, 0, width, itemHeight);
            float distance = Math.abs(top - centreTop) / itemHeight;
            int save = canvas.save();
            canvas.translate(0, top);
            // Alpha drops by 70 for each row of distance, with a floor of 60: 255 at the centre,
            // 185 one row away, 115 two rows away, then 60.
            canvas.saveLayerAlpha(0, 0, width, itemHeight, (int) Math.max(60, 255 - distance * 70));
            view.draw(canvas);
            // Undoes both the layer and the translation.
            canvas.restoreToCount(save);
        }
        // The two lines frame the current slot.
        canvas.drawLine(0, centreTop, width, centreTop, linePaint);
        canvas.drawLine(0, centreTop + itemHeight, width, centreTop + itemHeight, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches fall through while the wheel has nothing to scroll.
        if (!isEnabled() || getItemsCount() == 0 || itemHeight == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Stopping the roll does not finish the scroll, so isScrolling stays true and the
                // same scroll session carries on as a drag.
                stopScroller();
                downY = lastY = y;
                // a touch that stops a roll takes it over
                dragging = isScrolling();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                    // Tells the listeners only if the wheel was not already scrolling.
                    startScrolling();
                }
                if (dragging) {
                    scrollBy(y - lastY);
                }
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (dragging) {
                    dragging = false;
                    // a fling rolls on one item for every tenth of a second's worth of rows
                    int target = getCurrentItem() - Math.round(scrollOffset / itemHeight)
                            - Math.round(velocity / (itemHeight * 10f));
                    // For example, with rows of 50, current item 10, scrollOffset 20 and a
                    // velocity of 1200 px/s: 10 - round(0.4) - round(2.4) = 8. The target is then
                    // clamped to the list.
                    scrollToItem(Math.max(0, Math.min(target, getItemsCount() - 1)));
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    float centreTop = (getHeight() - itemHeight) / 2f;
                    // Rows are counted from the centre slot, and floor keeps the rows above it
                    // correct. For example, with centreTop 100, rows of 50 and y 30, the index is
                    // current - 2.
                    int index = getCurrentItem() + (int) Math.floor((y - centreTop) / itemHeight);
                    if (index >= 0 && index < getItemsCount()) {
                        performClick();
                        notifyClicked(index);
                    }
                }
                break;
            default:
                break;
        }
        // Keeps receiving the rest of the gesture.
        return true;
    }
}
