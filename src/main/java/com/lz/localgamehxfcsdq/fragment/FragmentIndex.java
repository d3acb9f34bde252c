/*
 * Drives a home screen of study entries, eleven of them gated by lock points and the rest opened
 * directly. Each time the page becomes visible it may run a version check. It then either fetches
 * profile and VIP data over HTTP (when getIsWxLogin is true) or repaints the lock badges from
 * local state and resets the avatar. resumeLockStatus turns each LockUtil lock point into badge
 * visibility. A tap passes through mAntiShake; a gated entry then runs LockUtil.unLockScene, and
 * its status code decides whether the fragment persists the unlock, repaints and opens the page at
 * once, or parks that same work in the host activity until a VIP purchase completes.
 */
package com.lz.localgamehxfcsdq.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lz.localgamehxfcsdq.R;
import com.lz.localgamehxfcsdq.activity.CjhxfcsActivity;
import com.lz.localgamehxfcsdq.activity.CjhxsActivity;
import com.lz.localgamehxfcsdq.activity.DtActivity;
import com.lz.localgamehxfcsdq.activity.HxsycjcwDetailActivity;
import com.lz.localgamehxfcsdq.activity.HxsyckbzActivity;
import com.lz.localgamehxfcsdq.activity.IndexActivity;
import com.lz.localgamehxfcsdq.activity.PpffActivity;
import com.lz.localgamehxfcsdq.activity.SqdActivity;
import com.lz.localgamehxfcsdq.activity.WzJyJbActivity;
import com.lz.localgamehxfcsdq.activity.ZkccztxlActivity;
import com.lz.localgamehxfcsdq.bean.LockPointBean;
import com.lz.localgamehxfcsdq.bean.UrlFianl;
import com.lz.localgamehxfcsdq.bean.UserInfoBean;
import com.lz.localgamehxfcsdq.bean.VipInfoBean;
import com.lz.localgamehxfcsdq.interfac.CustClickListener;
import com.lz.localgamehxfcsdq.interfac.IUnlockSuccess;
import com.lz.localgamehxfcsdq.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamehxfcsdq.utils.GlideUtils.GlideUtil;
import com.lz.localgamehxfcsdq.utils.HTTPUtils.HttpUtil;
import com.lz.localgamehxfcsdq.utils.LockUtil;
import com.lz.localgamehxfcsdq.utils.PageUtils;
import com.lz.localgamehxfcsdq.utils.RequestFailStausUtil;
import com.lz.localgamehxfcsdq.utils.TextFormatUtil;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import okhttp3.Request;

/**
 * Uses mActivity, mGson and mAntiShake, which are inherited through BaseLazyFragment. mActivity
 * must provide isCanVercheck, versionCheck, getmFrameFloat and setmRunnableAfterBuyVip, all called
 * below.
 */
public class FragmentIndex extends BaseLazyFragment {
    private ImageView mImageUserHead;

    /**
     * Paired badges for the four two-badge rows. resumeLockStatus shows at most one of Vip and Ad
     * per row, and hides both once that row's lock point reports unlocked.
     */
    private ImageView mImagePpffAd;
    private ImageView mImagePpffVip;
    private ImageView mImageZxHxsAd;
    private ImageView mImageZxHxsVip;
    private ImageView mImageZxWzjyAd;
    private ImageView mImageZxWzjyVip;
    private ImageView mImageSqdAd;
    private ImageView mImageSqdVip;

    //多题
    private ImageView mImageDtFcsAd;
    /**
     * Entries after the 多题 marker add a Go badge. It is visible when the entry is unlocked or
     * locked with locktype "2", and hidden only while the Ad badge is showing.
     */
    private ImageView mImageDtFcsVip;
    private ImageView mImageDtFcsGo;
    private ImageView mImageDtHxsAd;
    private ImageView mImageDtHxsVip;
    private ImageView mImageDtHxsGo;
    private ImageView mImageDtWzxzAd;
    private ImageView mImageDtWzxzVip;
    private ImageView mImageDtWzxzGo;
    private ImageView mImageHxsyAd;
    private ImageView mImageHxsyVip;
    private ImageView mImageHxsyGo;
    private ImageView mImageHhjAd;
    private ImageView mImageHhjVip;
    private ImageView mImageHhjGo;
    private ImageView mImageWzjcAd;
    private ImageView mImageWzjcVip;
    private ImageView mImageWzjcGo;
    private ImageView mImageYhhyfyAd;
    private ImageView mImageYhhyfyVip;
    private ImageView mImageYhhyfyGo;

    /**
     * Set true in initView and reset to false by the first onPageVisible call after it.
     */
    private boolean mBooleanIsFirstVisible;
    /**
     * Public hook that repeats the whole visible-page refresh. This includes the version check
     * and, when logged in, both network requests, so each call can send them again.
     */
    public void onPageResume() {
        onPageVisible();
    }
    @Override
    protected void onPageVisible() {
        if(mActivity.isCanVercheck()){
            mActivity.versionCheck();
        }

        if(mBooleanIsFirstVisible){
            mBooleanIsFirstVisible=false;
        }

        if(SharedPreferencesUtil.getInstance(mActivity).getIsWxLogin()){
            getUserData();
            getUserVipData();
        }else{
            resumeLockStatus();
            mImageUserHead.setImageResource(R.mipmap.index_tx);
        }
    }

    @Override
    protected int onLayoutRes() {
        return R.layout.fragment_index;
    }

    @Override
    protected void initView(View view) {
        mBooleanIsFirstVisible=true;

        mImageUserHead = view.findViewById(R.id.iv_user_head);
        // The avatar opens the mine menu. The two equation halves that follow go through the
        // one-argument URLEncoder.encode, which uses the platform default charset, so
        // TextFormatUtil.getFCSString receives the encoded text rather than the raw braces and
        // plus sign.
        mImageUserHead.setOnClickListener(mClickListener);
        ((TextView)view.findViewById(R.id.tv_fcs_left)).setText(TextFormatUtil.getFCSString(URLEncoder.encode("2H{2} + O{2}")));
        ((TextView)view.findViewById(R.id.tv_fcs_right)).setText(TextFormatUtil.getFCSString(URLEncoder.encode("2H{2}O")));


        // Ungated entries like this one only get the listener. They have no badge views and open
        // their page on every tap.
        FrameLayout flCjhxfcs = view.findViewById(R.id.fl_cjhxfcs);
        flCjhxfcs.setOnClickListener(mClickListener);

        // Two-badge row. Its badges are painted from the zx_fcsppff lock point, the same key its
        // click branch checks and writes.
        LinearLayout llPpff = view.findViewById(R.id.ll_ppff);
        llPpff.setOnClickListener(mClickListener);
        mImagePpffVip = view.findViewById(R.id.iv_ppff_vip);
        mImagePpffAd = view.findViewById(R.id.iv_ppff_ad);

        LinearLayout llCjhxs = view.findViewById(R.id.ll_cjhxs);
        llCjhxs.setOnClickListener(mClickListener);
        mImageZxHxsVip = view.findViewById(R.id.iv_zx_hxs_vip);
        mImageZxHxsAd = view.findViewById(R.id.iv_zx_hxs_ad);

        LinearLayout llWzJcJb = view.findViewById(R.id.ll_wzjc_jb);
        llWzJcJb.setOnClickListener(mClickListener);
        mImageZxWzjyVip=view.findViewById(R.id.iv_zx_wzjy_vip);
        mImageZxWzjyAd=view.findViewById(R.id.iv_zx_wzjy_ad);

        LinearLayout llSqd = view.findViewById(R.id.ll_sqd);
        llSqd.setOnClickListener(mClickListener);
        mImageSqdVip=view.findViewById(R.id.iv_sqd_vip);
        mImageSqdAd=view.findViewById(R.id.iv_sqd_ad);


        FrameLayout flHxsyckbz = view.findViewById(R.id.fl_hxsyckbz);
        flHxsyckbz.setOnClickListener(mClickListener);

        FrameLayout flHxsycjcw = view.findViewById(R.id.fl_hxsycjcw);
        flHxsycjcw.setOnClickListener(mClickListener);

        FrameLayout flZkccztxl = view.findViewById(R.id.fl_zkccztxl);
        flZkccztxl.setOnClickListener(mClickListener);
        //多题
        FrameLayout flDtPpfcs = view.findViewById(R.id.fl_dt_ppfcs);
        // From here each gated entry binds Vip, Ad and Go badges. The id patterns differ (iv_dt_*
        // versus iv_*_icon_*), but resumeLockStatus treats all seven entries with the same rules.
        flDtPpfcs.setOnClickListener(mClickListener);
        mImageDtFcsVip = view.findViewById(R.id.iv_dt_fcs_vip);
        mImageDtFcsAd = view.findViewById(R.id.iv_dt_fcs_ad);
        mImageDtFcsGo = view.findViewById(R.id.iv_dt_fcs_go);

        FrameLayout flDtHxs = view.findViewById(R.id.fl_dt_hxs);
        flDtHxs.setOnClickListener(mClickListener);
        mImageDtHxsVip = view.findViewById(R.id.iv_dt_hxs_vip);
        mImageDtHxsAd = view.findViewById(R.id.iv_dt_hxs_ad);
        mImageDtHxsGo = view.findViewById(R.id.iv_dt_hxs_go);

        FrameLayout flDtWzxz = view.findViewById(R.id.fl_dt_wzxz);
        flDtWzxz.setOnClickListener(mClickListener);
        mImageDtWzxzVip = view.findViewById(R.id.iv_dt_wzxz_vip);
        mImageDtWzxzAd = view.findViewById(R.id.iv_dt_wzxz_ad);
        mImageDtWzxzGo = view.findViewById(R.id.iv_dt_wzxz_go);

        FrameLayout flHxsy = view.findViewById(R.id.fl_hxsy);
        flHxsy.setOnClickListener(mClickListener);
        mImageHxsyAd = view.findViewById(R.id.iv_hxsy_icon_ad);
        mImageHxsyVip = view.findViewById(R.id.iv_hxsy_icon_vip);
        mImageHxsyGo = view.findViewById(R.id.iv_hxsy_icon_go);

        FrameLayout flHhj = view.findViewById(R.id.fl_hhj);
        flHhj.setOnClickListener(mClickListener);
        mImageHhjAd = view.findViewById(R.id.iv_hhj_icon_ad);
        mImageHhjVip = view.findViewById(R.id.iv_hhj_icon_vip);
        mImageHhjGo = view.findViewById(R.id.iv_hhj_icon_go);

        FrameLayout flWzjc = view.findViewById(R.id.fl_wzjc);
        flWzjc.setOnClickListener(mClickListener);
        mImageWzjcAd = view.findViewById(R.id.iv_wzjc_icon_ad);
        mImageWzjcVip=view.findViewById(R.id.iv_wzjc_icon_vip);
        mImageWzjcGo=view.findViewById(R.id.iv_wzjc_icon_go);

        FrameLayout flYhhyfy = view.findViewById(R.id.fl_yhhyfy);
        flYhhyfy.setOnClickListener(mClickListener);
        mImageYhhyfyAd = view.findViewById(R.id.iv_yhhyfy_icon_ad);
        mImageYhhyfyVip=view.findViewById(R.id.iv_yhhyfy_icon_vip);
        mImageYhhyfyGo=view.findViewById(R.id.iv_yhhyfy_icon_go);
        // Adds the over-scroll bounce from OverScrollDecoratorHelper to the page ScrollView.
        ScrollView sv = view.findViewById(R.id.scrollview);
        OverScrollDecoratorHelper.setUpOverScroll(sv);
    }

    /**
     * 请求用户数据
     */
    public void getUserData() {
        // Posts action=getUserInfo to UrlFianl.USER_INFO. A network failure is dropped with no
        // retry or message, and an empty body is ignored, so in both cases the avatar keeps its
        // previous image.
        HashMap<String, String> postMapData = new HashMap<>();
        postMapData.put("action", "getUserInfo");
        HttpUtil.getInstance().postFormRequest(mActivity, UrlFianl.USER_INFO, postMapData, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
            }

            @Override
            public void requestSuccess(String result) throws Exception {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                // requestSuccess is declared to throw, so a body Gson cannot parse escapes this
                // callback to HttpUtil instead of being handled here.
                UserInfoBean userInfoBean = mGson.fromJson(result, UserInfoBean.class);
                if (userInfoBean.getStatus() == 0) {
                    String headUrl = userInfoBean.getHeadurl();
                    // The head URL is decoded with the default charset before GlideUtil loads it
                    // as a circle. An empty URL clears the image entirely instead of restoring
                    // index_tx.
                    if (!TextUtils.isEmpty(headUrl)) {
                        GlideUtil.loadCircleBitmap(mActivity,mImageUserHead,URLDecoder.decode(headUrl));
                    } else {
                        mImageUserHead.setImageDrawable(null);
                    }
                } else {
                    //异常
                    RequestFailStausUtil.handlerRequestErrorStatus(mActivity,result);
                }
            }
        });
    }
    public void getUserVipData(){
        // Posts action=getUserVipInfo to UrlFianl.VIP. On status 0 it stores the VIP flag and
        // repaints the badges; failures and empty bodies are dropped silently, leaving the stored
        // flag unchanged.
        HashMap<String, String> postMapData = new HashMap<>();
        postMapData.put("action", "getUserVipInfo");
        HttpUtil.getInstance().postFormRequest(mActivity, UrlFianl.VIP, postMapData, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
            }

            @Override
            public void requestSuccess(String result) throws Exception {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                VipInfoBean userInfoBean = mGson.fromJson(result, VipInfoBean.class);
                if (userInfoBean.getStatus() == 0) {
                    String isVip = userInfoBean.getIsvip();
                    // Only the exact string "1" counts as VIP. "0", any other value, or a null
                    // isvip stores false.
                    SharedPreferencesUtil.getInstance(mActivity).setIsVip("1".equals(isVip));
                    if("1".equals(isVip)){
                        //是VIP
                    }else{
                        //不是
                    }
                    // On the logged-in path the repaint happens here and nowhere else, after the
                    // flag is stored. A non-zero status skips it and passes the raw body to
                    // RequestFailStausUtil.
                    resumeLockStatus();
                } else {
                    //异常
                    RequestFailStausUtil.handlerRequestErrorStatus(mActivity,result);
                }
            }
        });
    }

    /**
     * 恢复锁状态
     */
    private void resumeLockStatus(){
        // Each block maps one lock point to badges. Unlocked hides Vip and Ad; locked with
        // locktype "2" shows Vip only; any other locktype, null included, shows Ad only. Example:
        // "zx_fcsppff" locked with locktype "1" gives Vip gone and Ad visible.
        LockPointBean lockPointBean = LockUtil.checkUnLockStatus("zx_fcsppff");
        if(lockPointBean.isUnlock()){
            mImagePpffVip.setVisibility(View.GONE);
            mImagePpffAd.setVisibility(View.GONE);
        }else{
            if("2".equals(lockPointBean.getLocktype())){
                mImagePpffVip.setVisibility(View.VISIBLE);
                mImagePpffAd.setVisibility(View.GONE);
            }else{
                mImagePpffVip.setVisibility(View.GONE);
                mImagePpffAd.setVisibility(View.VISIBLE);
            }
        }

        // Key zx_sqd must match the string used by the ll_sqd click branch in its check and in
        // both of its setUnLock calls.
        LockPointBean lockPointSqd = LockUtil.checkUnLockStatus("zx_sqd");
        if(lockPointSqd.isUnlock()){
            mImageSqdVip.setVisibility(View.GONE);
            mImageSqdAd.setVisibility(View.GONE);
        }else{
            if("2".equals(lockPointSqd.getLocktype())){
                mImageSqdVip.setVisibility(View.VISIBLE);
                mImageSqdAd.setVisibility(View.GONE);
            }else{
                mImageSqdVip.setVisibility(View.GONE);
                mImageSqdAd.setVisibility(View.VISIBLE);
            }
        }

        // The two-badge row uses zx_wzjy, while the three-badge fl_wzjc entry further down uses
        // plain wzjy. They are separate keys.
        LockPointBean wzjybean = LockUtil.checkUnLockStatus("zx_wzjy");
        if(wzjybean.isUnlock()){
            mImageZxWzjyVip.setVisibility(View.GONE);
            mImageZxWzjyAd.setVisibility(View.GONE);
        }else{
            if("2".equals(wzjybean.getLocktype())){
                mImageZxWzjyVip.setVisibility(View.VISIBLE);
                mImageZxWzjyAd.setVisibility(View.GONE);
            }else{
                mImageZxWzjyVip.setVisibility(View.GONE);
                mImageZxWzjyAd.setVisibility(View.VISIBLE);
            }
        }
        // zx_hxs drives the ll_cjhxs row, not the fl_dt_hxs entry, which uses hxs.
        LockPointBean hxsbean = LockUtil.checkUnLockStatus("zx_hxs");
        if(hxsbean.isUnlock()){
            mImageZxHxsVip.setVisibility(View.GONE);
            mImageZxHxsAd.setVisibility(View.GONE);
        }else{
            if("2".equals(hxsbean.getLocktype())){
                mImageZxHxsVip.setVisibility(View.VISIBLE);
                mImageZxHxsAd.setVisibility(View.GONE);
            }else{
                mImageZxHxsVip.setVisibility(View.GONE);
                mImageZxHxsAd.setVisibility(View.VISIBLE);
            }
        }



        // Three-badge pattern: Go is visible when unlocked or when locktype is "2", and hidden
        // only in the Ad case. Example: "fcs" locked with locktype "2" gives Vip visible, Ad gone
        // and Go visible.
        LockPointBean fcsbean = LockUtil.checkUnLockStatus("fcs");
        if(fcsbean.isUnlock()){
            mImageDtFcsVip.setVisibility(View.GONE);
            mImageDtFcsAd.setVisibility(View.GONE);
            mImageDtFcsGo.setVisibility(View.VISIBLE);
        }else{
            if("2".equals(fcsbean.getLocktype())){
                mImageDtFcsVip.setVisibility(View.VISIBLE);
                mImageDtFcsAd.setVisibility(View.GONE);
                mImageDtFcsGo.setVisibility(View.VISIBLE);
            }else{
                mImageDtFcsGo.setVisibility(View.GONE);
                mImageDtFcsVip.setVisibility(View.GONE);
                mImageDtFcsAd.setVisibility(View.VISIBLE);
            }
        }
        // Same three-badge rules under key hxs, which is a different key from the zx_hxs row
        // above.
        LockPointBean hxs2dtbean = LockUtil.checkUnLockStatus("hxs");
        if(hxs2dtbean.isUnlock()){
            mImageDtHxsVip.setVisibility(View.GONE);
            mImageDtHxsAd.setVisibility(View.GONE);
            mImageDtHxsGo.setVisibility(View.VISIBLE);
        }else{
            if("2".equals(hxs2dtbean.getLocktype())){
                mImageDtHxsVip.setVisibility(View.VISIBLE);
                mImageDtHxsAd.setVisibility(View.GONE);
                mImageDtHxsGo.setVisibility(View.VISIBLE);
            }else{
                mImageDtHxsVip.setVisibility(View.GONE);
                mImageDtHxsAd.setVisibility(View.VISIBLE);
                mImageDtHxsGo.setVisibility(View.GONE);
            }
        }
        // wzxz follows the same three-badge rules and matches the mtype the fl_dt_wzxz branch
        // sends.
        LockPointBean wzxzbean = LockUtil.checkUnLockStatus("wzxz");
        if(wzxzbean.isUnlock()){
            mImageDtWzxzVip.setVisibility(View.GONE);
            mImageDtWzxzAd.setVisibility(View.GONE);
            mImageDtWzxzGo.setVisibility(View.VISIBLE);
        }else{
            if("2".equals(wzxzbean.getLocktype())){
                mImageDtWzxzVip.setVisibility(View.VISIBLE);
                mImageDtWzxzAd.setVisibility(View.GONE);
                mImageDtWzxzGo.setVisibility(View.VISIBLE);
            }else{
                mImageDtWzxzVip.setVisibility(View.GONE);
                mImageDtWzxzAd.setVisibility(View.VISIBLE);
                mImageDtWzxzGo.setVisibility(View.GONE);
            }
        }

        // The key here is hxsyjc, matching the mtype extra the fl_hxsy branch sends to DtActivity.
        LockPointBean hxsybean = LockUtil.checkUnLockStatus("hxsyjc");
        if(hxsybean.isUnlock()){
            mImageHxsyAd.setVisibility(View.GONE);
            mImageHxsyVip.setVisibility(View.GONE);
            mImageHxsyGo.setVisibility(View.VISIBLE);
        }else{
            if("2".equals(hxsybean.getLocktype())){
                mImageHxsyAd.setVisibility(View.GONE);
                mImageHxsyVip.setVisibility(View.VISIBLE);
                mImageHxsyGo.setVisibility(View.VISIBLE);
            }else{
                mImageHxsyAd.setVisibility(View.VISIBLE);
                mImageHxsyVip.setVisibility(View.GONE);
                mImageHxsyGo.setVisibility(View.GONE);
            }
        }

        // hhj drives the fl_hhj entry with the same three-badge rules.
        LockPointBean hhjbean = LockUtil.checkUnLockStatus("hhj");
        if(hhjbean.isUnlock()){
            mImageHhjAd.setVisibility(View.GONE);
            mImageHhjVip.setVisibility(View.GONE);
            mImageHhjGo.setVisibility(View.VISIBLE);
        }else{
            if("2".equals(hhjbean.getLocktype())){
                mImageHhjAd.setVisibility(View.GONE);
                mImageHhjVip.setVisibility(View.VISIBLE);
                mImageHhjGo.setVisibility(View.VISIBLE);
            }else{
                mImageHhjAd.setVisibility(View.VISIBLE);
                mImageHhjVip.setVisibility(View.GONE);
                mImageHhjGo.setVisibility(View.GONE);
            }
        }

        // Badge fields named Wzjc read the wzjy key, which is also the mtype sent by the fl_wzjc
        // branch.
        LockPointBean wzjcbean = LockUtil.checkUnLockStatus("wzjy");
        if(wzjcbean.isUnlock()){
            mImageWzjcAd.setVisibility(View.GONE);
            mImageWzjcVip.setVisibility(View.GONE);
            mImageWzjcGo.setVisibility(View.VISIBLE);
        }else{
            if("2".equals(wzjcbean.getLocktype())){
                mImageWzjcAd.setVisibility(View.GONE);
                mImageWzjcVip.setVisibility(View.VISIBLE);
                mImageWzjcGo.setVisibility(View.VISIBLE);
            }else{
                mImageWzjcAd.setVisibility(View.VISIBLE);
                mImageWzjcVip.setVisibility(View.GONE);
                mImageWzjcGo.setVisibility(View.GONE);
            }
        }

        // Last block. Adding a gated entry needs a new block here, matching fields, bindings in
        // initView and a click branch, all using the same key.
        LockPointBean yhhyfybean = LockUtil.checkUnLockStatus("yhhyfy");
        if(yhhyfybean.isUnlock()){
            mImageYhhyfyAd.setVisibility(View.GONE);
            mImageYhhyfyVip.setVisibility(View.GONE);
            mImageYhhyfyGo.setVisibility(View.VISIBLE);
        }else{
            if("2".equals(yhhyfybean.getLocktype())){
                mImageYhhyfyAd.setVisibility(View.GONE);
                mImageYhhyfyVip.setVisibility(View.VISIBLE);
                mImageYhhyfyGo.setVisibility(View.VISIBLE);
            }else{
                mImageYhhyfyAd.setVisibility(View.VISIBLE);
                mImageYhhyfyVip.setVisibility(View.GONE);
                mImageYhhyfyGo.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Created in a field initializer, so it already exists when initView attaches it. Every
     * clickable view funnels through onPageViewClick.
     */
    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View view) {
            onPageViewClick(view);
        }
    };

    private void onPageViewClick(View view) {
        // A true result from mAntiShake.check drops the click before any page or unlock flow
        // starts.
        if (mAntiShake.check(view)) {
            return;
        }
        int viewId = view.getId();
        // The avatar switches the host to IndexActivity.MENU_MINE through PageUtils, passing an
        // empty string as the extra argument.
        if(viewId==R.id.iv_user_head) {
            PageUtils.selectPage(mActivity, IndexActivity.MENU_MINE,"");
        }else if(viewId==R.id.fl_cjhxfcs){
            Intent intent = new Intent(mActivity, CjhxfcsActivity.class);
            startActivity(intent);
        }else if(viewId==R.id.ll_ppff){
            // Gated flow, repeated for each locked entry. The lock point is read at tap time and
            // handed, with the host's floating frame, to LockUtil.unLockScene. Status 0, 1 or 4
            // unlocks at once: the key is persisted with setUnLock, the badges repaint and the
            // page opens. Status 2, 3 or 5 stores the same steps as the host's after-buy-VIP
            // runnable. Any other status does nothing here.
            LockPointBean lockPointBean = LockUtil.checkUnLockStatus("zx_fcsppff");
            // Built before unLockScene so the immediate path and the deferred VIP path open the
            // page the same way.
            Runnable intoRunnable = new Runnable() {
                @Override
                public void run() {
                    Intent into = new Intent(mActivity, PpffActivity.class);
                    startActivity(into);
                }
            };

            // The callback re-reads nothing: whichever status arrives, it acts on the key string
            // alone, not on the lockPointBean read at tap time.
            LockUtil.unLockScene(mActivity, mActivity.getmFrameFloat(), lockPointBean, new IUnlockSuccess() {
                @Override
                public void onSuccess(int status) {
                    if(status==0||status==1||status==4){
                        SharedPreferencesUtil.getInstance(mActivity).setUnLock("zx_fcsppff",true);
                        resumeLockStatus();
                        intoRunnable.run();
                    }else if(status==2||status==3||status==5){
                        // Nothing runs now. The runnable keeps references to this fragment and to
                        // intoRunnable until the host invokes it.
                        mActivity.setmRunnableAfterBuyVip(new Runnable() {
                            @Override
                            public void run() {
                                // The floating frame was handed to unLockScene, so it is hidden
                                // and emptied before the unlock is recorded and the page opens.
                                mActivity.getmFrameFloat().setVisibility(View.GONE);
                                mActivity.getmFrameFloat().removeAllViews();
                                SharedPreferencesUtil.getInstance(mActivity).setUnLock("zx_fcsppff",true);
                                resumeLockStatus();
                                intoRunnable.run();
                            }
                        });
                    }
                }
            });

        }else if(viewId==R.id.ll_sqd){
            // Same flow keyed on zx_sqd. The key appears in the check, both setUnLock calls and
            // resumeLockStatus, and all four must change together.
            LockPointBean lockPointBean = LockUtil.checkUnLockStatus("zx_sqd");
            Runnable intoRunnable = new Runnable() {
                @Override
                public void run() {
                    Intent into = new Intent(mActivity, SqdActivity.class);
                    startActivity(into);
                }
            };
            LockUtil.unLockScene(mActivity, mActivity.getmFrameFloat(), lockPointBean, new IUnlockSuccess() {
                @Override
                public void onSuccess(int status) {
                    if(status==0||status==1||status==4){
                        SharedPreferencesUtil.getInstance(mActivity).setUnLock("zx_sqd",true);
                        resumeLockStatus();
                        intoRunnable.run();
                    }else if(status==2||status==3||status==5){
                        mActivity.setmRunnableAfterBuyVip(new Runnable() {
                            @Override
                            public void run() {
                                mActivity.getmFrameFloat().setVisibility(View.GONE);
                                mActivity.getmFrameFloat().removeAllViews();
                                SharedPreferencesUtil.getInstance(mActivity).setUnLock("zx_sqd",true);
                                resumeLockStatus();
                                intoRunnable.run();
                            }
                        });
                    }
                }
            });
        }else if(viewId==R.id.ll_wzjc_jb){
            // zx_wzjy gates WzJyJbActivity; this branch is reached from the ll_wzjc_jb row.
            LockPointBean lockPointBean = LockUtil.checkUnLockStatus("zx_wzjy");
            Runnable intoRunnable = new Runnable() {
                @Override
                public void run() {
                    Intent into = new Intent(mActivity, WzJyJbActivity.class);
                    startActivity(into);
                }
            };

            LockUtil.unLockScene(mActivity, mActivity.getmFrameFloat(), lockPointBean, new IUnlockSuccess() {
                @Override
                public void onSuccess(int status) {
                    if(status==0||status==1||status==4){
                        SharedPreferencesUtil.getInstance(mActivity).setUnLock("zx_wzjy",true);
                        resumeLockStatus();
                        intoRunnable.run();
                    }else if(status==2||status==3||status==5){
                        mActivity.setmRunnableAfterBuyVip(new Runnable() {
                            @Override
                            public void run() {
                                mActivity.getmFrameFloat().setVisibility(View.GONE);
                                mActivity.getmFrameFloat().removeAllViews();
                                SharedPreferencesUtil.getInstance(mActivity).setUnLock("zx_wzjy",true);
                                resumeLockStatus();
                                intoRunnable.run();
                            }
                        });
                    }
                }
            });


        }else if(viewId==R.id.ll_cjhxs){
            // zx_hxs gates CjhxsActivity from the ll_cjhxs row.
            LockPointBean lockPointBean = LockUtil.checkUnLockStatus("zx_hxs");
            Runnable intoRunnable = new Runnable() {
                @Override
                public void run() {
                    Intent into = new Intent(mActivity, CjhxsActivity.class);
                    startActivity(into);
                }
            };

            LockUtil.unLockScene(mActivity, mActivity.getmFrameFloat(), lockPointBean, new IUnlockSuccess() {
                @Override
                public void onSuccess(int status) {
                    if(status==0||status==1||status==4){
                        SharedPreferencesUtil.getInstance(mActivity).setUnLock("zx_hxs",true);
                        resumeLockStatus();
                        intoRunnable.run();
                    }else if(status==2||status==3||status==5){
                        mActivity.setmRunnableAfterBuyVip(new Runnable() {
                            @Override
                            public void run() {
                                mActivity.getmFrameFloat().setVisibility(View.GONE);
                                mActivity.getmFrameFloat().removeAllViews();
                                SharedPreferencesUtil.getInstance(mActivity).setUnLock("zx_hxs",true);
                                resumeLockStatus();
                                intoRunnable.run();
                            }
                        });
                    }
                }
            });

        }else if(viewId==R.id.fl_dt_ppfcs){
            // DtActivity entries send the lock key itself ("fcs" here) as the string extra named
            // mtype, so the key and the extra must stay equal.
            LockPointBean lockPointBean = LockUtil.checkUnLockStatus("fcs");
            Runnable intoRunnable = new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(mActivity, DtActivity.class);
                    intent.putExtra("mtype","fcs");
                    startActivity(intent);
                }
            };

            LockUtil.unLockScene(mActivity, mActivity.getmFrameFloat(), lockPointBean, new IUnlockSuccess() {
                @Override
                public void onSuccess(int status) {
                    if(status==0||status==1||status==4){
                        SharedPreferencesUtil.getInstance(mActivity).setUnLock("fcs",true);
                        resumeLockStatus();
                        intoRunnable.run();
                    }else if(status==2||status==3||status==5){
                        mActivity.setmRunnableAfterBuyVip(new Runnable() {
                            @Override
                            public void run() {
                                mActivity.getmFrameFloat().setVisibility(View.GONE);
                                mActivity.getmFrameFloat().removeAllViews();
                                SharedPreferencesUtil.getInstance(mActivity).setUnLock("fcs",true);
                                resumeLockStatus();
                                intoRunnable.run();
                            }
                        });
                    }
                }
            });

        }else if(viewId==R.id.fl_dt_hxs){

            // Same DtActivity flow with key and mtype both hxs.
            LockPointBean lockPointBean = LockUtil.checkUnLockStatus("hxs");
            Runnable intoRunnable = new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(mActivity, DtActivity.class);
                    intent.putExtra("mtype","hxs");
                    startActivity(intent);
                }
            };

            LockUtil.unLockScene(mActivity, mActivity.getmFrameFloat(), lockPointBean, new IUnlockSuccess() {
                @Override
                public void onSuccess(int status) {
                    if(status==0||status==1||status==4){
                        SharedPreferencesUtil.getInstance(mActivity).setUnLock("hxs",true);
                        resumeLockStatus();
                        intoRunnable.run();
                    }else if(status==2||status==3||status==5){
                        mActivity.setmRunnableAfterBuyVip(new Runnable() {
                            @Override
                            public void run() {
                                mActivity.getmFrameFloat().setVisibility(View.GONE);
                                mActivity.getmFrameFloat().removeAllViews();
                                SharedPreferencesUtil.getInstance(mActivity).setUnLock("hxs",true);
                                resumeLockStatus();
                                intoRunnable.run();
                            }
                        });
                    }
                }
            });

        }else if(viewId==R.id.fl_dt_wzxz){
            // Same DtActivity flow with key and mtype both wzxz.
            LockPointBean lockPointBean = LockUtil.checkUnLockStatus("wzxz");
            Runnable intoRunnable = new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(mActivity, DtActivity.class);
                    intent.putExtra("mtype","wzxz");
                    startActivity(intent);
                }
            };

            LockUtil.unLockScene(mActivity, mActivity.getmFrameFloat(), lockPointBean, new IUnlockSuccess() {
                @Override
                public void onSuccess(int status) {
                    if(status==0||status==1||status==4){
                        SharedPreferencesUtil.getInstance(mActivity).setUnLock("wzxz",true);
                        resumeLockStatus();
                        intoRunnable.run();
                    }else if(status==2||status==3||status==5){
                        mActivity.setmRunnableAfterBuyVip(new Runnable() {
                            @Override
                            public void run() {
                                mActivity.getmFrameFloat().setVisibility(View.GONE);
                                mActivity.getmFrameFloat().removeAllViews();
                                SharedPreferencesUtil.getInstance(mActivity).setUnLock("wzxz",true);
                                resumeLockStatus();
                                intoRunnable.run();
                            }
                        });
                    }
                }
            });

        }else if(viewId==R.id.fl_hxsy){
            // Same DtActivity flow with key and mtype both hxsyjc, reached from fl_hxsy.
            LockPointBean lockPointBean = LockUtil.checkUnLockStatus("hxsyjc");
            Runnable intoRunnable = new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(mActivity, DtActivity.class);
                    intent.putExtra("mtype","hxsyjc");
                    startActivity(intent);
                }
            };

            LockUtil.unLockScene(mActivity, mActivity.getmFrameFloat(), lockPointBean, new IUnlockSuccess() {
                @Override
                public void onSuccess(int status) {
                    if(status==0||status==1||status==4){
                        SharedPreferencesUtil.getInstance(mActivity).setUnLock("hxsyjc",true);
                        resumeLockStatus();
                        intoRunnable.run();
                    }else if(status==2||status==3||status==5){
                        mActivity.setmRunnableAfterBuyVip(new Runnable() {
                            @Override
                            public void run() {
                                mActivity.getmFrameFloat().setVisibility(View.GONE);
                                mActivity.getmFrameFloat().removeAllViews();
                                SharedPreferencesUtil.getInstance(mActivity).setUnLock("hxsyjc",true);
                                resumeLockStatus();
                                intoRunnable.run();
                            }
                        });
                    }
                }
            });

        }else if(viewId==R.id.fl_hhj){

            // Same DtActivity flow with key and mtype both hhj.
            LockPointBean lockPointBean = LockUtil.checkUnLockStatus("hhj");
            Runnable intoRunnable = new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(mActivity, DtActivity.class);
                    intent.putExtra("mtype","hhj");
                    startActivity(intent);
                }
            };

            LockUtil.unLockScene(mActivity, mActivity.getmFrameFloat(), lockPointBean, new IUnlockSuccess() {
                @Override
                public void onSuccess(int status) {
                    if(status==0||status==1||status==4){
                        SharedPreferencesUtil.getInstance(mActivity).setUnLock("hhj",true);
                        resumeLockStatus();
                        intoRunnable.run();
                    }else if(status==2||status==3||status==5){
                        mActivity.setmRunnableAfterBuyVip(new Runnable() {
                            @Override
                            public void run() {
                                mActivity.getmFrameFloat().setVisibility(View.GONE);
                                mActivity.getmFrameFloat().removeAllViews();
                                SharedPreferencesUtil.getInstance(mActivity).setUnLock("hhj",true);
                                resumeLockStatus();
                                intoRunnable.run();
                            }
                        });
                    }
                }
            });
        }else if(viewId==R.id.fl_wzjc){

            // Reached from fl_wzjc but keyed on wzjy, which is both the lock key and the mtype.
            LockPointBean lockPointBean = LockUtil.checkUnLockStatus("wzjy");
            Runnable intoRunnable = new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(mActivity, DtActivity.class);
                    intent.putExtra("mtype","wzjy");
                    startActivity(intent);
                }
            };

            LockUtil.unLockScene(mActivity, mActivity.getmFrameFloat(), lockPointBean, new IUnlockSuccess() {
                @Override
                public void onSuccess(int status) {
                    if(status==0||status==1||status==4){
                        SharedPreferencesUtil.getInstance(mActivity).setUnLock("wzjy",true);
                        resumeLockStatus();
                        intoRunnable.run();
                    }else if(status==2||status==3||status==5){
                        mActivity.setmRunnableAfterBuyVip(new Runnable() {
                            @Override
                            public void run() {
                                mActivity.getmFrameFloat().setVisibility(View.GONE);
                                mActivity.getmFrameFloat().removeAllViews();
                                SharedPreferencesUtil.getInstance(mActivity).setUnLock("wzjy",true);
                                resumeLockStatus();
                                intoRunnable.run();
                            }
                        });
                    }
                }
            });

        }else if(viewId==R.id.fl_yhhyfy){

            // Same DtActivity flow with key and mtype both yhhyfy, the last gated entry.
            LockPointBean lockPointBean = LockUtil.checkUnLockStatus("yhhyfy");
            Runnable intoRunnable = new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(mActivity, DtActivity.class);
                    intent.putExtra("mtype","yhhyfy");
                    startActivity(intent);
                }
            };

            LockUtil.unLockScene(mActivity, mActivity.getmFrameFloat(), lockPointBean, new IUnlockSuccess() {
                @Override
                public void onSuccess(int status) {
                    if(status==0||status==1||status==4){
                        SharedPreferencesUtil.getInstance(mActivity).setUnLock("yhhyfy",true);
                        resumeLockStatus();
                        intoRunnable.run();
                    }else if(status==2||status==3||status==5){
                        mActivity.setmRunnableAfterBuyVip(new Runnable() {
                            @Override
                            public void run() {
                                mActivity.getmFrameFloat().setVisibility(View.GONE);
                                mActivity.getmFrameFloat().removeAllViews();
                                SharedPreferencesUtil.getInstance(mActivity).setUnLock("yhhyfy",true);
                                resumeLockStatus();
                                intoRunnable.run();
                            }
                        });
                    }
                }
            });

        }else if(viewId==R.id.fl_hxsyckbz){
            // The last three branches are ungated and launch plain intents with no extras.
            Intent intent = new Intent(mActivity, HxsyckbzActivity.class);
            startActivity(intent);
        }else if(viewId==R.id.fl_hxsycjcw){
            Intent intent = new Intent(mActivity, HxsycjcwDetailActivity.class);
            startActivity(intent);
        }else if(viewId==R.id.fl_zkccztxl){
            Intent intent = new Intent(mActivity, ZkccztxlActivity.class);
            startActivity(intent);
        }

    }
}
