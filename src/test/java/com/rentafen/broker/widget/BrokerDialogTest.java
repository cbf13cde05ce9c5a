/*
 * Shows each dialog on a fresh FragmentActivity, using the platform fragment manager for
 * BrokerDialog, BrokerActivityDialog and BrokerProgressDialog and the androidx one for
 * BrokerSupportDialog. The main looper is idled after each show so that the transaction and the
 * view creation have run before any view is read. The tests check which parts are visible for the
 * texts set, which button constant each click reports to the listener, whether a click dismisses
 * the dialog, and that the activity dialog re-hosts the caller's view when it is shown again.
 */
package com.rentafen.broker.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The alert dialogs (android.app and androidx), the content popup and the progress dialog. */
@RunWith(RobolectricTestRunner.class)
public class BrokerDialogTest {

    private FragmentActivity activity;
    /**
     * Collects the button codes the dialogs report, in click order; JUnit creates a new test
     * instance for each test, so the list starts empty every time.
     */
    private final List<Integer> clicks = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Runs pending main-looper work, including the fragment transaction that show() commits but
     * does not run at once.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void twoButtonAlertReportsThePrimaryButtonAndDismisses() {
        BrokerDialog dialog = BrokerDialog.newInstance()
                .setTitle("未获取手机权限")
                .setMessage("请在设置中打开权限")
                .setSecondary("取消")
                .setPrimary("去设置")
                .setOnClickListener((d, which) -> clicks.add(which));
        dialog.show(activity.getFragmentManager(), "alert");
        idle();

        assertEquals("未获取手机权限", dialog.titleView.getText().toString());
        // Without setStyle, layTwo is shown and layThree is hidden.
        assertEquals(View.VISIBLE, dialog.layTwo.getVisibility());
        assertEquals(View.GONE, dialog.layThree.getVisibility());
        // With a title set, the message's max lines is expected to be 3.
        assertEquals(3, dialog.messageView.getMaxLines());

        dialog.primaryButton.performClick();
        idle();
        assertEquals(List.of(BrokerDialog.Interface.BUTTON_PRIMARY), clicks);
        // isAdded turning false shows that the click also dismissed the dialog, since auto-dismiss
        // was not switched off.
        assertFalse(dialog.isAdded());
    }

    @Test
    public void emptyButtonsAreHiddenWithTheirDividers() {
        BrokerDialog two = BrokerDialog.newInstance().setMessage("最近一次提交").setPrimary("OK");
        two.show(activity.getFragmentManager(), "two");
        // STYLE_THREE uses upper, middle and down buttons, and only the first two get text here.
        BrokerDialog three = BrokerDialog.newInstance().setStyle(BrokerDialog.STYLE_THREE)
                .setUpper("拍照").setMiddle("相册")
                .setOnClickListener((d, which) -> clicks.add(which));
        three.show(activity.getFragmentManager(), "three");
        idle();

        // no title: the message takes its place, black at 18sp
        assertEquals(View.GONE, two.titleView.getVisibility());
        assertEquals(activity.getColor(R.color.brokerDarkBlackColor), two.messageView.getCurrentTextColor());
        assertEquals(View.GONE, two.secondaryButton.getVisibility());
        assertEquals(View.GONE, two.dividerView.getVisibility());

        View root = three.getView();
        assertEquals(View.VISIBLE, three.middleButton.getVisibility());
        // A divider is shown only next to a button that has text: broker_dialog_12 next to the
        // middle button, broker_dialog_1222 next to the empty down button.
        assertEquals(View.VISIBLE, root.findViewById(R.id.broker_dialog_12).getVisibility());
        assertEquals(View.GONE, three.downButton.getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.broker_dialog_1222).getVisibility());

        three.upperButton.performClick();
        three.middleButton.performClick();
        // performClick runs the handler at once, so both codes are already in the list without
        // idling.
        assertEquals(List.of(BrokerDialog.Interface.BUTTON_UPPER, BrokerDialog.Interface.BUTTON_MIDDLE), clicks);
    }

    @Test
    public void inputDialogKeepsItsTextForTheListenerWhenNotAutoDismissed() {
        List<String> texts = new ArrayList<>();
        BrokerDialog dialog = BrokerDialog.newInstance().setTitle("备注").showInput(true)
                .setInputHint("请输入").setPrimary("确定").setAutoDismiss(false)
                .setOnClickListener((d, which) -> texts.add(d.getInputText()));
        dialog.show(activity.getFragmentManager(), "input");
        idle();

        assertEquals(View.VISIBLE, dialog.inputView.getVisibility());
        dialog.inputView.setText("三楼");
        dialog.primaryButton.performClick();
        idle();
        assertEquals(List.of("三楼"), texts);
        // The dialog is still added after the click, because auto-dismiss was switched off.
        assertTrue(dialog.isAdded());
    }

    @Test
    public void supportDialogOnAndroidxFragmentsReportsTheSecondaryButton() {
        BrokerSupportDialog dialog = BrokerSupportDialog.newInstance()
                .setTitle("确认删除此附件")
                .setSecondary("暂不删除")
                .setPrimary("确认删除")
                .setOnClickListener((d, which) -> clicks.add(which));
        dialog.show(activity.getSupportFragmentManager(), "support");
        idle();

        // The androidx DialogFragment's inner Dialog must be showing once the looper has run.
        assertTrue(dialog.getDialog().isShowing());
        dialog.secondaryButton.performClick();
        idle();
        assertEquals(List.of(BrokerSupportDialog.Interface.BUTTON_SECONDARY), clicks);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void activityDialogShowsTheCallersViewInARoundedFrameAndCloses() {
        TextView content = new TextView(activity);
        BrokerActivityDialog dialog = new BrokerActivityDialog();
        dialog.setContent(content);
        dialog.show(activity.getFragmentManager(), "activity");
        idle();

        // The caller's view is placed inside the RoundedViewGroup with the id content.
        ViewGroup frame = dialog.getView().findViewById(R.id.content);
        assertTrue(frame instanceof RoundedViewGroup);
        assertSame(frame, content.getParent());
        float density = activity.getResources().getDisplayMetrics().density;
        // The content height is fixed at 390 dp, converted to pixels by the display density and
        // truncated by the int cast; at density 2.0 that gives 780.
        assertEquals((int) (390 * density), content.getLayoutParams().height);

        dialog.getView().findViewById(R.id.btn_close).performClick();
        idle();
        assertFalse(dialog.isAdded());

        // Showing again builds a new view tree, and the same content view must end up in the new
        // frame; Android's addView would throw if the view still had its old parent.
        dialog.show(activity.getFragmentManager(), "activity");
        idle();
        assertSame(dialog.getView().findViewById(R.id.content), content.getParent());
    }

    @Test
    public void progressDialogTurnsFromDoingToDone() {
        BrokerProgressDialog dialog = new BrokerProgressDialog();
        dialog.setDoingText("上传中");
        dialog.setDoneText("上传成功");
        dialog.show(activity.getFragmentManager(), "progress");
        idle();

        View root = dialog.getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.dialog_doing).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.dialog_done).getVisibility());
        assertEquals("上传中", ((TextView) root.findViewById(R.id.dialog_doing_text)).getText().toString());

        // done() is called without idling, so it has to switch the views on the shown root at
        // once.
        dialog.done();
        assertEquals(View.GONE, root.findViewById(R.id.dialog_doing).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.dialog_done).getVisibility());
        TextView done = root.findViewById(R.id.dialog_done_text);
        // The done text view is visible and shows the text set before show.
        assertEquals(View.VISIBLE, done.getVisibility());
        assertEquals("上传成功", done.getText().toString());
    }
}
