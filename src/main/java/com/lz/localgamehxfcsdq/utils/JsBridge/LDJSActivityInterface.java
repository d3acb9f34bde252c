/*
 * Lets a JS bridge plugin reach the hosting screen's Context and Activity without depending on
 * that screen's class.
 */
package com.lz.localgamehxfcsdq.utils.JsBridge;

import android.app.Activity;
import android.content.Context;

public interface LDJSActivityInterface {
    Context getContext();

    Activity getActivity();
}
