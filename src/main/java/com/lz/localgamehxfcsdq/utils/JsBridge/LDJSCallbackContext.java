/*
 * Holds one call's callback id and WebView. Both success overloads go through send to
 * JsUtil.webLoadJs, so a String result arrives in the page quoted and a JSONObject arrives as its
 * JSON text.
 */
package com.lz.localgamehxfcsdq.utils.JsBridge;

import android.text.TextUtils;
import android.webkit.WebView;

import com.lz.localgamehxfcsdq.utils.JsUtils.JsUtil;

import org.json.JSONObject;

/** Answers a page call by running LDJSBridge.callback(callbackId, result) in the page. */
public class LDJSCallbackContext {
    private String mCallbackId;
    private WebView mWebView;

    public LDJSCallbackContext(String callbackId, WebView webView) {
        mCallbackId = callbackId;
        mWebView = webView;
    }

    public void success(String result) {
        send(result);
    }

    public void success(JSONObject result) {
        send(result);
    }

    private void send(Object result) {
        // A call made without a callbackId, or with no WebView, gets no answer at all.
        if (!TextUtils.isEmpty(mCallbackId) && mWebView != null) {
            JsUtil.webLoadJs(mWebView, "LDJSBridge.callback", mCallbackId, result);
        }
    }
}
