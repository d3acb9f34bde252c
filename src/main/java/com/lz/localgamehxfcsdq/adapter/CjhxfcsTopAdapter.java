/*
 * Binds rows whose isTopItem is true in the list hosted by CjhxfcsActivity, with the same lock and
 * click handling as CjhxfcsAdapter on a different layout. convert styles fl_item from itemType,
 * sets an optional icon from topIconRes, shows the decoded cname and picks the go, vip or ad icon
 * from LockUtil's answer for "cjhxfcs_" plus cid. The same fl_item then takes taps. A visible vip
 * icon defers a runnable to the activity and triggers a "czVip" click, and a visible ad icon plays
 * a rewarded ad that unlocks the row and opens the detail on success. Otherwise the detail opens
 * directly.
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
import com.lz.lzadutis.bean.AdErrorBean;
import com.lz.lzadutis.bean.AdShowBean;
import com.lz.lzadutis.bean.AdSuccessBean;
import com.lz.lzadutis.utils.AdUtils.AdPlayUtil;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.net.URLDecoder;

/**
 * isForViewType here is the exact negation of CjhxfcsAdapter's, so each item is bound by only one
 * of the two delegates.
 */
public class CjhxfcsTopAdapter implements ItemViewDelegate<CjhxfcsBean.ItemsBean> {
    /**
     * Supplies context for views, ads, preferences and scaling, and receives the vip purchase
     * runnable.
     */
    private CjhxfcsActivity mActivity;

    public CjhxfcsTopAdapter(CjhxfcsActivity activity) {
        mActivity = activity;
    }


    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_ppff_top;
    }


    @Override
    public boolean isForViewType(CjhxfcsBean.ItemsBean item, int position) {
        return item.isTopItem();
    }


    /**
     * Every bind rewrites all styling and icon state because the view may be recycled from another
     * top row.
     */
    @Override
    public void convert(ViewHolder holder, CjhxfcsBean.ItemsBean entity, int position) {
        int resultItemType = entity.getItemType();
        FitSizeFrameLayout fl_item = holder.getView(R.id.fl_item);
        View viewFenge1 = holder.getView(R.id.view_fenge1);
        View viewFenge2 = holder.getView(R.id.view_fenge2);
        // The small radius here is 2 rather than 0. Type 0 rounds the first two radii to 20, 2
        // rounds the last two, 3 rounds all four, and any other value keeps all four at 2.
        // view_fenge1 shows for 0 and the default case, view_fenge2 for 2 and 3.
        if (resultItemType == 0) {
            fl_item.setBackgroundColor(Color.parseColor("#ffffff"));
            fl_item.setCornerRadii(getScaleSize(20), getScaleSize(20), getScaleSize(2), getScaleSize(2));
            viewFenge1.setVisibility(View.VISIBLE);
            viewFenge2.setVisibility(View.GONE);
        } else if (resultItemType == 2) {
            fl_item.setBackgroundColor(Color.parseColor("#ffffff"));
            fl_item.setCornerRadii(getScaleSize(2), getScaleSize(2), getScaleSize(20), getScaleSize(20));
            viewFenge1.setVisibility(View.GONE);
            viewFenge2.setVisibility(View.VISIBLE);
        } else if (resultItemType == 3) {
            fl_item.setBackgroundColor(Color.parseColor("#ffffff"));
            fl_item.setCornerRadii(getScaleSize(20), getScaleSize(20), getScaleSize(20), getScaleSize(20));
            viewFenge1.setVisibility(View.GONE);
            viewFenge2.setVisibility(View.VISIBLE);
        } else {
            fl_item.setBackgroundColor(Color.parseColor("#ffffff"));
            fl_item.setCornerRadii(getScaleSize(2), getScaleSize(2), getScaleSize(2), getScaleSize(2));
            viewFenge1.setVisibility(View.VISIBLE);
            viewFenge2.setVisibility(View.GONE);
        }
        ImageView ivDotIcon = holder.getView(R.id.iv_dot_icon);
        int topIconRes = entity.getTopIconRes();
        // Zero means no icon id, so setImageResource is skipped and the view keeps whatever image
        // it already has.
        if (topIconRes != 0) {
            ivDotIcon.setImageResource(topIconRes);
        }

        final String cname = entity.getCname();
        TextView tvName = holder.getView(R.id.tv_name);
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
        // Shared key: checked by LockUtil, saved as unlocked after a successful ad, and suffixed
        // with "_js" for the ad report. cid "7" gives "cjhxfcs_7" and "cjhxfcs_7_js".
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
            // Locked items show the vip icon only for locktype "2"; every other value, null
            // included, falls to the ad icon.
            if ("2".equals(locktype)) {
                ivVip.setVisibility(View.VISIBLE);
                ivAd.setVisibility(View.GONE);
            } else {
                ivVip.setVisibility(View.GONE);
                ivAd.setVisibility(View.VISIBLE);
            }
        }

        // Opens CjhxfcsDetailActivity with the raw cname as "title" and the cid. Every click path
        // ends here, the vip path only once the activity runs its stored runnable.
        Runnable goDetailRunnable = new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(mActivity, CjhxfcsDetailActivity.class);
                intent.putExtra("title", cname);
                intent.putExtra("cid", cid);
                mActivity.startActivity(intent);
            }
        };

        // Which path runs depends on icon visibility at tap time, so a successful ad's in-place
        // update changes the next tap without a rebind.
        fl_item.setOnClickListener(new CustClickListener() {
            // Blocks a second ad request while one is pending; it belongs to this listener
            // instance, which each bind replaces.
            private boolean isShowAd;

            @Override
            protected void onViewClick(View v) {
                // The activity keeps the runnable and runs it after a vip purchase; it calls
                // hideVipIcon, opens this row's detail and calls unLockAll, in that order.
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
                            // Resetting on failure lets the user tap again to retry.
                            isShowAd = false;
                        }

                        @Override
                        public void playSuccess(AdSuccessBean adSuccessBean) {
                            // The row switches to its unlocked look immediately, and true is
                            // stored for lockScene through SharedPreferencesUtil before the detail
                            // opens.
                            ivGo.setVisibility(View.VISIBLE);
                            ivVip.setVisibility(View.GONE);
                            ivAd.setVisibility(View.GONE);
                            tvName.setTextColor(Color.parseColor("#121212"));
                            SharedPreferencesUtil.getInstance(mActivity).setUnLock(lockScene, true);
                            goDetailRunnable.run();
                            isShowAd = false;
                            // 数据上报
                            if (adSuccessBean != null) {
                                // The report is skipped when the callback passes null.
                                String codeId = adSuccessBean.getCodeid();
                                String adType = adSuccessBean.getType();
                                int clickCnt = adSuccessBean.getClickCnt();
                                String jsScene = lockScene + "_js";
                                GameActionUpLoadUtil.submitAdAction(mActivity, jsScene, adType, codeId, clickCnt);
                            }
                        }
                    });
                    return;
                }
                // Unlocked rows open the detail directly.
                goDetailRunnable.run();
            }
        });
    }


    /**
     * Pixel size from ScreenUtils.getFitScreenSizeDp2Px for the activity; all radii above pass
     * through it.
     */
    private int getScaleSize(float value) {
        return ScreenUtils.getFitScreenSizeDp2Px(mActivity, value);
    }
}
