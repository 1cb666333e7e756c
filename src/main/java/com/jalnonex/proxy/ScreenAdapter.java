/*
 * Reports how far a display cutout reaches into the window of the activity that Manager holds, as
 * one inset in pixels.
 */
package com.jalnonex.proxy;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

public class ScreenAdapter {
    /**
     * The display cutout's largest safe inset for the activity's window; 0 without a cutout or
     * below API 28.
     */
    public static int getNotchHeight() {
        Activity activity = Manager.getContext();
        // DisplayCutout exists only from API 28, so older systems get 0, as does the case where
        // Manager holds no activity yet.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P)
            return 0;
        // The root insets stay null until the decor view is attached to a window, so that case
        // also yields 0.
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        if (cutout == null)
            return 0;
        // Takes the largest of the four sides whatever the orientation: a top inset of 80 with the
        // other sides at 0 gives 80.
        return Math.max(Math.max(cutout.getSafeInsetTop(), cutout.getSafeInsetBottom()),
                Math.max(cutout.getSafeInsetLeft(), cutout.getSafeInsetRight()));
    }
}
