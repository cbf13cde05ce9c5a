/*
 * Shows a bubble tip in a PopupWindow beside an anchor view. A fluent Builder collects the text,
 * colours, padding, arrow and dismissal settings. build() creates or reuses an ArrowColorsView,
 * and the constructor fills it with either a custom view or a TextView with an optional close
 * icon, wrapped in a LinearLayout that stays invisible until placed. show() posts to the anchor to
 * read its screen bounds and shows the window at a first position. A layout listener then moves it
 * using the measured size, possibly flipping a vertical arrow, and a second listener reveals it.
 * dismiss() closes it and cancels auto-close, and onDismiss detaches both listeners.
 */
package com.rentafen.broker.widget.poputil;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentafen.broker.widget.R;
import com.rentafen.broker.widget.ktx.NumberKt;

import java.util.List;

/**
 * 气泡提示类
 */
public class PopupWindowUtil implements
        PopupWindow.OnDismissListener {

    private final Context mContext;
    /**
     * Direction as built. It is never reassigned, even when calculatePopupLocation flips the shown
     * arrow between 4 and 2, so show() can restore the built direction from it.
     */
    private final int mArrowDirection;
    private final ArrowColorsView mContentView;
    /**
     * Always overwritten in the constructor by the builder's duration, so this 4000 holds only
     * until the constructor body runs.
     */
    private long delayMillis = 4000;
    private final CharSequence mText;
    private float mTextSize;
    private int mTextColor;
    /**
     * Pixels. The builder's defaults of 15 and 24 are used as raw pixels, while its paddingTB and
     * paddingRL setters convert dp to px.
     */
    private int mPaddingTB;
    private int mPaddingRL;
    private final View mAnchorView;
    /**
     * Pixel offsets. xOffset is always added; yOffset is added when the tip is beside or below the
     * anchor and subtracted when it is above.
     */
    private int mXOffset;
    private int mYOffset;
    private OnPopDismissListener mOnPopDismissListener;
    private View mCustomView;
    private boolean mCustomViewEnable;
    /**
     * Read by the touch interceptor on each touch, and used once for setOutsideTouchable.
     */
    private boolean mDismissOnOutsideTouch;
    private boolean mDismissOnInsideTouch;
    private boolean mAutoClose;
    private boolean mWithClose;
    private PopupWindow mPopupWindow;
    /**
     * Wrapper LinearLayout that serves as the popup's content view; its measured size bounds the
     * inside-touch test.
     */
    private View mContentLayout;
    /**
     * Anchor bounds on screen, refilled on each show from mLocation; both are reused to avoid
     * allocating per show.
     */
    private Rect mRect = new Rect();
    private final int[] mLocation = new int[2];
    /**
     * Added to the padding on the three non-arrow sides, but only for directions 2 and 4.
     */
    private float mShadowLayerRadius = 0;
    /**
     * Runs after the content's first layout, when its measured size is known. It unregisters
     * itself first, because the update() below triggers another layout that would otherwise
     * re-enter it. mShowLayoutListener is registered before update() so that it sees the layout
     * caused by update() and requestLayout().
     */
    private final ViewTreeObserver.OnGlobalLayoutListener mLocationLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Util.removeOnGlobalLayoutListener(mContentLayout, this);
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                PointF point = calculatePopupLocation();
                mPopupWindow.getContentView().getViewTreeObserver().addOnGlobalLayoutListener(mShowLayoutListener);
                mPopupWindow.update((int) point.x, (int) point.y, mPopupWindow.getWidth(), mPopupWindow.getHeight());
                mPopupWindow.getContentView().requestLayout();
            }
        }
    };

    /**
     * Reveals the content once the repositioned window has laid out. It removes itself only while
     * the window is showing; otherwise onDismiss removes it.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener mShowLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            final PopupWindow popupWindow = mPopupWindow;
            if (popupWindow != null && popupWindow.isShowing()) {
                Util.removeOnGlobalLayoutListener(popupWindow.getContentView(), this);
                mContentLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * A single shared auto-close task, so dismiss() can remove exactly the callback that show()
     * posted on the anchor.
     */
    private Runnable mRunnable;

    /**
     * Copies every builder setting before init(), because configContentView reads them. The
     * builder's contentView must already be set, which build() ensures, since fixPadding reads its
     * sharp size.
     */
    public PopupWindowUtil(final Builder builder) {
        mContext = builder.context;
        mArrowDirection = builder.arrowDirection;
        mContentView = builder.contentView;
        delayMillis = builder.time;
        mText = builder.text;
        mTextSize = builder.textSize;
        mTextColor = builder.textColor;
        mPaddingTB = builder.paddingTB;
        mPaddingRL = builder.paddingRL;
        mAnchorView = builder.anchorView;
        mXOffset = builder.xOffset;
        mYOffset = builder.yOffset;
        mOnPopDismissListener = builder.onPopDismissListener;
        mCustomView = builder.customView;
        mCustomViewEnable = builder.customViewEnable;
        mDismissOnOutsideTouch = builder.dismissOnOutsideTouch;
        mDismissOnInsideTouch = builder.dismissOnInsideTouch;
        mAutoClose = builder.autoClose;
        mWithClose = builder.withClose;
        mShadowLayerRadius = builder.shadowLayerRadius;
        init();
        mRunnable = new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        };
    }

    private void init() {
        configPopupWindow();
        configContentView();
    }

    private void configPopupWindow() {
        // A new window per instance; this class receives its onDismiss so it can detach the layout
        // listeners.
        mPopupWindow = new PopupWindow(mContext);
        mPopupWindow.setOnDismissListener(this);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Fully transparent, so only the arrow view's own drawing is visible.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopupWindow.setOutsideTouchable(mDismissOnOutsideTouch);
        mPopupWindow.setTouchable(true);
        // Returning true consumes the event, so the window neither dismisses nor passes it on.
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                // With outside dismissal off, a DOWN outside the content's measured bounds is
                // swallowed. For example, with 200x80 content, touches at (-5, 40) or (200, 10)
                // are consumed.
                if (!mDismissOnOutsideTouch && event.getAction() == MotionEvent.ACTION_DOWN
                        && (x < 0 || x >= mContentLayout.getMeasuredWidth() || y < 0 || y >= mContentLayout.getMeasuredHeight())) {
                    return true;
                }
                // ACTION_OUTSIDE is consumed when outside dismissal is off. Otherwise any DOWN not
                // caught above closes the tip if inside-touch dismissal is on.
                if (!mDismissOnOutsideTouch && event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_DOWN && mDismissOnInsideTouch) {
                    dismiss();
                    return true;
                }
                // Falls through to PopupWindow's normal handling, which includes outside dismissal
                // when the window is outside-touchable.
                return false;
            }
        });
    }

    private void configContentView() {
        if (mContentView != null) {
            // Also clears views from any earlier configuration of the same ArrowColorsView, and
            // takes it out of that configuration's wrapper.
            mContentView.removeAllViews();
            if (mContentView.getParent() != null) {
                ((ViewGroup) mContentView.getParent()).removeView(mContentView);
            }
        }
        // Requires a non-null mContentView; build() always supplies one before the constructor
        // runs.
        fixPadding(mArrowDirection);

        // The custom view is used only when it is both enabled and set. Otherwise the builder text
        // is shown in a centred TextView.
        if (mCustomViewEnable && mCustomView != null) {
            mContentView.addView(mCustomView);
        } else {
            TextView textView = new TextView(mContext);
            textView.setTextColor(mTextColor);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(0, 0, 0, 0);
            textView.setText(mText);
            // The 30dp size sets both the text's minimum height and the close icon's square box.
            int width = (int) NumberKt.getDp(30);
            int height = (int) NumberKt.getDp(30);
            textView.setMinHeight(height);
            mContentView.addView(textView);

            // Clicking the icon dismisses the tip and then notifies the listener. This is the only
            // place onPopDismiss is called, so other dismissals don't report to it.
            if (mWithClose) {
                ImageView imageView = new ImageView(mContext);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
                // 10dp padding on each side of the 30dp box leaves a 10dp image area.
                int padding = (int) NumberKt.getDp(10);
                imageView.setPadding(padding, padding, padding, padding);
                imageView.setImageResource(R.drawable.comm_tips_icon_close);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                        if (mOnPopDismissListener != null) {
                            mOnPopDismissListener.onPopDismiss();
                        }
                    }
                });
                mContentView.addView(imageView);
            }
        }

        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(0, 0, 0, 0);
        linearLayout.addView(mContentView);
        mContentLayout = linearLayout;
        // Zero weight with centre gravity keeps the arrow view at its wrapped size, centred in the
        // wrapper.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                0.f);
        lp.gravity = Gravity.CENTER;
        mContentView.setLayoutParams(lp);
        // Hidden so the first, approximate position is never seen; mShowLayoutListener makes it
        // visible after the final update.
        mContentLayout.setVisibility(View.INVISIBLE);
        mPopupWindow.setContentView(mContentLayout);
    }

    /**
     * Adds the arrow's sharp size to the padding on the arrow's side, so the content clears the
     * arrow. For directions 2 and 4 it also adds the shadow radius on the other three sides; any
     * other direction keeps the base padding. Example: RL 24, TB 15, sharp 15, shadow 4, direction
     * 4 gives left 28, top 19, right 28, bottom 30. The int casts drop fractions.
     */
    private void fixPadding(int direction) {
        int paddingLeft = mPaddingRL;
        int paddingRight = mPaddingRL;
        int paddingTop = mPaddingTB;
        int paddingBottom = mPaddingTB;
        float sharpSize = mContentView.getSharpSize();

        switch (direction) {
            case 3:
                paddingRight = (int) (paddingRight + sharpSize);
                break;
            case 1:
                paddingLeft = (int) (paddingLeft + sharpSize);
                break;
            case 2:
                paddingTop = (int) (paddingTop + sharpSize);
                paddingLeft = (int) (paddingLeft + mShadowLayerRadius);
                paddingRight = (int) (paddingRight + mShadowLayerRadius);
                paddingBottom = (int) (paddingBottom + mShadowLayerRadius);
                break;
            case 4:
                paddingTop = (int) (paddingTop + mShadowLayerRadius);
                paddingLeft = (int) (paddingLeft + mShadowLayerRadius);
                paddingRight = (int) (paddingRight + mShadowLayerRadius);
                paddingBottom = (int) (paddingBottom + sharpSize);
                break;
        }

        mContentView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    public void show() {
        // Returns early when the tip is already showing or the anchor isn't shown, so the
        // auto-close timer is not posted twice.
        if (mPopupWindow.isShowing()) {
            return;
        }
        if (!mAnchorView.isShown()) {
            return;
        }
        // each show starts from the built direction: calculatePopupLocation may have flipped it
        fixPadding(mArrowDirection);
        mContentView.setArrowDirection(mArrowDirection);
        mContentView.refreshView();
        // Deferred to the anchor's message queue, so the location is read after the current pass
        // has finished.
        mAnchorView.post(new Runnable() {
            @Override
            public void run() {
                mAnchorView.getLocationOnScreen(mLocation);
                mRect.set(mLocation[0], mLocation[1], mLocation[0] + mAnchorView.getWidth(), mLocation[1] + mAnchorView.getHeight());
                // Registered before showing, so the content's first layout triggers the final
                // positioning.
                mContentLayout.getViewTreeObserver().addOnGlobalLayoutListener(mLocationLayoutListener);
                // First guess, which is corrected later. Direction 1 is right of the anchor and 2
                // is below it. Direction 3 is shifted left by the anchor's width. Direction 4 is
                // one anchor height above its top (top*2 - bottom), e.g. top 500 and bottom 560
                // give y 440 before offsets.
                switch (mArrowDirection) {
                    case 3:
                        mPopupWindow.showAtLocation(mAnchorView, Gravity.NO_GRAVITY,
                                mRect.left - mAnchorView.getWidth() + mXOffset, mRect.top + mYOffset);
                        break;
                    case 1:
                        mPopupWindow.showAtLocation(mAnchorView, Gravity.NO_GRAVITY,
                                mRect.right + mXOffset, mRect.top + mYOffset);
                        break;
                    case 2:
                        mPopupWindow.showAtLocation(mAnchorView, Gravity.NO_GRAVITY,
                                mRect.left + mXOffset, mRect.bottom + mYOffset);
                        break;
                    case 4:
                        mPopupWindow.showAtLocation(mAnchorView, Gravity.NO_GRAVITY,
                                mRect.left + mXOffset, mRect.top * 2 - mRect.bottom + mYOffset);
                        break;
                    default:
                        break;
                }
            }
        });

        // The delay counts from the show() call, not from when the window appears.
        if (mAutoClose) {
            mAnchorView.postDelayed(mRunnable, delayMillis);
        }
    }

    /**
     * Can be called when the tip is already dismissed. The task is removed only with auto-close
     * on, the only case in which show() posted it.
     */
    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
        if (mAutoClose && mAnchorView != null) {
            mAnchorView.removeCallbacks(mRunnable);
        }
    }

    /**
     * Computes final window coordinates from the anchor's rectangle in its window and the
     * content's measured size. Tips beside the anchor centre vertically on it, e.g. centre y 400
     * and height 80 give y 360 plus yOffset. Tips above or below centre horizontally and fall back
     * to the opposite side when short of room, re-padding and redrawing the arrow to match.
     */
    private PointF calculatePopupLocation() {
        PointF location = new PointF();
        Util.getScreenWidth(mContext);
        int screenHeight = Util.getScreenHeight(mContext);

        RectF rectF = Util.calculateRectInWindow(mAnchorView);
        PointF anchorCenter = new PointF(rectF.centerX(), rectF.centerY());

        switch (mArrowDirection) {
            case 3:
                location.x = rectF.left - mPopupWindow.getContentView().getWidth() + mXOffset;
                location.y = anchorCenter.y - mPopupWindow.getContentView().getHeight() / 2.0F;
                location.y += mYOffset;
                break;
            case 1:
                location.x = rectF.right + mXOffset;
                location.y = anchorCenter.y - mPopupWindow.getContentView().getHeight() / 2.0F;
                location.y += mYOffset;
                break;
            case 4:
                // The tip fits above when the anchor's top is at least the popup height. For
                // example, top 100 with height 120 flips it below, to rectF.bottom plus yOffset.
                if (((int) (rectF.top)) >= mPopupWindow.getContentView().getHeight()) {
                    // For example, anchor centre x 300 with content width 200 gives x 200 before
                    // xOffset.
                    location.x = anchorCenter.x - mPopupWindow.getContentView().getWidth() / 2.0F;
                    location.x += mXOffset;
                    location.y = rectF.top - mPopupWindow.getContentView().getHeight();
                    location.y -= mYOffset;
                } else {
                    location.x = anchorCenter.x - mPopupWindow.getContentView().getWidth() / 2.0F;
                    location.x += mXOffset;
                    location.y = rectF.bottom;
                    location.y += mYOffset;

                    // not enough room above the anchor: flip the arrow and show below
                    fixPadding(2);
                    mContentView.setArrowDirection(2);
                    mContentView.refreshView();
                }
                break;
            case 2:
                // The tip fits below when the screen height minus the anchor's bottom is at least
                // the popup height. For example, screen 1920, bottom 1850 and height 120 leave 70,
                // so it flips above.
                if ((screenHeight - (int) (rectF.bottom)) >= mPopupWindow.getContentView().getHeight()) {
                    location.x = anchorCenter.x - mPopupWindow.getContentView().getWidth() / 2.0F;
                    location.x += mXOffset;
                    location.y = rectF.bottom;
                    location.y += mYOffset;
                } else {
                    location.x = anchorCenter.x - mPopupWindow.getContentView().getWidth() / 2.0F;
                    location.x += mXOffset;
                    location.y = rectF.top - mPopupWindow.getContentView().getHeight();
                    location.y -= mYOffset;

                    // not enough room below the anchor: flip the arrow and show above
                    fixPadding(4);
                    mContentView.setArrowDirection(4);
                    mContentView.refreshView();
                }
                break;
        }
        return location;
    }

    @Override
    public void onDismiss() {
        // Detaches both layout listeners, so a later layout can't reposition or reveal a closed
        // window.
        Util.removeOnGlobalLayoutListener(mContentLayout, mLocationLayoutListener);
        Util.removeOnGlobalLayoutListener(mContentLayout, mShowLayoutListener);
    }

    /**
     * Collects settings with these defaults: arrow 4, padding 24/15 raw px, 14sp white text, y
     * offset 12, duration 4000 ms and dismissal on outside touch. Corner radius, padding and sharp
     * size setters convert dp to px; offsets and the defaults are used as given.
     */
    public static class Builder {
        protected final Context context;
        private CharSequence text = "";
        private int arrowDirection = 4;
        private ArrowColorsView contentView;
        private int paddingRL = 24;
        private int paddingTB = 15;
        private float relativePosition = 0.5f;
        private float cornerRadius;
        private View anchorView;
        private OnPopDismissListener onPopDismissListener = null;
        private float sharpSize = 15f;
        private float textSize = 14f;
        private int textColor = Color.parseColor("#ffffff");
        private int backgroundColor;
        private boolean isGradient = false;
        private boolean customViewEnable = false;

        /**
         * startColor and endColor write into this array. After setBgColors, they write into the
         * caller's array.
         */
        private int[] bgColors = new int[2];
        private int xOffset = 0;
        private int yOffset = 12;
        private long time = 4000;
        private int lineColor;

        private boolean dismissOnOutsideTouch = true;
        private boolean dismissOnInsideTouch = false;
        private boolean autoClose = false;
        private boolean withClose = false;
        protected View customView;
        /**
         * The last built instance. navMenu's click handler reads it at click time, so it dismisses
         * whichever popup was built after navMenu.
         */
        protected PopupWindowUtil popupWindowUtil;

        /**
         * The shadow and arrow styling fields reach the arrow view only when build() creates that
         * view.
         */
        private float shadowLayerRadius = 0;
        private float mDx = 0;
        private float mDy = 0;
        private int mShadowColor = 0;

        public Builder(Context context) {
            this.context = context;
            cornerRadius = Util.dip2px(context, 4f);
        }

        public Builder setRelativePosition(float relativePosition) {
            this.relativePosition = relativePosition;
            return this;
        }

        public Builder setPopDismissListener(OnPopDismissListener listener) {
            this.onPopDismissListener = listener;
            return this;
        }

        public Builder setCornerRadius(float cornerRadius) {
            this.cornerRadius = Util.dip2px(context, cornerRadius);
            return this;
        }

        /**
         * Inflated with no parent, so the resource root's layout params are not applied. This only
         * stores the view; customViewEnable(true) is also needed for it to be shown.
         */
        public Builder contentView(int contentViewResourceId) {
            this.customView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(contentViewResourceId, null, false);
            return this;
        }

        public Builder shadowLayer(float radius, float dx, float dy, @ColorInt int shadowColor) {
            shadowLayerRadius = radius;
            this.mDx = dx;
            this.mDy = dy;
            this.mShadowColor = shadowColor;
            return this;
        }

        public Builder contentView(View contentView) {
            this.customView = contentView;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        /**
         * Same effect as text().
         */
        public Builder itemTitle(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder textSize(float textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder textColor(@ColorInt int textColor) {
            this.textColor = textColor;
            return this;
        }

        /**
         * Same effect as textColor().
         */
        public Builder itemColor(@ColorInt int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder anchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        public Builder arrowDirection(int arrowDirection) {
            this.arrowDirection = arrowDirection;
            return this;
        }

        public Builder backgroundColor(@ColorInt int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder paddingTB(int padding) {
            this.paddingTB = Util.dip2px(context, padding);
            return this;
        }

        public Builder paddingRL(int padding) {
            this.paddingRL = Util.dip2px(context, padding);
            return this;
        }

        public Builder setGradient(boolean gradient) {
            isGradient = gradient;
            return this;
        }

        public Builder setBgColors(@ColorInt int[] bgColors) {
            this.bgColors = bgColors;
            return this;
        }

        public Builder setSharpSize(float sharpSize) {
            this.sharpSize = Util.dip2px(context, sharpSize);
            return this;
        }

        public Builder xOffsetSize(int xOffset) {
            this.xOffset = xOffset;
            return this;
        }

        public Builder yOffsetSize(int yOffset) {
            this.yOffset = yOffset;
            return this;
        }

        public Builder customViewEnable(boolean customViewEnable) {
            this.customViewEnable = customViewEnable;
            return this;
        }

        /**
         * This setter and the three below all write the same flag, so the last call wins.
         */
        public Builder dismissOnOutsideTouch(boolean dismissOnOutsideTouch) {
            this.dismissOnOutsideTouch = dismissOnOutsideTouch;
            return this;
        }

        public Builder maskClosable(boolean maskClosable) {
            this.dismissOnOutsideTouch = maskClosable;
            return this;
        }

        public Builder scrollClosable(boolean scrollClosable) {
            this.dismissOnOutsideTouch = scrollClosable;
            return this;
        }

        public Builder setOutsideTouchable(boolean outsideTouchable) {
            this.dismissOnOutsideTouch = outsideTouchable;
            return this;
        }

        /**
         * Maps placement 1 to 3, 2 to 4, 3 to 1 and 4 to 2, so placement 1 shows left of the
         * anchor, 2 above, 3 right and 4 below. Other values leave the arrow unchanged.
         */
        public Builder placement(int placement) {
            switch (placement) {
                case 1:
                    this.arrowDirection = 3;
                    break;
                case 2:
                    this.arrowDirection = 4;
                    break;
                case 3:
                    this.arrowDirection = 1;
                    break;
                case 4:
                    this.arrowDirection = 2;
                    break;
                default:
                    break;
            }
            return this;
        }

        public Builder startColor(@ColorInt int color) {
            this.bgColors[0] = color;
            return this;
        }

        public Builder endColor(@ColorInt int color) {
            this.bgColors[1] = color;
            return this;
        }

        /**
         * Used as the auto-close delay in milliseconds, but only when autoClose is on.
         */
        public Builder duration(long duration) {
            this.time = duration;
            return this;
        }

        public Builder dismissOnInsideTouch(boolean dismissOnInsideTouch) {
            this.dismissOnInsideTouch = dismissOnInsideTouch;
            return this;
        }

        public Builder autoClose(boolean autoClose) {
            this.autoClose = autoClose;
            return this;
        }

        public Builder withClose(boolean withClose) {
            this.withClose = withClose;
            return this;
        }

        public Builder lineColor(@ColorInt int color) {
            lineColor = color;
            return this;
        }

        /**
         * Same field as lineColor().
         */
        public Builder dividingLineColor(@ColorInt int color) {
            lineColor = color;
            return this;
        }

        /**
         * Inflates the menu layout as the custom view and enables it. An unset lineColor is 0,
         * which equals Color.TRANSPARENT and selects the default divider, so lineColor must be set
         * before this call to take effect. Only the first item is read to choose the 29dp icon
         * indent and the adapter.
         */
        public Builder navMenu(List<NavMenuObject> data, MenuListAdapter.OnItemClickListener onItemClickListener) {
            customViewEnable(true);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            customView = inflater.inflate(R.layout.nav_menu_layout, null, false);
            RecyclerView recyclerView = customView.findViewById(R.id.recycler_view);
            BaseMenuAdapter menuListAdapter;
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            MenuDividerItemDecoration dividerItemDecoration;
            if (lineColor == Color.TRANSPARENT) {
                dividerItemDecoration = new MenuDividerItemDecoration(context);
            } else {
                dividerItemDecoration = new MenuDividerItemDecoration(context, 1, lineColor);
            }
            dividerItemDecoration.setLastItemShowDivider(false);
            if (data != null && data.get(0).menuIcon != 0) {
                dividerItemDecoration.setPaddingLeft(Util.dip2px(context, 29f));
            }
            recyclerView.addItemDecoration(dividerItemDecoration);
            if (data != null && data.get(0).gravity == Gravity.CENTER) {
                menuListAdapter = new MenuListTextCenterAdapter(context);
            } else {
                menuListAdapter = new MenuListAdapter(context);
            }
            menuListAdapter.setData(data);
            recyclerView.setAdapter((RecyclerView.Adapter) menuListAdapter);
            menuListAdapter.setOnItemClickListener(new MenuListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(NavMenuObject menuObject, int position) {
                    // The popup is dismissed only when a listener was given; without one, item
                    // clicks do nothing.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(menuObject, position);
                        if (popupWindowUtil != null) {
                            popupWindowUtil.dismiss();
                        }
                    }
                }
            });
            return this;
        }

        /**
         * A fresh ArrowColorsView is built only when none is set. It keeps the reference, so a
         * second build reuses the same view, and configContentView clears and detaches it
         * before refilling.
         */
        public PopupWindowUtil build() {
            // Arrow styling is applied only here, so setters called after an earlier build() don't
            // change the reused view.
            if (contentView == null) {
                ArrowColorsView view = new ArrowColorsView(context);
                view.setArrowDirection(arrowDirection);
                view.setBgColor(backgroundColor);
                view.setRelativePosition(relativePosition);
                view.setCornerRadius(cornerRadius);
                view.setGradient(isGradient);
                view.setSharpSize(sharpSize);
                view.setBgColors(bgColors);
                view.setShadowLayer(shadowLayerRadius, mDx, mDy, mShadowColor);
                view.refreshView();

                contentView = view;
            }
            popupWindowUtil = new PopupWindowUtil(this);
            return popupWindowUtil;
        }
    }

}
