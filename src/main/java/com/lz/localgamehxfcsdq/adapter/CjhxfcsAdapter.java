/*
 * Binds one non-top row of a list hosted by CjhxfcsActivity and decides what a tap on it does.
 * convert styles the row from the item's itemType, shows the decoded cname, and picks the go, vip
 * or ad icon from the lock state LockUtil reports for the key "cjhxfcs_" plus cid. The click
 * listener then reads which icon is visible. A visible vip icon hands a deferred runnable to the
 * activity and fires a "czVip" click. A visible ad icon plays a rewarded ad and unlocks the row on
 * success, and otherwise the detail screen opens at once.
 */
package com.lz.localgamehxfcsdq.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lz.localgamehxfcsdq.R;
import com.lz.localgamehxfcsdq.activity.CjhxfcsActivity;
import com.lz.localgamehxfcsdq.activity.CjhxfcsDetailActivity;
import com.lz.localgamehxfcsdq.bean.CjhxfcsBean;
import com.lz.localgamehxfcsdq.bean.ClickBean;
import com.lz.localgamehxfcsdq.interfac.CustClickListener;
import com.lz.localgamehxfcsdq.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamehxfcsdq.utils.ClickUtil;
import com.lz.localgamehxfcsdq.utils.HTTPUtils.GameActionUpLoadUtil;
import com.lz.localgamehxfcsdq.utils.LockUtil;
import com.lz.localgamehxfcsdq.utils.ScreenUtils;
import com.lz.localgamehxfcsdq.view.FitSizeFrameLayout;
import com.lz.localgamehxfcsdq.view.FitSizeLinearLayout;
import com.lz.lzadutis.bean.AdErrorBean;
import com.lz.lzadutis.bean.AdShowBean;
import com.lz.lzadutis.bean.AdSuccessBean;
import com.lz.lzadutis.utils.AdUtils.AdPlayUtil;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.net.URLDecoder;

/**
 * Serves items whose isTopItem is false; CjhxfcsTopAdapter tests the opposite, so each item
 * matches exactly one of the two delegates.
 */
public class CjhxfcsAdapter implements ItemViewDelegate<CjhxfcsBean.ItemsBean> {
    /**
     * Used as context for views, preferences, ads and screen scaling, and as the receiver of the
     * vip purchase runnable.
     */
    private CjhxfcsActivity mActivity;

    public CjhxfcsAdapter(CjhxfcsActivity activity) {
        mActivity = activity;
    }


    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_ppff;
    }


    @Override
    public boolean isForViewType(CjhxfcsBean.ItemsBean item, int position) {
        return !item.isTopItem();
    }


    /**
     * Runs on every bind, so each branch sets every style property and icon visibility explicitly;
     * a recycled view would otherwise keep the previous row's state.
     */
    @Override
    public void convert(ViewHolder holder, CjhxfcsBean.ItemsBean entity, int position) {
        int resultItemType = entity.getItemType();
        FitSizeLinearLayout llItem = holder.getView(R.id.ll_item);
        View viewFenge = holder.getView(R.id.view_fenge);
        View viewXuxian = holder.getView(R.id.view_xuxian);
        View viewFengeTop = holder.getView(R.id.view_fenge_top);

        // itemType 0 rounds only the first two corner radii and shows view_xuxian and
        // view_fenge_top. 2 rounds only the last two, and 3 rounds all four; both show view_fenge.
        // Any other value, such as 1, rounds none.
        if (resultItemType == 0) {
            llItem.setBackgroundColor(Color.parseColor("#ffffff"));
            llItem.setCornerRadii(getScaleSize(20), getScaleSize(20),0,0);
            viewFenge.setVisibility(View.GONE);
            viewXuxian.setVisibility(View.VISIBLE);
            viewFengeTop.setVisibility(View.VISIBLE);
        } else if (resultItemType == 2) {
            llItem.setBackgroundColor(Color.parseColor("#ffffff"));
            llItem.setCornerRadii(0,0,getScaleSize(20), getScaleSize(20));
            viewFenge.setVisibility(View.VISIBLE);
            viewXuxian.setVisibility(View.GONE);
            viewFengeTop.setVisibility(View.GONE);
        } else if (resultItemType == 3) {
            llItem.setBackgroundColor(Color.parseColor("#ffffff"));
            llItem.setCornerRadii(getScaleSize(20), getScaleSize(20),getScaleSize(20), getScaleSize(20));
            viewFenge.setVisibility(View.VISIBLE);
            viewXuxian.setVisibility(View.GONE);
            viewFengeTop.setVisibility(View.GONE);
        } else {
            llItem.setBackgroundColor(Color.parseColor("#ffffff"));
            llItem.setCornerRadii(0,0,0,0);
            viewFenge.setVisibility(View.GONE);
            viewXuxian.setVisibility(View.VISIBLE);
            viewFengeTop.setVisibility(View.GONE);
        }
        final String cname = entity.getCname();
        TextView tvName = holder.getView(R.id.tv_name);
        // Null or empty names clear the text, so a recycled row never shows an old name.
        if (!TextUtils.isEmpty(cname)) {
            tvName.setText(URLDecoder.decode(cname));
        } else {
            tvName.setText("");
        }

        ImageView ivGo = holder.getView(R.id.iv_go);
        final ImageView ivAd = holder.getView(R.id.iv_ad);
        final ImageView ivVip = holder.getView(R.id.iv_vip);
        final String cid = entity.getCid();
        String locktype = entity.getLocktype();
        // The same key is read by LockUtil here, saved as unlocked after a successful ad, and
        // extended with "_js" for the ad report; cid "12" gives "cjhxfcs_12".
        final String lockScene = "cjhxfcs_" + cid;
        // 检查本地标签
        if (LockUtil.checkUnLockStatus(mActivity, lockScene, locktype)) {
            ivGo.setVisibility(View.VISIBLE);
            ivVip.setVisibility(View.GONE);
            ivAd.setVisibility(View.GONE);
            tvName.setTextColor(Color.parseColor("#121212"));
        } else {
            ivGo.setVisibility(View.GONE);
            tvName.setTextColor(Color.parseColor("#a7aab6"));
            // A locked item shows the vip icon only for locktype "2"; any other value, including
            // null, shows the ad icon.
            if ("2".equals(locktype)) {
                ivVip.setVisibility(View.VISIBLE);
                ivAd.setVisibility(View.GONE);
            } else {
                ivVip.setVisibility(View.GONE);
                ivAd.setVisibility(View.VISIBLE);
            }
        }

        // Every click path ends by running this; cname is passed as received, not as the decoded
        // text shown in tvName.
        Runnable goDetailRunnable = new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(mActivity, CjhxfcsDetailActivity.class);
                intent.putExtra("title", cname);
                intent.putExtra("cid", cid);
                mActivity.startActivity(intent);
            }
        };

        FitSizeFrameLayout fl_item = holder.getView(R.id.fl_item);
        // The branch is chosen from icon visibility at tap time, so it follows the last bind or
        // the in-place update in playSuccess, not a fresh LockUtil check.
        fl_item.setOnClickListener(new CustClickListener() {
            // Set while an ad is pending so repeated taps do not start a second ad; each bind
            // creates a new listener, so rebinding starts with it false.
            private boolean isShowAd;
            @Override
            protected void onViewClick(View v) {
                // The activity keeps the runnable and runs it after a vip purchase; it calls
                // hideVipIcon, opens this item's detail and then calls unLockAll.
                if (ivVip.getVisibility() == View.VISIBLE) {
                    // 未开通vip
                    mActivity.setmRunnableAfterBuyVip(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.hideVipIcon();
                            goDetailRunnable.run();
                            mActivity.unLockAll();
                        }
                    });
                    ClickBean clickBean = new ClickBean();
                    clickBean.setMethod("czVip");
                    ClickUtil.click(mActivity, clickBean);
                    return;
                }
                if (ivAd.getVisibility() == View.VISIBLE) {
                    // 未看激励广告
                    if (isShowAd) {
                        return;
                    }
                    isShowAd = true;
                    AdPlayUtil.getInstance(mActivity).playJlAd(mActivity, new AdPlayUtil.AdPlayStatus() {
                        @Override
                        public void playShow(AdShowBean adShowBean) {

                        }

                        @Override
                        public void playFailed(AdErrorBean adErrorBean) {
                            // Clearing the flag on failure lets the next tap try again.
                            isShowAd = false;
                        }

                        @Override
                        public void playSuccess(AdSuccessBean adSuccessBean) {
                            // Switches the row to its unlocked look without waiting for a rebind,
                            // then stores true for lockScene through SharedPreferencesUtil before
                            // the detail opens.
                            ivGo.setVisibility(View.VISIBLE);
                            ivVip.setVisibility(View.GONE);
                            ivAd.setVisibility(View.GONE);
                            tvName.setTextColor(Color.parseColor("#121212"));
                            SharedPreferencesUtil.getInstance(mActivity).setUnLock(lockScene, true);
                            goDetailRunnable.run();
                            isShowAd = false;
                            // 数据上报
                            if (adSuccessBean != null) {
                                String codeId = adSuccessBean.getCodeid();
                                String adType = adSuccessBean.getType();
                                int clickCnt = adSuccessBean.getClickCnt();
                                // Reported only when the callback passes a bean; the scene is the
                                // lock key plus "_js", e.g. "cjhxfcs_12_js".
                                String jsScene= lockScene+"_js";
                                GameActionUpLoadUtil.submitAdAction(mActivity, jsScene, adType, codeId, clickCnt );
                            }
                        }
                    });
                    return;
                }
                // Reached only when neither the vip nor the ad icon is visible.
                goDetailRunnable.run();
            }
        });
    }


    /**
     * Converts a size through ScreenUtils.getFitScreenSizeDp2Px with the activity as context;
     * every corner radius above passes through it.
     */
    private int getScaleSize(float value) {
        return ScreenUtils.getFitScreenSizeDp2Px(mActivity, value);
    }
}
