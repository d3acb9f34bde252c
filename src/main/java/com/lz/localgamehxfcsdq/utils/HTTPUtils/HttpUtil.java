/*
 * A single shared wrapper around one OkHttpClient. postFormRequest merges the caller's params with
 * getCommonParams into a form body and enqueues the call on OkHttp's threads. It hops back through
 * mHandler before calling DataCallBack, and any answer that is not 2xx becomes a failure.
 * joinUrlConfig puts the same common fields into a page URL's query string, and
 * setWebViewUserAgent tags a WebView's user agent with the app version.
 */
package com.lz.localgamehxfcsdq.utils.HTTPUtils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.lz.hxfcsdq.BuildConfig;
import com.lz.localgamehxfcsdq.utils.CacheUtis.SharedPreferencesUtil;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Form POSTs with the common params (user, device, app version); answers come on the main thread. */
public class HttpUtil {

    private static final String TAG = "HttpUtil";
    private static HttpUtil mInstance;
    /**
     * There is one client for all requests, so they share its connection pool and dispatcher.
     */
    private final OkHttpClient mClient = new OkHttpClient();
    /**
     * The handler is given the main looper explicitly, so it works even when getInstance is first
     * called from a background thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public interface DataCallBack {
        /**
         * May throw; postFormRequest catches and logs whatever it throws, so that a bad parse does
         * not crash the main thread.
         */
        void requestSuccess(String result) throws Exception;

        void requestFailure(Request request, IOException e);
    }

    public static synchronized HttpUtil getInstance() {
        if (mInstance == null) {
            mInstance = new HttpUtil();
        }
        return mInstance;
    }

    private Map<String, String> getCommonParams(Context context) {
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(context);
        // LinkedHashMap keeps insertion order, so the fields appear in the body and in the query
        // string in the order they are put here.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userid", sp.getUserid());
        params.put("token", sp.getToken());
        params.put("anzhuoid", sp.getAnZhuoid());
        params.put("oaid", sp.getOaid());
        params.put("versionname", BuildConfig.VERSION_NAME);
        params.put("versioncode", "" + BuildConfig.VERSION_CODE);
        return params;
    }

    public void postFormRequest(Context context, String url, Map<String, String> params, String tag, final DataCallBack callBack) {
        FormBody.Builder body = new FormBody.Builder();
        Map<String, String> all = new LinkedHashMap<>();
        if (params != null) {
            all.putAll(params);
        }
        // The common fields are added after the caller's, so a caller key of the same name, such
        // as userid or token, is overwritten by the stored value.
        all.putAll(getCommonParams(context));
        for (Map.Entry<String, String> e : all.entrySet()) {
            // FormBody.Builder.add rejects null names and values, so such entries are left out
            // instead of throwing.
            if (e.getKey() != null && e.getValue() != null) {
                body.add(e.getKey(), e.getValue());
            }
        }
        // The tag is only attached to the Request; nothing in this class reads it back.
        final Request request = new Request.Builder().url(url).tag(tag).post(body.build()).build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            callBack.requestFailure(request, e);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx answer is closed here because its body is never read. It is then
                // reported through the same failure path with its code, for example "HTTP 500".
                if (!response.isSuccessful()) {
                    response.close();
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // The body is read on the OkHttp thread, because string() does blocking I/O and
                // consumes the body; only the finished text crosses to the main thread.
                final String result = response.body().string();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack == null) {
                            return;
                        }
                        try {
                            callBack.requestSuccess(result);
                        } catch (Exception e) {
                            Log.e(TAG, "requestSuccess failed for " + request.url(), e);
                        }
                    }
                });
            }
        });
    }

    public void setWebViewUserAgent(WebView webView) {
        // The suffix is appended to the current agent string, so calling this twice on one WebView
        // adds it twice.
        String ua = webView.getSettings().getUserAgentString();
        webView.getSettings().setUserAgentString(ua + " hxfcsdq/" + BuildConfig.VERSION_NAME);
    }

    /** Appends the common parameters (and any extra ones) to a page URL as a query string. */
    public String joinUrlConfig(Context context, String url, String tag, Map<String, String> params) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // Here the caller's params go in after the common ones, so, unlike postFormRequest, an
        // extra key overrides the common value of the same name. The tag argument is not used.
        Map<String, String> all = getCommonParams(context);
        if (params != null) {
            all.putAll(params);
        }
        StringBuilder sb = new StringBuilder(url);
        // "page.html" gets "?userid=…" for its first field, while "page.html?a=1" gets
        // "&userid=…"; after the first field is written, sep is always '&'.
        char sep = url.contains("?") ? '&' : '?';
        for (Map.Entry<String, String> e : all.entrySet()) {
            // Entries with a null value are skipped entirely, and sep changes only after a field
            // is written, so a skipped first entry leaves no stray separator.
            if (e.getValue() != null) {
                // Only values are URL-encoded, using the platform default charset; keys are
                // appended as they are.
                sb.append(sep).append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue()));
                sep = '&';
            }
        }
        return sb.toString();
    }
}
