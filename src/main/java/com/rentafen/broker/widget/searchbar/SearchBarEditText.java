/*
 * An EditText that returns false from onTouchEvent while disabled, so the touch is not consumed
 * and can reach parent views. When enabled it handles touches normally.
 */
package com.rentafen.broker.widget.searchbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class SearchBarEditText extends EditText {
    public SearchBarEditText(Context context) {
        super(context);
    }

    public SearchBarEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchBarEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false passes the whole gesture to enclosing views, such as a clickable
        // container.
        if (!isEnabled()) {
            return false;
        }
        return super.onTouchEvent(event);
    }
}
