package com.rentafen.broker.widget.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar helpers for the broker widgets: content drawn under a transparent status bar, and
 * dark (light status bar) or white status bar icons.
 */
public class StatusBarCompat {

  /** The colour left behind the icons when the background is not hidden. */
  private static final int TRANSLUCENT_COLOR = 0x40000000;

  /**
   * Lets the activity's content run under the status bar, which becomes transparent, or a light
   * shade of black when {@code hideStatusBarBackground} is false.
   */
  public static void translucentStatusBar(Activity activity, boolean hideStatusBarBackground) {
    Window window = activity.getWindow();
    // While FLAG_TRANSLUCENT_STATUS is set, the system draws its own scrim and ignores
    // setStatusBarColor, so the flag is cleared first.
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    // setStatusBarColor only takes effect while the window draws its own system bar backgrounds.
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    window.setStatusBarColor(hideStatusBarBackground ? Color.TRANSPARENT : TRANSLUCENT_COLOR);
    View decor = window.getDecorView();
    // The new flags are OR-ed into the existing ones, so a light status bar set earlier is kept.
    // LAYOUT_FULLSCREEN puts content under the bar, and LAYOUT_STABLE keeps the insets steady.
    decor.setSystemUiVisibility(decor.getSystemUiVisibility()
        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
  }

  /** Dark status bar icons, for a light background (Android 6 and later). */
  public static void changeToLightStatusBar(Activity activity) {
    setLightStatusBar(activity, true);
  }

  /** White status bar icons again. */
  public static void cancelLightStatusBar(Activity activity) {
    setLightStatusBar(activity, false);
  }

  private static void setLightStatusBar(Activity activity, boolean light) {
    // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23. Below that the call does nothing
    // and the icons stay white.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      return;
    }
    View decor = activity.getWindow().getDecorView();
    int flags = decor.getSystemUiVisibility();
    // Only the light-status-bar bit changes, so layout flags set by translucentStatusBar survive.
    decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
  }
}
