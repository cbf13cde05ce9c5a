package com.rentafen.broker.widget.tabwheel.wheel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;

import com.rentafen.broker.widget.tabwheel.wheel.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of the items a {@link WheelViewAdapter} supplies: one item is current, a scroll moves
 * the items and settles on another, and listeners hear of taps and of each scroll's start and end.
 * Subclasses measure, draw and take the touches.
 */
public abstract class AbstractWheel extends View {
    private static final int SCROLL_DURATION = 200;

    private WheelViewAdapter viewAdapter;
    private int currentItem;
    private int visibleItems = 5;
    /**
     * How far, in pixels, the items stand from their resting place; positive shows earlier items.
     */
    protected float scrollOffset;
    private boolean scrolling;
    private ValueAnimator scroller;
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    public AbstractWheel(Context context) {
        super(context);
    }

    /**
     * Size of one item along the wheel, in pixels; 0 before the wheel is measured.
     */
    protected abstract int getItemSize();

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    /**
     * Shows the adapter's items; the current index is kept when the new list has it, else the
     * last item becomes current.
     */
    public void setViewAdapter(WheelViewAdapter adapter) {
        // Whether an animation was running is read before stopScroller clears it, because
        // stopScroller tells no listener and the scroll must still be reported as finished.
        boolean rolling = scroller != null;
        stopScroller();
        viewAdapter = adapter;
        // Keeps the index inside the new list; with an empty list count - 1 is -1 and the outer
        // max leaves currentItem at 0.
        currentItem = Math.max(0, Math.min(currentItem, getItemsCount() - 1));
        scrollOffset = 0;
        requestLayout();
        invalidate();
        if (rolling) {
            finishScrolling();
        }
    }

    protected int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * An index outside the list is taken as the nearest end. Animated, the wheel rolls there and
     * the scroll listeners hear it; otherwise it jumps there without telling them.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        index = Math.max(0, Math.min(index, count - 1));
        if (animated) {
            // A roll to where the wheel already rests is skipped, so listeners never hear a start
            // and finish with no movement.
            if (index != currentItem || scrollOffset != 0) {
                scrollToItem(index);
            }
        } else {
            boolean rolling = scroller != null;
            stopScroller();
            currentItem = index;
            scrollOffset = 0;
            invalidate();
            if (rolling) {
                finishScrolling();
            }
        }
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    protected boolean isScrolling() {
        return scrolling;
    }

    protected void notifyClicked(int index) {
        // Listeners are called from a copy, so one may add a listener while being told.
        for (OnWheelClickedListener listener : new ArrayList<>(clickingListeners)) {
            listener.onItemClicked(this, index);
        }
    }

    /**
     * Moves the items by a drag of distance pixels; passing an item's middle makes the next one
     * current, and neither end can be dragged past.
     */
    protected void scrollBy(float distance) {
        int size = getItemSize();
        int last = getItemsCount() - 1;
        scrollOffset += distance;
        // Past half an item the neighbour becomes current and the offset is measured from it. With
        // size 40 and offset 25, the item one earlier becomes current with offset -15.
        while (scrollOffset > size / 2f && currentItem > 0) {
            currentItem--;
            scrollOffset -= size;
        }
        while (scrollOffset < -size / 2f && currentItem < last) {
            currentItem++;
            scrollOffset += size;
        }
        // At either end the offset is held at 0, so the first and last items cannot be dragged off
        // their place.
        if ((currentItem == 0 && scrollOffset > 0) || (currentItem == last && scrollOffset < 0)) {
            scrollOffset = 0;
        }
        invalidate();
    }

    /**
     * Rolls from where the wheel stands now to the item at index, which becomes current at once.
     */
    protected void scrollToItem(int index) {
        stopScroller();
        int size = getItemSize();
        // The start is the same pixel position measured from the new item, so nothing jumps. With
        // size 40, current 2, offset 10 and index 5, from is 10 + 3 * 40 = 130, which then runs
        // down to 0.
        float from = scrollOffset + (index - currentItem) * size;
        currentItem = index;
        scrollOffset = from;
        startScrolling();
        final ValueAnimator animator = ValueAnimator.ofFloat(from, 0);
        animator.setDuration(SCROLL_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollOffset = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A cancelled animator also ends. Only the animator still held as scroller
                // finishes the scroll, so a replaced or stopped one reports nothing.
                if (scroller == animation) {
                    scroller = null;
                    finishScrolling();
                }
            }
        });
        scroller = animator;
        animator.start();
    }

    /**
     * Stops a running animation where it is, without telling the listeners.
     */
    protected void stopScroller() {
        // The field is cleared before cancel, because cancel runs the end listener at once and the
        // check there must already fail.
        ValueAnimator running = scroller;
        scroller = null;
        if (running != null) {
            running.cancel();
        }
    }

    protected void startScrolling() {
        // A start is reported once per scroll, even when a drag hands over to a roll.
        if (!scrolling) {
            scrolling = true;
            for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        // The wheel always rests with offset 0 on the current item when listeners hear the finish.
        scrollOffset = 0;
        invalidate();
        if (scrolling) {
            scrolling = false;
            for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingFinished(this);
            }
        }
    }
}
