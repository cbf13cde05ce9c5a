/*
 * Shows a horizontally scrolling row of tag views built from a title list, with selected and
 * disabled state kept as sets of child indexes written as decimal strings. A setDataSource
 * overload fills mTitles, mSelectSet and mDisabledSet, then initTabViewList rebuilds the child
 * views from them. A click centres the tapped tag, toggles it in mSelectSet under single or multi
 * rules, and passes that same set to the listener. Titles and selections accumulate across data
 * calls because none of these methods clears mTitles or mSelectSet.
 */
package com.rentafen.broker.widget.tagselect;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentafen.broker.widget.R;
import com.rentafen.broker.widget.poputil.Util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TagSelectView extends HorizontalScrollView {
    private final Context mContext;
    /**
     * Position in this list is the child index used as the key in both sets.
     */
    private final List<String> mTitles = new ArrayList<String>();
    /**
     * The scroll view's only child; tag views are added to it in title order.
     */
    private final LinearLayout mTabsContainer;
    /**
     * 单选
     */
    public static final int SINGLE = 0;

    /**
     * 可多选
     */
    public static final int MULTI = 1;

    /**
     * The three text colours are read from XML attributes in obtainAttributes.
     */
    private int mTextUnSelectColor;
    private int mTextSelectColor;
    private int mTextDisabledColor;

    /**
     * Drawable resource ids; they can be changed only through the private setters below.
     */
    private int mSelectedBackground = R.drawable.broker_button_primary_linear_large;
    private int mUnSelectedBackground = R.drawable.horizontal_tag_select_view_primary_disabled;
    private int mDisableBackground = R.drawable.horizontal_tag_select_view_disabled_real;

    /**
     * 记住之前选中的下标位置
     */
    private final Set<String> mSelectSet = new HashSet<String>();
    /**
     * Indexes drawn disabled and given no click listener; the four-argument data methods replace
     * this with the caller's set object, which may be null.
     */
    private Set<String> mDisabledSet = new HashSet<>();

    /**
     * 当前可点选模式
     * 0，则表示只能单选
     * 1，则表示可多选
     */
    private int mCurrentSelectModel = SINGLE;
    /**
     * Pixels, applied with COMPLEX_UNIT_PX so the value is not scaled again.
     */
    private float mTextSize;
    /**
     * Used as each tag's right margin, not as padding; the default 8 is raw pixels.
     */
    private float mTabPaddingRight;

    /**
     * Last scroll target set by scrollToCurrentTabCentre, used to skip repeat scrolls.
     */
    private int mLastScrollX;

    public TagSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fill viewport stretches the container to the scroll view's height, which the
        // MATCH_PARENT tag height relies on.
        setFillViewport(true);
        setWillNotDraw(false);

        setClipChildren(false);
        setClipToPadding(false);

        this.mContext = context;
        this.mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer);

        obtainAttributes(context, attrs);
    }

    public TagSelectView(Context context) {
        this(context, null, 0);
    }

    public TagSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void obtainAttributes(Context context, AttributeSet attrs) {
        // attrs is null from the one-argument constructor, in which case every read below returns
        // its default.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalTagSelectView);
        //选中时的文本颜色
        mTextSelectColor = a.getColor(R.styleable.HorizontalTagSelectView_tag_select_textColor, getResources().getColor(R.color.brokerDefaultBgColor));
        //未选中时的文本颜色
        mTextUnSelectColor = a.getColor(R.styleable.HorizontalTagSelectView_tag_select_textColor_un, getResources().getColor(R.color.brokerMidTextColor));
        //设置禁用状态下的文本颜色
        mTextDisabledColor = a.getColor(R.styleable.HorizontalTagSelectView_tag_disabled_textColor, getResources().getColor(R.color.tagSelectItemDisabledTitleColor));
        //字体大小默认14sp
        mTextSize = a.getDimension(R.styleable.HorizontalTagSelectView_tag_select_textSize, Util.sp2px(mContext,14));
        //字体的右侧间距
        mTabPaddingRight = a.getDimension(R.styleable.HorizontalTagSelectView_tag_select_textPaddingRight, 8);
        // The TypedArray must be recycled after all values are read.
        a.recycle();
    }

    /**
     * 选中时的文本颜色
     */
    private void itemSelectedTitleColor(int itemSelectedTitleColor) {
        this.mTextSelectColor = itemSelectedTitleColor;
    }

    /**
     * 选中时的文字背景
     */
    private void itemSelectedBackground(int itemSelectedBackground) {
        this.mSelectedBackground = itemSelectedBackground;
    }

    /**
     * 可用的时候的文本颜色
     */
    private void itemEnabledTitleColor(int itemEnabledTitleColor) {
        this.mTextUnSelectColor = itemEnabledTitleColor;
    }

    /**
     * 设置可用状态下的文字背景
     */
    private void itemUnSelectedBackground(int itemUnSelectedBackground) {
        mUnSelectedBackground = itemUnSelectedBackground;
    }

    /**
     * 设置禁用状态下的文本颜色
     */
    private void itemDisableTitleColor(int itemDisableTitleColor) {
        mTextDisabledColor = itemDisableTitleColor;
    }


    /**
     * 设置禁用状态下的背景
     *
     * @param itemDisableBackground
     */
    private void itemDisableBackground(int itemDisableBackground) {
        mDisableBackground = itemDisableBackground;
    }

    /**
     * 设置单个只能单选，还是多选
     *
     * @param selectMode
     */
    private void selectMode(int selectMode) {
        mCurrentSelectModel = selectMode;
    }

    /**
     * 设置默认不选中
     */
    private void selectDefault(boolean noSelectDefault) {
        // Only a false argument clears the selection; true leaves it unchanged.
        if (!noSelectDefault) {
            if (mSelectSet != null) {
                mSelectSet.clear();
            }
        }
    }

    /**
     * 背景颜色
     */
    private void backgroundColor(int backgroundColor) {
        setBackgroundColor(backgroundColor);
    }

    private void autoLeftAlign() {
    }

    private void swipeThreshold() {

    }


    /**
     * 滚动时是否需要滚动动画
     *
     * @param scrollableTagAnimated
     */
    private void scrollableTagAnimated(boolean scrollableTagAnimated) {
        this.mScrollableTagAnimated = scrollableTagAnimated;
    }

    /**
     * False by default, so centring jumps with scrollTo rather than animating.
     */
    private boolean mScrollableTagAnimated = false;


    /**
     * 进行初始赋值，可在开始就选中一部分，如果是禁用（disableMode），则会依据是否在禁用集合进行判断，不可选中
     *
     * @param titleItemTitle
     * @param selectMode
     * @param selectDefault
     * @param disableMode
     */
    public void setDataSource(List<String> titleItemTitle, int selectMode, Set<String> selectDefault, Set<String> disableMode) {
        // Empty or null input returns before any state or view is touched.
        if (titleItemTitle == null || titleItemTitle.size() == 0) {
            return;
        }
        mDisabledSet = disableMode;
        mCurrentSelectModel = selectMode;
        //说明有需要走一遍默认选中逻辑的
        if (selectDefault != null && selectDefault.size() > 0) {
            // Only the incoming set is checked, so entries already in mSelectSet are not counted
            // against the single-mode limit of one.
            if (mCurrentSelectModel == SINGLE) {
                if (selectDefault.size() > 1) {
                    throw new IllegalArgumentException("单选参数异常");
                }
            }
            // Entries are compared with String.valueOf(index), so callers must pass indexes such
            // as "0" or "2", not titles.
            mSelectSet.addAll(selectDefault);
        }
        mTitles.addAll(titleItemTitle);
        initTabViewList();//进行初始化
    }

    /**
     * 重载了一下初始化方法，不带禁用
     *
     * @param titleItemTitle
     * @param selectMode
     * @param selectDefault
     */
    public void setDataSource(List<String> titleItemTitle, int selectMode, Set<String> selectDefault) {
        if (titleItemTitle == null || titleItemTitle.size() == 0) {
            return;
        }
        // Unlike the four-argument form, this leaves the current mDisabledSet in place.
        mCurrentSelectModel = selectMode;
        //说明有需要走一遍默认选中逻辑的
        if (selectDefault != null && selectDefault.size() > 0) {
            if (mCurrentSelectModel == SINGLE) {
                if (selectDefault.size() > 1) {
                    throw new IllegalArgumentException("单选参数异常");
                }
            }
            mSelectSet.addAll(selectDefault);
        }
        mTitles.addAll(titleItemTitle);
        initTabViewList();//进行初始化
    }


    /**
     * 对外暴露的初始化方法
     *
     * @param selectMode
     * @param tagSelectObjects
     */
    public void setDataSource(int selectMode, List<TagSelectObject> tagSelectObjects) {
        if (tagSelectObjects == null || tagSelectObjects.size() == 0) {
            return;
        }
        mCurrentSelectModel = selectMode;
        // Example with an empty mTitles: a checked first object puts "0" in mSelectSet, and a
        // disabled second object puts "1" in mDisabledSet; the single-mode limit is not checked
        // here.
        int size = tagSelectObjects.size();
        for (int i = 0; i < size; i++) {
            //解析对象
            TagSelectObject object = tagSelectObjects.get(i);
            String itemTitle = object.itemTitle;
            boolean itemChecked = object.itemChecked;
            boolean itemStatus = object.itemStatus;
            //标题
            mTitles.add(itemTitle);
            //默认设置选中
            if (itemChecked) {
                // The title's position in mTitles becomes the key, so the keys match the child
                // indexes created in initTabViewList.
                mSelectSet.add(String.valueOf(mTitles.size() - 1));
            }
            //记录禁用的项
            if (mDisabledSet == null) {
                // Created on demand because a four-argument call may have set it to null.
                mDisabledSet = new HashSet<>();
            }
            if (!itemStatus) {
                mDisabledSet.add(String.valueOf(mTitles.size() - 1));
            }
        }
        initTabViewList();//进行初始化
    }

    /**
     * 对外暴露的初始化方法
     *
     * @param titleItemTitle
     * @param selectMode
     * @param selectDefault
     */
    public void itemTitle(List<String> titleItemTitle, int selectMode, Set<String> selectDefault, Set<String> disableMode) {
        // Same steps as the four-argument setDataSource.
        if (titleItemTitle == null || titleItemTitle.size() == 0) {
            return;
        }
        mDisabledSet = disableMode;
        mCurrentSelectModel = selectMode;
        //说明有需要走一遍默认选中逻辑的
        if (selectDefault != null && selectDefault.size() > 0) {
            if (mCurrentSelectModel == SINGLE) {
                if (selectDefault.size() > 1) {
                    throw new IllegalArgumentException("单选参数异常");
                }
            }
            mSelectSet.addAll(selectDefault);
        }
        mTitles.addAll(titleItemTitle);
        initTabViewList();
    }

    /**
     * 进行初始化数据
     */
    public void initTabViewList() {
        // Every call rebuilds all tag views from mTitles and the two sets.
        mTabsContainer.removeAllViews();//移除所有子view
        for (int i = 0; i < mTitles.size(); i++) {
            // Inflated without a parent; layout params are supplied at addView instead.
            View tabView = View.inflate(mContext, R.layout.layout_horizontal_tag_select_view, null);
            TextView mTabTitle = (TextView) tabView.findViewById(R.id.tv_tab_title);//拿到相对应的Title进行处理
            mTabTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);//设置文字大小
            mTabTitle.setText(mTitles.get(i));//设置title进行显示
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The float margin is truncated to whole pixels.
            params.rightMargin = (int) mTabPaddingRight;
            mTabsContainer.addView(tabView, i, params);

            if (mDisabledSet != null && mDisabledSet.size() > 0) {
                // The disabled check runs first, so an index in both sets is drawn disabled, and
                // the continue skips its click listener.
                if (mDisabledSet.contains(String.valueOf(i))) {
                    //默认禁用
                    mTabTitle.setTextColor(mTextDisabledColor);
                    mTabTitle.setBackground(mContext.getResources().getDrawable(mDisableBackground));
                    continue;
                }
            }
            //进行默认选中UI逻辑设置
            setTextSelected(mTabTitle, mSelectSet.contains(String.valueOf(i)));
            tabView.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    // The index is looked up at click time rather than captured from the loop.
                    int index = mTabsContainer.indexOfChild(v);
                    if (index != -1) {
                        //1.itemPosition
                        scrollToCurrentTabCentre(index);
                        //2.选中
                        updateTabSelection(index);
                        //3.回调当前选中结果
                        if (mListener != null) {
                            // The listener gets the view's own set, which later clicks keep
                            // changing.
                            mListener.onTabSelectResult(mSelectSet);
                        }
                    }
                }
            });
        }
    }

    /**
     * set Tab Select Change Color
     */
    private void setTextSelected(TextView textView, boolean selected) {
        // Colour and background are switched together so the two always agree.
        textView.setTextColor(selected ? mTextSelectColor : mTextUnSelectColor);
        textView.setBackground(mContext.getResources().getDrawable(selected ? mSelectedBackground : mUnSelectedBackground));
    }

    /**
     * 滚动居中方法
     * {@link #scrollToCurrentTabCentre(int)}
     */
    private void scrollToCurrentTabCentre(int position) {
        //居中代码
        View selectedTab = mTabsContainer.getChildAt(position);
        // For a tag after the first, the target places its centre at the viewport centre: with
        // width 400, left padding 10, tag left 300 and tag width 80, the result is 300 - 190 + 40
        // = 150; the first tag scrolls to its left edge.
        int newScrollX = selectedTab.getLeft();
        if (position > 0) {
            newScrollX -= getWidth() / 2 - getPaddingLeft();
            float offset = (selectedTab.getRight() - selectedTab.getLeft()) / 2.0F;
            // The compound assignment truncates the float sum back to an int.
            newScrollX += offset;
        }
        // mLastScrollX records only targets set here, so a user drag in between does not change
        // this comparison.
        if (newScrollX != mLastScrollX) {
            if (mScrollableTagAnimated) {
                this.smoothScrollTo(newScrollX, 0);
            } else {
                scrollTo(newScrollX, 0);//进行滚动到中间位置
            }
            mLastScrollX = newScrollX;
        }
    }

    /**
     * 刷新标题选择UI
     */
    private void updateTabSelection(int position) {
        // position comes from indexOfChild, so the child exists.
        View mSelectTabView = mTabsContainer.getChildAt(position);
        TextView currentTabView = (TextView) mSelectTabView.findViewById(R.id.tv_tab_title);
        int mCurrentTabPosition = -1;
        boolean mCurrentTabSelectedState = mSelectSet.contains(String.valueOf(position));
        if (mCurrentSelectModel == SINGLE) {
            //单选模式

            // 取出列表中的第一个数据
            String str;
            // In single mode the first entry is taken as the current selection; a non-numeric
            // entry makes parseInt throw.
            if (mSelectSet.iterator().hasNext()) {
                str = mSelectSet.iterator().next();
                mCurrentTabPosition = Integer.parseInt(str);
            }
            //判断当前选项的选中状态，如果两个需要进行对掉
            //首选的下标，当前的下标
            if (mCurrentTabPosition == position) {
                //是一个的
                if (mCurrentTabSelectedState) {
                    //取消选中
                    mSelectSet.remove(String.valueOf(position));
                    setTextSelected(currentTabView, false);
                } else {
                    mSelectSet.add(String.valueOf(position));
                    setTextSelected(currentTabView, true);
                }
            } else {
                //说明是不一样的选项,所以这时需要将原来的取消
                View textLast = mTabsContainer.getChildAt(mCurrentTabPosition);
                if (textLast != null) {
                    TextView mTabSelectLast = (TextView) textLast.findViewById(R.id.tv_tab_title);
                    setTextSelected(mTabSelectLast, false);
                    mSelectSet.remove(String.valueOf(mCurrentTabPosition));
                }

                //当前的选中状态
                setTextSelected(currentTabView, true);
                mSelectSet.add(String.valueOf(position));
            }

        } else {
            //多选模式
            //修改当前选项的选中状态
            if (mCurrentTabSelectedState) {
                mSelectSet.remove(String.valueOf(position));
                setTextSelected(currentTabView, false);
            } else {
                mSelectSet.add(String.valueOf(position));
                setTextSelected(currentTabView, true);
            }
        }
    }

    /**
     * listener  单选还是多选通过set里面的size进行判断
     * {@link OnTabSelectResultListener#onTabSelectResult(Set)}
     */
    private OnTabSelectResultListener mListener;

    /**
     * Passing null stops the callbacks; clicks still change the selection.
     */
    public void setOnTabSelectResultListener(OnTabSelectResultListener listener) {
        this.mListener = listener;
    }

    /**
     * The set holds selected child indexes as strings; its size gives the number selected.
     */
    public interface OnTabSelectResultListener {
        void onTabSelectResult(Set<String> selectItemSet);
    }
}
