/*
 * Runs account deregistration behind two dialogs. The start button opens a confirmation dialog,
 * and pressing its button 0 posts the WriteOff action to UrlFianl.ACCOUNT. A JSON reply with
 * status 0 opens a second dialog; its button 0 clears the stored preferences, sets RESULT_OK with
 * a zhuxiao_status extra of true, and finishes. An empty reply or any other status ends with no
 * dialog, and the back area finishes without setting a result.
 */
package com.lz.localgamehxfcsdq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lz.localgamehxfcsdq.R;
import com.lz.localgamehxfcsdq.bean.UrlFianl;
import com.lz.localgamehxfcsdq.interfac.CustClickListener;
import com.lz.localgamehxfcsdq.interfac.IOnBtnClick;
import com.lz.localgamehxfcsdq.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamehxfcsdq.utils.DialogUtil;
import com.lz.localgamehxfcsdq.utils.HTTPUtils.HttpUtil;
import com.lz.localgamehxfcsdq.utils.ScreenUtils;
import com.lz.localgamehxfcsdq.utils.StatusBarUtil.StatusBarUtils;
import com.lz.localgamehxfcsdq.utils.ToastUtils;

import java.io.IOException;
import java.util.HashMap;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import okhttp3.Request;

import org.json.JSONObject;

public class ZhuXiaoActivity extends BaseActivity {

    /**
     * Shared by the back area and the start button; onPageViewClick picks the action by view id.
     */
    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View v) {
            onPageViewClick(v);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuxiao);
        initView();
    }

    private void initView() {
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(ZhuXiaoActivity.this);
        StatusBarUtils.setStatusBarFontColor(ZhuXiaoActivity.this, true);
        //返回
        RelativeLayout rlBack = findViewById(R.id.rl_back);
        rlBack.setOnClickListener(mClickListener);
        //OverScroller ScrollView
        ScrollView scrollView = findViewById(R.id.scrollview);
        OverScrollDecoratorHelper.setUpOverScroll(scrollView);
        //按钮
        TextView tvStartZhuxiao = findViewById(R.id.tv_start_zhuxiao);
        tvStartZhuxiao.setOnClickListener(mClickListener);
    }

    /**
     * 页面点击
     *
     * @param view
     */
    private void onPageViewClick(View view) {
        // When mAntiShake.check reports true for the view, the click is dropped.
        if (mAntiShake.check(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.rl_back://1.back
            {
                finish();
            }
            break;
            case R.id.tv_start_zhuxiao:
            {
                DialogUtil.getInstance().showZhuxiaoDialog(ZhuXiaoActivity.this, "温馨提示", "请谨记：注销帐号，你将无法再使用本帐号或找回你添加或绑定的任何内容或信息!", "开始注销", "取消注销", true, new IOnBtnClick() {
                    @Override
                    public void onClick(Object... objects) {
                        // The dialog reports the pressed button as an int in objects[0]; an empty
                        // call, or any index other than 0, leaves the account untouched.
                        if (null == objects || objects.length <= 0) {
                            return;
                        }
                        int whichButton = (int) objects[0];
                        if (0 == whichButton) {
                            startZhuxiao();//注销账号
                        }
                    }
                });
            }
            break;
        }
    }

    /**
     * 账号注销
     */
    private void startZhuxiao() {
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "WriteOff");
        HttpUtil.getInstance().postFormRequest(this, UrlFianl.ACCOUNT, map, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                // new JSONObject throws on malformed text, and requestSuccess declares throws
                // Exception, so that error leaves this callback instead of being handled here.
                JSONObject jsonObject = new JSONObject(result);
                // A reply without a status field counts as -1, so only an explicit 0 is taken as
                // success.
                int status = jsonObject.has("status") ? jsonObject.getInt("status") : -1;
                if (0 == status) {
                    DialogUtil.getInstance().showZhuxiaoDialog(ZhuXiaoActivity.this, "温馨提示", "感谢使用，您的账号已注销成功！", "知道了", "", false, new IOnBtnClick() {
                        @Override
                        public void onClick(Object... objects) {
                            if (null == objects || objects.length <= 0) {
                                return;
                            }
                            int whichButton = (int) objects[0];
                            if (0 == whichButton) {
                                // setIsWxLogin(false) and clearData both run before setResult, so
                                // the local session is already gone when the caller receives
                                // zhuxiao_status.
                                SharedPreferencesUtil.getInstance(ZhuXiaoActivity.this).setIsWxLogin(false);
                                SharedPreferencesUtil.getInstance(ZhuXiaoActivity.this).clearData();
                                Intent intent = new Intent();
                                intent.putExtra("zhuxiao_status", true);
                                ZhuXiaoActivity.this.setResult(RESULT_OK, intent);
                                finish();
                            }
                        }
                    });
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A network failure only shows a toast; the user can press the start button again
                // to retry.
                ToastUtils.showShortToast("请检查当前网络!");
            }
        });
    }
}
