/*
 * A PopupWindowUtil subtype whose builder turns auto-close on by default, though build() still
 * returns a plain PopupWindowUtil.
 */
package com.rentafen.broker.widget.poputil;

import android.content.Context;

public class Tips extends PopupWindowUtil {
    public Tips(Builder builder) {
        super(builder);
    }

    public static class TipsBuilder extends Builder {
        public TipsBuilder(Context context) {
            super(context);
            autoClose(true);
        }
    }
}
