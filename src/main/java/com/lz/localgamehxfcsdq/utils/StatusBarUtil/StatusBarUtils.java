/*
 * Static helpers that act on the activity's window and decor view: one makes the status bar
 * transparent with content drawn beneath it, one switches its icon colour, and one reads the bar's
 * height so callers can pad their content. They share no state and can be called in any order.
 */
package com.lz.localgamehxfcsdq.utils.StatusBarUtil;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtils {

    /** A transparent status bar with the content drawn beneath it. */
    public static void setTranslucentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        // From API 21 the window can colour the bar itself, so the translucent flag is cleared,
        // the window is told to draw the bar background, and that colour is set to transparent;
        // older versions only have the translucent flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        View decorView = window.getDecorView();
        // The new flags are OR-ed into the current ones, so flags set earlier stay in place.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /** dark: dark icons and text on the status bar (API 23 and up). */
    public static void setStatusBarFontColor(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            int flags = decorView.getSystemUiVisibility();
            // Only the light-status-bar bit changes; clearing it gives light icons again and
            // leaves every other flag as it was.
            decorView.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static int getStatusBarHeight(Context context) {
        // The height is looked up by resource name in the android package; if no such resource
        // exists the id is 0 and the method returns 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
