/*
 * Each test builds its widget in the fresh activity from setUp and reads results only through the
 * listeners it registers. Single and multi TagSelectView report the selected tags as sets of index
 * strings such as "0" or "2", and each reported set is copied on arrival, so later changes to the
 * widget's own set cannot alter what was recorded. TagSelectItem is driven with both object and
 * plain string tags, SingleLabel through its label child views, SelectItemLayout through its
 * value, hint and error views, and MaxHeightLinearLayout through a direct measure call.
 */
package com.rentafen.broker.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.rentafen.broker.widget.filterbar.view.MaxHeightLinearLayout;
import com.rentafen.broker.widget.singlelabel.SingleLabel;
import com.rentafen.broker.widget.singlelabel.model.EnumBean;
import com.rentafen.broker.widget.tagselect.TagSelectObject;
import com.rentafen.broker.widget.tagselect.TagSelectView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The tag selectors, the label group, the select row and the height-capped layout, driven as a form would. */
@RunWith(RobolectricTestRunner.class)
public class TagSelectTest {

    /**
     * Set anew before each test, so no view state carries over.
     */
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Tags live in a container that is the view's first child; index counts tags in data-source
     * order.
     */
    private static View tag(TagSelectView view, int index) {
        return ((ViewGroup) view.getChildAt(0)).getChildAt(index);
    }

    @Test
    public void tagSelectViewKeepsOneTagInSingleModeAndSkipsDisabledTags() {
        TagSelectView view = new TagSelectView(activity);
        List<Set<String>> results = new ArrayList<>();
        view.setOnTabSelectResultListener(set -> results.add(new HashSet<>(set)));
        // Single mode, with tag 0 preselected and tag 2 disabled, both given as index strings.
        view.setDataSource(Arrays.asList("一居", "两居", "三居"), TagSelectView.SINGLE,
                Collections.singleton("0"), Collections.singleton("2"));

        // Tapping tag 1 moves the single choice off tag 0, so the reported set holds only "1".
        tag(view, 1).performClick();
        assertEquals(Collections.singleton("1"), results.get(0));
        TextView disabled = tag(view, 2).findViewById(R.id.tv_tab_title);
        assertEquals(ContextCompat.getColor(activity, R.color.tagSelectItemDisabledTitleColor), disabled.getCurrentTextColor());
        // A disabled tag gets no click listener, so tapping it cannot change the selection.
        assertFalse(tag(view, 2).hasOnClickListeners());
        // Tapping the selected tag again clears it; in single mode this leaves an empty set rather
        // than falling back to another tag.
        tag(view, 1).performClick();
        assertEquals(Collections.emptySet(), results.get(1));
    }

    @Test
    public void tagSelectViewTogglesEachTagInMultiMode() {
        TagSelectView view = new TagSelectView(activity);
        List<Set<String>> results = new ArrayList<>();
        view.setOnTabSelectResultListener(set -> results.add(new HashSet<>(set)));
        // Only the first object is built with its first flag true, and the first result shows it
        // began selected: tapping tag 2 reports {0, 2}.
        view.setDataSource(TagSelectView.MULTI, Arrays.asList(new TagSelectObject("南", true, true),
                new TagSelectObject("北", false, true), new TagSelectObject("东", false, true)));

        tag(view, 2).performClick();
        assertEquals(new HashSet<>(Arrays.asList("0", "2")), results.get(0));
        // Tapping tag 0 again unselects it while tag 2 stays, so multi mode toggles each tag on
        // its own.
        tag(view, 0).performClick();
        assertEquals(Collections.singleton("2"), results.get(1));
    }

    @Test
    public void tagSelectItemMovesTheSingleChoiceAndReportsTheTag() {
        // The listener receives the tapped position and the tag as it was given, a TagSelectObject
        // or a String, so the recorder handles both.
        TagSelectItem item = new TagSelectItem(activity);
        TagSelectObject first = new TagSelectObject("满二", true, true);
        TagSelectObject second = new TagSelectObject("满五", false, true);
        List<String> clicked = new ArrayList<>();
        item.setOnItemClickListener((position, obj) -> clicked.add(
                position + ":" + (obj instanceof TagSelectObject ? ((TagSelectObject) obj).itemTitle : obj)));
        item.setTags(Arrays.asList(first, second), TagSelectItem.SINGLE);

        // In single mode the tap clears itemChecked on the first object and sets it on the second,
        // changing the caller's own objects.
        item.getChildAt(1).performClick();
        assertFalse(first.itemChecked);
        assertTrue(second.itemChecked);
        assertEquals(Collections.singletonList("1:满五"), clicked);

        // The string overload, with no mode argument; the listener then gets the string itself.
        item.setTags(Arrays.asList("近地铁", "学区"));
        item.getChildAt(1).performClick();
        assertEquals("1:学区", clicked.get(1));
    }

    @Test
    public void singleLabelSelectsTheTappedLabelOnly() {
        SingleLabel label = new SingleLabel(activity);
        List<Integer> clicks = new ArrayList<>();
        label.setLabelClickListener((view, index) -> clicks.add(index));
        // The labels are found by id inside the SingleLabel and are its child views in list order.
        label.setDataList(new ArrayList<>(Arrays.asList(new EnumBean("整租"), new EnumBean("合租"))));
        ViewGroup labels = label.findViewById(R.id.slay);
        assertEquals("合租", ((TextView) labels.getChildAt(1)).getText().toString());

        // Two taps on label 1 and one on label 0 record only [1, 0], so tapping the already
        // selected label reports nothing.
        labels.getChildAt(1).performClick();
        labels.getChildAt(1).performClick();
        labels.getChildAt(0).performClick();
        assertEquals(Arrays.asList(1, 0), clicks);
        assertTrue(labels.getChildAt(0).isSelected());
        assertFalse(labels.getChildAt(1).isSelected());
    }

    @Test
    public void selectItemShowsTheValueHintAndErrorOnlyWhenThereIsOne() {
        SelectItemLayout row = new SelectItemLayout(activity);
        row.setHintMsg("请选择");
        row.setInputMsg("朝南");
        TextView input = row.findViewById(R.id.inputTv);
        TextView error = row.findViewById(R.id.errorMsgTv);
        assertEquals("朝南", input.getText().toString());
        assertEquals("请选择", input.getHint().toString());
        assertEquals(View.GONE, error.getVisibility());
        // The error text shows only while it is non-empty; setting an empty string hides it again.
        row.setErrorMsg("必选");
        assertEquals(View.VISIBLE, error.getVisibility());
        row.setErrorMsg("");
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void maxHeightLinearLayoutCapsATallChild() {
        MaxHeightLinearLayout layout = new MaxHeightLinearLayout(activity);
        // A child 500 pixels tall under a cap of 200.
        layout.addView(new View(activity), new LinearLayout.LayoutParams(100, 500));
        layout.setMaxHeight(200);
        // An unspecified height would let the layout take the child's full 500, so a 200 result
        // can only come from the cap.
        layout.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(200, layout.getMeasuredHeight());
    }
}
