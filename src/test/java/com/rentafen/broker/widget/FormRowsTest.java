package com.rentafen.broker.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentafen.broker.widget.checkable.CheckRuler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The form rows as a layout would declare them and a screen would drive them. */
@RunWith(RobolectricTestRunner.class)
public class FormRowsTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Pairs alternate attribute id and string value; an odd count fails on pairs[i + 1], and a
     * wrong type fails the cast.
     */
    private static AttributeSet attrs(Object... pairs) {
        org.robolectric.android.AttributeSetBuilder builder = Robolectric.buildAttributeSet();
        for (int i = 0; i < pairs.length; i += 2) {
            builder.addAttribute((Integer) pairs[i], (String) pairs[i + 1]);
        }
        return builder.build();
    }

    /**
     * The type attribute always goes first; any further pairs are copied after it unchanged.
     */
    private BrokerFormTableCell cell(String type, Object... more) {
        Object[] pairs = new Object[more.length + 2];
        pairs[0] = R.attr.type;
        pairs[1] = type;
        System.arraycopy(more, 0, pairs, 2, more.length);
        return new BrokerFormTableCell(activity, attrs(pairs));
    }

    @Test
    public void normalCellCapsItsTextAndClearsIt() {
        // maxLength 5 cuts the 7-character "abcdefg" to "abcde".
        BrokerFormTableCell cell = cell("normal", R.attr.title, "姓名", android.R.attr.maxLength, "5");
        assertEquals("姓名", cell.getTitle().toString());
        // The clear button is INVISIBLE rather than GONE while the content is empty, and shows
        // once there is text.
        assertEquals(View.INVISIBLE, cell.mClear.getVisibility());

        cell.mContent.setText("abcdefg");
        assertEquals("abcde", cell.getText().toString());
        assertEquals(View.VISIBLE, cell.mClear.getVisibility());
        cell.mClear.performClick();
        assertEquals("", cell.getText().toString());

        List<View> clicked = new ArrayList<>();
        cell.setOnClickListener(clicked::add);
        // A click on the content reaches the cell's listener with the cell itself, and the content
        // never takes focus.
        cell.mContent.performClick();
        assertEquals(List.of(cell), clicked);
        assertFalse(cell.mContent.isFocusable());
    }

    @Test
    public void textFieldSmartCountCutsAfterTheLastCountedCharacter() {
        BrokerFormTableCell cell = cell("text_field", R.attr.title, "描述", android.R.attr.maxLength, "3");
        cell.setSmartCount(true);
        assertEquals(View.VISIBLE, cell.mTitle.getVisibility());

        // With a limit of 3, "ab,cd" keeps "ab,c": the comma is not counted, so a, b and c fill
        // the limit and the text is cut after c, showing "3/3".
        cell.mContent.setText("ab,cd");
        assertEquals("ab,c", cell.getText().toString());
        assertEquals("3/3", cell.mInputCount.getText().toString());
        // The space is not counted either, so "a b" stays whole and counts as 2 of 3.
        cell.mContent.setText("a b");
        assertEquals("a b", cell.getText().toString());
        assertEquals("2/3", cell.mInputCount.getText().toString());
    }

    @Test
    public void passwordToggleStartsFromTheMaskedInputType() {
        BrokerFormTableCell cell = cell("pwd", android.R.attr.inputType, "textPassword");
        // Only the class and variation bits are compared, so other input-type flags do not affect
        // the result.
        int variation = InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION;
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
                cell.getInputType() & variation);

        // Each tap toggles between the masked and the visible password variation.
        cell.mHideIcon.performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                cell.getInputType() & variation);
        cell.mHideIcon.performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
                cell.getInputType() & variation);
    }

    @Test
    public void fetchCodeButtonsCountDownEachOnTheirOwn() {
        BrokerFormTableCell cell = cell("fetch_code");
        FetchCodeButton first = cell.getFetchCodeButton();
        FetchCodeButton second = new FetchCodeButton(activity);
        assertEquals("获取验证码", second.getText().toString());
        second.setTime(5);

        first.start();
        second.start();
        assertFalse(first.isEnabled());
        assertEquals("重新获取60s", first.getText().toString());
        // Each button runs its own countdown: after 2 s the first shows 60 - 2 = 58 and the second
        // 5 - 2 = 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("重新获取58s", first.getText().toString());
        assertEquals("重新获取3s", second.getText().toString());

        // Resetting the second button re-enables it without touching the first, which keeps
        // ticking to 57 after one more second.
        second.setFetchCodeBtnStatus(FetchCodeButton.STATUS_DEFAULT);
        assertTrue(second.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("重新获取57s", first.getText().toString());

        // 3 + 57 = 60 s in all, so the first countdown has run out and the button is back to its
        // enabled default text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(57));
        assertTrue(first.isEnabled());
        assertEquals("获取验证码", first.getText().toString());
    }

    @Test
    public void tableCellRunsItsRulersInlineOrAsToast() {
        CheckRuler notEmpty = new CheckRuler() {
            @Override public boolean check(String text) { return !text.isEmpty(); }
            @Override public String getErrorMsg() { return "请输入面积"; }
        };
        // The default error mode is inline: a failed rule writes its message into the hint in the
        // error color.
        BrokerTableCell inline = new BrokerTableCell(activity, attrs(R.attr.title, "面积",
                R.attr.inputMode, "input", R.attr.inputMode_input_suffix, "㎡"));
        inline.addCheckRuler(notEmpty);
        TextView hint = inline.findViewById(R.id.table_cell_input_input_hint);
        assertEquals(View.VISIBLE, inline.findViewById(R.id.table_cell_input_input).getVisibility());
        assertEquals("㎡", ((TextView) inline.findViewById(R.id.table_cell_input_input_suffix)).getText().toString());

        assertFalse(inline.check());
        assertEquals("请输入面积", hint.getHint().toString());
        assertEquals(activity.getColor(R.color.brokerErrorColor), hint.getCurrentHintTextColor());
        // The ruler reads the text of the hint view, so filling it in makes the check pass.
        hint.setText("90");
        assertTrue(inline.check());

        // With errorMode toast the same failure is shown as a toast instead of inline.
        BrokerTableCell toast = new BrokerTableCell(activity, attrs(R.attr.errorMode, "toast",
                R.attr.inputMode, "select"));
        toast.addCheckRuler(notEmpty);
        assertFalse(toast.check());
        assertEquals("请输入面积", ShadowToast.getTextOfLatestToast());

        List<BrokerTableCell> clicked = new ArrayList<>();
        toast.setOnTableCellClickListener(clicked::add);
        toast.performClick();
        assertEquals(List.of(toast), clicked);
    }

    @Test
    public void cellGroupKeepsHeaderFirstAndFooterLast() {
        BrokerTableCellGroup group = new BrokerTableCellGroup(activity,
                attrs(R.attr.title, "基本信息", R.attr.description, "以上信息必填"));
        View a = new View(activity);
        View b = new View(activity);
        View c = new View(activity);
        group.addView(a);
        group.addView(b);
        // Child indexes skip the title header: content index 1 lands after a, at child 2, and b
        // moves to child 3 while the description footer stays last.
        group.addView(c, 1);

        assertEquals("基本信息", ((TextView) group.getChildAt(0)).getText().toString());
        assertSame(a, group.getChildAt(1));
        assertSame(c, group.getChildAt(2));
        assertSame(b, group.getChildAt(3));
        assertEquals("以上信息必填", ((TextView) group.getChildAt(4)).getText().toString());
        assertEquals(LinearLayout.VERTICAL, group.getOrientation());

        // without a footer an index past the end appends
        group.setDescription(null);
        View d = new View(activity);
        group.addView(d, 9);
        assertSame(d, group.getChildAt(group.getChildCount() - 1));
    }

    @Test
    public void tableLayoutRowShowsItsTextsAndReportsClicks() {
        BrokerTableLayout row = new BrokerTableLayout(activity,
                attrs(R.attr.title, "我的房源", R.attr.summary, "共12套"));
        assertEquals("我的房源", ((TextView) row.findViewById(R.id.table_layout_title)).getText().toString());
        assertEquals("共12套", ((TextView) row.findViewById(R.id.table_layout_summary)).getText().toString());
        List<BrokerTableLayout> clicked = new ArrayList<>();
        row.setOnTableCellClickListener(clicked::add);
        row.performClick();
        assertEquals(List.of(row), clicked);
    }

    @Test
    public void inputItemWrapsItsContentWithAnErrorLine() {
        // With required false the star stays INVISIBLE, keeping its space; with errorAble the
        // added view is wrapped together with an error line that starts GONE.
        InputItem item = new InputItem(activity, attrs(R.attr.titleName, "楼层",
                R.attr.inputItemErrorAble, "true", R.attr.required, "false"));
        EditText input = new EditText(activity);
        item.addView(input);

        assertEquals("楼层", item.getTitleTv().getText().toString());
        assertEquals(View.INVISIBLE, item.findViewById(R.id.starTv).getVisibility());
        LinearLayout wrapper = (LinearLayout) item.getChildAt(1);
        assertSame(input, wrapper.getChildAt(0));
        TextView error = (TextView) wrapper.getChildAt(1);
        assertEquals(View.GONE, error.getVisibility());

        item.setErrorTvMsg("请填写楼层", android.view.Gravity.LEFT);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("请填写楼层", error.getText().toString());
        item.setErrorMsgGone();
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void textAreaItemPutsItsHeaderFirstAndIndentsTheRest() {
        TextAreaItem item = new TextAreaItem(activity, attrs(R.attr.titleName, "房源描述",
                R.attr.rightText, "选填"));
        EditText input = new EditText(activity);
        // The header stays at child 0, and the added view gets a left margin of 16 dp.
        item.addView(input, new LinearLayout.LayoutParams(100, 100));
        // Attached and idled before checking, so any work posted to the main looper has run.
        activity.setContentView(item);
        shadowOf(Looper.getMainLooper()).idle();

        View header = item.getChildAt(0);
        assertEquals("房源描述", ((TextView) header.findViewById(R.id.titleTV)).getText().toString());
        assertEquals("选填", ((TextView) header.findViewById(R.id.rightTv)).getText().toString());
        // The int cast truncates; at density 2.0 this is 32 px.
        int sixteenDp = (int) (16 * activity.getResources().getDisplayMetrics().density);
        assertEquals(sixteenDp, ((LinearLayout.LayoutParams) input.getLayoutParams()).leftMargin);
    }
}
