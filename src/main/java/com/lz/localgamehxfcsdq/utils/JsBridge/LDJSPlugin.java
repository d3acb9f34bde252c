package com.lz.localgamehxfcsdq.utils.JsBridge;

import android.webkit.WebView;

import org.json.JSONException;

/** A JS bridge plugin, created by LDJSService from its class name in the plugin config. */
public abstract class LDJSPlugin {
    protected LDJSActivityInterface activityInterface;
    protected WebView webView;

    public void pluginInitialize() {
    }

    public abstract boolean execute(String method, LDJSParams args, LDJSCallbackContext callbackContext) throws JSONException;
}
