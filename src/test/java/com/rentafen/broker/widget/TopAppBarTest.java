/*
 * Tests TopAppBar's title and button setters, its back button, and the background fade it drives
 * from a scrolling list. The helpers build a vertical page with the bar above a 600-pixel list,
 * and a bar that fades between scroll offsets 0 and 200. The tests then scroll a RecyclerView, a
 * ListView or a NestedScrollView and check the bar's transparency mode, alpha, background, title
 * colour and the light-status-bar flag on the window's decor view.
 */
package com.rentafen.broker.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentafen.broker.widget.topappbar.TopAppBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class TopAppBarTest {

    /**
     * Nonzero when the window asks for a light status bar, that is dark status-bar icons.
     */
    private static int lightStatusBar(Activity activity) {
        return activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
    }

    private static int titleColor(TopAppBar bar) {
        return ((TextView) bar.findViewById(R.id.top_app_bar_title)).getCurrentTextColor();
    }

    /** A page of rows under the bar, laid out on screen. */
    private static Activity page(TopAppBar bar, ViewGroup list) {
        // The bar must have been built with an Activity, or this cast fails.
        Activity activity = (Activity) bar.getContext();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar);
        // A fixed 600-pixel height keeps the list shorter than its 50 rows, so it can scroll.
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600));
        activity.setContentView(root);
        // Idling lets layout finish before any scrolling, so scroll listeners see real offsets.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static TopAppBar fadingBar(Activity activity) {
        TopAppBar bar = new TopAppBar(activity);
        // The fade runs over scroll offsets 0 to 200 pixels, so the 300-pixel scrolls below go
        // past its end.
        bar.setScrollChangedStartValue(0);
        bar.setScrollChangedEndValue(200);
        bar.setBackgroundAnimated(true);
        return bar;
    }

    @Test
    public void barShowsTitleAndButtonsAndItsBackButtonClosesTheActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TopAppBar bar = new TopAppBar(activity);
        activity.setContentView(bar);
        // Attaching the bar is expected to make the status bar transparent.
        assertEquals(Color.TRANSPARENT, activity.getWindow().getStatusBarColor());

        bar.setTitleText("房源详情");
        TextView title = bar.findViewById(R.id.top_app_bar_title);
        assertEquals("房源详情", title.getText().toString());
        assertEquals(ContextCompat.getColor(activity, R.color.brokerTitleTextColor), title.getCurrentTextColor());
        FrameLayout left = bar.findViewById(R.id.top_app_bar_left_button);
        assertTrue(left.getChildAt(0) instanceof ImageView);

        int[] clicks = {0};
        // With type 0 the first right button is expected to hold a TextView showing the text that
        // is set.
        bar.setRightFirstButtonType(0);
        bar.setRightFirstButtonText("保存");
        bar.setOnRightFirstButtonClickListener(v -> clicks[0]++);
        FrameLayout rightFirst = bar.findViewById(R.id.top_app_bar_right_first_button);
        assertEquals("保存", ((TextView) rightFirst.getChildAt(0)).getText().toString());
        rightFirst.performClick();
        assertEquals(1, clicks[0]);
        // The disabled state is checked on the view inside the button frame, not on the frame
        // itself.
        bar.setRightFirstButtonStatus(1);
        assertFalse(rightFirst.getChildAt(0).isEnabled());

        // With type 2 the second right button's text view is expected to carry a background.
        bar.setRightSecondButtonType(2);
        bar.setRightSecondButtonText("发布");
        FrameLayout rightSecond = bar.findViewById(R.id.top_app_bar_right_second_button);
        assertEquals("发布", ((TextView) rightSecond.getChildAt(0)).getText().toString());
        assertNotNull(rightSecond.getChildAt(0).getBackground());

        // With type 3 the left button is expected to become a text view reading 关闭 that finishes
        // the activity when clicked.
        bar.setLeftButtonType(3);
        assertEquals("关闭", ((TextView) left.getChildAt(0)).getText().toString());
        left.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fadingBarIsClearAtTheTopAndFadesInWhenTheRecyclerViewScrolls() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TopAppBar bar = fadingBar(activity);
        RecyclerView recycler = new RecyclerView(activity);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        recycler.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 50;
            }
        });
        // The bar is hooked to the list before the page is laid out, so its listener is in place
        // for the first scroll.
        bar.setupWithRecyclerView(recycler);
        page(bar, recycler);

        // RecyclerView.scrollBy moves the list and notifies its scroll listeners synchronously, so
        // no idle is needed; 300 is past the 200 end, so the bar is fully opaque.
        recycler.scrollBy(0, 300);
        assertFalse(bar.isLucencyMode());
        assertEquals(1f, bar.getAlpha(), 0f);
        assertEquals(ContextCompat.getColor(activity, R.color.brokerTitleTextColor), titleColor(bar));
        // Once opaque, the bar uses the normal title colour and asks for a light status bar.
        assertTrue(lightStatusBar(activity) != 0);

        // Scrolling back to offset 0 returns the bar to transparency mode: clear background,
        // secondary white title and the light-status-bar flag cleared.
        recycler.scrollBy(0, -300);
        assertTrue(bar.isLucencyMode());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) bar.getBackground()).getColor());
        assertEquals(ContextCompat.getColor(activity, R.color.brokerSecondaryWhiteColor), titleColor(bar));
        assertEquals(0, lightStatusBar(activity));
    }

    @Test
    public void listViewScrollFadesTheBarInAndAPlainBarStaysOpaque() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TopAppBar bar = fadingBar(activity);
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                Collections.nCopies(50, "房源")));
        bar.setupWithListView(list);
        page(bar, list);
        // A ListView scroll past the fade end is expected to take the bar out of transparency mode
        // as well.
        list.scrollListBy(300);
        assertFalse(bar.isLucencyMode());

        // A second activity keeps the plain bar's window apart from the fading bar's.
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        // Without the start, end and animation settings, the bar is expected to keep alpha 1 even
        // after a 500-pixel scroll.
        TopAppBar plain = new TopAppBar(other);
        NestedScrollView scroll = new NestedScrollView(other);
        scroll.addView(new View(other), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 3000));
        plain.setupWithNestedScrollView(scroll);
        page(plain, scroll);
        scroll.scrollTo(0, 500);
        // Idled so that anything posted by the scroll has run before alpha is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1f, plain.getAlpha(), 0f);
    }
}
