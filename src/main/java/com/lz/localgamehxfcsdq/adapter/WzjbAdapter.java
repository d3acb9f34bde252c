/*
 * Binds rows of the list shown in WzJyJbActivity: each row shows a decoded name, with greyed text
 * and a lock icon when LockUtil reports it locked. The click handler picks its action from which
 * icon is visible at click time. A VIP-locked row registers a callback on the activity and starts
 * the purchase click action. An ad-locked row plays a reward ad and, on success, stores the unlock
 * and reports it. An unlocked row opens the floating panel with the row's name and jc text
 * directly.
 */
package com.lz.localgamehxfcsdq.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lz.localgamehxfcsdq.R;
import com.lz.localgamehxfcsdq.activity.WzJyJbActivity;
import com.lz.localgamehxfcsdq.bean.ClickBean;
import com.lz.localgamehxfcsdq.bean.WzjbBean;
import com.lz.localgamehxfcsdq.interfac.CustClickListener;
import com.lz.localgamehxfcsdq.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamehxfcsdq.utils.ClickUtil;
import com.lz.localgamehxfcsdq.utils.FloatShowUtil;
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

public class WzjbAdapter extends CommonAdapter<WzjbBean.ItemsBean> {
    /**
     * Kept as the concrete activity because the click paths need its setmRunnableAfterBuyVip and
     * getmFrameFloat, which the plain Context in mContext does not offer.
     */
    private WzJyJbActivity mActivity;
    public WzjbAdapter(WzJyJbActivity context, int layoutId, List<WzjbBean.ItemsBean> datas) {
        super(context, layoutId, datas);
        mActivity=context;
    }

    @Override
    protected void convert(ViewHolder holder, WzjbBean.ItemsBean bean, int position) {
        FrameLayout fl_item = holder.getView(R.id.fl_item);
        String fname = bean.getFname();
        String jc = bean.getJc();
        TextView tv_name = holder.getView(R.id.tv_name);
        if (!TextUtils.isEmpty(fname)) {
            tv_name.setText(URLDecoder.decode(fname));
        } else {
            tv_name.setText("");
        }
        String fid = bean.getFid();
        String locktype = bean.getLocktype();
        //锁场景: 前缀+fid
        String lockScene = "wzjb_" + fid;
        boolean isUnLock = LockUtil.checkUnLockStatus(mContext, lockScene, locktype);
        ImageView iv_vip = holder.getView(R.id.iv_vip);
        ImageView iv_ad = holder.getView(R.id.iv_ad);
        if (isUnLock) {
            iv_vip.setVisibility(View.GONE);
            iv_ad.setVisibility(View.GONE);
            tv_name.setTextColor(Color.parseColor("#121212"));
        } else {
            tv_name.setTextColor(Color.parseColor("#d1d4db"));
            // Only locktype "2" shows the VIP icon; any other locked value, including null, shows
            // the ad icon.
            if ("2".equals(locktype)) {
                //vip锁
                iv_vip.setVisibility(View.VISIBLE);
                iv_ad.setVisibility(View.GONE);
            } else {
                iv_vip.setVisibility(View.GONE);
                iv_ad.setVisibility(View.VISIBLE);
            }
        }
        // A new listener replaces the old one on every bind, so its isShowAd flag and captured
        // fname, jc and lockScene belong to the row now shown.
        fl_item.setOnClickListener(new CustClickListener() {
            private boolean isShowAd;

            @Override
            protected void onViewClick(View view) {
                if (iv_vip.getVisibility() == View.VISIBLE) {
                    //vip
                    mActivity.setmRunnableAfterBuyVip(new Runnable() {
                        @Override
                        public void run() {
                            // 显示浮窗
                            FloatShowUtil.showWzjbFloat(mActivity, mActivity.getmFrameFloat(),
                                    fname, jc);
                            //解开当前列表所有锁
                            if (mDatas != null && mDatas.size() > 0) {
                                for (WzjbBean.ItemsBean tempBean : mDatas) {
                                    tempBean.setLocktype("0");
                                }
                                notifyDataSetChanged();
                            }
                        }
                    });
                    ClickBean clickBean = new ClickBean();
                    clickBean.setMethod("czVip");
                    ClickUtil.click(mActivity, clickBean);
                } else if (iv_ad.getVisibility() == View.VISIBLE) {
                    //看广告解锁
                    if (isShowAd) {
                        return;
                    }
                    isShowAd = true;
                    AdPlayUtil.getInstance(mActivity).playJlAd(mActivity, new AdPlayUtil.AdPlayStatus() {
                        @Override
                        public void playSuccess(AdSuccessBean successBean) {
                            // 显示浮窗
                            FloatShowUtil.showWzjbFloat(mActivity, mActivity.getmFrameFloat(),
                                    fname, jc);
                            // Hides the icons at once so the next tap on this view takes the
                            // unlocked branch without waiting for a rebind.
                            iv_vip.setVisibility(View.GONE);
                            iv_ad.setVisibility(View.GONE);
                            //存储解锁状态
                            SharedPreferencesUtil.getInstance(mActivity).setUnLock(lockScene, true);
                            isShowAd = false;
                            if (successBean != null) {
                                String codeid = successBean.getCodeid();
                                String type = successBean.getType();
                                int clickCnt = successBean.getClickCnt();
                                GameActionUpLoadUtil.submitAdAction(mActivity, lockScene + "_js", type, codeid, clickCnt);
                            }
                        }
                        @Override
                        public void playFailed(AdErrorBean errorBean) {
                            isShowAd = false;
                        }
                        @Override
                        public void playShow(AdShowBean showBean) {
                        }
                    });
                } else {
                    // 显示浮窗
                    FloatShowUtil.showWzjbFloat(mActivity, mActivity.getmFrameFloat(),
                            fname, jc);

                }
            }
        });
    }
}
