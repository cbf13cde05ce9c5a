/*
 * Vertical group of cells framed by an optional title view above and an optional description view
 * below. Each is inflated on demand when its text is non-empty and removed when the text becomes
 * empty. Every child insertion passes through addView, which rewrites the requested index with
 * translateChildIndex. That keeps the header first and the footer last, and places other children,
 * including those inflated from XML, between them. Orientation is pinned to vertical, and layout
 * params to full width with wrapped height.
 */
package com.rentafen.broker.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BrokerTableCellGroup extends LinearLayout {

    private final String TAG = "BrokerTableCellGroup";

    /**
     * Null whenever the matching text is empty; translateChildIndex reads these to decide where
     * the header and footer sit.
     */
    private TextView mHeader, mFooter;
    private CharSequence mHeaderText, mFooterText;

    public BrokerTableCellGroup(Context context) {
        this(context, null);
    }

    public BrokerTableCellGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrokerTableCellGroup(Context context,
                                AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedAttr = context.obtainStyledAttributes(
                attrs, R.styleable.BrokerTableCellGroup, defStyleAttr, 0);
        String headerText = typedAttr.getString(R.styleable.BrokerTableCellGroup_title);
        String descriptionText = typedAttr.getString(R.styleable.BrokerTableCellGroup_description);
        typedAttr.recycle();

        // A background set in XML or by a style wins; only a missing one gets the page color.
        if (getBackground() == null) {
            Log.d(TAG, "xml中未指定背景，使用默认值");
            setBackgroundColor(getResources().getColor(R.color.brokerBgPageColor));
        }

        setOrientation(LinearLayout.VERTICAL);
        // Runs in the constructor, so a title or description from XML is inserted before the
        // layout inflater adds any XML children.
        setTitle(headerText);
        setDescription(descriptionText);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        final int oldIndex = index;
        // This also covers addView(child) and addView(child, index), since the shorter ViewGroup
        // overloads end here, with index -1 for a plain append.
        index = translateChildIndex(child, index);
        Log.d(TAG, "要插入的位置：" + oldIndex + " 最终插入位置：" + index);

        super.addView(child, index, params);
    }

    @Override
    public void setOrientation(int orientation) {
        // Any requested orientation is ignored, because the header, body and footer stacking
        // depends on vertical layout.
        super.setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // The given params object is modified in place before being stored.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        super.setLayoutParams(params);
    }

    protected int translateChildIndex(View view, int index) {
        if (null != mHeader && view == mHeader) {
            return 0;
        }

        if (null != mFooter && view == mFooter) {
            return getChildCount();
        }

        // Append request: with a header and footer the children are [H, F] and the count is 2,
        // giving index 1, so the new child lands as [H, C, F].
        if (index < 0) {
            final int count = getChildCount();
            return mFooter != null ? count - 1 : count;
        }

        // Index 0 goes just below an existing header, or first when there is none.
        if (index == 0) {
            return mHeader != null ? 1 : index;
        }

        // With a header the index shifts by one: requested 1 in [H, A, B, F] becomes 2, placing
        // the child after A.
        if (index > 0) {
            if (mHeader != null) {
                index++;
            }
            // Clamp so the footer, when there is one, stays last.
            if (index >= getChildCount()) {
                index = mFooter != null ? getChildCount() - 1 : getChildCount();
            }
        }

        return index;
    }

    public void setTitle(CharSequence title) {
        mHeaderText = title;
        insertTitleIfNeeded();
    }

    public CharSequence getTitle() {
        return mHeaderText;
    }

    public void setDescription(CharSequence description) {
        mFooterText = description;
        insertDescriptionIfNeeded();
    }

    public CharSequence getDescription() {
        return mFooterText;
    }

    /**
     * Reuses the existing header view when only the text changes; null or empty text removes it
     * and clears the field, so a later title inflates a fresh one.
     */
    protected void insertTitleIfNeeded() {
        if (!TextUtils.isEmpty(mHeaderText)) {
            if (mHeader == null) {
                mHeader = (TextView) inflate(R.layout.broker_widget_table_cell_group_header);
                // mHeader is assigned before addView so translateChildIndex recognises it and puts
                // it at 0.
                addView(mHeader);
            }

            mHeader.setText(mHeaderText);

        } else if (null != mHeader) {
            removeView(mHeader);
            mHeader = null;
        }
    }

    protected void insertDescriptionIfNeeded() {
        if (!TextUtils.isEmpty(mFooterText)) {
            if (mFooter == null) {
                mFooter = (TextView) inflate(R.layout.broker_widget_table_cell_group_footer);
                // The index 1 is overridden: translateChildIndex sees mFooter and returns the
                // child count, appending it.
                addView(mFooter, 1);
            }

            mFooter.setText(mFooterText);

        } else if (null != mFooter) {
            removeView(mFooter);
            mFooter = null;
        }
    }

    protected View inflate(int resId) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // attachToRoot false yields the layout's root view with params built for this parent,
        // leaving insertion to addView so the index rules apply.
        return inflater.inflate(resId, this, false);
    }
}
