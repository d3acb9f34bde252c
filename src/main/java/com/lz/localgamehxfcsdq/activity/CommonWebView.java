/*
 * Hosts a configurable WebView page with a JavaScript bridge. initview reads a JSON "config" extra
 * for url, titleStatus, refreshStatus and backfinish, and finishes the activity when the config or
 * url is empty or setup throws. It then lays out either a title bar or a floating back button,
 * configures the WebView and its two clients, creates the LDJSService bridge and loads the URL.
 * Page events reach JavaScript through JsUtil.webLoadJs: pageViewDidLoaded after a load,
 * pageViewDidAppear on resume, onRefresh on pull, and the download callbacks. "ldjsbridge" URLs go
 * to the bridge instead of loading. Pull-to-refresh and the back button behave according to the
 * config flags.
 */
package com.lz.localgamehxfcsdq.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lz.localgamehxfcsdq.R;
import com.lz.localgamehxfcsdq.interfac.CustClickListener;
import com.lz.localgamehxfcsdq.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamehxfcsdq.utils.FileDownLoad.DownloadListenerToWeb;
import com.lz.localgamehxfcsdq.utils.FileDownLoad.DownloadListenerToWebInstance;
import com.lz.localgamehxfcsdq.utils.HTTPUtils.HttpUtil;
import com.lz.localgamehxfcsdq.utils.JsBridge.LDJSActivityInterface;
import com.lz.localgamehxfcsdq.utils.JsBridge.LDJSService;
import com.lz.localgamehxfcsdq.utils.JsUtils.JavaScriptInterface;
import com.lz.localgamehxfcsdq.utils.JsUtils.JsUtil;
import com.lz.localgamehxfcsdq.utils.ScreenUtils;
import com.lz.localgamehxfcsdq.utils.StatusBarUtil.StatusBarUtils;
import com.lz.localgamehxfcsdq.utils.ToastUtils;

import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONObject;

public class CommonWebView extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,LDJSActivityInterface {

    private LinearLayout mLinearLayoutRoot;
    private RelativeLayout mRelativeTitle, mRelativeBackFullsc;
    private RelativeLayout mRelativeBack;
    private TextView mTextTitle;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private WebView mWebView;
    /**
     * Raw string flags from the config. titleStatus defaults to "0", and the others stay null when
     * their key is absent, which every check treats as "not 1/2".
     */
    private String mStringTitleStatus, mStringUrl, mStringRefreshStatus, mStringIsFinish;

    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View v) {
            onPageViewClick(v);
        }
    };
    /**
     * Set in onPageStarted and cleared in onPageFinished, so the bridge notifications fire only
     * for a finish that follows a start.
     */
    private boolean isWebviewStarted = false;
    /**
     * Created in initview only when still null, so an instance assigned earlier is kept.
     */
    protected LDJSService jsBridgeService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web);
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);
        initview();
    }

    private void initview() {
        try {
            mStringTitleStatus = "0";
            // Registered on a shared singleton before mWebView is assigned, which is why every
            // callback checks mWebView. It is released in onDestroy.
            DownloadListenerToWebInstance.getInstance().
                    setDownloadListenerToWeb(createDownLoadListener());

            String mConfig = getIntent().getStringExtra("config");
            // finish() does not stop this method, so each early exit needs its own return.
            if (TextUtils.isEmpty(mConfig)) {
                finish();
                return;
            }
            // Malformed JSON throws here, and the outer catch then closes the activity.
            JSONObject jsonObject = new JSONObject(mConfig);
            if (jsonObject.has("titleStatus")) {
                mStringTitleStatus = jsonObject.getString("titleStatus");
            }
            if (jsonObject.has("url")) {
                mStringUrl = jsonObject.getString("url");
            }
            if (jsonObject.has("refreshStatus")) {
                mStringRefreshStatus = jsonObject.getString("refreshStatus");
            }
            if (jsonObject.has("backfinish")) {
                mStringIsFinish = jsonObject.getString("backfinish");
            }
            if (TextUtils.isEmpty(mStringUrl)) {
                finish();
                return;
            }
            mStringUrl = URLDecoder.decode(mStringUrl);
            mLinearLayoutRoot = findViewById(R.id.ll_root);
            mRelativeTitle = findViewById(R.id.rl_tile);
            mRelativeBackFullsc = findViewById(R.id.rl_back_fullsc);
            mTextTitle = findViewById(R.id.tv_title);
            mSwipeRefreshLayout = findViewById(R.id.sw_web);
            mSwipeRefreshLayout.setColorSchemeColors(Color.parseColor("#ffc33e"));
            mRelativeBack = findViewById(R.id.rl_back);
            mRelativeBack.setOnClickListener(mClickListener);
            // refreshStatus "2" disables pull-to-refresh. Any other value, including absent,
            // enables it with this activity as the listener.
            if ("2".equals(mStringRefreshStatus)) {
                mSwipeRefreshLayout.setEnabled(false);
            } else {
                mSwipeRefreshLayout.setEnabled(true);
                mSwipeRefreshLayout.setOnRefreshListener(this);
            }

            // titleStatus "1" means full screen: no top padding, no title bar, and a floating back
            // button pushed down by the status bar height so it sits below the translucent status
            // bar. Any other value pads the whole root by that height instead.
            if ("1".equals(mStringTitleStatus)) {
                mLinearLayoutRoot.setPadding(0, 0, 0, 0);
                mRelativeTitle.setVisibility(View.GONE);
                mRelativeBackFullsc.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRelativeBackFullsc.getLayoutParams();
                layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(this);
                mRelativeBackFullsc.setLayoutParams(layoutParams);
                mRelativeBackFullsc.setOnClickListener(mClickListener);
            } else {
                mLinearLayoutRoot.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
                mRelativeTitle.setVisibility(View.VISIBLE);
            }

            mWebView = findViewById(R.id.web_common);

            mWebView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
            mWebView.getBackground().setAlpha(0); // 设置填充透明度 范围：0-255
            WebSettings webSettings = mWebView.getSettings();

            HttpUtil.getInstance().setWebViewUserAgent(mWebView);

            webSettings.setJavaScriptEnabled(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

            webSettings.setDefaultTextEncodingName("UTF-8");//设置编码格式
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

            webSettings.setTextZoom(100);
            try {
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
                    // The page title is shown only when the title bar is visible and the current
                    // URL does not already contain it. For example, a page at ".../help.html"
                    // titled "help.html" keeps the existing title text.
                    if (!"1".equals(mStringTitleStatus) && mTextTitle != null
                            && !TextUtils.isEmpty(title)) {
                        if (!TextUtils.isEmpty(view.getUrl()) && !urlShowsTitle(view.getUrl(), title)) {
                            mTextTitle.setText(title);
                        }
                    }
                }

                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                    // Alerts appear as toasts. confirm() completes the JavaScript alert call, and
                    // returning true suppresses the WebView's default dialog.
                    if (!TextUtils.isEmpty(message)) {
                        ToastUtils.showShortToast(CommonWebView.this, message);
                    }
                    result.confirm();
                    return true;
                }

            });
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Bridge URLs are consumed by jsBridgeService, and returning true keeps the
                    // WebView from navigating to them.
                    if (url.startsWith("ldjsbridge")) {
                        jsBridgeService.handleURLFromWebview(url);
                        return true;
                    }
                    return super.shouldOverrideUrlLoading(view, url);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description,
                                            String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // Any SSL error cancels the load, so the page stops there.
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
                    // The bridge is told the page is finished and ready before the page's
                    // pageViewDidLoaded handler is called.
                    if (isWebviewStarted) {
                        jsBridgeService.onWebPageFinished();
                        jsBridgeService.readyWithEventName("LDJSBridgeServiceReady");
                        JsUtil.webLoadJs(mWebView, "pageViewDidLoaded");
                    }
                    isWebviewStarted = false;
                    // Stops a pull-to-refresh spinner as soon as the reload finishes, which can be
                    // earlier than the timeout set in onRefresh.
                    if (mSwipeRefreshLayout != null) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }

            });

            // Must exist before loadUrl, because shouldOverrideUrlLoading and onPageFinished
            // dereference it without a null check.
            if (jsBridgeService == null) {
                jsBridgeService = new LDJSService(mWebView, this, "PluginConfig.json");
            }
            // Page scripts reach JavaScriptInterface under the global name "android".
            mWebView.addJavascriptInterface(new JavaScriptInterface(CommonWebView.this), "android");

            loadUrl();

        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /** Whether the url holds the title, both decoded; a title such as "100%" is compared as it is. */
    private static boolean urlShowsTitle(String url, String title) {
        // Either decode can throw on a malformed escape. In that case both strings are compared
        // exactly as they arrived.
        try {
            return URLDecoder.decode(url).contains(URLDecoder.decode(title));
        } catch (IllegalArgumentException e) {
            return url.contains(title);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration at the start of initview.
        DownloadListenerToWebInstance.getInstance().release();
    }

    /**
     * Each callback is skipped until mWebView exists. The task id and the path, message or
     * progress are passed on as arguments to the named page function.
     */
    private DownloadListenerToWeb createDownLoadListener() {
        return new DownloadListenerToWeb() {
            @Override
            public void downLoadComplated(String taskId, String path) {
                if (mWebView != null) {
                    JsUtil.webLoadJs(mWebView, "downloadApkFileFinishListener",
                            taskId, path);
                }
            }

            @Override
            public void downLoadError(String taskId, String message) {
                if (mWebView != null) {
                    JsUtil.webLoadJs(mWebView, "downloadApkFileErrorListener",
                            taskId, message);
                }
            }

            @Override
            public void downLoadProgress(String taskId, int progress) {
                if (mWebView != null) {
                    JsUtil.webLoadJs(mWebView, "downloadApkFileProcessListener",
                            taskId, progress);
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);
        if (mWebView != null) {
            JsUtil.webLoadJs(mWebView, "pageViewDidAppear");
        }
    }

    private void loadUrl() {
        if (mStringUrl.startsWith("file://")) {
            if (!mStringUrl.contains("appname=" +
                    URLEncoder.encode(SharedPreferencesUtil.getInstance(this).getAppName()))) {
                if (mStringUrl.contains("?")) {
                    mStringUrl = mStringUrl + "&appname=" +
                            URLEncoder.encode(SharedPreferencesUtil.getInstance(
                                    this).getAppName()) + "&company=" +
                            URLEncoder.encode(SharedPreferencesUtil.getInstance(
                                    this).getAppCompany());
                } else {
                    mStringUrl = mStringUrl + "?appname=" +
                            URLEncoder.encode(SharedPreferencesUtil.getInstance(
                                    this).getAppName()) + "&company=" +
                            URLEncoder.encode(SharedPreferencesUtil.getInstance(
                                    this).getAppCompany());
                }
            }
            if (mWebView != null) {
                mWebView.loadUrl(mStringUrl);
            }
        } else {
            String realUrl = HttpUtil.getInstance().joinUrlConfig(this, mStringUrl,
                    "", null);
            if (mWebView != null) {
                mWebView.loadUrl(realUrl);
            }
        }
    }

    /**
     * Main-looper handler that stops the refresh spinner after a delay.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onRefresh() {
        // Spinner timeout in milliseconds. A full reload gets 2500. refreshStatus "1" with a
        // WebView calls the page's onRefresh and gets 1000. With refreshStatus "1" and no WebView,
        // nothing reloads and the spinner still stops after 2500.
        int time = 2500;
        if ("1".equals(mStringRefreshStatus)) {
            if (mWebView != null) {
                JsUtil.webLoadJs(mWebView, "onRefresh");
                time = 1000;
            }
        } else {
            loadUrl();
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        }, time);
    }

    private void onPageViewClick(View view) {
        if (mAntiShake.check(view)) {
            return;
        }
        int id = view.getId();
        if (id == R.id.rl_back) {
            // With backfinish "1", back steps through the WebView history and finishes only when
            // there is no history left. Any other value finishes immediately.
            if ("1".equals(mStringIsFinish)) {
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            } else {
                finish();
            }
        } else if (id == R.id.rl_back_fullsc) {
            // The full-screen button reuses rl_back's click, so it follows the same backfinish
            // rules.
            mRelativeBack.performClick();
        }
    }

    /**
     * Public hook that hides the floating back button. The null check covers calls before initview
     * has assigned the view.
     */
    public void hideBackBtn() {
        if (null != mRelativeBackFullsc) {
            mRelativeBackFullsc.setVisibility(View.GONE);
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
