/*
 * Opens TabWheelSelectorDialog in a FragmentActivity and drives it as a user would, with taps and
 * drags on the wheel columns and then the confirm text. Each dialog is built through the companion
 * getInstance, from either tab data or, for linked wheels, a JSON tree, plus a column count; its
 * callback adds each confirmed WheelData to selected. column finds the wheels under
 * wheel_container whether one sits there directly or several sit in a LinearLayout, and settle
 * idles the main looper for a second after each step so scrolling and fragment transactions
 * finish. Row offsets take a wheel's height as five rows.
 */
package com.rentafen.broker.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rentafen.broker.widget.tabwheel.TabWheelSelectorDialog;
import com.rentafen.broker.widget.tabwheel.model.IWheelItemData;
import com.rentafen.broker.widget.tabwheel.model.WheelData;
import com.rentafen.broker.widget.tabwheel.model.WheelListData;
import com.rentafen.broker.widget.tabwheel.model.WheelTabData;
import com.rentafen.broker.widget.tabwheel.wheel.BKWheelVerticalView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The wheel picker dialog as a screen opens it, with the user's taps and drags on the wheels. */
@RunWith(RobolectricTestRunner.class)
public class WheelSelectorDialogTest {

    private FragmentActivity activity;
    /**
     * Every WheelData the dialog's callback returns, in order; a test that confirms the last tab
     * expects exactly one entry.
     */
    private final List<WheelData> selected = new ArrayList<>();
    /**
     * The dialog from the latest open call, kept so a test can check it was dismissed.
     */
    private TabWheelSelectorDialog dialog;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Builds one wheel whose items use each name for both fields, starting at index 0; unit is a
     * format such as "%s层" applied to the chosen name, or null to use the name as is.
     */
    private static WheelListData wheel(String unit, String... names) {
        List<IWheelItemData> items = new ArrayList<>();
        for (String name : names) {
            items.add(new TabWheelSelectorDialog.WheelItemData(name, name));
        }
        return new WheelListData(items, 0, unit);
    }

    private static WheelTabData tab(String title, String tip, WheelListData... wheels) {
        // Only the title, tip and wheels vary between tabs; every other argument is the same for
        // all tabs in these tests.
        return new WheelTabData(title, null, tip, false, true, Arrays.asList(wheels), null);
    }

    private View open(WheelData data, boolean linked, String json, int columns) {
        // The callback is set before show, and settle then runs the show transaction, so
        // requireView has a view to return.
        dialog = TabWheelSelectorDialog.Companion.getInstance(data, linked, json, "区域", columns);
        dialog.setCallback(selected::add);
        dialog.show(activity.getSupportFragmentManager(), "wheel");
        settle();
        return dialog.requireView();
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static View column(View root, int index) {
        View child = ((ViewGroup) root.findViewById(R.id.wheel_container)).getChildAt(0);
        // With one column the wheel is the container's only child; with several, index picks one
        // out of the LinearLayout.
        return child instanceof LinearLayout ? ((ViewGroup) child).getChildAt(index) : child;
    }

    private static void touch(View wheel, long time, int action, float y) {
        // x is fixed at 10 pixels; the tests vary only y.
        MotionEvent event = MotionEvent.obtain(time, time, action, 10, y, 0);
        wheel.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Taps the row that many rows below the middle one. */
    private static void tapRow(View wheel, int rows) {
        // Five rows fill the wheel's height, so a row is height / 5; for a 500-pixel wheel and
        // rows = 1, y = 250 + 100 = 350, the row just below the middle.
        float y = wheel.getHeight() / 2f + rows * wheel.getHeight() / 5f;
        long now = SystemClock.uptimeMillis();
        touch(wheel, now, MotionEvent.ACTION_DOWN, y);
        // Up 50 ms after down at the same point makes a tap rather than a drag.
        touch(wheel, now + 50, MotionEvent.ACTION_UP, y);
        settle();
    }

    private static void confirm(View root) {
        // Confirm moves to the next tab or, on the last tab, returns the values.
        root.findViewById(R.id.confirm_text).performClick();
        settle();
    }

    private static String tip(View root) {
        return ((TextView) root.findViewById(R.id.tip_text)).getText().toString();
    }

    @Test
    public void tabsAreChosenOneAfterTheOtherAndConfirmReturnsTheValues() {
        WheelData data = new WheelData(Arrays.asList(
                tab("户型", "选择户型", wheel(null, "一室", "两室", "三室")),
                tab("朝向", "选择朝向", wheel("朝%s", "南", "北"))));
        View root = open(data, false, null, 1);
        assertEquals("选择户型", tip(root));

        // Tapping the row below the middle picks index 1, 两室; confirm then moves to the second tab
        // without calling back.
        tapRow(column(root, 0), 1);
        confirm(root);
        assertEquals("选择朝向", tip(root));
        assertEquals(0, selected.size());

        // Index 1 on the second tab is 北, formatted by its unit as 朝北; confirming the last tab
        // calls back once and dismisses the dialog.
        tapRow(column(root, 0), 1);
        confirm(root);
        assertEquals(1, selected.size());
        assertEquals("两室", selected.get(0).getWheelTabDatas().get(0).getTabValue());
        assertEquals("朝北", selected.get(0).getWheelTabDatas().get(1).getTabValue());
        assertFalse(dialog.isAdded());
    }

    @Test
    public void draggingTheWheelSettlesOnTheNearestItem() {
        View root = open(new WheelData(Arrays.asList(tab("楼层", "选择楼层", wheel("%s层", "1", "2", "3", "4", "5")))), false, null, 1);
        BKWheelVerticalView wheel = (BKWheelVerticalView) column(root, 0);
        float row = wheel.getHeight() / 5f;
        float y = wheel.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        touch(wheel, now, MotionEvent.ACTION_DOWN, y);
        touch(wheel, now + 50, MotionEvent.ACTION_MOVE, y - row);
        touch(wheel, now + 100, MotionEvent.ACTION_MOVE, y - 2.2f * row);
        // The repeated move 400 ms later at the same point leaves almost no velocity at release,
        // so the wheel settles from 2.2 rows to the nearest whole row, index 2.
        touch(wheel, now + 500, MotionEvent.ACTION_MOVE, y - 2.2f * row);
        touch(wheel, now + 550, MotionEvent.ACTION_UP, y - 2.2f * row);
        settle();
        assertEquals(2, wheel.getCurrentItem());

        confirm(root);
        // Index 2 holds "3", formatted with "%s层".
        assertEquals("3层", selected.get(0).getWheelTabDatas().get(0).getTabValue());
    }

    @Test
    public void threeColumnsJoinEachColumnWithItsOwnUnit() {
        View root = open(new WheelData(Arrays.asList(tab("房号", "选择房号",
                wheel("%s号楼", "1", "2"), wheel(null, "1", "2"), wheel("%s室", "1", "3")))), false, null, 3);
        confirm(root);
        assertEquals("1号楼11室", selected.get(0).getWheelTabDatas().get(0).getTabValue());
    }

    @Test
    public void linkedWheelsFollowTheJsonTree() {
        // Two top-level areas: the first has two children, the second one.
        String json = "[{\"value\":\"a\",\"name\":\"A区\",\"children\":[{\"value\":\"a1\",\"name\":\"A1\"},{\"value\":\"a2\",\"name\":\"A2\"}]},"
                + "{\"value\":\"b\",\"name\":\"B区\",\"children\":[{\"value\":\"b1\",\"name\":\"B1\"}]}]";
        // No tab data: the two columns are built from the JSON tree.
        View root = open(null, true, json, 2);
        BKWheelVerticalView right = (BKWheelVerticalView) column(root, 1);
        // The second column starts with the first area's two children.
        assertEquals(2, right.getViewAdapter().getItemsCount());

        // Moving the first column to the second area reloads the second column with its single
        // child.
        tapRow(column(root, 0), 1);
        assertEquals(1, right.getViewAdapter().getItemsCount());
        confirm(root);
        // In linked mode the tab value is itself JSON: the chosen values as an array, and the
        // names joined by a space under display.
        JSONObject value = JSON.parseObject(selected.get(0).getWheelTabDatas().get(0).getTabValue());
        assertEquals(Arrays.asList("b", "b1"), value.getJSONArray("value"));
        assertEquals("B区 B1", value.getString("display"));
    }
}
