/*
 * Drives a settings screen that switches between a logged-out and a logged-in layout, based on a
 * WeChat-login flag kept in SharedPreferencesUtil. Every clickable view shares one
 * CustClickListener that funnels into onPageViewClick. onResume calls checkUserInfo, so the layout
 * is rebuilt each time the screen returns to the foreground. When the flag is set, checkUserInfo
 * fires two form posts whose callbacks fill the avatar, nickname, VIP badge and expiry text; when
 * it is cleared, it resets those views by hand. Login, logout and the account screen's result all
 * end by writing the flag and calling checkUserInfo(true), either directly or by replaying a
 * logout click.
 */
package com.lz.localgamehxfcsdq.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lz.localgamehxfcsdq.R;
import com.lz.localgamehxfcsdq.bean.ClickBean;
import com.lz.localgamehxfcsdq.bean.UrlFianl;
import com.lz.localgamehxfcsdq.bean.UserAccountBean;
import com.lz.localgamehxfcsdq.bean.UserInfoBean;
import com.lz.localgamehxfcsdq.bean.VipInfoBean;
import com.lz.localgamehxfcsdq.interfac.CustClickListener;
import com.lz.localgamehxfcsdq.interfac.IOnWxLoginOrBind;
import com.lz.localgamehxfcsdq.utils.AppManager;
import com.lz.localgamehxfcsdq.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamehxfcsdq.utils.ClickUtil;
import com.lz.localgamehxfcsdq.utils.FloatShowUtil;
import com.lz.localgamehxfcsdq.utils.GlideUtils.GlideUtil;
import com.lz.localgamehxfcsdq.utils.HTTPUtils.HttpUtil;
import com.lz.localgamehxfcsdq.utils.RequestFailStausUtil;
import com.lz.localgamehxfcsdq.utils.ScreenUtils;
import com.lz.localgamehxfcsdq.utils.StatusBarUtil.StatusBarUtils;
import com.lz.localgamehxfcsdq.utils.ToastUtils;
import com.lz.localgamehxfcsdq.utils.UnicodeUtil;
import com.lz.localgamehxfcsdq.view.CheckBoxView;
import com.lz.lzadutis.utils.ApkFile;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity {

    /**
     * Container into which FloatShowUtil places the share overlay when the share icon is tapped.
     */
    private FrameLayout mFrameFloat;
    /**
     * Raw "share_info" extra from the launching Intent, passed unchanged to the share float; null
     * when the extra was absent.
     */
    private String mStringShareInfo;
    private LinearLayout mLinearUserInfo;
    private ImageView mImageTopMrtx;
    private ImageView mImageTopUserHead;
    private ImageView mImageTopUserVipIcon;
    private LinearLayout mLinearTopNotLoginInfo;
    private LinearLayout mLinearTopHasLoginInfo;
    private TextView mTextNickName;
    private View mViewVipClick;
    private TextView mTextVipDate;
    private LinearLayout mLinearBottomNotLogin;
    private TextView mTextBottomLogin;
    private CheckBoxView mCheckBox;
    private TextView mTextBottomLogout;
    /**
     * Action to run once after a VIP purchase reports success through onActivityResult with
     * request code 1; cleared to null after it runs and whenever the VIP bar is tapped.
     */
    private Runnable mRunnableAfterBuyVip;

    /**
     * One listener is shared by all clickable views, so every tap passes the anti-shake check in
     * onPageViewClick before any branch runs.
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
        setContentView(R.layout.activity_setting);
        initView();

    }

    private void initView() {
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);

        mStringShareInfo = getIntent().getStringExtra("share_info");

        mFrameFloat = findViewById(R.id.fl_float);

        ImageView imageBack = findViewById(R.id.iv_back);
        imageBack.setOnClickListener(mClickListener);
        ImageView imageShare = findViewById(R.id.iv_share);
        imageShare.setOnClickListener(mClickListener);

        mLinearUserInfo = findViewById(R.id.ll_userinfo);
        mLinearUserInfo.setOnClickListener(mClickListener);

        mImageTopMrtx = findViewById(R.id.iv_mrtx);
        mImageTopUserHead = findViewById(R.id.iv_user_head);
        mImageTopUserVipIcon = findViewById(R.id.iv_vip_icon);

        mLinearTopNotLoginInfo = findViewById(R.id.ll_top_not_login_info);
        mLinearTopHasLoginInfo = findViewById(R.id.ll_top_has_login_info);
        mTextNickName = findViewById(R.id.tv_top_nick_name);

        mViewVipClick = findViewById(R.id.view_vip_click_area);
        mViewVipClick.setOnClickListener(mClickListener);

        mTextVipDate = findViewById(R.id.tv_vip_date);

        FrameLayout frameYhxy = findViewById(R.id.fl_yhxy);
        frameYhxy.setOnClickListener(mClickListener);
        FrameLayout frameYszc = findViewById(R.id.fl_yszc);
        frameYszc.setOnClickListener(mClickListener);
        FrameLayout frameFkyj = findViewById(R.id.fl_fkyj);
        frameFkyj.setOnClickListener(mClickListener);
        FrameLayout frameGywm = findViewById(R.id.fl_gywm);
        frameGywm.setOnClickListener(mClickListener);

        mLinearBottomNotLogin = findViewById(R.id.ll_bottom_not_login);

        mTextBottomLogin = findViewById(R.id.tv_bottom_login);
        mTextBottomLogin.setOnClickListener(mClickListener);

        mCheckBox = findViewById(R.id.cb_xieyi);
        // The agreement box starts unchecked, so a freshly created screen needs an explicit tick
        // before the WeChat login button proceeds.
        mCheckBox.setChecked(false);
        TextView textXieyi = findViewById(R.id.tv_yonghuxieyi);
        TextView textYinsi = findViewById(R.id.tv_yinsizhengce);
        textXieyi.setOnClickListener(mClickListener);
        textYinsi.setOnClickListener(mClickListener);

        mTextBottomLogout = findViewById(R.id.tv_bottom_logout);
        mTextBottomLogout.setOnClickListener(mClickListener);

        ScrollView scrollview = findViewById(R.id.scrollview);
        // Adds the overscroll bounce effect to the settings scroll view.
        OverScrollDecoratorHelper.setUpOverScroll(scrollview);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passing false keeps any agreement tick the user set in the logged-out state while the
        // screen was in the background.
        checkUserInfo(false);
    }

    /**
     * isSetUnChecked only matters in the logged-out branch, where true clears the agreement tick;
     * the logged-in branch always clears it. The logged-in branch then starts two independent
     * requests whose replies may arrive in either order. The logged-out branch resets the head
     * image, nickname and VIP badge, so data from a previous account is not left on screen.
     */
    private void checkUserInfo(boolean isSetUnChecked) {
        boolean isWxLogin = SharedPreferencesUtil.getInstance(this).getIsWxLogin();
        if (isWxLogin) {
            mLinearTopNotLoginInfo.setVisibility(View.GONE);
            mLinearTopHasLoginInfo.setVisibility(View.VISIBLE);

            mTextBottomLogout.setVisibility(View.VISIBLE);
            mLinearBottomNotLogin.setVisibility(View.GONE);
            mCheckBox.setChecked(false);
            //获取vip会员信息
            getUserVipData();
            //获取基本的信息
            getUserData();
        } else {
            mImageTopUserHead.setImageDrawable(null);
            mImageTopMrtx.setVisibility(View.VISIBLE);
            mTextNickName.setText("");
            mImageTopUserVipIcon.setImageResource(R.mipmap.hxfcs_vip_wk);
            // The badge gets the non-VIP image but stays hidden; getUserVipData makes it visible
            // again once the user is logged in.
            mImageTopUserVipIcon.setVisibility(View.INVISIBLE);

            mLinearTopHasLoginInfo.setVisibility(View.GONE);
            mLinearTopNotLoginInfo.setVisibility(View.VISIBLE);
            mTextVipDate.setText("立即开通畅享权益");

            if (isSetUnChecked) {
                mCheckBox.setChecked(false);
            }
            mLinearBottomNotLogin.setVisibility(View.VISIBLE);
            mTextBottomLogout.setVisibility(View.GONE);
        }
    }

    /**
     * Posts action=getUserVipInfo to UrlFianl.VIP. Failures and empty replies are ignored, leaving
     * the badge as it was. A status of 0 refreshes the VIP flag and the header, for example isvip
     * "1" with an expire_date shows "VIP到期: " followed by that date. Any non-zero status hands the
     * raw reply to RequestFailStausUtil.
     */
    private void getUserVipData() {
        final HashMap<String, String> params = new HashMap<>();
        params.put("action", "getUserVipInfo");
        HttpUtil.getInstance().postFormRequest(this, UrlFianl.VIP, params, "",
                new HttpUtil.DataCallBack() {
                    @Override
                    public void requestFailure(Request request, IOException e) {
                    }

                    @Override
                    public void requestSuccess(String result) throws Exception {
                        if (TextUtils.isEmpty(result)) {
                            return;
                        }
                        VipInfoBean vipInfoBean = mGson.fromJson(result, VipInfoBean.class);
                        if (vipInfoBean.getStatus() == 0) {
                            String isvip = vipInfoBean.getIsvip();
                            // Only the exact string "1" counts as VIP, so any other value,
                            // including null, stores false; the cached flag is rewritten on every
                            // status-0 reply, not only for VIP users.
                            SharedPreferencesUtil.getInstance(SettingActivity.this).setIsVip("1".equals(isvip));
                            if ("1".equals(isvip)) {
                                String expireDate = vipInfoBean.getExpire_date();
                                mImageTopUserVipIcon.setImageResource(R.mipmap.hxfcs_vip_yk);
                                mImageTopUserVipIcon.setVisibility(View.VISIBLE);
                                mTextVipDate.setText("VIP到期: " + expireDate);
                            } else {
                                mImageTopUserVipIcon.setImageResource(R.mipmap.hxfcs_vip_wk);
                                mImageTopUserVipIcon.setVisibility(View.VISIBLE);
                                mTextVipDate.setText("立即开通畅享权益");
                            }
                        } else {
                            RequestFailStausUtil.handlerRequestErrorStatus(SettingActivity.this, result);
                        }
                    }
                });
    }

    /**
     * Posts action=getUserInfo to UrlFianl.USER_INFO and, on status 0, fills the header. An empty
     * head URL or nickname leaves that view untouched, so the default avatar and the blank name
     * set by checkUserInfo stay as they are.
     */
    public void getUserData() {
        final HashMap<String, String> params = new HashMap<>();
        params.put("action", "getUserInfo");
        HttpUtil.getInstance().postFormRequest(this, UrlFianl.USER_INFO, params, "",
                new HttpUtil.DataCallBack() {
                    @Override
                    public void requestFailure(Request request, IOException e) {
                    }

                    @Override
                    public void requestSuccess(String result) throws Exception {
                        if (TextUtils.isEmpty(result)) {
                            return;
                        }
                        UserInfoBean userInfoBean = mGson.fromJson(result, UserInfoBean.class);
                        if (userInfoBean.getStatus() == 0) {
                            String headUrl = userInfoBean.getHeadurl();
                            if (!TextUtils.isEmpty(headUrl)) {
                                // The head URL is URL-decoded before Glide loads it as a circle;
                                // the default avatar image is hidden only once a non-empty URL
                                // exists.
                                GlideUtil.loadCircleBitmap(SettingActivity.this, mImageTopUserHead, URLDecoder.decode(headUrl));
                                mImageTopMrtx.setVisibility(View.INVISIBLE);
                            }
                            String nickName = userInfoBean.getNickname();
                            if (!TextUtils.isEmpty(nickName)) {
                                // The nickname is URL-decoded first and only then passed through
                                // UnicodeUtil.unicodeToString; the two steps run in this order.
                                mTextNickName.setText(UnicodeUtil.unicodeToString(URLDecoder.decode(nickName)));
                            }
                            // Re-asserts the logged-in layout after a successful reply, whatever
                            // the views showed when the request was sent.
                            mLinearTopHasLoginInfo.setVisibility(View.VISIBLE);
                            mLinearTopNotLoginInfo.setVisibility(View.GONE);
                        } else {
                            RequestFailStausUtil.handlerRequestErrorStatus(SettingActivity.this, result);
                        }
                    }
                });
    }

    private void onPageViewClick(View v) {
        // mAntiShake is inherited; when its check reports a repeated tap, the click is dropped
        // here.
        if (mAntiShake.check(v)) { //判断是否多次点击
            return;
        }
        int vId = v.getId();
        if (vId == R.id.iv_back) {
            finish();
        } else if (vId == R.id.iv_share) {
            // Opens the share float inside mFrameFloat with the share info taken from the
            // launching Intent.
            FloatShowUtil.showShareFloat(SettingActivity.this, mFrameFloat, mStringShareInfo);
        } else if (vId == R.id.view_vip_click_area) {
            //点击开通VIP栏
            setmRunnableAfterBuyVip(null);
            ClickBean clickBean = new ClickBean();
            clickBean.setMethod("czVip");
            ClickUtil.click(SettingActivity.this, clickBean);
        } else if (vId == R.id.tv_bottom_login) {
            //点击底部微信登录
            if (!mCheckBox.isChecked()) {
                ToastUtils.showShortToast(SettingActivity.this, "请先勾选同意用户协议与隐私政策");
                return;
            }
            // WeChat presence is checked twice: here by package name through ApkFile, and again by
            // the SDK's isWXAppInstalled below. Either check failing shows the same not-installed
            // toast.
            if (ApkFile.isAPKinstall(this, "com.tencent.mm")) {
                //首页设置登录回调
                Activity activity = AppManager.getInstance().getActivity(IndexActivity.class);
                if (activity != null) {
                    IndexActivity indexActivity = (IndexActivity) activity;
                    indexActivity.setiOnWxLoginOrBind(new IOnWxLoginOrBind() {
                        @Override
                        public void onBindOrLoginResult(UserAccountBean userAccountBean) {
                            // The callback sets the flag and calls checkUserInfo(true), which
                            // switches to the logged-in layout and reloads user and VIP data.
                            SharedPreferencesUtil.getInstance(SettingActivity.this).setIsWxLogin(true);
                            checkUserInfo(true);
                        }
                    });
                }
                //拉取微信登录
                IWXAPI api = WXAPIFactory.createWXAPI(SettingActivity.this, "YOUR_WX_APP_ID", false);
                api.registerApp("YOUR_WX_APP_ID");
                if (!api.isWXAppInstalled()) {
                    ToastUtils.showShortToast(SettingActivity.this, "您的设备未安装微信客户端");
                    return;
                }
                // The snsapi_userinfo scope asks for profile access; state is a fixed string that
                // WeChat echoes back with its response.
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_login";
                api.sendReq(req);
            } else {
                ToastUtils.showShortToast(SettingActivity.this, "您的设备未安装微信客户端");
            }
        } else if (vId == R.id.tv_bottom_logout) {
            //点击底部退出登录
            SharedPreferencesUtil.getInstance(SettingActivity.this).setIsWxLogin(false);
            checkUserInfo(true);
        } else if (vId == R.id.tv_yonghuxieyi || vId == R.id.fl_yhxy) {
            //点击用户协议
            try {
                ClickBean clickBean = new ClickBean();
                JSONObject configJSONObject = new JSONObject();
                clickBean.setMethod("WebViewWithoutParams");
                configJSONObject.put("url", "file:///android_asset/yonghuxieyi.html");
                clickBean.setConfig(configJSONObject.toString());
                ClickUtil.click(SettingActivity.this, clickBean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (vId == R.id.tv_yinsizhengce || vId == R.id.fl_yszc) {
            //点击隐私政策
            try {
                ClickBean clickBean = new ClickBean();
                JSONObject configJSONObject = new JSONObject();
                clickBean.setMethod("WebViewWithoutParams");
                configJSONObject.put("url", "file:///android_asset/yinsizhengce.html");
                clickBean.setConfig(configJSONObject.toString());
                ClickUtil.click(SettingActivity.this, clickBean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (vId == R.id.fl_fkyj) {
            //点击反馈意见
            ClickBean clickBean = new ClickBean();
            clickBean.setMethod("OpenFanKui");
            ClickUtil.click(SettingActivity.this, clickBean);
        } else if (vId == R.id.fl_gywm) {
            //点击关于我们
            startActivity(new Intent(SettingActivity.this, AboutUsActivity.class));
        } else if (vId == R.id.ll_userinfo) {
            //点击用户资料
            boolean isWxLogin = SharedPreferencesUtil.getInstance(SettingActivity.this).getIsWxLogin();
            if (!isWxLogin) {
                //没有登录
                mTextBottomLogin.performClick();
                return;
            }
            // Request code 0 ties the account screen's result to the logout handling in
            // onActivityResult.
            startActivityForResult(new Intent(this, AccountActivity.class), 0);
        }
    }

    /**
     * Public setter for the post-purchase action; the VIP bar click passes null to reset it.
     */
    public void setmRunnableAfterBuyVip(Runnable mRunnableAfterBuyVip) {
        this.mRunnableAfterBuyVip = mRunnableAfterBuyVip;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent carries no extras to read, so both result branches are skipped even when
        // resultCode is RESULT_OK.
        if (data == null) {
            return;
        }
        if (0 == requestCode && RESULT_OK == resultCode) {
            // When the account screen returns zhuxiao_status true, logout is replayed by clicking
            // the logout view, which clears the flag and resets the layout the same way a user tap
            // would. The following onResume calls checkUserInfo(false) again and finds the flag
            // already cleared.
            boolean zhuxiaoStatus = data.getBooleanExtra("zhuxiao_status", false);
            if (zhuxiaoStatus) {
                //执行退出
                if (mTextBottomLogout != null) {
                    mTextBottomLogout.performClick();
                }
            }
        }
        if (1 == requestCode && RESULT_OK == resultCode) {
            boolean paysuccess = data.getBooleanExtra("paysuccess", false);
            if (paysuccess) {
                // The action runs at most once: it is nulled right after running, so a second
                // success result does nothing.
                if (mRunnableAfterBuyVip != null) {
                    mRunnableAfterBuyVip.run();
                    mRunnableAfterBuyVip = null;
                }
            }
        }
    }
}
