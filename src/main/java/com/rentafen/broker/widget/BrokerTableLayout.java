/*
 * Clickable row that inflates a fixed layout holding an icon, a title and a summary into itself,
 * and fills them from XML attributes. A click anywhere on the row is forwarded to an optional
 * listener along with this instance. The text setters and the icon getter let code change the row
 * after inflation.
 */
package com.rentafen.broker.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class BrokerTableLayout extends FrameLayout {

    private ImageView mIconView;
    private TextView mTitleView, mSummaryView;

    private OnTableLayoutClickListener mOnTableLayoutClickListener;

    public BrokerTableLayout(Context context) {
        this(context, null);
    }

    public BrokerTableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrokerTableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedAttr = context.obtainStyledAttributes(attrs,
                R.styleable.BrokerTableLayout, defStyleAttr, 0);
        // Missing attributes yield null, which leaves the icon empty and the texts blank when
        // applied below.
        Drawable iconSrc = typedAttr.getDrawable(R.styleable.BrokerTableLayout_iconRes);
        String title = typedAttr.getString(R.styleable.BrokerTableLayout_title);
        String summary = typedAttr.getString(R.styleable.BrokerTableLayout_summary);

        LayoutInflater layoutInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this frame makes the layout's views children here, so the findViewById
        // lookups that follow must come after this call.
        layoutInflater.inflate(R.layout.table_layout, this, true);

        mIconView = findViewById(R.id.table_layout_icon);
        mTitleView = findViewById(R.id.table_layout_title);
        mSummaryView = findViewById(R.id.table_layout_summary);

        mIconView.setImageDrawable(iconSrc);
        mTitleView.setText(title);
        mSummaryView.setText(summary);

        // Registered on the whole row, so a later setOnClickListener call on this view replaces
        // the forwarding.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, clicks do nothing.
                if (null != mOnTableLayoutClickListener) {
                    mOnTableLayoutClickListener.onTableLayoutClick(BrokerTableLayout.this);
                }
            }
        });

        typedAttr.recycle();
    }

    public ImageView getIconView() {
        return mIconView;
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public void setSummary(String summary) {
        mSummaryView.setText(summary);
    }

    /**
     * Passing null turns click forwarding off.
     */
    public void setOnTableCellClickListener(OnTableLayoutClickListener listener) {
        mOnTableLayoutClickListener = listener;
    }

    public interface OnTableLayoutClickListener {
        void onTableLayoutClick(BrokerTableLayout instance);
    }
}
