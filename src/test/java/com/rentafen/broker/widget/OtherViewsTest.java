/*
 * Robolectric tests for the module's custom widgets, each building its view against a fresh
 * Activity from setUp and checking sizes, listener calls or drawing. Drawing is checked through
 * one recording Canvas whose overrides append short strings to drawn and bitmaps to bitmaps, so a
 * test calls draw and compares those lists; tests that draw twice clear drawn in between. layOut
 * gives a view an exact size at the origin without a window, while tests that need real layout
 * attach the view with setContentView and idle the main looper.
 */
package com.rentafen.broker.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The drawn views, the indicator, the decorations and the share strip. */
@RunWith(RobolectricTestRunner.class)
public class OtherViewsTest {

    private Activity activity;
    /**
     * JUnit creates a new instance for every test, so both lists start empty each time.
     */
    private final List<String> drawn = new ArrayList<>();
    private final List<Bitmap> bitmaps = new ArrayList<>();

    /** A canvas that writes down what a view draws. */
    private final Canvas canvas = new Canvas() {
        @Override public void drawCircle(float cx, float cy, float radius, @NonNull Paint paint) {
            // Records centre, radius and paint colour in hex, e.g. "circle 10.0,10.0 r10.0
            // #ffff0000".
            drawn.add("circle " + cx + "," + cy + " r" + radius + " #" + Integer.toHexString(paint.getColor()));
        }

        @Override public void drawLine(float x1, float y1, float x2, float y2, @NonNull Paint paint) {
            // Lines record only their end points; the paint is ignored.
            drawn.add("line " + x1 + "," + y1 + "-" + x2 + "," + y2);
        }

        @Override public void drawRoundRect(float l, float t, float r, float b, float rx, float ry, @NonNull Paint paint) {
            // A round rect records only its fill colour, not its bounds.
            drawn.add("round #" + Integer.toHexString(paint.getColor()));
        }

        @Override public void drawText(@NonNull String text, float x, float y, @NonNull Paint paint) {
            drawn.add("text " + text);
        }

        @Override public void drawBitmap(@NonNull Bitmap bitmap, float left, float top, Paint paint) {
            // The Bitmap object itself is kept so tests can compare identity between blocks.
            bitmaps.add(bitmap);
            drawn.add("bitmap " + left + "," + top);
        }
    };

    @Before
    public void setUp() {
        // setup() drives the activity through create, start and resume, so views can be attached
        // to it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void layOut(View view, int width, int height) {
        // EXACTLY specs force the given size whatever the view would ask for.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    @Test
    public void dotAndDividerDrawTheirShapes() {
        Dot dot = new Dot(activity);
        dot.setColor(0xFFFF0000);
        layOut(dot, 40, 20);
        dot.draw(canvas);
        // At 40 by 20 the circle has radius 10, half the height, and sits at (10,10) rather than
        // the middle of the 40-pixel width.
        assertEquals(List.of("circle 10.0,10.0 r10.0 #ffff0000"), drawn);

        drawn.clear();
        DividerView vertical = new DividerView(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.BK_orientation, "vertical").build());
        layOut(vertical, 10, 100);
        vertical.draw(canvas);
        DividerView horizontal = new DividerView(activity, null);
        layOut(horizontal, 100, 10);
        horizontal.draw(canvas);
        // Each line runs through the middle of the thin side: x=5 for the 10-wide vertical one,
        // y=5 for the 10-high horizontal one.
        assertEquals(List.of("line 5.0,0.0-5.0,100.0", "line 0.0,5.0-100.0,5.0"), drawn);
    }

    @Test
    public void placeHolderLightsBlocksBeforeTheNextOne() {
        PlaceHolderView view = new PlaceHolderView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.defaultDrawable, "@drawable/broker_indicator_unselected")
                .addAttribute(R.attr.lightDrawable, "@drawable/broker_indicator_selected")
                .addAttribute(R.attr.nextLightDrawable, "@drawable/comm_checkbox_checked")
                .addAttribute(R.attr.totalCount, "23")
                .build());
        FrameLayout root = new FrameLayout(activity);
        // WRAP_CONTENT lets the view pick its own size from the block count and image sizes.
        root.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);
        // Idling the main looper runs the pending layout pass.
        shadowOf(Looper.getMainLooper()).idle();
        // 10 blocks a row, 3 rows for 23 blocks; a block is as big as the largest image
        int block = view.getWidth() / 10;
        assertEquals(3 * block, view.getHeight());
        // a count set from code is measured again: 4 rows for 31 blocks
        view.setTotalCount(31);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4 * block, view.getHeight());

        view.setLightCount(2);
        view.draw(canvas);
        // With 2 lit blocks out of 31, blocks 0 and 1 share the lit bitmap, block 2 gets the
        // next-light one, and blocks 3 to 30 share the default one.
        assertEquals(31, bitmaps.size());
        assertSame(bitmaps.get(0), bitmaps.get(1));
        assertNotSame(bitmaps.get(1), bitmaps.get(2));
        assertNotSame(bitmaps.get(2), bitmaps.get(3));
        assertSame(bitmaps.get(3), bitmaps.get(30));
        // Block 22 lies in row 22/10 = 2 and column 22%10 = 2, so it is drawn at (2*block,
        // 2*block).
        assertEquals("bitmap " + 2 * block + ".0," + 2 * block + ".0", drawn.get(22));
    }

    @Test
    public void gridDecorationSpacesAllButTheLastColumn() {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new GridLayoutManager(activity, 3));
        // 3 columns with a spacing of 2.
        GridItemDecoration decoration = new GridItemDecoration(3, 2);
        List<Rect> offsets = new ArrayList<>();
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup p, int t) {
                return new RecyclerView.ViewHolder(new View(activity)) { };
            }
            @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder h, int position) { }
            @Override public int getItemCount() { return 4; }
        });
        list.addItemDecoration(decoration);
        layOut(list, 300, 300);
        for (int i = 0; i < 4; i++) {
            Rect rect = new Rect();
            // getItemOffsets is called directly on each laid-out child with a new State.
            decoration.getItemOffsets(rect, list.getChildAt(i), list, new RecyclerView.State());
            offsets.add(rect);
        }
        // Item 0 starts the first row and gets right and bottom spacing, item 2 ends it and gets
        // no right spacing, and item 3 starts the second row and gets both, so the last row still
        // has bottom spacing.
        assertEquals(new Rect(0, 0, 2, 2), offsets.get(0));
        assertEquals(new Rect(0, 0, 0, 2), offsets.get(2));
        assertEquals(new Rect(0, 0, 2, 2), offsets.get(3));
    }

    @Test
    public void pagerIndicatorFollowsTheSelectedPage() {
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override public int getCount() { return 3; }
            @Override public boolean isViewFromObject(@NonNull View view, @NonNull Object object) { return view == object; }
            @NonNull @Override public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = new View(activity);
                container.addView(page);
                return page;
            }
            @Override public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        BrokerViewPagerIndicator indicator = new BrokerViewPagerIndicator(activity);
        indicator.setupViewPager(pager);
        // One ImageView per page; page 0 starts selected, so child 0 holds the selected drawable.
        assertEquals(3, indicator.getChildCount());
        Drawable selected = ((ImageView) indicator.getChildAt(0)).getDrawable();
        Drawable unselected = ((ImageView) indicator.getChildAt(1)).getDrawable();
        assertNotSame(selected, unselected);

        pager.setCurrentItem(2);
        // After moving to page 2 the same Drawable instances move over: child 2 gets the selected
        // one and child 0 the unselected one.
        assertSame(selected, ((ImageView) indicator.getChildAt(2)).getDrawable());
        assertSame(unselected, ((ImageView) indicator.getChildAt(0)).getDrawable());
    }

    @Test
    public void shareStripListsTargetsAndReportsTheTappedOne() {
        ShareView share = new ShareView(activity);
        // Removing three targets leaves five, as the adapter count below shows.
        share.removeItem(ShareView.type_qzone, ShareView.type_weibo, ShareView.type_dx);
        activity.setContentView(share, new FrameLayout.LayoutParams(1080, 400));
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = (RecyclerView) share.getChildAt(0);
        assertEquals(5, list.getAdapter().getItemCount());
        List<String> tapped = new ArrayList<>();
        // Each tap is recorded as text@position#type.
        share.setOnItemClickListener((item, pos) -> tapped.add(item.text + "@" + pos + "#" + item.type));
        // Position 3 after the removal is the QQ entry.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(List.of("QQ@3#" + ShareView.type_qq), tapped);
    }

    @Test
    public void badgeShowsItsCountAndFollowsItsSetters() {
        Badge badge = new Badge(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(badge, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);
        badge.setCount(7);
        // The count is set after attaching; idling runs the layout that sizes the badge.
        shadowOf(Looper.getMainLooper()).idle();
        float density = activity.getResources().getDisplayMetrics().density;
        // The expected height truncates 16 dp to whole pixels.
        assertEquals((int) (16 * density), badge.getHeight());
        badge.draw(canvas);
        // The background is drawn first, in the colour resource brokerErrorColor by default, then
        // the count as text.
        assertEquals(List.of("round #" + Integer.toHexString(activity.getColor(R.color.brokerErrorColor)), "text 7"), drawn);

        drawn.clear();
        badge.setCount(100);
        badge.setColor(0xFF00AA00);
        badge.draw(canvas);
        // A count of 100 is shown as "...", and setColor changes the background colour.
        assertEquals(List.of("round #ff00aa00", "text ..."), drawn);

        badge.setDot(true);
        shadowOf(Looper.getMainLooper()).idle();
        // Dot mode turns the badge into an 8 dp square after the next layout.
        assertEquals((int) (8 * density), badge.getWidth());
        assertEquals((int) (8 * density), badge.getHeight());
    }

    @Test
    public void refreshHeaderFollowsThePullAndPlaysWhileRefreshing() {
        // Runs Lottie's loading tasks on the calling thread, so the animation is loaded once the
        // looper idles.
        com.airbnb.lottie.LottieTask.EXECUTOR = Runnable::run;
        BrokerRefreshHeader header = new BrokerRefreshHeader(activity);
        FrameLayout root = new FrameLayout(activity);
        // The header starts at zero height and grows through the pull below.
        root.addView(header, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0));
        activity.setContentView(root);
        // what the window manager does when the activity shows; the host leaves the window hidden
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(root.getRootView().getParent(), "dispatchAppVisibility",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(boolean.class, true));
        shadowOf(Looper.getMainLooper()).idle();
        com.airbnb.lottie.LottieAnimationView lottie = header.findViewById(R.id.lottie);
        // The loaded animation lasts about 1000; the delta allows for rounding.
        assertEquals(1000f, lottie.getDuration(), 2f);

        List<Float> heights = new ArrayList<>();
        // Collects every header height the header asks the layout for, in dp.
        com.scwang.smartrefresh.layout.api.RefreshLayout layout = new com.scwang.smartrefresh.layout.api.RefreshLayout() {
            @Override public com.scwang.smartrefresh.layout.api.RefreshLayout setHeaderHeight(float dp) {
                heights.add(dp);
                return this;
            }
        };
        // Initialized with a height of 100 and a maximum drag of 300, the header asks for a header
        // height of 80 dp.
        header.onInitialized(() -> layout, 100, 300);
        assertEquals(List.of(80f), heights);
        // minHeight is those 80 dp in pixels.
        int minHeight = (int) com.rentafen.broker.widget.ktx.NumberKt.getDp(80);

        // At a quarter of the pull the animation progress follows at 0.25 and the header is not
        // shifted.
        header.onMoving(true, 0.25f, minHeight / 2, minHeight, 3 * minHeight);
        assertEquals(0.25f, lottie.getProgress(), 0.05f);
        assertEquals(0, ((FrameLayout.LayoutParams) header.getLayoutParams()).topMargin);
        // onFinish returns roughly 750, within 50.
        assertEquals(750, header.onFinish(layout, true), 50);
        // Pulling 30 pixels past minHeight shifts the header up by those 30 through a negative top
        // margin and makes it measure minHeight + 30.
        header.onMoving(true, 1.5f, minHeight + 30, minHeight, 3 * minHeight);
        assertEquals(-30, ((FrameLayout.LayoutParams) header.getLayoutParams()).topMargin);
        header.measure(0, 0);
        assertEquals(minHeight + 30, header.getMeasuredHeight());

        // Starting the refresh animation plays the Lottie view, and a change to state None stops
        // it.
        header.onStartAnimator(layout, minHeight, 3 * minHeight);
        assertTrue(lottie.isAnimating());
        header.onStateChanged(layout, com.scwang.smartrefresh.layout.constant.RefreshState.None,
                com.scwang.smartrefresh.layout.constant.RefreshState.None);
        assertFalse(lottie.isAnimating());
    }
}
