/*
 * Manages a full-width popup that opens just below an anchor view and fills the screen down to the
 * navigation bar. The popup shows a caller-supplied content view, with a stretching transparent
 * filler view beneath it. The root background is a TransitionDrawable that fades in as the content
 * animates in and fades back out on an animated close. The context must be an Activity.
 * setContentView must run before show, setBottomPadding or an animated dismiss, because those
 * steps use the content view, the filler's layout params and the computed offset.
 */
package com.rentafen.broker.widget.filterbar.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.TransitionDrawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.rentafen.broker.widget.R;
import com.rentafen.broker.widget.filterbar.util.DisplayUtil;

public class FilterPopupWindow {

    private Context mContext;

    private View anchorView;

    private LinearLayout mRootLayout;

    private View mContentView;

    private PopupWindow mWindow;

    private View paddingView;

    private Animation showAnim, dismissAnim;

    private TransitionDrawable transitionDrawable;

    private int offsetY;
    
    private int miniBottomPadding = 0;

    public FilterPopupWindow(Context context, View anchor) {
        mContext = context;
        anchorView = anchor;
        // The context is cast to Activity here and in later height calculations, so any other
        // Context type throws ClassCastException.
        WindowManager windowManager = ((Activity) mContext).getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);

        //根布局
        mRootLayout = new LinearLayout(context);
        mRootLayout.setOrientation(LinearLayout.VERTICAL);
        mRootLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

        // The placeholder view is replaced by mRootLayout a few lines later; the real height is
        // set later in setContentView.
        mWindow = new PopupWindow(new View(context), LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mWindow.setFocusable(false);
        mWindow.setOutsideTouchable(false);
        mWindow.setContentView(mRootLayout);

        paddingView = new View(mContext);
        paddingView.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));

        mRootLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.trans_filter_pop_padding_bg));

        // PopupWindow显示、隐藏动画
        showAnim = AnimationUtils.loadAnimation(mContext, R.anim.ui_popshow_anim);
        dismissAnim = AnimationUtils.loadAnimation(mContext, R.anim.ui_pophidden_anim);
        // fillAfter keeps the content in its hidden end state after the hide animation, so it does
        // not snap back during the 200 ms wait before the window closes.
        dismissAnim.setFillAfter(true);

        // The background drawable resource must be a TransitionDrawable, or this cast throws
        // ClassCastException.
        transitionDrawable = (TransitionDrawable) mRootLayout.getBackground();
    }

    public void setContentView(View view) {
        if (mContentView != null) {
            // Removing all views also detaches paddingView, which must happen before paddingView
            // is added again below; adding a view that still has a parent throws
            // IllegalStateException.
            mRootLayout.removeAllViews();
        }
        mContentView = view;
        mRootLayout.addView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
        );
        // Height 0 with weight 1 makes the filler take all vertical space left under the content,
        // so taps there hit paddingView.
        mRootLayout.addView(paddingView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        int[] locations = new int[2];
        anchorView.getLocationOnScreen(locations);
        // offsetY is the anchor's bottom edge on screen. For example, an anchor at y=300 with
        // height 120 gives 420; with a real screen height of 2340 and a 126 px navigation bar, the
        // window becomes 2340 - 420 - 126 = 1794 px tall.
        offsetY = locations[1] + anchorView.getHeight();
        mWindow.setHeight(DisplayUtil.getRealHeight((Activity) mContext)
                - offsetY - getNavigationBarHeight(mContext));
        
        ViewGroup.LayoutParams layoutParams = paddingView.getLayoutParams();
        // paddingView was added with height 0, so this is true whenever miniBottomPadding is
        // positive, and the root then gets that bottom padding.
        if(layoutParams.height < miniBottomPadding){
        	mRootLayout.setPadding(0, 0, 0, miniBottomPadding);
        	mRootLayout.requestLayout();
        }

    }

    /**
     * 获取虚拟按键的高度
     */
    private int getNavigationBarHeight(Context context) {
        // Returns 0 when the navigation bar is judged hidden; otherwise it reads the platform's
        // navigation_bar_height dimension in pixels.
        if (!isNavigationBarShow((Activity) context))
            return 0;
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    public boolean isNavigationBarShow(Activity activity) {
        Rect rect = new Rect();
        try {
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        } catch (ClassCastException e) {
            e.printStackTrace();
            return false;
        }
        int height = rect.height();
        int statusBarHeight = DisplayUtil.getStatusBarHeight(activity);
        // The bar counts as shown whenever the visible frame height differs from the real height
        // minus the status bar. For example, real 2340 and status bar 80 expect 2260; a visible
        // frame of 2134 returns true.
        return height != DisplayUtil.getRealHeight(activity) - statusBarHeight;
    }

    public void setBottomPadding(int bottomPadding) {
        // Only 0 changes layout: the filler's weight drops to 0 so it no longer stretches. Any
        // other value only invalidates. The filler must already have been added by setContentView,
        // or its layout params are null.
        if (bottomPadding == 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) paddingView
                    .getLayoutParams();
            layoutParams.weight = 0;
        }
        mRootLayout.invalidate();
    }
    
    public void setMiniBottomPadding(int miniBottomPadding) {
        this.miniBottomPadding = miniBottomPadding;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        mWindow.setOnDismissListener(listener);
    }

    /**
     * The same listener goes on the filler and the root, so taps anywhere outside the content
     * reach it.
     */
    public void setOnOutsideClickListener(View.OnClickListener listener) {
        if (paddingView != null) {
            paddingView.setOnClickListener(listener);
        }
        mRootLayout.setOnClickListener(listener);
    }

    /**
     * 展示
     */
    public void show() {
        // The enter animation and background fade run only when the window is not yet showing. The
        // show itself is posted on every call.
        if (!mWindow.isShowing()) {
            mContentView.startAnimation(showAnim);
            transitionDrawable.startTransition(200);
        }

        anchorView.post(new Runnable() {

            @Override
            public void run() {
                // Gravity.TOP with y=offsetY puts the window's top edge at the anchor's bottom
                // edge.
                mWindow.showAtLocation(mRootLayout, Gravity.TOP, 0, offsetY);
            }
        });
    }

    /**
     * 隐藏
     */
    public void dismiss() {
        dismiss(false);
    }

    /**
     * 隐藏
     *
     * @param isSwitch true 表示带动画关闭
     */
    public void dismiss(boolean isSwitch) {

        if (isSwitch) {
            mContentView.startAnimation(dismissAnim);
            transitionDrawable.reverseTransition(200);
            // The 200 ms delay matches the reverse transition, so the window closes only after the
            // fade-out finishes.
            mContentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mWindow.dismiss();
                }
            }, 200);
        } else {
            mWindow.dismiss();
        }
    }

    /**
     * 是否正在显示
     */
    public boolean isShowing() {
        return mWindow.isShowing();
    }
}
