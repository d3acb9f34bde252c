/*
 * The one helper here for calling page functions from Java; LDJSCallbackContext uses it to deliver
 * bridge results.
 */
package com.lz.localgamehxfcsdq.utils.JsUtils;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONObject;

public class JsUtil {

    /** Runs fn(args) in the page on the UI thread; strings go quoted, other values as their text. */
    public static void webLoadJs(final WebView webView, String fn, Object... args) {
        StringBuilder sb = new StringBuilder(fn).append('(');
        for (int i = 0; i < args.length; i++) {
            // webLoadJs(w, "f", "a\"b", 3) builds f("a\"b",3). A non-string argument is inserted
            // as its toString text, so it must already be valid JS, like a JSONObject; null
            // becomes null.
            sb.append(i > 0 ? "," : "").append(args[i] instanceof String ? JSONObject.quote((String) args[i]) : String.valueOf(args[i]));
        }
        final String js = sb.append(')').toString();
        Runnable r = new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(js, null);
            }
        };
        // evaluateJavascript must be called on the UI thread, so a call from any other thread is
        // posted to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
