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
 * (or LDJSBridge.call(plugin, method, argsArray, callback), which onWebPageFinished injects).
 * Results come back as LDJSBridge.callback(callbackId, result). The plugin config asset is a JSON
 * object {"PluginName": "plugin class name"}; readyWithEventName fires a document event.
 */
public class LDJSService {
    private static final String BRIDGE_JS = "window.LDJSBridge=window.LDJSBridge||{cbs:{},n:0,"
            + "call:function(p,m,a,cb){var id='';if(cb){id='cb'+(++this.n);this.cbs[id]=cb;}"
            + "location.href='ldjsbridge://'+p+'/'+m+'?params='+encodeURIComponent(JSON.stringify(a||[]))+'&callbackId='+id;},"
            + "callback:function(id,r){var f=this.cbs[id];if(f){delete this.cbs[id];f(r);}}};";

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

    public void onWebPageFinished() {
        mWebView.evaluateJavascript(BRIDGE_JS, null);
    }

    public void readyWithEventName(String event) {
        mWebView.evaluateJavascript("document.dispatchEvent(new Event(" + JSONObject.quote(event) + "))", null);
    }
}
