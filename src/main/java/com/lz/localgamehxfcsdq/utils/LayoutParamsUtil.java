/*
 * Sets a view's width, height and optional margins by editing the LayoutParams it already has and
 * then reassigning them.
 */
package com.lz.localgamehxfcsdq.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/** margins are {left, top, right, bottom}, or null to keep the current ones. */
public class LayoutParamsUtil {

    public static void setFrameLayoutParams(View view, int width, int height, int[] margins) {
        // The cast throws ClassCastException unless the view already has FrameLayout.LayoutParams;
        // the LinearLayout variant below has the same precondition.
        setParams(view, (FrameLayout.LayoutParams) view.getLayoutParams(), width, height, margins);
    }

    public static void setLinearLayoutParams(View view, int width, int height, int[] margins) {
        setParams(view, (LinearLayout.LayoutParams) view.getLayoutParams(), width, height, margins);
    }

    private static void setParams(View view, ViewGroup.MarginLayoutParams params, int width, int height, int[] margins) {
        params.width = width;
        params.height = height;
        if (margins != null) {
            // margins needs at least four entries; a shorter array throws
            // ArrayIndexOutOfBoundsException.
            params.setMargins(margins[0], margins[1], margins[2], margins[3]);
        }
        // Reassigning the edited params is what makes the view request a new layout; changing the
        // fields alone would not.
        view.setLayoutParams(params);
    }
}
