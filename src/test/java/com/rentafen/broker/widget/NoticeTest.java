/*
 * Builds NoticeBar from attribute sets and checks what its mode, text, ellipsize and action
 * attributes show, and how its action and close buttons behave. With no close listener set, the
 * close button hides the root cl_root; once a listener is set, the listener runs instead and the
 * bar stays visible. An empty attribute set gives the info colour for the title.
 */
package com.rentafen.broker.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.rentafen.broker.widget.notice.NoticeBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    @Test
    public void errorNoticeShowsItsColoursActionAndClosesItself() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The error mode colours the title text and the root background with the error pair;
        // contentEllipsize start becomes TruncateAt.START on the title.
        NoticeBar notice = new NoticeBar(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.mode, "error")
                .addAttribute(R.attr.contentTip, "房源已下架")
                .addAttribute(R.attr.contentEllipsize, "start")
                .addAttribute(R.attr.actionBtnText, "去处理")
                .build());
        TextView title = notice.findViewById(R.id.tv_notice_title);
        TextView action = notice.findViewById(R.id.tv_notice_action);
        View root = notice.findViewById(R.id.cl_root);
        assertEquals("房源已下架", title.getText().toString());
        assertEquals(TextUtils.TruncateAt.START, title.getEllipsize());
        assertEquals(ContextCompat.getColor(activity, R.color.brokerErrorColor), title.getCurrentTextColor());
        assertEquals(ContextCompat.getColor(activity, R.color.brokerErrorBgColor),
                ((ColorDrawable) root.getBackground()).getColor());
        assertEquals("去处理", action.getText().toString());

        int[] actions = {0};
        // The action listener runs once for each click on the action text.
        notice.setOnActionClickListener(() -> actions[0]++);
        action.performClick();
        assertEquals(1, actions[0]);

        notice.findViewById(R.id.ib_notice_close).performClick();
        // With no close listener, the close button hides cl_root itself.
        assertEquals(View.GONE, root.getVisibility());
    }

    @Test
    public void closeListenerTakesOverHiding() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty attribute set gives the default mode, whose title uses the info colour.
        NoticeBar notice = new NoticeBar(activity, Robolectric.buildAttributeSet().build());
        int[] closes = {0};
        notice.setOnCloseClickListener(() -> closes[0]++);
        notice.findViewById(R.id.ib_notice_close).performClick();
        assertEquals(1, closes[0]);
        // Setting a close listener replaces the built-in hiding, so the root stays visible after
        // the click.
        assertEquals(View.VISIBLE, notice.findViewById(R.id.cl_root).getVisibility());
        assertEquals(ContextCompat.getColor(activity, R.color.brokerInfoColor),
                ((TextView) notice.findViewById(R.id.tv_notice_title)).getCurrentTextColor());
    }
}
