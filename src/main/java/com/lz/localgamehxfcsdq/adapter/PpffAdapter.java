/*
 * Binds each list row to a decoded name and lock icons chosen from LockUtil and locktype, then
 * routes a click by whichever icon is visible. A VIP-locked row hands the activity a runnable and
 * fires the "czVip" action. An ad-locked row plays a rewarded ad, saves the unlock and opens
 * PpffDetailActivity. An open row opens that screen directly with the item's name and jc text.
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
import com.lz.localgamehxfcsdq.activity.PpffActivity;
import com.lz.localgamehxfcsdq.activity.PpffDetailActivity;
import com.lz.localgamehxfcsdq.bean.ClickBean;
import com.lz.localgamehxfcsdq.bean.PpffBean;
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

public class PpffAdapter extends CommonAdapter<PpffBean.ItemsBean> {
    private PpffActivity mActivity;

    public PpffAdapter(PpffActivity activity, int layoutId, List<PpffBean.ItemsBean> datas) {
        super(activity, layoutId, datas);
        this.mActivity = activity;

    }

    @Override
    protected void convert(ViewHolder holder, PpffBean.ItemsBean itemsBean, int position) {

        final String fname = itemsBean.getFname();
        final TextView tvName = holder.getView(R.id.tv_name);

        if (!TextUtils.isEmpty(fname)) {
            // The name arrives URL-encoded; an empty value clears the text so a recycled row keeps
            // no stale name.
            tvName.setText(URLDecoder.decode(fname));
        } else {
            tvName.setText("");
        }

        final ImageView ivGo = holder.getView(R.id.iv_go);
        final ImageView ivAd = holder.getView(R.id.iv_ad);
        final ImageView ivVip = holder.getView(R.id.iv_vip);

        // 加锁状态处理
        final String fid = itemsBean.getFid();
        final String locktype = itemsBean.getLocktype();
        // Key for this item's unlock. It is checked on bind, saved after a successful ad, and
        // reported with "_js" appended.
        final String lockScene = "ppff_" + fid;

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
        final String jc = itemsBean.getJc();
        // The title extra is the bean's fname as stored, not the decoded text, and jc goes in as
        // the content extra.
        final Runnable intoDetail = new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(mContext, PpffDetailActivity.class);
                intent.putExtra("title", fname);
                intent.putExtra("content", jc);
                mContext.startActivity(intent);
            }
        };

        final FrameLayout flItem = holder.getView(R.id.fl_item);
        flItem.setOnClickListener(new CustClickListener() {
            // Per-binding flag that ignores further ad clicks until the ad reports success or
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
                                for (PpffBean.ItemsBean data : mDatas) {
                                    data.setLocktype("0");
                                }
                                notifyDataSetChanged();
                            }

                        }
                    });

                    // The "czVip" action fires only after the runnable is stored on the activity.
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
                            // Clearing the flag on failure lets the user retry the ad.
                            isShowAd = false;
                        }


                    });
                } else {

                    // Unlocked rows go straight to the detail screen.
                    intoDetail.run();
                }
            }
        });


    }


}
