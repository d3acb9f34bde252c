/*
 * Binds rows of a grouped list in WzJyJbActivity: each row has an optional icon loaded through
 * GlideUtil, a decoded title, and a FlowLayout holding one fixed-size tile per entry in its
 * hxs_list. Tile views stay inside the FlowLayout across rebinds, so each bind hides them all,
 * reuses as many as needed and inflates the rest. Each tile gets its own lock state from LockUtil
 * under "wzjy_" plus its hxsid. Its click handler either starts the VIP purchase flow, plays a
 * reward ad, or opens the floating panel with the tile's text and jc value.
 */
package com.lz.localgamehxfcsdq.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.localgamehxfcsdq.R;
import com.lz.localgamehxfcsdq.activity.WzJyJbActivity;
import com.lz.localgamehxfcsdq.bean.ClickBean;
import com.lz.localgamehxfcsdq.bean.WzjyBean;
import com.lz.localgamehxfcsdq.interfac.CustClickListener;
import com.lz.localgamehxfcsdq.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamehxfcsdq.utils.ClickUtil;
import com.lz.localgamehxfcsdq.utils.FloatShowUtil;
import com.lz.localgamehxfcsdq.utils.GlideUtils.GlideUtil;
import com.lz.localgamehxfcsdq.utils.HTTPUtils.GameActionUpLoadUtil;
import com.lz.localgamehxfcsdq.utils.LockUtil;
import com.lz.localgamehxfcsdq.utils.ScreenUtils;
import com.lz.localgamehxfcsdq.utils.TextFormatUtil;
import com.lz.localgamehxfcsdq.view.FlowLayout;
import com.lz.lzadutis.bean.AdErrorBean;
import com.lz.lzadutis.bean.AdShowBean;
import com.lz.lzadutis.bean.AdSuccessBean;
import com.lz.lzadutis.utils.AdUtils.AdPlayUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.net.URLDecoder;
import java.util.List;

public class WzjyAdapter extends CommonAdapter<WzjyBean.ItemsBean> {
    private int mIntItemWidth;      //item宽度
    private int mIntItemHeight;     //item高度
    private int mIntLeftMargin1;    //第一列左边距
    private int mIntLeftMargin2;    //非第一列左边距
    /**
     * Kept as the concrete activity so click handlers can reach setmRunnableAfterBuyVip and
     * getmFrameFloat.
     */
    private WzJyJbActivity mActivity;

    public WzjyAdapter(WzJyJbActivity context, int layoutId, List<WzjyBean.ItemsBean> datas) {
        super(context, layoutId, datas);
        // Tile width is the screen width minus 122 scaled by getFitScreenSizeDp2Px, split three
        // ways and truncated to int; if the scaled value is 366 on a 1080-pixel screen, each tile
        // is (1080 - 366) / 3 = 238 pixels wide.
        mIntItemWidth = (int) (1.0f * (ScreenUtils.getScreenWidth(context) - ScreenUtils.getFitScreenSizeDp2Px(context, 122)) / 3f);
        mIntItemHeight = ScreenUtils.getFitScreenSizeDp2Px(context, 50);
        mIntLeftMargin1 = ScreenUtils.getFitScreenSizeDp2Px(context, 31);
        mIntLeftMargin2 = ScreenUtils.getFitScreenSizeDp2Px(context, 15);
        mActivity=context;
    }

    @Override
    protected void convert(ViewHolder holder, WzjyBean.ItemsBean bean, int position) {
        ImageView iv_icon = holder.getView(R.id.iv_icon);
        String icon = bean.getIcon();
        // An empty icon field hides the image instead of loading it, and GONE also removes the
        // space the icon took.
        if (!TextUtils.isEmpty(icon)) {
            icon = URLDecoder.decode(icon);
            //加载图片
            iv_icon.setVisibility(View.VISIBLE);
            GlideUtil.loadBitmap(mContext, iv_icon, icon);
        } else {
            iv_icon.setVisibility(View.GONE);
        }

        String cname = bean.getCname();
        TextView tv_title = holder.getView(R.id.tv_title);
        if (!TextUtils.isEmpty(cname)) {
            cname = URLDecoder.decode(cname);
            tv_title.setText(cname);
        } else {
            tv_title.setText("");
        }

        FlowLayout flowlayout = holder.getView(R.id.flowlayout);
        List<WzjyBean.ItemsBean.HxsListBean> hxs_list = bean.getHxs_list();
        if (hxs_list != null && hxs_list.size() > 0) {
            flowlayout.setVisibility(View.VISIBLE);

            View view;
            int child_count = flowlayout.getChildCount();//已经布局的子view数
            //避免滑动错位全部隐藏
            if (child_count > 0) {
                for (int i = 0; i < child_count; i++) {
                    view = flowlayout.getChildAt(i);
                    view.setVisibility(View.GONE);
                }
            }

            if (hxs_list != null && hxs_list.size() > 0) {
                for (int i = 0; i < hxs_list.size(); i++) {
                    // Example: a recycled row with 4 tiles bound to 6 entries reuses tiles 0 to 3
                    // and inflates 2 more; bound to 2 entries, tiles 2 and 3 stay hidden.
                    if (i < child_count) {
                        view = flowlayout.getChildAt(i);
                    } else {
                        view = View.inflate(mContext, R.layout.item_wzjy_hxs, null);
                        //宽高自适应
                        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        flowlayout.addView(view, params);
                    }
                    view.setVisibility(View.VISIBLE);

                    //item 边距赋值
                    FrameLayout fl_item = view.findViewById(R.id.fl_item);
                    // The cast requires fl_item's parent inside item_wzjy_hxs to be a
                    // LinearLayout; size and margin are set on every bind because a reused tile
                    // may have been laid out for a different index.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fl_item.getLayoutParams();
                    layoutParams.width = mIntItemWidth;
                    layoutParams.height = mIntItemHeight;
                    // Indices 0, 3, 6 and so on take the wider first-column margin and the rest
                    // the narrower one, so the margins repeat in groups of three like the width
                    // split.
                    if (i % 3 == 0) {
                        layoutParams.leftMargin = mIntLeftMargin1;
                    } else {
                        layoutParams.leftMargin = mIntLeftMargin2;
                    }
                    fl_item.setLayoutParams(layoutParams);

                    //背景
                    GradientDrawable drawable;
                    if (fl_item.getBackground() != null) {
                        //布局复用,会存在已有背景
                        drawable = (GradientDrawable) fl_item.getBackground();
                    } else {
                        drawable = new GradientDrawable();
                    }
                    // Radius and color are set again even on a reused drawable, so every tile gets
                    // the same rounded background whatever it held before; a reused background
                    // must already be a GradientDrawable for the cast above.
                    drawable.setCornerRadius(ScreenUtils.getFitScreenSizeDp2Px(mContext, 11));
                    drawable.setColor(Color.parseColor("#f4f7f9"));
                    fl_item.setBackground(drawable);

                    WzjyBean.ItemsBean.HxsListBean hxsListBean = hxs_list.get(i);
                    String hxs = hxsListBean.getHxs();
                    String jc = hxsListBean.getJc();
                    TextView tv_hxs = view.findViewById(R.id.tv_hxs);
                    // Entry text goes through TextFormatUtil.getFCSString before display, as in
                    // SqdAdapter.
                    String fcsTextValue = TextFormatUtil.getFCSString(hxs);
                    tv_hxs.setText(fcsTextValue);

                    String hxsid = hxsListBean.getHxsid();
                    String locktype = hxsListBean.getLocktype();
                    //锁场景: 前缀+hxsid
                    String lockScene = "wzjy_" + hxsid;
                    boolean isUnLock = LockUtil.checkUnLockStatus(mContext, lockScene, locktype);
                    ImageView iv_vip = view.findViewById(R.id.iv_vip);
                    ImageView iv_ad = view.findViewById(R.id.iv_ad);
                    if (isUnLock) {
                        iv_vip.setVisibility(View.GONE);
                        iv_ad.setVisibility(View.GONE);
                        tv_hxs.setTextColor(Color.parseColor("#121212"));
                    } else {
                        tv_hxs.setTextColor(Color.parseColor("#d1d4db"));
                        // Only locktype "2" shows the VIP icon; every other locked value shows the
                        // ad icon.
                        if ("2".equals(locktype)) {
                            //vip锁
                            iv_vip.setVisibility(View.VISIBLE);
                            iv_ad.setVisibility(View.GONE);
                        } else {
                            iv_vip.setVisibility(View.GONE);
                            iv_ad.setVisibility(View.VISIBLE);
                        }
                    }
                    // setOnClickListener replaces the listener left by an earlier bind of this
                    // reused tile, so the handler's captured hxs, jc, lockScene and icons match
                    // the current entry, and its isShowAd flag starts false.
                    fl_item.setOnClickListener(new CustClickListener() {
                        private boolean isShowAd;

                        @Override
                        protected void onViewClick(View view) {
                            // The branch is chosen from icon visibility at click time, not from
                            // locktype, so a tile whose icons were hidden by a successful ad opens
                            // the panel on the next tap.
                            if (iv_vip.getVisibility() == View.VISIBLE) {
                                //vip
                                mActivity.setmRunnableAfterBuyVip(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 显示浮窗
                                        FloatShowUtil.showWzjyFloat(mActivity, mActivity.getmFrameFloat(),
                                                hxs, jc);

                                        //解开当前列表所有锁
                                        if (mDatas != null && mDatas.size() > 0) {
                                            for (WzjyBean.ItemsBean tempBean : mDatas) {
                                                List<WzjyBean.ItemsBean.HxsListBean> hxs_list1 = tempBean.getHxs_list();
                                                if (hxs_list1 == null) {
                                                    continue;
                                                }
                                                for (WzjyBean.ItemsBean.HxsListBean tempSubBean : hxs_list1) {
                                                    tempSubBean.setLocktype("0");
                                                }
                                            }
                                            notifyDataSetChanged();
                                        }
                                    }
                                });
                                // Starts the purchase through ClickUtil with method "czVip"; the
                                // callback registered just before is what reacts once the purchase
                                // side runs it.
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
                                        FloatShowUtil.showWzjyFloat(mActivity, mActivity.getmFrameFloat(),
                                                hxs, jc);
                                        // Icons are hidden directly on the tile so the unlocked
                                        // state shows without a rebind; the stored flag covers
                                        // later binds.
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
                                //无锁  显示浮窗
                                FloatShowUtil.showWzjyFloat(mActivity, mActivity.getmFrameFloat(),
                                        hxs, jc);
                            }
                        }
                    });
                }
            }
        } else {
            // Rows without entries hide the whole FlowLayout; its old tiles stay in place and are
            // reused when the row is bound again.
            flowlayout.setVisibility(View.GONE);
        }
    }
}
