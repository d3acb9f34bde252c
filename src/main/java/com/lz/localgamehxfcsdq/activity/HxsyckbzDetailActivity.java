/*
 * Shows a web page with a title bar, taking the page address and title from the intent extras
 * "url" and "title", both URL-decoded. initView sets up the WebView and attaches two handlers: a
 * WebChromeClient that turns JavaScript alerts into toasts, and a WebViewClient that sends
 * "ldjsbridge" URLs to an LDJSService. After each page that started and then finished, the
 * WebViewClient tells that service the page is ready and calls "pageViewDidLoaded" in the page.
 * The activity passes itself to LDJSService as its LDJSActivityInterface.
 */
package com.lz.localgamehxfcsdq.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.lz.localgamehxfcsdq.R;
import com.lz.localgamehxfcsdq.interfac.CustClickListener;
import com.lz.localgamehxfcsdq.utils.HTTPUtils.HttpUtil;
import com.lz.localgamehxfcsdq.utils.JsBridge.LDJSActivityInterface;
import com.lz.localgamehxfcsdq.utils.JsBridge.LDJSService;
import com.lz.localgamehxfcsdq.utils.JsUtils.JavaScriptInterface;
import com.lz.localgamehxfcsdq.utils.JsUtils.JsUtil;
import com.lz.localgamehxfcsdq.utils.ScreenUtils;
import com.lz.localgamehxfcsdq.utils.StatusBarUtil.StatusBarUtils;
import com.lz.localgamehxfcsdq.utils.ToastUtils;

import java.net.URLDecoder;

public class HxsyckbzDetailActivity extends BaseActivity implements LDJSActivityInterface {

    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View v) {
            onPageViewClick(v);
        }
    };
    /**
     * Set in onPageStarted and cleared in onPageFinished, so the ready signals go out only for a
     * finish that follows a start; a repeated onPageFinished with no new start sends nothing.
     */
    private boolean isWebviewStarted = false;
    /**
     * Built in initView before loadUrl. Both WebViewClient callbacks dereference it, so it must
     * exist before any page loads.
     */
    protected LDJSService jsBridgeService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_hxsyckbz_detail);
        initView();
    }

    private void initView() {
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);

        ImageView mIvBack = this.findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(mClickListener);
        String mTitle = getIntent().getStringExtra("title");
        String mUrl = getIntent().getStringExtra("url");
        TextView mTvTitle = this.findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(mTitle)) {
            // The one-argument decode turns percent escapes and '+' into characters, e.g.
            // "a%20b+c" becomes "a b c".
            mTvTitle.setText(URLDecoder.decode(mTitle));
        } else {
            mTvTitle.setText("");
        }
        WebView mWebView = this.findViewById(R.id.webview);
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        // Makes the background drawable fully transparent, on top of the transparent colour set
        // just before.
        mWebView.getBackground().setAlpha(0);
        WebSettings webSettings = mWebView.getSettings();
        HttpUtil.getInstance().setWebViewUserAgent(mWebView);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Ignores any cached copy, so every load goes to the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Keeps page text at 100 percent, so the system font-size setting does not rescale it.
        webSettings.setTextZoom(100);
        try {
            // setMixedContentMode exists only from API 21, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // An alert is shown as a short toast instead of a dialog. Empty messages are
                // dropped.
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showShortToast(HxsyckbzDetailActivity.this, message);
                }
                // Confirming at once lets the page script continue. Returning true tells the
                // WebView the alert is handled.
                result.confirm();
                return true;
            }

        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Bridge calls are passed to the service and never loaded as pages. Returning true
                // stops the WebView from navigating to them.
                if (url.startsWith("ldjsbridge")) {
                    jsBridgeService.handleURLFromWebview(url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load of that resource.
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                isWebviewStarted = true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (isWebviewStarted) {
                    // Tells the bridge the page is finished, fires its "LDJSBridgeServiceReady"
                    // event, then calls "pageViewDidLoaded" in the page, in that order.
                    jsBridgeService.onWebPageFinished();
                    jsBridgeService.readyWithEventName("LDJSBridgeServiceReady");
                    JsUtil.webLoadJs(mWebView, "pageViewDidLoaded");
                }
                isWebviewStarted = false;
            }
        });

        if (jsBridgeService == null) {
            jsBridgeService = new LDJSService(mWebView, this, "PluginConfig.json");
        }

        // Exposes a JavaScriptInterface to page scripts under the name "android".
        mWebView.addJavascriptInterface(new JavaScriptInterface(this), "android");
        // With a missing or empty "url" extra nothing is loaded and the WebView stays blank.
        if (!TextUtils.isEmpty(mUrl)) {
            String url = HttpUtil.getInstance().joinUrlConfig(this, URLDecoder.decode(mUrl), "", null);
            if (mWebView != null) {
                mWebView.loadUrl(url);
            }
        }
    }

    private void onPageViewClick(View v) {
        // If mAntiShake.check flags the view, the click is dropped. Only the back icon is handled,
        // and it closes the screen.
        if (mAntiShake.check(v)) return;
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public Context getContext() {
        // Returns the application context rather than this activity; getActivity below returns the
        // activity itself.
        return getApplicationContext();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

}
