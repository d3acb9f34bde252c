/*
 * Binds each list row to a decoded name, a top divider on the first row only, and lock icons
 * chosen from LockUtil and locktype. A click is routed by whichever icon is visible. A VIP-locked
 * row hands the activity a runnable and fires the "czVip" action. An ad-locked row plays a
 * rewarded ad, stores the unlock and opens the detail screen, and an open row goes straight to
 * HxsyckbzDetailActivity with the item's title and url.
 */
package com.lz.localgamehxfcsdq.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lz.localgamehxfcsdq.R;
import com.lz.localgamehxfcsdq.activity.HxsyckbzActivity;
import com.lz.localgamehxfcsdq.activity.HxsyckbzDetailActivity;
import com.lz.localgamehxfcsdq.bean.ClickBean;
import com.lz.localgamehxfcsdq.bean.HxsyckbzBean;
import com.lz.localgamehxfcsdq.interfac.CustClickListener;
import com.lz.localgamehxfcsdq.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamehxfcsdq.utils.ClickUtil;
import com.lz.localgamehxfcsdq.utils.HTTPUtils.GameActionUpLoadUtil;
import com.lz.localgamehxfcsdq.utils.LockUtil;
import com.lz.lzadutis.bean.AdErrorBean;
import com.lz.lzadutis.bean.AdShowBean;
import com.lz.lzadutis.bean.AdSuccessBean;
import com.lz.lzadutis.utils.AdUtils.AdPlayUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.net.URLDecoder;
import java.util.List;

public class HxsyckbzAdapter extends CommonAdapter<HxsyckbzBean.ItemsBean> {
    private HxsyckbzActivity mActivity;

    public HxsyckbzAdapter(HxsyckbzActivity activity, int layoutId, List<HxsyckbzBean.ItemsBean> datas) {
        super(activity, layoutId, datas);
        this.mActivity = activity;
    }

    @Override
    protected void convert(ViewHolder holder, HxsyckbzBean.ItemsBean itemsBean, final int position) {

        final String syname = itemsBean.getSyname();
        final TextView tvName = holder.getView(R.id.tv_name);
        if (!TextUtils.isEmpty(syname)) {
            // The name is stored URL-encoded; an empty value clears the text so a recycled row
            // keeps no old name.
            tvName.setText(URLDecoder.decode(syname));
        } else {
            tvName.setText("");
        }

        final ImageView ivGo = holder.getView(R.id.iv_go);
        final ImageView ivAd = holder.getView(R.id.iv_ad);
        final ImageView ivVip = holder.getView(R.id.iv_vip);

        // 顶部分割线只在第一项显示
        final View viewFengeTop = holder.getView(R.id.view_fenge_top);


        // Rows are recycled across positions, so the divider is set on every bind and shown only
        // at position 0.
        if (position == 0) {
            // 上分割线
            viewFengeTop.setVisibility(View.VISIBLE);
        } else {
            viewFengeTop.setVisibility(View.GONE);
        }


        // 加锁状态处理
        final String syid = itemsBean.getSyid();
        final String locktype = itemsBean.getLocktype();
        // Key for this item's unlock. It is checked here, saved after a successful ad, and
        // reported with "_js" appended.
        final String lockScene = "hxsyckbz_" + syid;

        // Locked rows hide the go arrow and grey the name. Only locktype "2" shows the VIP icon;
        // any other locked value shows the ad icon.
        if (LockUtil.checkUnLockStatus(mContext, lockScene, locktype)) {
            ivGo.setVisibility(View.VISIBLE);
            ivVip.setVisibility(View.GONE);
            ivAd.setVisibility(View.GONE);
            tvName.setTextColor(Color.parseColor("#121212"));
        } else {
            ivGo.setVisibility(View.GONE);
            tvName.setTextColor(Color.parseColor("#a7aab6"));
            if ("2".equals(locktype)) {
                // vip加锁状态
                ivVip.setVisibility(View.VISIBLE);
                ivAd.setVisibility(View.GONE);
            } else {
                // 广告解锁状态
                ivVip.setVisibility(View.GONE);
                ivAd.setVisibility(View.VISIBLE);
            }
        }


        // 点击跳转详情
        final String url = itemsBean.getUrl();
        // Passes syname as stored in the bean, not the decoded text shown in the row, together
        // with the item's url.
        final Runnable intoDetail = new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(mContext, HxsyckbzDetailActivity.class);
                intent.putExtra("title", syname);
                intent.putExtra("url", url);
                mContext.startActivity(intent);
            }
        };


        // 点击解锁或进入详情
        final FrameLayout flItem = holder.getView(R.id.fl_item);
        flItem.setOnClickListener(new CustClickListener() {
            // Per-binding flag that drops repeat ad clicks until the ad reports success or
            // failure.
            private boolean isShowAd;

            @Override
            protected void onViewClick(View v) {
                if (ivVip.getVisibility() == View.VISIBLE) {
                    // vip解锁
                    mActivity.setmRunnableAfterBuyVip(new Runnable() {
                        @Override
                        public void run() {
                            intoDetail.run();
                            if (mDatas != null && mDatas.size() > 0) {
                                for (HxsyckbzBean.ItemsBean data : mDatas) {
                                    data.setLocktype("0");
                                }
                                notifyDataSetChanged();
                            }

                        }
                    });

                    // The runnable is handed over first, so it is in place before the "czVip"
                    // action runs.
                    ClickBean clickBean = new ClickBean();
                    clickBean.setMethod("czVip");
                    ClickUtil.click(mActivity, clickBean);
                } else if (ivAd.getVisibility() == View.VISIBLE) {
                    // 广告解锁状态

                    if (isShowAd) {
                        // 广告播放中，忽略重复点击
                        return;
                    }

                    isShowAd = true;
                    AdPlayUtil.getInstance(mActivity).playJlAd(mActivity, new AdPlayUtil.AdPlayStatus() {
                        @Override
                        public void playShow(AdShowBean adShowBean) {

                        }

                        @Override
                        public void playSuccess(AdSuccessBean successBean) {
                            // 展示解锁状态
                            ivGo.setVisibility(View.VISIBLE);
                            ivVip.setVisibility(View.GONE);
                            ivAd.setVisibility(View.GONE);
                            tvName.setTextColor(Color.parseColor("#121212"));

                            // 更新解锁状态
                            SharedPreferencesUtil.getInstance(mActivity).setUnLock(lockScene, true);

                            // 自动跳转
                            intoDetail.run();

                            isShowAd = false;

                            // The ad action is reported only when a success bean is present, using
                            // the lock key plus "_js".
                            if (successBean != null) {

                                final String codeid = successBean.getCodeid();
                                final String type = successBean.getType();
                                int clickCnt = successBean.getClickCnt();
                                // 上报广告行为
                                GameActionUpLoadUtil.submitAdAction(mActivity, lockScene + "_js", type, codeid, clickCnt);

                            }
                        }

                        @Override
                        public void playFailed(AdErrorBean errorBean) {
                            // Clearing the flag on failure lets the user start the ad again.
                            isShowAd = false;
                        }


                    });
                } else {

                    // Unlocked rows open the detail directly.
                    intoDetail.run();
                }
            }
        });


    }


}
