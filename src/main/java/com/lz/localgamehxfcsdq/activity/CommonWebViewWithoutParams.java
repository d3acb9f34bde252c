package com.lz.localgamehxfcsdq.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lz.localgamehxfcsdq.R;
import com.lz.localgamehxfcsdq.interfac.CustClickListener;
import com.lz.localgamehxfcsdq.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamehxfcsdq.utils.JsBridge.LDJSActivityInterface;
import com.lz.localgamehxfcsdq.utils.JsBridge.LDJSService;
import com.lz.localgamehxfcsdq.utils.JsUtils.JavaScriptInterface;
import com.lz.localgamehxfcsdq.utils.StatusBarUtil.StatusBarUtils;

import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Web page opened with config {"url":...}: the url loads as given, without the common request
 * params; file:// pages get appname/company like in CommonWebView.
 */
public class CommonWebViewWithoutParams extends BaseActivity implements LDJSActivityInterface {

    private View mViewBack;
    private TextView mTextTitle;
    private LDJSService jsBridgeService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);
        String url = null;
        try {
            url = new JSONObject(getIntent().getStringExtra("config")).optString("url");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        url = URLDecoder.decode(url);
        if (url.startsWith("file://")) {
            SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(this);
            url += (url.contains("?") ? "&" : "?") + "appname=" + URLEncoder.encode(sp.getAppName()) + "&company=" + URLEncoder.encode(sp.getAppCompany());
        }
        findViewById(R.id.ll_root).setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        findViewById(R.id.sw_web).setEnabled(false);
        mTextTitle = findViewById(R.id.tv_title);
        mViewBack = findViewById(R.id.rl_back);
        mViewBack.setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                finish();
            }
        });
        final WebView webView = findViewById(R.id.web_common);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setTextZoom(100);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!TextUtils.isEmpty(title) && (view.getUrl() == null || !URLDecoder.decode(view.getUrl()).contains(URLDecoder.decode(title)))) {
                    mTextTitle.setText(title);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("ldjsbridge")) {
                    jsBridgeService.handleURLFromWebview(url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                jsBridgeService.onWebPageFinished();
                jsBridgeService.readyWithEventName("LDJSBridgeServiceReady");
            }
        });
        jsBridgeService = new LDJSService(webView, this, "PluginConfig.json");
        webView.addJavascriptInterface(new JavaScriptInterface(this), "android");
        webView.loadUrl(url);
    }

    public void hideBackBtn() {
        if (mViewBack != null) {
            mViewBack.setVisibility(View.GONE);
        }
    }

    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
