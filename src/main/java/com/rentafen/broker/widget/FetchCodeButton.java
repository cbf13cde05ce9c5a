/*
 * Button-styled text view that runs a per-second countdown once started, staying disabled until it
 * reaches zero. It then returns to its initial text and enabled state. setFetchCodeBtnStatus
 * drives the states; starting posts delayRunner on a handler shared by all instances. Each run
 * decrements remainingSeconds, then either reposts itself or resets the button. setTime only
 * affects the next start.
 */
package com.rentafen.broker.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * 获取验证码按钮，用法如：
 *
 *     <com.rentafen.broker.widget.FetchCodeButton
 *         android:id="@+id/fetch_code_btn"/>
 *
 *     FetchCodeButton fetchCodeButton = root.findViewById(R.id.fetch_code_btn);
 *     fetchCodeButton.setTime(60); // 设置总时长，默认60秒
 *     fetchCodeButton.start(); // 开始计时
 *     fetchCodeButton.setFetchCodeBtnStatus(FetchCodeButton.STATUS_DEFAULT); // 重新设置为默认状态
 *     fetchCodeButton.setFetchCodeBtnStatus(FetchCodeButton.STATUS_START); // 开始计时
 */
public class FetchCodeButton extends AppCompatTextView {

    /**
     * Seconds left in the running countdown; set from time on each start.
     */
    private int remainingSeconds;
    private int time = 60;

    public final static int STATUS_DEFAULT = 0;
    public final static int STATUS_START = 1;
    public final static int STATUS_RESTART = 2;

    /**
     * Static, so one handler serves every button; it is created when the class loads and posts to
     * that thread's looper.
     */
    private static Handler handler = new Handler();

    public FetchCodeButton(Context context) {
        super(context);
        init();
    }

    public FetchCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FetchCodeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setBackgroundResource(R.drawable.drawable_broker_button_primary_linear);
        setGravity(Gravity.CENTER);
        setTextColor(AppCompatResources.getColorStateList(getContext(),
                R.color.broker_button_primary_linear_text_color));
        setText("获取验证码");
        // 10 dp converted to pixels for the left and right padding, for example 20 px at density
        // 2.0.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getContext().getResources().getDisplayMetrics());
        setPadding(padding, 0, padding, 0);
    }

    public void setFetchCodeBtnStatus(int status) {
        switch (status) {
            // DEFAULT and RESTART have the same effect: default text, enabled, and any pending
            // tick cancelled. Unknown status values do nothing.
            case STATUS_DEFAULT:
                setText("获取验证码");
                setEnabled(true);
                removeRunnable();
                break;

            case STATUS_START:
                // With time 60 the button shows 60 at once, then drops by one per tick down to 0,
                // about 60 seconds in all.
                remainingSeconds = time;
                setEnabled(false);
                setText(String.format("重新获取%ss", remainingSeconds));
                // A second start restarts this button's countdown instead of running two at once.
                handler.removeCallbacks(delayRunner);
                handler.postDelayed(delayRunner, 1000);
                break;

            case STATUS_RESTART:
                setText("获取验证码");
                setEnabled(true);
                removeRunnable();
                break;
        }
    }

    public void start() {
        setFetchCodeBtnStatus(STATUS_START);
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void removeRunnable() {
        // Only this button's tick is removed; other buttons share the handler and keep counting.
        handler.removeCallbacks(delayRunner);
    }

    Runnable delayRunner = new Runnable() {
        public void run() {
            remainingSeconds--;
            setText(String.format("重新获取%ss", remainingSeconds));
            // At zero the RESTART state replaces the text just set and stops further posting.
            if (remainingSeconds == 0) {
                setFetchCodeBtnStatus(STATUS_RESTART);
            } else {
                handler.postDelayed(delayRunner, 1000);
            }
        }
    };
}
