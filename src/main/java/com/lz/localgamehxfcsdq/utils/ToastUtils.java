/*
 * Shows short toasts. The overload without a context hands the message to the overload with a
 * context, using the activity that AppManager reports as the top one.
 */
package com.lz.localgamehxfcsdq.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showShortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /** Shown over the top activity; nothing when none is open. */
    public static void showShortToast(String msg) {
        Activity activity = AppManager.getInstance().getTopActivity();
        if (activity != null) {
            showShortToast(activity, msg);
        }
    }
}
