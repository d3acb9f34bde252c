/*
 * Collects free-text feedback, shows a live character count, and posts the trimmed text as a form
 * request. A text watcher keeps the counter and the submit button's look in step with the input.
 * The submit click hides the keyboard, rejects blank text and hands off to startUploadSugestion.
 * mBooleanIsUpload makes that method ignore new submits while a request is pending. Any message in
 * the response is URL-decoded and toasted, and a status of 0 closes the screen.
 */
package com.lz.localgamehxfcsdq.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lz.localgamehxfcsdq.R;
import com.lz.localgamehxfcsdq.bean.UrlFianl;
import com.lz.localgamehxfcsdq.interfac.CustClickListener;
import com.lz.localgamehxfcsdq.utils.HTTPUtils.HttpUtil;
import com.lz.localgamehxfcsdq.utils.JsonUtil;
import com.lz.localgamehxfcsdq.utils.ScreenUtils;
import com.lz.localgamehxfcsdq.utils.StatusBarUtil.StatusBarUtils;
import com.lz.localgamehxfcsdq.utils.ToastUtils;
import com.lz.localgamehxfcsdq.view.TextMidBlodTextView;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

public class FanKuiActivity extends BaseActivity {
    private EditText mEditText;
    private TextView mTextLength;
    private TextMidBlodTextView mTextUpload;
    /**
     * Set true when a request starts and cleared in both callbacks, so a double tap sends only one
     * request.
     */
    private boolean mBooleanIsUpload;
    /**
     * Fetched lazily on first use and then shared by the submit click and finish().
     */
    private InputMethodManager mInputManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fankui);
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(FanKuiActivity.this);
        StatusBarUtils.setStatusBarFontColor(FanKuiActivity.this,true);
        initView();
    }

    private void initView() {
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(mClickListener);

        mTextUpload = findViewById(R.id.tv_upload);
        mTextUpload.setOnClickListener(mClickListener);
        // The starting look matches the blank-input branch in afterTextChanged, so the button
        // looks inactive before any typing.
        mTextUpload.setBackgroundColor(Color.parseColor("#edf8e8"));
        mTextUpload.setStroke(ScreenUtils.dp2px(this,2), Color.parseColor("#79797c"));
        mTextUpload.setTextColor(Color.parseColor("#79797c"));
        mTextLength = findViewById(R.id.tv_text_length);
        mTextLength.setText("0");
        mEditText = findViewById(R.id.et_fankui);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                if (TextUtils.isEmpty(text)){
                    mTextLength.setText("0");
                }else{
                    // Counts raw characters, spaces included, so "  ab" shows 4.
                    mTextLength.setText(""+text.length());
                }
                // The style follows the trimmed text, so whitespace-only input keeps the grey
                // stroke and text while the counter still counts the spaces; both branches keep
                // the same background and change only the stroke and text colours.
                if (TextUtils.isEmpty(text.trim())){
                    mTextUpload.setBackgroundColor(Color.parseColor("#edf8e8"));
                    mTextUpload.setStroke(ScreenUtils.dp2px(FanKuiActivity.this,2), Color.parseColor("#79797c"));
                    mTextUpload.setTextColor(Color.parseColor("#79797c"));
                }else{
                    mTextUpload.setBackgroundColor(Color.parseColor("#edf8e8"));
                    mTextUpload.setStroke(ScreenUtils.dp2px(FanKuiActivity.this,2), Color.parseColor("#000000"));
                    mTextUpload.setTextColor(Color.parseColor("#121212"));
                }
            }
        });
    }


    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View v) {
            onPageViewClick(v);
        }
    };

    private void onPageViewClick(View v) {
        // mAntiShake comes from BaseActivity; a true result drops the click entirely.
        if (mAntiShake.check(v)){
            return;
        }

        int id = v.getId();
        if (id == R.id.iv_back){
            finish();
        }
        if (id == R.id.tv_upload){
            if (mEditText == null){
                return;
            }
            if (mInputManager == null) {
                mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            }
            // The keyboard is hidden before validation, so it is dismissed even when blank input
            // is rejected by the toast below.
            mInputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // Only the trimmed text is checked and sent; leading and trailing whitespace never
            // reaches the server.
            String text = mEditText.getText().toString().trim();
            if (TextUtils.isEmpty(text)){
                ToastUtils.showShortToast("意见和建议不能为空");
                return;
            }
            startUploadSugestion(text);
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (mInputManager == null) {
            mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // Runs after super.finish() and uses the edit text's window token, so mEditText must
        // already be set by initView.
        mInputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void startUploadSugestion(String content) {
        // Repeats the blank check so the method rejects empty content whichever path calls it.
        if (TextUtils.isEmpty(content)){
            ToastUtils.showShortToast("意见和建议不能为空");
            return;
        }
        if (mBooleanIsUpload){
            return;
        }
        mBooleanIsUpload = true;
        String url = UrlFianl.FEEDBACK;
        Map<String, String> params = new HashMap<>();
        params.put("action","addFeedback");
        // The content is URL-encoded with the single-argument URLEncoder.encode, which uses the
        // platform default charset.
        params.put("content",URLEncoder.encode(content));
        HttpUtil httpUtils = HttpUtil.getInstance();
        httpUtils.postFormRequest(this, url, params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // The flag is cleared before parsing, so if the JSON parse throws, the screen can
                // still resubmit.
                mBooleanIsUpload = false;
                JSONObject jsonObject = new JSONObject(result);
                // A missing status defaults to -1, which counts as failure and keeps the screen
                // open with the text intact.
                int status = JsonUtil.getIntInJson(jsonObject, "status", -1);
                String msg = JsonUtil.getStringInJson(jsonObject, "msg", "");
                if (!TextUtils.isEmpty(msg)) {
                    // The message is shown for success and failure alike, after URL-decoding.
                    ToastUtils.showShortToast(URLDecoder.decode(msg));
                }
                if (status == 0){
                    finish();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A network failure only clears the flag: no toast, and the text stays for another
                // attempt.
                mBooleanIsUpload = false;
            }
        });
    }
}
