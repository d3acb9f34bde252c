package com.lz.localgamehxfcsdq.utils.JsBridge;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * JS bridge. A page calls a plugin by loading
 *   ldjsbridge://PluginName/method?params=<url-encoded JSON array>&callbackId=<id>
 * Results come back as LDJSBridge.callback(callbackId, result), which the page defines. The plugin
 * config asset is a JSON object {"PluginName": "plugin class name"}; readyWithEventName fires a
 * document event.
 */
public class LDJSService {
    private WebView mWebView;
    private LDJSActivityInterface mActivityInterface;
    private JSONObject mConfig = new JSONObject();
    private Map<String, LDJSPlugin> mPlugins = new HashMap<>();

    public LDJSService(WebView webView, LDJSActivityInterface activityInterface, String assetConfigName) {
        mWebView = webView;
        mActivityInterface = activityInterface;
        try {
            InputStream in = activityInterface.getContext().getAssets().open(assetConfigName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            mConfig = new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleURLFromWebview(String url) {
        try {
            Uri uri = Uri.parse(url);
            String name = uri.getHost();
            LDJSPlugin plugin = mPlugins.get(name);
            if (plugin == null) {
                String className = mConfig.optString(name);
                if (TextUtils.isEmpty(className)) {
                    return;
                }
                plugin = (LDJSPlugin) Class.forName(className).newInstance();
                plugin.activityInterface = mActivityInterface;
                plugin.webView = mWebView;
                plugin.pluginInitialize();
                mPlugins.put(name, plugin);
            }
            String params = uri.getQueryParameter("params");
            plugin.execute(uri.getLastPathSegment(), new LDJSParams(new JSONArray(TextUtils.isEmpty(params) ? "[]" : params)),
                    new LDJSCallbackContext(uri.getQueryParameter("callbackId"), mWebView));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Pages call through ldjsbridge:// URLs and define their own callback: nothing to set up. */
    public void onWebPageFinished() {
    }

    public void readyWithEventName(String event) {
        mWebView.evaluateJavascript("document.dispatchEvent(new Event(" + JSONObject.quote(event) + "))", null);
    }
}
