/*
 * Shows the bottom sheet dialog fragments in an AppCompatActivity and checks the shown dialog: its
 * BottomSheetBehavior, window gravity and animation, content height, title, buttons and callbacks.
 * EasyModalBottomSheetDialogFragment is tested in its titled and free-style forms, across activity
 * recreation, and when reshown with a view supplied by the caller. ModalBottomSheetDialogFragment
 * is tested in its operation style. assertSheet holds the checks the easy sheet's titled and
 * free-style tests share, and idle runs posted fragment transactions before each check.
 */
package com.rentafen.broker.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.dortefen.house.unify.utils.UIUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.rentafen.broker.widget.dialog.EasyModalBottomSheetDialogFragment;
import com.rentafen.broker.widget.dialog.ModalBottomSheetDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class ModalBottomSheetTest {

    /**
     * Runs work posted to the main looper, such as fragment commits and dialog creation.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The sheet's height, swipe setting and window, as the shown dialog has them. */
    private static void assertSheet(DialogFragment sheet, int contentHeight) {
        Dialog dialog = sheet.getDialog();
        assertTrue(dialog.isShowing());
        // design_bottom_sheet is the Material frame that holds the sheet; its behavior gives the
        // drag setting and state.
        View bottomSheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheet);
        // Both callers turn swipe-down dismiss off, so the behavior must be undraggable and the
        // sheet fully expanded.
        assertFalse(behavior.isDraggable());
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, behavior.getState());
        assertEquals(Gravity.BOTTOM, dialog.getWindow().getAttributes().gravity);
        assertEquals(R.style.ModalBottomSheetDialogAnimation, dialog.getWindow().getAttributes().windowAnimations);
        ViewGroup content = dialog.findViewById(R.id.content);
        // The height lands on the first child of the content frame, not on the sheet frame.
        assertEquals(contentHeight, content.getChildAt(0).getLayoutParams().height);
    }

    @Test
    public void easySheetShowsTitleAndContentAndKeepsItsSettingsWhenRecreated() {
        ActivityController<AppCompatActivity> controller =
                Robolectric.buildActivity(AppCompatActivity.class).setup();
        EasyModalBottomSheetDialogFragment sheet = new EasyModalBottomSheetDialogFragment()
                .setTitle("筛选")
                .setContentLayout(R.layout.broker_widget_loading)
                .setHeight(600)
                .setSwipeDownDismiss(false);
        sheet.show(controller.get().getSupportFragmentManager(), "sheet");
        idle();
        // The titled style gives 58dp to its title bar, so a 600 px sheet leaves 600 minus 58dp in
        // pixels for content; at density 1 that is 542.
        int contentHeight = 600 - UIUtils.dp2px(controller.get(), 58);
        assertSheet(sheet, contentHeight);
        assertEquals("筛选", ((TextView) sheet.getDialog().findViewById(R.id.title)).getText().toString());

        // recreate destroys and rebuilds the activity; the manager restores the sheet under its
        // tag, and the restored fragment must show the same height, settings and window as before.
        controller.recreate();
        idle();
        EasyModalBottomSheetDialogFragment restored = (EasyModalBottomSheetDialogFragment)
                controller.get().getSupportFragmentManager().findFragmentByTag("sheet");
        assertSheet(restored, contentHeight);

        // The close button removes the fragment, leaving the manager with none.
        restored.getDialog().findViewById(R.id.close).performClick();
        idle();
        assertTrue(controller.get().getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void freeStyleSheetHasNoTitleAndItsContentTakesTheHeightSet() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        EasyModalBottomSheetDialogFragment sheet = new EasyModalBottomSheetDialogFragment()
                .setStyle(EasyModalBottomSheetDialogFragment.Style.FREESTYLE)
                .setContentLayout(R.layout.broker_widget_loading)
                .setHeight(500)
                .setSwipeDownDismiss(false);
        sheet.show(activity.getSupportFragmentManager(), "sheet");
        idle();
        assertSheet(sheet, 500);
        // The free style hides the title view, so the content takes the full 500 px.
        assertEquals(View.GONE, sheet.getDialog().findViewById(R.id.title).getVisibility());
    }

    @Test
    public void aSheetWithItsOwnContentViewShowsAgainAfterItWasClosed() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TextView content = new TextView(activity);
        // A View can have only one parent, so reshowing works only if the sheet moves this same
        // view into the new dialog's content frame, which the last assertion checks.
        EasyModalBottomSheetDialogFragment sheet = new EasyModalBottomSheetDialogFragment().setContentView(content);
        sheet.show(activity.getSupportFragmentManager(), "sheet");
        idle();
        sheet.getDialog().findViewById(R.id.close).performClick();
        idle();

        sheet.show(activity.getSupportFragmentManager(), "sheet");
        idle();
        assertEquals(sheet.getDialog().findViewById(R.id.content), content.getParent());
    }

    @Test
    public void operationSheetShowsItsButtonsAndCallsBack() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // A one-element array lets the lambda count clicks.
        int[] confirms = {0};
        // The operation style shows the type_operation block and hides type_view.
        ModalBottomSheetDialogFragment sheet = new ModalBottomSheetDialogFragment()
                .setStyle(ModalBottomSheetDialogFragment.Style.OPERATION)
                .setTitle("选择楼层")
                .setLeftFirstButtonText("取消")
                .setRightButtonText("确定")
                .doOnRightButtonClick(() -> {
                    confirms[0]++;
                    return Unit.INSTANCE;
                });
        sheet.show(activity.getSupportFragmentManager(), "sheet");
        idle();
        Dialog dialog = sheet.getDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.type_operation).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.type_view).getVisibility());
        assertEquals("选择楼层", ((TextView) dialog.findViewById(R.id.type_operation_title)).getText().toString());
        assertEquals("取消", ((TextView) dialog.findViewById(R.id.type_operation_left_first)).getText().toString());
        dialog.findViewById(R.id.type_operation_right).performClick();
        assertEquals(1, confirms[0]);
    }
}
