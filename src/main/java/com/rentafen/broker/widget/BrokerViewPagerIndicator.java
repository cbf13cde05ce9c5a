/*
 * Row of dot images that mirrors a ViewPager's pages, with one ImageView per page. The dot for the
 * current page shows the selected drawable and the rest show the unselected one. setupViewPager
 * builds the dots from the pager's adapter, then registers listeners that rebuild them when the
 * adapter is replaced and move the highlight when a page is selected. indicatorImages and
 * lastPosition are the state shared between the build step and the page listener. For one adapter
 * class, two extra pages get no dots and page positions are shifted back to dot indices.
 */
package com.rentafen.broker.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class BrokerViewPagerIndicator extends LinearLayout {

    /**
     * Index of the dot currently drawn as selected; reset to 0 on every rebuild.
     */
    private int lastPosition = 0;

    private Drawable mSelectedDrawable;
    private Drawable mUnSelectedDrawable;
    private int mSpace;

    private List<ImageView> indicatorImages;
    private ViewPager mViewPager;

    /**
     * Set in initViews when the adapter class name matches; nothing here sets it back to false.
     */
    private boolean mBannerMode = false;

    public BrokerViewPagerIndicator(Context context) {
        this(context, null);
    }

    public BrokerViewPagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrokerViewPagerIndicator(Context context,
                                    AttributeSet attrs,
                                    int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedAttr = context.obtainStyledAttributes(attrs,
                R.styleable.BrokerViewPagerIndicator, defStyleAttr, 0);
        mSelectedDrawable = typedAttr.getDrawable(R.styleable.BrokerViewPagerIndicator_selectedDrawable);
        mUnSelectedDrawable = typedAttr.getDrawable(R.styleable.BrokerViewPagerIndicator_unselectedDrawable);
        // The default of 5 is raw pixels; the value is applied as both left and right margin, so
        // adjacent dots are 2 × mSpace apart.
        mSpace = typedAttr.getDimensionPixelSize(R.styleable.BrokerViewPagerIndicator_space, 5);
        typedAttr.recycle();

        setOrientation(HORIZONTAL);

        if (mSelectedDrawable == null) {
            mSelectedDrawable = getResources().getDrawable(R.drawable.broker_indicator_selected);
        }

        if (mUnSelectedDrawable == null) {
            mUnSelectedDrawable = getResources().getDrawable(R.drawable.broker_indicator_unselected);
        }

        indicatorImages = new ArrayList<>();
    }

    public void setupViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        // A null pager is stored and nothing is registered, leaving any existing dots as they are.
        if (viewPager == null) {
            return;
        }

        if (mViewPager.getAdapter() != null) {
            initViews(mViewPager.getAdapter());
        }

        mViewPager.addOnAdapterChangeListener(new ViewPager.OnAdapterChangeListener() {
            @Override
            public void onAdapterChanged(@NonNull ViewPager viewPager,
                                         @Nullable PagerAdapter oldAdapter,
                                         @Nullable PagerAdapter newAdapter) {
                // Emptied first so that indices in the list line up with the new child views built
                // by initViews.
                indicatorImages.clear();
                if (newAdapter == null) {
                    removeAllViews();
                    return;
                }
                initViews(newAdapter);
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                // Pages selected while no dots exist, for example after the adapter was removed,
                // are ignored.
                if (indicatorImages.isEmpty()) {
                    return;
                }

                if (mBannerMode) {
                    // Shifts by one and wraps around. With 3 dots (adapter count 5), position 0
                    // maps to (−1 + 3) % 3 = 2, position 1 to 0, and position 4 to 0.
                    position -= 1;
                    position = (position + indicatorImages.size())
                            % indicatorImages.size();
                }

                indicatorImages.get(position).setImageDrawable(mSelectedDrawable);
                // Reselecting the same dot only reapplies its drawable; otherwise the old dot is
                // dimmed and the new index remembered.
                if (lastPosition != position) {
                    indicatorImages.get(lastPosition).setImageDrawable(mUnSelectedDrawable);
                    lastPosition = position;
                }

            }
        });
    }

    private void initViews(PagerAdapter adapter) {
        int count = adapter.getCount();
        // The name is compared case-insensitively. Only this adapter type triggers banner mode,
        // and two pages are subtracted from its count, so 5 pages give 3 dots.
        if (adapter.getClass().getName().equalsIgnoreCase(
                "com.youth.banner.Banner$BannerPagerAdapter")) {
            mBannerMode = true;
            count = count - 2;
        }

        // Existing dots are removed. indicatorImages is appended to below and must already be
        // empty for its indices to match these children.
        removeAllViews();

        for (int i = 0; i < count; i++) {
            ImageView item = new ImageView(getContext());
            item.setScaleType(ImageView.ScaleType.CENTER);

            LinearLayout.LayoutParams params = generateDefaultLayoutParams();
            params.leftMargin = mSpace;
            params.rightMargin = mSpace;

            indicatorImages.add(item);

            // Dot 0 starts selected, matching the lastPosition = 0 set after the loop.
            if (i == 0) {
                item.setImageDrawable(mSelectedDrawable);
                addView(item, params);
            } else {
                item.setImageDrawable(mUnSelectedDrawable);
                addView(item, params);
            }
        }

        lastPosition = 0;
    }
}
