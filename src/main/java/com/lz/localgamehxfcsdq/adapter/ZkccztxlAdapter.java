/*
 * Binds each category row to its lock state and routes taps on it. convert decodes and shows the
 * name and builds a lock key from "zkcc_" plus the item's cid. It then picks the icons and text
 * colour from LockUtil's answer and the item's locktype. A tap follows whichever icon is visible:
 * a VIP row starts a VIP purchase and leaves a follow-up on the activity, an ad row plays a reward
 * ad and saves the unlock on success, and an open row goes straight to DtActivity.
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
import com.lz.localgamehxfcsdq.activity.DtActivity;
import com.lz.localgamehxfcsdq.activity.ZkccztxlActivity;
import com.lz.localgamehxfcsdq.bean.ClickBean;
import com.lz.localgamehxfcsdq.bean.Config.GameScene;
import com.lz.localgamehxfcsdq.bean.Config.LockType;
import com.lz.localgamehxfcsdq.bean.ZkccztxlBean;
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

public class ZkccztxlAdapter extends CommonAdapter<ZkccztxlBean.ItemsBean> {

    /**
     * Kept as the concrete activity rather than a Context because the click path calls its
     * setmRunnableAfterBuyVip and hands it to the ad player and click helper.
     */
    private ZkccztxlActivity mActivity;

    public ZkccztxlAdapter(ZkccztxlActivity activity, int layoutId, List<ZkccztxlBean.ItemsBean> datas) {
        super(activity, layoutId, datas);
        mActivity = activity;
    }

    /**
     * Runs on every bind, including reuse of a recycled row, so each branch below sets text,
     * colour and all three icon visibilities; leaving one unset would show the previous row's
     * state.
     */
    @Override
    protected void convert(ViewHolder holder, final ZkccztxlBean.ItemsBean item, int position) {

        String cname = item.getCname();
        TextView tv_name = holder.getView(R.id.tv_name);
        // A null or empty name is set to blank, not left alone, because the view may be recycled;
        // otherwise the name is percent-decoded before display.
        if (!TextUtils.isEmpty(cname)) {
            cname = URLDecoder.decode(cname);
            tv_name.setText(cname);
        } else {
            tv_name.setText("");
        }

        ImageView iv_go = holder.getView(R.id.iv_go);
        ImageView iv_ad = holder.getView(R.id.iv_ad);
        ImageView iv_vip = holder.getView(R.id.iv_vip);
        View viewFengeTop = holder.getView(R.id.view_fenge_top);
        if (position == 0) {
            viewFengeTop.setVisibility(View.VISIBLE);
        } else {
            viewFengeTop.setVisibility(View.GONE);
        }

        final String cid = item.getCid();
        String locktype = item.getLocktype();
        // The same key is used for the saved unlock flag and the ad report below; a cid of "5"
        // gives "zkcc_5".
        final String lockScene = GameScene.zkcc + "_" + cid;
        boolean checkUnLock = LockUtil.checkUnLockStatus(mContext, lockScene, locktype);
        if (checkUnLock) {
            iv_go.setVisibility(View.VISIBLE);
            iv_vip.setVisibility(View.GONE);
            iv_ad.setVisibility(View.GONE);
            tv_name.setTextColor(Color.parseColor("#121212"));
        } else {
            iv_go.setVisibility(View.GONE);
            tv_name.setTextColor(Color.parseColor("#a7aab6"));
            // Any locktype other than the VIP value, including "1", null or unknown text, shows
            // the ad icon.
            if (LockType.TYPE_VIP.equals(locktype)) {
                iv_vip.setVisibility(View.VISIBLE);
                iv_ad.setVisibility(View.GONE);
            } else {
                iv_vip.setVisibility(View.GONE);
                iv_ad.setVisibility(View.VISIBLE);
            }
        }

        final Runnable intoDetail = new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(mActivity, DtActivity.class);
                intent.putExtra("mtype", GameScene.zkcc);
                intent.putExtra("cid", cid);
                mContext.startActivity(intent);
            }
        };

        FrameLayout fl_item = holder.getView(R.id.fl_item);
        fl_item.setOnClickListener(new CustClickListener() {

            // A new listener is attached on every bind, so this flag lasts only for this binding.
            // It blocks repeat taps while an ad plays and is cleared on success or failure, not on
            // show.
            private boolean isShowAd;

            @Override
            protected void onViewClick(View view) {

                // The branch is chosen by which icon is visible, so the state set in convert, or
                // by a successful ad below, decides what a tap does.
                if (iv_vip.getVisibility() == View.VISIBLE) {
                    // This is registered before the purchase click is sent. When run, it opens
                    // this item, sets every row's locktype to "0", which is no longer the VIP
                    // value, and redraws the list.
                    mActivity.setmRunnableAfterBuyVip(new Runnable() {
                        @Override
                        public void run() {
                            intoDetail.run();
                            if (mDatas != null && mDatas.size() > 0) {
                                for (ZkccztxlBean.ItemsBean item : mDatas) {
                                    item.setLocktype("0");
                                }
                                notifyDataSetChanged();
                            }
                        }
                    });
                    ClickBean clickBean = new ClickBean();
                    clickBean.setMethod("czVip");
                    ClickUtil.click(mActivity, clickBean);
                } else {
                    if (iv_ad.getVisibility() == View.VISIBLE) {
                        if (isShowAd) return;
                        isShowAd = true;
                        AdPlayUtil.getInstance(mActivity).playJlAd(mActivity, new AdPlayUtil.AdPlayStatus() {
                            @Override
                            public void playSuccess(AdSuccessBean success) {
                                // Updates this row's views directly so it looks unlocked at once
                                // without a rebind, then stores the unlock under lockScene.
                                iv_go.setVisibility(View.VISIBLE);
                                iv_vip.setVisibility(View.GONE);
                                iv_ad.setVisibility(View.GONE);
                                tv_name.setTextColor(Color.parseColor("#121212"));
                                SharedPreferencesUtil.getInstance(mActivity).setUnLock(lockScene, true);
                                intoDetail.run();
                                isShowAd = false;
                                // The report is skipped when the callback gives no result. The
                                // scene sent is the lock key plus "_js", for example "zkcc_5_js".
                                if (success != null) {
                                    String codeId = success.getCodeid();
                                    String csjOrGdt = success.getType();
                                    int clickCnt = success.getClickCnt();
                                    GameActionUpLoadUtil.submitAdAction(mActivity,lockScene + "_js", csjOrGdt, codeId,clickCnt);
                                }
                            }

                            @Override
                            public void playFailed(AdErrorBean error) {
                                isShowAd = false;
                            }

                            @Override
                            public void playShow(AdShowBean show) {

                            }
                        });
                    } else {
                        // Unlocked row: open the detail screen with no gate.
                        intoDetail.run();
                    }
                }
            }


        });
    }
}
