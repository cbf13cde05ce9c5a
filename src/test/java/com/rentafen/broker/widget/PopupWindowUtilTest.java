/*
 * Robolectric tests that show arrow tips and menu pop-ups next to a TextView anchor laid out in a
 * FrameLayout, then read the result from the window manager's list of root views. Each test counts
 * the windows before showing, so the new pop-up is the view at that index, and a dismissal shows
 * up as the count falling back to it. The main looper is moved on by hand with idle, so layout,
 * showing and timed dismissal run when the test says. find walks a pop-up's view tree to reach its
 * texts, close image, arrow view or RecyclerView.
 */
package com.rentafen.broker.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rentafen.broker.widget.poputil.ArrowColorsView;
import com.rentafen.broker.widget.poputil.DropDownMenus;
import com.rentafen.broker.widget.poputil.NavMenuObject;
import com.rentafen.broker.widget.poputil.NavMenus;
import com.rentafen.broker.widget.poputil.PopupWindowUtil;
import com.rentafen.broker.widget.poputil.Tips;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs 4 and 5: the arrow tips and the menu pop-ups, shown next to a button of a screen. */
@RunWith(RobolectricTestRunner.class)
public class PopupWindowUtilTest {

    private Activity activity;
    /**
     * Set by anchorAt; anchorTop reads it, and every test uses it as the pop-up's anchor.
     */
    private View anchor;

    @Before
    public void setUp() {
        // setup drives the activity through create, start and resume, so it has a window that
        // pop-ups can attach to.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Places a 200 by 100 pixel anchor in a FrameLayout that becomes the content view, at the
     * given gravity: TOP leaves no room above it, while CENTER leaves room on both sides.
     */
    private void anchorAt(int gravity) {
        FrameLayout root = new FrameLayout(activity);
        anchor = new TextView(activity);
        root.addView(anchor, new FrameLayout.LayoutParams(200, 100, gravity));
        activity.setContentView(root);
        // Runs the posted layout pass, so the anchor has a size and a screen position before a
        // pop-up measures against it.
        idle(100);
    }

    private static void idle(long millis) {
        // Moves the main looper's clock forward by the given time and runs every task due by then,
        // including delayed ones such as a tip's timed dismissal.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static List<View> windows() {
        // Root views of the windows added through the window manager; showing a pop-up adds one
        // and dismissing it removes it.
        return WindowManagerGlobal.getInstance().getWindowViews();
    }

    /** The views of the type in the tree under view, in order; the filter bar's tests use it too. */
    static <T extends View> List<T> find(View view, Class<T> type, List<T> found) {
        // Pre-order walk: a view is added before its descendants and children in index order, so
        // get(0) is the first match from the top of the tree.
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
        return found;
    }

    private int anchorTop() {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Screen y of the anchor's top edge, the reference point for the above and below checks.
        return location[1];
    }

    @Test
    public void tipShowsItsTextBesideTheAnchorAndClosesByItself() {
        anchorAt(Gravity.CENTER);
        // Count taken before showing; the new pop-up is the window at this index.
        int windows = windows().size();
        PopupWindowUtil.Builder builder = new Tips.TipsBuilder(activity).anchorView(anchor).text("新功能在这里")
                .backgroundColor(Color.BLACK).duration(3000);
        builder.build();
        // a second build of the same builder takes over its arrow view
        PopupWindowUtil tip = builder.build();
        tip.show();
        idle(200);

        View popup = windows().get(windows);
        assertEquals("新功能在这里", find(popup, TextView.class, new ArrayList<>()).get(0).getText().toString());
        // The first child of the pop-up's root holds the tip and must be visible once shown.
        assertEquals(View.VISIBLE, ((ViewGroup) popup).getChildAt(0).getVisibility());
        // direction 4: above the anchor, standing off by the default y offset (12)
        assertEquals(anchorTop() - 12, ((WindowManager.LayoutParams) popup.getLayoutParams()).y + popup.getHeight());

        // The 200 ms already idled plus 3000 more is past the 3000 ms duration, so the tip has
        // closed itself and its window is gone.
        idle(3000);
        assertEquals(windows, windows().size());
    }

    @Test
    public void tipFlipsBelowWhenThereIsNoRoomAboveAndItsCloseButtonReportsTheDismiss() {
        // Anchor at the top of the screen, so the tip cannot fit above it.
        anchorAt(Gravity.TOP);
        int windows = windows().size();
        List<String> closed = new ArrayList<>();
        PopupWindowUtil tip = new PopupWindowUtil.Builder(activity).anchorView(anchor).text("提示")
                .withClose(true).setPopDismissListener(() -> closed.add("closed")).build();
        tip.show();
        idle(200);

        View popup = windows().get(windows);
        // The pop-up's top edge is at or below the anchor's bottom edge, so it opened below.
        assertTrue(((WindowManager.LayoutParams) popup.getLayoutParams()).y >= anchorTop() + anchor.getHeight());
        // withClose(true) adds the close button, the first ImageView in the pop-up; clicking it
        // dismisses the tip and fires the listener once.
        find(popup, ImageView.class, new ArrayList<>()).get(0).performClick();
        idle(100);
        assertEquals(Arrays.asList("closed"), closed);
        assertEquals(windows, windows().size());

        // shown again where it fits above: the arrow and its padding turn back to the anchor
        ((FrameLayout.LayoutParams) anchor.getLayoutParams()).gravity = Gravity.CENTER;
        // requestLayout followed by idle moves the anchor to the centre before the same tip
        // instance is shown again, so show must work out the side afresh.
        anchor.requestLayout();
        idle(100);
        tip.show();
        idle(200);
        ArrowColorsView arrow = find(windows().get(windows), ArrowColorsView.class, new ArrayList<>()).get(0);
        // More padding at the bottom than the top puts the arrow on the lower edge, toward an
        // anchor below the tip.
        assertTrue(arrow.getPaddingBottom() > arrow.getPaddingTop());
    }

    /**
     * Centres the anchor and shows a menu whose click callback records "position:menuName". It
     * returns the first RecyclerView in the newest window.
     */
    private RecyclerView showMenu(PopupWindowUtil.Builder builder, List<NavMenuObject> items, List<String> clicks) {
        anchorAt(Gravity.CENTER);
        builder.navMenu(items, (menu, position) -> clicks.add(position + ":" + menu.menuName))
                .anchorView(anchor).build().show();
        // The idle lets the RecyclerView lay out its rows so that getChildAt can reach them.
        idle(200);
        return find(windows().get(windows().size() - 1), RecyclerView.class, new ArrayList<>()).get(0);
    }

    @Test
    public void navMenuReportsAnEnabledItemAndIgnoresADisabledOne() {
        NavMenuObject share = new NavMenuObject(0, "分享");
        NavMenuObject delete = new NavMenuObject(0, "删除");
        // The second item is disabled, so its row must take disableItemColor and ignore clicks.
        delete.disable(true);
        List<String> clicks = new ArrayList<>();
        int windows = windows().size();
        RecyclerView menu = showMenu(new NavMenus.NavMenusBuilder(activity), Arrays.asList(share, delete), clicks);
        TextView deleteText = menu.getChildAt(1).findViewById(R.id.menu_text);
        assertEquals(Color.parseColor(delete.disableItemColor), deleteText.getCurrentTextColor());

        menu.getChildAt(1).performClick();
        // A click on the disabled row reaches no callback.
        assertTrue(clicks.isEmpty());
        menu.getChildAt(0).performClick();
        idle(100);
        // Position 0 is reported and the menu closes, which brings the window count back.
        assertEquals(Arrays.asList("0:分享"), clicks);
        assertEquals(windows, windows().size());
    }

    @Test
    public void dropDownMenuWithCentredItemsUsesTheCentredRows() {
        List<String> clicks = new ArrayList<>();
        RecyclerView menu = showMenu(new DropDownMenus.DropDownMenusBuilder(activity),
                Arrays.asList(new NavMenuObject("最新", "#333333", Gravity.CENTER), new NavMenuObject("最热", "#333333", Gravity.CENTER)), clicks);
        // When every item has centre gravity, the rows are LinearLayouts.
        assertTrue(menu.getChildAt(0) instanceof android.widget.LinearLayout);
        menu.getChildAt(1).performClick();
        // Checked without idling, so the callback runs within performClick.
        assertEquals(Arrays.asList("1:最热"), clicks);
    }
}
