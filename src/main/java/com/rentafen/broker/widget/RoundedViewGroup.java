package com.rentafen.broker.widget;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

/**
 * Frame that clips its children to rounded corners (8dp), as the content area of
 * {@link BrokerActivityDialog}.
 */
public class RoundedViewGroup extends FrameLayout {

    public RoundedViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8dp in pixels, e.g. 24px at density 3.
        final float radius = 8 * getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Built from the view's current size each time the outline is asked for, so the
                // corners follow a resize.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Without this the outline only shapes the shadow, and children would still draw past the
        // corners.
        setClipToOutline(true);
    }
}
