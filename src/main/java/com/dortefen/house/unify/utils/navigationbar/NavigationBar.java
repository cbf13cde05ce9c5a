/*
 * Answers navigation-bar questions for layout code: whether the device has a bar at all, whether
 * it currently takes screen height, and how tall it is, and it hides or shows the bar on an
 * activity's decor view. Existence comes from a framework resource that a system property may
 * override. Visibility first rules out gesture navigation, which is read from a global setting
 * whose key depends on the device brand, and then compares two display sizes. The methods keep no
 * state, so they can be called in any order.
 */
package com.dortefen.house.unify.utils.navigationbar;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.dortefen.house.unify.utils.UIUtils;

import java.lang.reflect.Method;

public class NavigationBar {

    /**
     * 是否存在NavigationBar
     */
    public static boolean hasNavigationBar(Context context) {
        Resources res = context.getResources();
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNavBar = false;
        // getIdentifier returns 0 when the framework has no such resource, so the default of false
        // stands.
        if (resourceId > 0) {
            hasNavBar = res.getBoolean(resourceId);
        }

        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            // The property wins over the resource: "1" forces false, "0" forces true, and any
            // other value leaves the resource result as it was.
            if ("1".equals(navBarOverride)) {
                hasNavBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavBar = true;
            }
        } catch (Exception e) {
            // 读取失败时沿用资源配置的结果
        }
        return hasNavBar;
    }

    /***
     * NavigationBar是否有显示，前提是NavigationBar是存在的
     */
    public static boolean isNavigationBarShow(Context context) {
        if(context == null){
          return false;
        }
        
        //判断手势是否打开
        if (isNavigationGestureEnabled(context)) {
            return false;
        }

        boolean show = false;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        Point realSize = new Point();
        display.getSize(size);
        display.getRealSize(realSize);
        // getSize leaves out system decorations while getRealSize does not, so a bar along the
        // bottom makes the heights differ, e.g. real 2340 against usable 2214 gives true; only
        // heights are compared, so a bar that takes width instead of height gives false.
        show = realSize.y != size.y;
        return show;
    }

    public static int getHeight(Context context) {
        return UIUtils.getNavigationBarHeight(context);
    }

    public static void hideNavigationKey(Activity context) {
        int uiOptions = 2562;
        // setSystemUiVisibility replaces the whole flag set with this value rather than adding to
        // it, so flags set earlier on the decor view are dropped.
        context.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    public static void showNavigationKey(Activity context) {
        int uiOptions = context.getWindow().getDecorView().getSystemUiVisibility();
        // Only the two hide-navigation bits are cleared; every other flag read from the decor view
        // is written back unchanged.
        uiOptions &= ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        uiOptions &= ~View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        context.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    /**
     * 手势导航是否开启：按品牌读取对应的系统设置项，值为0时是底部导航，非0时是手势
     */
    public static boolean isNavigationGestureEnabled(Context context) {
        // A setting that does not exist reads as the default 0, so such devices count as using the
        // button bar.
        return Settings.Global.getInt(context.getContentResolver(), getDeviceNavigationConfigName(), 0) != 0;
    }


    /**
     * 获取设备系统配置名字
     */
    private static String getDeviceNavigationConfigName() {
        String brand = Build.BRAND;
        String name = "navigationbar_is_min";
        // A null or empty brand, and any brand not matched below, fall back to the first key;
        // matching ignores case, and two of the brands share one key.
        if (TextUtils.isEmpty(brand)) {
            return name;
        }
        if (brand.equalsIgnoreCase("HUAWEI")) {
            name = "navigationbar_is_min";
        } else if (brand.equalsIgnoreCase("XIAOMI")) {
            name = "force_fsg_nav_bar";
        } else if (brand.equalsIgnoreCase("VIVO")) {
            name = "navigation_gesture_on";
        } else if (brand.equalsIgnoreCase("OPPO")) {
            name = "navigation_gesture_on";
        }
        return name;
    }
}
