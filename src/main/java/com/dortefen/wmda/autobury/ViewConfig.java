/*
 * Classifies a window from its root view's class and its WindowManager layout type, producing a
 * path segment such as "/MainWindow", "/DialogWindow", "/PopupWindow" or "/CustomWindow". The
 * internal decor view classes are looked up by name once, with names that differ before and after
 * API 23 (M). A failed lookup leaves its field null, and because rootClass is never null when
 * compared, that class then never matches.
 */
package com.dortefen.wmda.autobury;

import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.dortefen.wmda.util.Logger;

/**
 * 根据窗口根View的类型判断窗口类别
 *
 */
public class ViewConfig {
    static Class decorViewClass;
    static Class popupDecorViewClass;

    static {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    // On M and later two names are tried in turn; if both fail, the outer catch
                    // logs it and decorViewClass stays null.
                    decorViewClass = Class.forName("com.android.internal.policy.PhoneWindow$DecorView");
                } catch (ClassNotFoundException e) {
                    decorViewClass = Class.forName("com.android.internal.policy.DecorView");
                }
            } else {
                decorViewClass = Class.forName("com.android.internal.policy.impl.PhoneWindow$DecorView");
            }
        } catch (ClassNotFoundException e) {
            Logger.debug("ViewConfig", "mDecorViewClass ClassNotFoundException");

        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                popupDecorViewClass = Class.forName("android.widget.PopupWindow$PopupDecorView");
            } else {
                popupDecorViewClass = Class.forName("android.widget.PopupWindow$PopupViewContainer");
            }
        } catch (ClassNotFoundException e) {
            Logger.debug("ViewConfig", "mPopupDecorViewClass ClassNotFoundException");
        }
    }


    public static String getWindowTypeName(Class rootClass, ViewGroup.LayoutParams params) {
        if (rootClass == null) {
            return null;
        }
        String windowType = null;
        if (params != null && (params instanceof WindowManager.LayoutParams)) {
            int windowTypeId = ((WindowManager.LayoutParams) params).type;
            // The layout type decides first, and TYPE_BASE_APPLICATION is the main window whatever
            // the root class. The ranges are then tested in ascending order: a type below
            // LAST_APPLICATION_WINDOW (99) with a decor root is a dialog, a type below
            // LAST_SUB_WINDOW (1999) with a popup root is a popup, and anything else below
            // LAST_SYSTEM_WINDOW (2999) is custom. Example: type 1000 with the popup root on API
            // 23 gives "/PopupWindow".
            if (windowTypeId == WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
                windowType = "/MainWindow";
            } else if (windowTypeId < WindowManager.LayoutParams.LAST_APPLICATION_WINDOW
                    && rootClass == decorViewClass) {
                windowType = "/DialogWindow";
            } else if (windowTypeId < WindowManager.LayoutParams.LAST_SUB_WINDOW
                    && rootClass == popupDecorViewClass) {
                if (Build.VERSION.SDK_INT < 23) {
                    windowType = "/PopupWindow/PopupBackgroundView[0]";
                } else {
                    windowType = "/PopupWindow";
                }
            } else if (windowTypeId < WindowManager.LayoutParams.LAST_SYSTEM_WINDOW) {
                windowType = "/CustomWindow";
            }
        }
        // Fallback when params are null, are not WindowManager.LayoutParams, or have a type of
        // LAST_SYSTEM_WINDOW or higher; the root class alone then decides, and a decor root counts
        // as a dialog, not the main window.
        if (TextUtils.isEmpty(windowType)) {
            if (rootClass == decorViewClass) {
                windowType = "/DialogWindow";
            } else if (rootClass == popupDecorViewClass) {
                windowType = "/PopupWindow";
            } else {
                windowType = "/CustomWindow";
            }
        }
        return windowType;
    }

    public static boolean isDecorViewClass(Class rootClass) {
        if (rootClass == null) {
            return false;
        }
        // false for every class when both lookups failed, since a null field never equals a
        // non-null rootClass.
        return rootClass == decorViewClass || rootClass == popupDecorViewClass;
    }

}
