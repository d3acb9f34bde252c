/*
 * Renders the user page: a header showing login, avatar, nickname and VIP state, the lock state of
 * the ctb entry, and a bottom area that holds either the login button with its agreement checkbox
 * or the logout link. Each time the page becomes visible, checkUserInfo reads the stored
 * WeChat-login flag. When logged in, it sends two form POSTs whose callbacks fill the header.
 * Otherwise it resets the header to its logged-out look. Every tap goes through the single
 * mClickListener into onPageViewClick. Login and logout both end by storing the new flag and
 * calling checkUserInfo(true); the login result arrives through a listener installed on
 * IndexActivity.
 */
package com.lz.localgamehxfcsdq.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.localgamehxfcsdq.R;
import com.lz.localgamehxfcsdq.activity.AboutUsActivity;
import com.lz.localgamehxfcsdq.activity.AccountActivity;
import com.lz.localgamehxfcsdq.activity.CtbActivity;
import com.lz.localgamehxfcsdq.activity.IndexActivity;
import com.lz.localgamehxfcsdq.bean.ClickBean;
import com.lz.localgamehxfcsdq.bean.LockPointBean;
import com.lz.localgamehxfcsdq.bean.UrlFianl;
import com.lz.localgamehxfcsdq.bean.UserAccountBean;
import com.lz.localgamehxfcsdq.bean.UserInfoBean;
import com.lz.localgamehxfcsdq.bean.VipInfoBean;
import com.lz.localgamehxfcsdq.interfac.CustClickListener;
import com.lz.localgamehxfcsdq.interfac.IOnSuccess;
import com.lz.localgamehxfcsdq.interfac.IOnWxLoginOrBind;
import com.lz.localgamehxfcsdq.interfac.IUnlockSuccess;
import com.lz.localgamehxfcsdq.utils.AppManager;
import com.lz.localgamehxfcsdq.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamehxfcsdq.utils.ClickUtil;
import com.lz.localgamehxfcsdq.utils.FloatShowUtil;
import com.lz.localgamehxfcsdq.utils.GlideUtils.GlideUtil;
import com.lz.localgamehxfcsdq.utils.HTTPUtils.HttpUtil;
import com.lz.localgamehxfcsdq.utils.JsonUtil;
import com.lz.localgamehxfcsdq.utils.LayoutParamsUtil;
import com.lz.localgamehxfcsdq.utils.LockUtil;
import com.lz.localgamehxfcsdq.utils.RequestFailStausUtil;
import com.lz.localgamehxfcsdq.utils.ScreenUtils;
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

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * mActivity, mGson and mAntiShake are not declared here and come from BaseLazyFragment, which also
 * calls the onLayoutRes, initView and onPageVisible overrides below.
 */
public class FragmentMine extends BaseLazyFragment {

    /**
     * Click target over the VIP card; a tap opens the VIP purchase flow.
     */
    private View mViewVipClick;
    /**
     * The two header blocks are shown as a pair: each path that shows one of them hides the other.
     */
    private LinearLayout mLinearTopNotLoginInfo,mLinearTopHasLoginInfo;
    /**
     * Icons on the ctb row, which only resumeLockStatus shows or hides to reflect its lock state.
     */
    private ImageView mImageCtbVip,mImageCtbAd,mImageCtbGo;
    /**
     * mImageTopMrtx is the placeholder avatar; it becomes INVISIBLE, keeping its space, once a
     * head URL has been loaded into mImageTopUserHead.
     */
    private ImageView mImageTopUserHead,mImageTopUserVipIcon,mImageTopMrtx;
    /**
     * mTextVipDate shows either the expiry date or an "open VIP" prompt.
     */
    private TextView mTextVipDate,mTextNickName;
    /**
     * mLinearBottomNotLogin holds the login button and the agreement checkbox; mLinearUserInfo is
     * the tappable header row.
     */
    private LinearLayout mLinearBottomNotLogin,mLinearUserInfo;
    private TextView mTextBottomLogout,mTextBottomLogin;
    /**
     * Must be checked before a WeChat login request is sent.
     */
    private CheckBoxView mCheckBox;
    /**
     * Set true in initView and cleared on the first onPageVisible call.
     */
    private boolean mBooleanIsFirstVisible;
    /**
     * True while a logout request is in flight, so repeated taps do not send a second request.
     */
    private boolean mBooleanIsLogout;
    @Override
    protected void onPageVisible() {
        if (mActivity.isCanVercheck()){
            mActivity.versionCheck();
        }
        if (mBooleanIsFirstVisible){
            mBooleanIsFirstVisible = false;
        }
        // Passing false means a logged-out refresh leaves the agreement checkbox as the user left
        // it.
        checkUserInfo(false);
    }

    @Override
    protected int onLayoutRes() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView(View v) {
        // Runs once per view creation: looks up views, attaches the shared click listener, and
        // sizes the VIP card after the first layout.
        mBooleanIsFirstVisible = true;
        ImageView imageShare = v.findViewById(R.id.iv_share);
        imageShare.setOnClickListener(mClickListener);
        mLinearUserInfo = v.findViewById(R.id.ll_userinfo);
        mLinearUserInfo.setOnClickListener(mClickListener);
        mImageTopMrtx = v.findViewById(R.id.iv_mrtx);
        mImageTopUserHead = v.findViewById(R.id.iv_user_head);
        mImageTopUserVipIcon = v.findViewById(R.id.iv_vip_icon);
        mLinearTopNotLoginInfo = v.findViewById(R.id.ll_top_not_login_info);
        mLinearTopHasLoginInfo = v.findViewById(R.id.ll_top_has_login_info);
        mTextNickName = v.findViewById(R.id.tv_top_nick_name);
        FrameLayout frameLayout = v.findViewById(R.id.fl_vip_area);
        // The horizontal padding scaleSize(16) is the same amount subtracted twice in the height
        // formula below, so the card's height follows its inner width.
        frameLayout.setPadding(scaleSize(16),0,scaleSize(16),0);
        // The width is only known after layout, so sizing waits for the first global layout pass.
        frameLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the resize runs once; setting new layout params causes another
                // layout pass, which would otherwise shrink the card again on tablets each time.
                frameLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int vipWidth = frameLayout.getWidth();
                if (ScreenUtils.isPad(mActivity)){
                    // On tablets the card uses 80% of the available width.
                    vipWidth = (int) (vipWidth * 0.8f);
                }
                // Gives the inner area a 688:280 ratio (560 / 2 = 280). For example, with width
                // 1080 and scaleSize(16) returning 48: (1080 − 96) × 560 / 2 / 688 = 400.46,
                // truncated to 400.
                int vipHeight = (int) ((vipWidth - scaleSize(16) * 2f) * 560  / 2f / 688f);
                // The margin array includes -scaleSize(40), a negative offset that pulls the card
                // toward the view above it.
                LayoutParamsUtil.setLinearLayoutParams(frameLayout,vipWidth,vipHeight,new int[]{0,
                        - scaleSize(40),0,0
                });
            }
        });
        mViewVipClick = v.findViewById(R.id.view_vip_click_area);
        mViewVipClick.setOnClickListener(mClickListener);
        mTextVipDate = v.findViewById(R.id.tv_vip_date);
        FrameLayout frameCtb = v.findViewById(R.id.fl_ctb);
        frameCtb.setOnClickListener(mClickListener);
        mImageCtbVip = v.findViewById(R.id.iv_ctb_icon_vip);
        mImageCtbAd = v.findViewById(R.id.iv_ctb_icon_ad);
        mImageCtbGo = v.findViewById(R.id.iv_ctb_icon_go);
        FrameLayout frameYhxy = v.findViewById(R.id.fl_yhxy);
        frameYhxy.setOnClickListener(mClickListener);
        FrameLayout frameYszc = v.findViewById(R.id.fl_yszc);
        frameYszc.setOnClickListener(mClickListener);
        FrameLayout frameFkyj = v.findViewById(R.id.fl_fkyj);
        frameFkyj.setOnClickListener(mClickListener);
        FrameLayout frameGywm = v.findViewById(R.id.fl_gywm);
        frameGywm.setOnClickListener(mClickListener);
        mLinearBottomNotLogin = v.findViewById(R.id.ll_bottom_not_login);
        mTextBottomLogin = v.findViewById(R.id.tv_bottom_login);
        mTextBottomLogin.setOnClickListener(mClickListener);
        mCheckBox = v.findViewById(R.id.cb_xieyi);
        // Starts unchecked each time the view is built, so the agreement must be accepted again.
        mCheckBox.setChecked(false);
        TextView tvYhxy = v.findViewById(R.id.tv_yonghuxieyi);
        TextView tvYszc = v.findViewById(R.id.tv_yinsizhengce);
        tvYhxy.setOnClickListener(mClickListener);
        tvYszc.setOnClickListener(mClickListener);
        mTextBottomLogout = v.findViewById(R.id.tv_bottom_logout);
        mTextBottomLogout.setOnClickListener(mClickListener);
    }

    /**
     * Posts action=getUserVipInfo. On status 0 it stores the VIP flag, sets the VIP icon and text,
     * and only then refreshes the ctb icons. Any other status goes to RequestFailStausUtil.
     */
    private void getUserVipData() {
        HashMap<String,String> param = new HashMap<>();
        param.put("action","getUserVipInfo");
        HttpUtil.getInstance().postFormRequest(mActivity, UrlFianl.VIP, param,
                "", new HttpUtil.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        // An empty body changes nothing on screen and leaves the stored flag as it
                        // was.
                        if (TextUtils.isEmpty(result)){
                            return;
                        }
                        VipInfoBean vipInfoBean = mGson.fromJson(result, VipInfoBean.class);
                        if (vipInfoBean.getStatus() == 0){
                            String isVip = vipInfoBean.getIsvip();
                            // Only the exact string "1" counts as VIP; any other value, including
                            // null, stores false.
                            SharedPreferencesUtil.getInstance(mActivity).setIsVip("1".equals(isVip));
                            if ("1".equals(isVip)){
                                mImageTopUserVipIcon.setImageResource(R.mipmap.hxfcs_vip_yk);
                                mImageTopUserVipIcon.setVisibility(View.VISIBLE);
                                String s = vipInfoBean.getExpire_date();
                                mTextVipDate.setText("VIP到期: " + s);
                            } else {
                                mImageTopUserVipIcon.setImageResource(R.mipmap.hxfcs_vip_wk);
                                mImageTopUserVipIcon.setVisibility(View.VISIBLE);
                                mTextVipDate.setText("立即开通畅享权益");
                            }
                            resumeLockStatus();
                        } else {
                            RequestFailStausUtil.handlerRequestErrorStatus(mActivity,result);
                        }
                    }

                    // Network failures are silent; the header keeps whatever it showed before.
                    @Override
                    public void requestFailure(Request request, IOException e) {

                    }
                });
    }
    /**
     * Maps the ctb lock point to the three icons. If unlocked, only the go arrow is shown. If
     * locked with locktype "2", the VIP badge and go arrow are shown. Any other locked type shows
     * only the ad icon.
     */
    private void resumeLockStatus(){
        LockPointBean ctbPoint = LockUtil.checkUnLockStatus("ctb");
        if (ctbPoint.isUnlock()){//已解锁
            mImageCtbVip.setVisibility(View.GONE);
            mImageCtbAd.setVisibility(View.GONE);
            mImageCtbGo.setVisibility(View.VISIBLE);
        } else {//未解锁
            if ("2".equals(ctbPoint.getLocktype())){
                mImageCtbVip.setVisibility(View.VISIBLE);
                mImageCtbAd.setVisibility(View.GONE);
                mImageCtbGo.setVisibility(View.VISIBLE);
            } else {
                mImageCtbVip.setVisibility(View.GONE);
                mImageCtbAd.setVisibility(View.VISIBLE);
                mImageCtbGo.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Posts action=getUserInfo and, on status 0, fills the avatar and nickname, then shows the
     * logged-in header block. The nickname is URL-decoded first and then run through UnicodeUtil.
     */
    public void getUserData(){
        HashMap<String,String> param = new HashMap<>();
        param.put("action","getUserInfo");
        HttpUtil.getInstance().postFormRequest(mActivity, UrlFianl.USER_INFO, param, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                if (TextUtils.isEmpty(result)){
                    return;
                }
                UserInfoBean bean = mGson.fromJson(result, UserInfoBean.class);
                if (bean.getStatus() == 0){
                    String headUrl = bean.getHeadurl();
                    // An empty head URL leaves the placeholder avatar visible.
                    if (!TextUtils.isEmpty(headUrl)){
                        GlideUtil.loadCircleBitmap(mActivity,mImageTopUserHead, URLDecoder.decode(headUrl));
                        mImageTopMrtx.setVisibility(View.INVISIBLE);
                    }
                    String nickName = bean.getNickname();
                    if (!TextUtils.isEmpty(nickName)){
                        mTextNickName.setText(UnicodeUtil.unicodeToString(URLDecoder.decode(nickName)));
                    }
                    mLinearTopHasLoginInfo.setVisibility(View.VISIBLE);
                    mLinearTopNotLoginInfo.setVisibility(View.GONE);
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(mActivity,result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }
    /**
     * updateCheckBox only matters on the logged-out path; the logged-in path always unchecks the
     * box. The logged-in path issues two independent requests whose replies can arrive in either
     * order, and each reply updates its own views.
     */
    private void checkUserInfo(boolean updateCheckBox){
        //保存的是否已登录
        boolean booleanIsWxLogin = SharedPreferencesUtil.getInstance(mActivity).getIsWxLogin();
        if (booleanIsWxLogin){
            mLinearTopNotLoginInfo.setVisibility(View.GONE);
            mLinearTopHasLoginInfo.setVisibility(View.VISIBLE);
            mTextBottomLogout.setVisibility(View.VISIBLE);
            mLinearBottomNotLogin.setVisibility(View.GONE);
            mCheckBox.setChecked(false);
            getUserVipData();
            getUserData();
        } else {
            // Clears the previous user's avatar and name so they do not remain after logout.
            mImageTopUserHead.setImageDrawable(null);
            mImageTopMrtx.setVisibility(View.VISIBLE);
            mTextNickName.setText("");
            mImageTopUserVipIcon.setImageResource(R.mipmap.hxfcs_vip_wk);
            // INVISIBLE rather than GONE keeps the header layout from shifting.
            mImageTopUserVipIcon.setVisibility(View.INVISIBLE);
            mLinearTopHasLoginInfo.setVisibility(View.GONE);
            mLinearTopNotLoginInfo.setVisibility(View.VISIBLE);
            mTextVipDate.setText("立即开通畅享权益");
            if (updateCheckBox){
                mCheckBox.setChecked(false);
            }
            mLinearBottomNotLogin.setVisibility(View.VISIBLE);
            mTextBottomLogout.setVisibility(View.GONE);
            // No VIP request is sent on this path, so the ctb icons are refreshed here directly.
            resumeLockStatus();
        }
    }

    private void onPageViewClick(View v) {
        // When the anti-shake check returns true, the tap is dropped before any branch runs.
        if (mAntiShake.check(v)){
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.iv_share){
            FloatShowUtil.showShareFloat(mActivity,mActivity.getmFrameFloat(),mActivity.getmStringShareInfo());
        } else if (viewId == R.id.view_vip_click_area){
            // Clears any pending after-purchase action, so a plain purchase from this card does
            // not also run an earlier queued ctb unlock.
            mActivity.setmRunnableAfterBuyVip(null);
            ClickBean clickBean = new ClickBean();
            clickBean.setMethod("czVip");
            ClickUtil.click(mActivity,clickBean);
        } else if (viewId == R.id.fl_ctb){
            // The lock state is read when the user taps, not from the icons on screen.
            LockPointBean lockPointBean = LockUtil.checkUnLockStatus("ctb");
            Runnable intoRunnable = new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(mActivity, CtbActivity.class);
                    startActivity(intent);
                }
            };
            LockUtil.unLockScene(mActivity, mActivity.getmFrameFloat(), lockPointBean, new IUnlockSuccess() {
                @Override
                public void onSuccess(int unlockType) {
                    // Types 0, 1 and 4 unlock and open the ctb page at once. Types 2 and 3 defer
                    // both steps until a VIP purchase completes. Any other value does nothing.
                    switch (unlockType) {
                        case 0:
                        case 1:
                        case 4: {
                            SharedPreferencesUtil.getInstance(mActivity).setUnLock("ctb", true);
                            resumeLockStatus();
                            intoRunnable.run();
                            break;
                        }
                        case 2:
                        case 3: {
                            // unlock and enter once the VIP purchase completes
                            mActivity.setmRunnableAfterBuyVip(new Runnable() {
                                @Override
                                public void run() {
                                    // Hides and empties the float frame that was passed to
                                    // unLockScene before marking ctb as unlocked.
                                    mActivity.getmFrameFloat().setVisibility(View.GONE);
                                    mActivity.getmFrameFloat().removeAllViews();
                                    SharedPreferencesUtil.getInstance(mActivity).setUnLock("ctb", true);
                                    resumeLockStatus();
                                    intoRunnable.run();
                                }
                            });
                            break;
                        }
                    }
                }
            });
        } else if (viewId == R.id.tv_bottom_login){
            // The agreement check runs before the install check, so the user sees the agreement
            // toast first.
            if (!mCheckBox.isChecked()){
                ToastUtils.showShortToast(mActivity,"请先勾选同意用户协议与隐私政策");
                return;
            }

            if (!ApkFile.isAPKinstall(mActivity,"com.tencent.mm")){
                ToastUtils.showShortToast(mActivity,"您的设备未安装微信客户端");
                return;
            }
            // If no IndexActivity is found, no result listener is installed; the auth request is
            // still sent, but this page is not refreshed when it succeeds.
            Activity activity = AppManager.getInstance().getActivity(IndexActivity.class);
            if (activity != null){
                IndexActivity indexActivity = (IndexActivity) activity;
                indexActivity.setiOnWxLoginOrBind(new IOnWxLoginOrBind() {
                    @Override
                    public void onBindOrLoginResult(UserAccountBean bean) {
                        SharedPreferencesUtil.getInstance(mActivity).setIsWxLogin(true);
                        // Passing true unchecks the agreement box; the logged-in branch does that
                        // anyway.
                        checkUserInfo(true);
                    }
                });
            }


            // The same app id is used to create the API object and to register it.
            IWXAPI wxapi = WXAPIFactory.createWXAPI(mActivity, "YOUR_WX_APP_ID", false);
            // 将应用的appId注册到微信
            wxapi.registerApp("YOUR_WX_APP_ID");
            if (!wxapi.isWXAppInstalled()) {
                ToastUtils.showShortToast(mActivity,"您的设备未安装微信客户端");
                return;
            }
            // Starts WeChat OAuth with the userinfo scope; the SDK sends the state string back
            // with the auth response.
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_login";
            wxapi.sendReq(req);

        } else if (viewId == R.id.tv_bottom_logout){
            // Only a status-0 reply clears the stored login flag and resets the page.
            logout(new IOnSuccess() {
                @Override
                public void onSuccess() {
                    SharedPreferencesUtil.getInstance(mActivity).setIsWxLogin(false);
                    checkUserInfo(true);
                }
            });
        }else if (viewId == R.id.tv_yonghuxieyi || viewId == R.id.fl_yhxy){
            // Each agreement link and its row open a bundled asset page through ClickUtil, using
            // the WebViewWithoutParams method with the URL passed in a JSON config.
            JSONObject jsonObject = null;
            try {
                ClickBean clickBean = new ClickBean();
                jsonObject = new JSONObject();
                clickBean.setMethod("WebViewWithoutParams");
                jsonObject.put("url","file:///android_asset/yonghuxieyi.html");
                clickBean.setConfig(jsonObject.toString());
                ClickUtil.click(mActivity,clickBean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (viewId == R.id.tv_yinsizhengce || viewId == R.id.fl_yszc){
            JSONObject jsonObject = null;
            try {
                ClickBean clickBean = new ClickBean();
                jsonObject = new JSONObject();
                clickBean.setMethod("WebViewWithoutParams");
                jsonObject.put("url","file:///android_asset/yinsizhengce.html");
                clickBean.setConfig(jsonObject.toString());
                ClickUtil.click(mActivity,clickBean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (viewId == R.id.fl_fkyj){
            ClickBean clickBean = new ClickBean();
            clickBean.setMethod("OpenFanKui");
            ClickUtil.click(mActivity,clickBean);
        } else if (viewId == R.id.fl_gywm){
            startActivity(new Intent(mActivity, AboutUsActivity.class));
        } else if (viewId == R.id.ll_userinfo) {
            if (SharedPreferencesUtil.getInstance(mActivity).getIsWxLogin()){
                Intent intent = new Intent(mActivity, AccountActivity.class);
                mActivity.startActivityForResult(intent,0);
            } else {
                //登录
                mTextBottomLogin.performClick();
            }
        }
    }
    /**
     * Sends the logout POST with no parameters. The onSuccess callback runs only for status 0,
     * while other statuses go to RequestFailStausUtil.
     */
    private void logout(IOnSuccess onSuccess){
        // Returns early while a previous logout is still pending.
        if (mBooleanIsLogout){
            return;
        }
        mBooleanIsLogout = true;
        HttpUtil.getInstance().postFormRequest(mActivity,
                UrlFianl.LOGINOUT,
                null,
                "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // Cleared first, so a reply that fails to parse or a throwing callback still lets
                // the user log out again; the callback runs on this thread before any later tap.
                mBooleanIsLogout = false;
                // An empty or malformed body makes this constructor throw out of requestSuccess;
                // the flag has already been cleared.
                JSONObject object = new JSONObject(result);
                // A missing or non-integer status reads as -1 and takes the error path.
                int status = JsonUtil.getIntInJson(object,"status",-1);
                if (status == 0){
                    if (onSuccess != null){
                        onSuccess.onSuccess();
                    }
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(mActivity,result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                ToastUtils.showShortToast("请检查当前网络!");
                // Clearing the flag on network failure lets the user try logging out again.
                mBooleanIsLogout = false;
            }
        });
    }
    /**
     * One shared listener for every clickable view, so all taps pass through onPageViewClick and
     * its anti-shake check.
     */
    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View v) {
            onPageViewClick(v);
        }
    };

    /**
     * Called from outside this page to run the normal logout path by replaying a tap on the logout
     * link; the null check covers calls made before initView.
     */
    public void onZhuXiaoSuccess() {
        if (mTextBottomLogout != null){
            mTextBottomLogout.performClick();
        }
    }
}
