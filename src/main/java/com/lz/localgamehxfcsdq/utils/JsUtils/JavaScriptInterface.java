package com.lz.localgamehxfcsdq.utils.JsUtils;

import android.app.Activity;

/** The "android" object of the app's web pages; no page in the app calls a method on it. */
public class JavaScriptInterface {
    public JavaScriptInterface(Activity activity) {
    }
}
