/*
 * Binds each group row of a list. It shows the decoded group name and uses LockUtil and locktype
 * to decide whether the row is open, VIP-locked or ad-locked. When the row is expanded, it fills a
 * FlowLayout with one reused cell per HxsBean. Each bind builds two runnables, one for the
 * collapsed look and one for the expanded look, and convert picks one from the bean's isZhanKai
 * flag, so the flag in the data is what survives view recycling. A click either hands the activity
 * a VIP runnable, plays a rewarded ad that unlocks and expands the row, or toggles the row and
 * flips the flag.
 */
package com.lz.localgamehxfcsdq.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lz.localgamehxfcsdq.R;
import com.lz.localgamehxfcsdq.activity.CjhxsActivity;
import com.lz.localgamehxfcsdq.bean.CjhxsListBean;
import com.lz.localgamehxfcsdq.bean.ClickBean;
import com.lz.localgamehxfcsdq.bean.HxsBean;
import com.lz.localgamehxfcsdq.interfac.CustClickListener;
import com.lz.localgamehxfcsdq.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamehxfcsdq.utils.ClickUtil;
import com.lz.localgamehxfcsdq.utils.HTTPUtils.GameActionUpLoadUtil;
import com.lz.localgamehxfcsdq.utils.LockUtil;
import com.lz.localgamehxfcsdq.utils.ScreenUtils;
import com.lz.localgamehxfcsdq.utils.TextFormatUtil;
import com.lz.localgamehxfcsdq.view.FlowLayout;
import com.lz.localgamehxfcsdq.view.TextMidBlodTextView;
import com.lz.lzadutis.bean.AdErrorBean;
import com.lz.lzadutis.bean.AdShowBean;
import com.lz.lzadutis.bean.AdSuccessBean;
import com.lz.lzadutis.utils.AdUtils.AdPlayUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.net.URLDecoder;
import java.util.List;

public class CjhxsAdapter extends CommonAdapter<CjhxsListBean.CjhxsBean> {

    /**
     * Pixel width available to the flow layout: screen width minus 100 screen-fitted dp. It is
     * computed once in the constructor and divided by colcnt to size each cell.
     */
    private int mIntFlowLayoutWidth;
    /**
     * Kept as the concrete activity type because clicks call its setmRunnableAfterBuyVip and
     * hideVipIcon.
     */
    private CjhxsActivity mActivity;

    public CjhxsAdapter(CjhxsActivity activity, int layoutId, List<CjhxsListBean.CjhxsBean> datas) {
        super(activity, layoutId, datas);
        this.mActivity = activity;

        int intScreenWidth = ScreenUtils.getScreenWidth(activity);

        mIntFlowLayoutWidth = intScreenWidth - ScreenUtils.getFitScreenSizeDp2Px(activity, 100);
    }

    @Override
    protected void convert(ViewHolder holder, final CjhxsListBean.CjhxsBean cjhxsBean, int position) {

        final TextMidBlodTextView tvGroupName = holder.getView(R.id.tv_group_name);
        final ImageView ivZhanKaiShouQi = holder.getView(R.id.iv_zhankai_shouqi);
        final FlowLayout flowLayout = holder.getView(R.id.flowlayout);
        final ImageView ivAd = holder.getView(R.id.iv_ad);
        final ImageView ivVip = holder.getView(R.id.iv_vip);
        final View viewXuXian = holder.getView(R.id.view_xuxian);
        final View viewBottom = holder.getView(R.id.view_bottom);

        final String cname = cjhxsBean.getCname();
        if (!TextUtils.isEmpty(cname)) {
            // The group name arrives URL-encoded and is decoded for display. An empty or null name
            // clears the text so a recycled row shows no stale title.
            tvGroupName.setText(URLDecoder.decode(cname));
        } else {
            tvGroupName.setText("");
        }

        // 加锁状态处理
        final String cid = cjhxsBean.getCid();
        final String locktype = cjhxsBean.getLocktype();
        // Key for this group's unlock. It is checked here, written to SharedPreferences after a
        // successful ad, and reported with "_js" appended.
        final String lockScene = "cjhxs_" + cid;

        // After this branch exactly one of the arrow, VIP and ad icons is visible. The click
        // listener reads these visibilities to choose its path, so they must match the lock state.
        if (LockUtil.checkUnLockStatus(mContext, lockScene, locktype)) {
            // 解锁状态
            ivZhanKaiShouQi.setVisibility(View.VISIBLE);
            ivVip.setVisibility(View.GONE);
            ivAd.setVisibility(View.GONE);
        } else {
            // 未解锁
            ivZhanKaiShouQi.setVisibility(View.GONE);
            // Only locktype "2" shows the VIP icon; every other locked value falls to the ad icon.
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


        // 展开收起的处理
        final Runnable runnableShouQi = new Runnable() {
            @Override
            public void run() {
                tvGroupName.setBackgroundColor(Color.parseColor("#00000000"));
                tvGroupName.setCornerRadius(ScreenUtils.getFitScreenSizeDp2Px(mContext, 16));
                tvGroupName.setStroke(ScreenUtils.dp2px(mContext, 2), Color.parseColor("#00000000"));

                ivZhanKaiShouQi.setImageResource(R.mipmap.li_btn_down);
                flowLayout.setVisibility(View.GONE);
                viewXuXian.setVisibility(View.GONE);
                viewBottom.setVisibility(View.GONE);

            }
        };


        final String colcnt = cjhxsBean.getColcnt();
        final List<HxsBean> hxs_list = cjhxsBean.getHxs_list();
        int hxsWidth = mIntFlowLayoutWidth;
        // Cell width is the flow width split evenly by colcnt. With an empty or "0" colcnt a cell
        // takes the whole width, which also keeps the division away from zero. For example, a 1000
        // px flow width with colcnt "3" gives 333.
        if (!TextUtils.isEmpty(colcnt) && !"0".equals(colcnt)) {
            hxsWidth = (int) (mIntFlowLayoutWidth * 1.0f / Integer.parseInt(colcnt));
        }
        final int finalHxsWidth = hxsWidth;

        // Expanded look: highlighted background with a dark stroke and an up arrow, then the flow
        // layout is shown and filled with one cell per HxsBean.
        final Runnable runnableZhanKai = new Runnable() {
            @Override
            public void run() {

                tvGroupName.setBackgroundColor(Color.parseColor("#def2ff"));
                tvGroupName.setCornerRadius(ScreenUtils.getFitScreenSizeDp2Px(mContext, 16));
                tvGroupName.setStroke(ScreenUtils.dp2px(mContext, 2), Color.parseColor("#121212"));

                ivZhanKaiShouQi.setImageResource(R.mipmap.li_btn_up);
                flowLayout.setVisibility(View.VISIBLE);
                viewXuXian.setVisibility(View.VISIBLE);
                viewBottom.setVisibility(View.VISIBLE);


                // 展开之前先把已有的子布局设为不可见，再按数据复用
                int childCount = flowLayout.getChildCount();
                if (childCount > 0) {
                    for (int m = 0; m < childCount; m++) {
                        View childAt = flowLayout.getChildAt(m);
                        childAt.setVisibility(View.GONE);
                    }
                }


                // 动态增加布局
                if (hxs_list != null && hxs_list.size() > 0) {

                    for (int i = 0; i < hxs_list.size(); i++) {

                        View childView;

                        // 复用View 动态新增
                        if (i < childCount) {
                            childView = flowLayout.getChildAt(i);
                        } else {
                            childView = View.inflate(mContext, R.layout.item_hxs, null);
                            flowLayout.addView(childView);
                        }

                        // 控制可见
                        childView.setVisibility(View.VISIBLE);

                        // 控制每行展示多少个格子的宽度
                        final ViewGroup.LayoutParams layoutParams = childView.getLayoutParams();
                        // With several columns, every non-last cell is widened by 5% and the last
                        // column gets what remains of the row. Tracing 333 px and colcnt 3:
                        // columns 0 and 1 get (int)(333*1.05)=349, and column 2 gets
                        // (int)(999-699.3)=299, so a row totals 997 px within the 1000 px width.
                        // One column, or no colcnt, uses the plain width.
                        if (!TextUtils.isEmpty(colcnt) && !"0".equals(colcnt) && !"1".equals(colcnt)) {
                            if (i % Integer.parseInt(colcnt) == Integer.parseInt(colcnt) - 1) {
                                // 最后一列时
                                layoutParams.width = (int) (finalHxsWidth * Integer.parseInt(colcnt) - finalHxsWidth * (Integer.parseInt(colcnt) - 1) * 1.05f);
                            } else {
                                layoutParams.width = (int) (finalHxsWidth * 1.05f);
                            }
                        } else {
                            layoutParams.width = finalHxsWidth;
                        }
                        childView.setLayoutParams(layoutParams);


                        // 填充格子数据
                        final HxsBean hxsBean = hxs_list.get(i);
                        String hxsname = hxsBean.getHxsname();
                        String hxs = hxsBean.getHxs();
                        TextView tvName = childView.findViewById(R.id.tv_name);
                        TextView tvHxs = childView.findViewById(R.id.tv_hxs);
                        if (TextUtils.isEmpty(hxsname)) {
                            hxsname = "";
                        } else {
                            hxsname = URLDecoder.decode(hxsname);
                        }
                        tvName.setText(hxsname);
                        CharSequence hxsText = "";
                        if (!TextUtils.isEmpty(hxs)) {
                            // The hxs value is formatted through TextFormatUtil.getFCSString
                            // rather than set raw; an empty value shows blank.
                            hxsText = TextFormatUtil.getFCSString(hxs);
                        }
                        tvHxs.setText(hxsText);
                    }

                }
            }
        };


        // The bean's flag, not the previous look of the recycled view, decides which state is
        // drawn.
        if (cjhxsBean.isZhanKai()) {
            runnableZhanKai.run();
        } else {
            runnableShouQi.run();
        }

        // 点击展开收起
        final FrameLayout flItem = holder.getView(R.id.fl_item);
        flItem.setOnClickListener(new CustClickListener() {
            // A new listener is made on each bind, so this flag belongs to that binding. It drops
            // further ad clicks until the ad reports success or failure.
            private boolean isShowAd;

            @Override
            protected void onViewClick(View v) {
                if (ivVip.getVisibility() == View.VISIBLE) {
                    // vip解锁
                    mActivity.setmRunnableAfterBuyVip(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.hideVipIcon();
                            if (mDatas != null && mDatas.size() > 0) {

                                // 更新数据中展开的项的展开状态
                                cjhxsBean.setZhanKai(true);


                                for (CjhxsListBean.CjhxsBean data : mDatas) {
                                    data.setLocktype("0");
                                }
                                notifyDataSetChanged();
                            }
                        }
                    });

                    // The "czVip" action goes through ClickUtil only after the runnable has been
                    // handed over.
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
                            ivZhanKaiShouQi.setVisibility(View.VISIBLE);
                            ivVip.setVisibility(View.GONE);
                            ivAd.setVisibility(View.GONE);

                            // 自动展示展开的视图
                            cjhxsBean.setZhanKai(true);
                            runnableZhanKai.run();

                            // 更新解锁状态
                            SharedPreferencesUtil.getInstance(mActivity).setUnLock(lockScene, true);

                            isShowAd = false;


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
                            // Clearing the flag lets the user start the ad again.
                            isShowAd = false;
                        }


                    });
                } else {
                    // The flag is read before it is flipped: an expanded row collapses, a
                    // collapsed one expands, and then the data flag is inverted to match the view.
                    if (cjhxsBean.isZhanKai()) {
                        //展开状态
                        runnableShouQi.run();
                    } else {
                        //收起状态
                        runnableZhanKai.run();
                    }
                    // 同步数据中的展开状态
                    cjhxsBean.setZhanKai(!cjhxsBean.isZhanKai());
                }
            }
        });

    }


}
