/*
 * ViewPager whose swipe paging can be switched off. It catches IllegalArgumentException thrown
 * during touch handling, prints it and reports the event as unhandled.
 */
package com.welvilia.qqzf.uicomponent.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerFixed extends ViewPager {
    /**
     * Set to true by both constructors, so paging starts enabled.
     */
    private boolean isPagingEnabled;

    public ViewPagerFixed(Context context) {
        super(context);
        this.isPagingEnabled = true;
    }

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.isPagingEnabled = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            // When paging is disabled, the short-circuit skips super entirely, so the pager
            // neither scrolls nor consumes the event.
            return isPagingEnabled && super.onTouchEvent(ev);
        } catch (IllegalArgumentException exception) {
            exception.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // Returning false while disabled also keeps the pager from stealing gestures from its
            // child views.
            return isPagingEnabled && super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException exception) {
            exception.printStackTrace();
            return false;
        }
    }

    public void setPagingEnabled(boolean enabled) {
        this.isPagingEnabled = enabled;
    }

    private boolean isTouchPointInView(View view, int x, int y) {
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        return !(y < top || y > bottom) && !(x < left || x > right);
    }
}
