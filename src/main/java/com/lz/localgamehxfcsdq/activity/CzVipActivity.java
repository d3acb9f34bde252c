/*
 * Shows a VIP purchase page with up to three options loaded from the server, lets the user select
 * one, and starts a WeChat Pay request for it. onCreate binds the views and calls getVipWares,
 * which passes each item to setWaresData to fill a slot and pick a default selection. If the user
 * is logged in through WeChat, getUserVipData also refreshes the VIP status line. The purchase
 * button checks in turn for the WeChat client, a login, whether the item can be bought and, if the
 * confirm flag is set, agreement and confirmation, and only then creates an order and sends the
 * PayReq. The selected slot and the selected index are kept in step by every selection path, and
 * finish hands the VIP flag back to the caller.
 */
package com.lz.localgamehxfcsdq.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lz.localgamehxfcsdq.R;
import com.lz.localgamehxfcsdq.bean.ClickBean;
import com.lz.localgamehxfcsdq.bean.UrlFianl;
import com.lz.localgamehxfcsdq.bean.UserAccountBean;
import com.lz.localgamehxfcsdq.bean.VipInfoBean;
import com.lz.localgamehxfcsdq.bean.VipWaresBean;
import com.lz.localgamehxfcsdq.bean.WxPayCreateOrderBean;
import com.lz.localgamehxfcsdq.interfac.CustClickListener;
import com.lz.localgamehxfcsdq.interfac.IOnBtnClick;
import com.lz.localgamehxfcsdq.interfac.IOnPaySuccess;
import com.lz.localgamehxfcsdq.interfac.IOnWxLoginOrBind;
import com.lz.localgamehxfcsdq.utils.ApkFile;
import com.lz.localgamehxfcsdq.utils.AppManager;
import com.lz.localgamehxfcsdq.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamehxfcsdq.utils.ClickUtil;
import com.lz.localgamehxfcsdq.utils.FloatShowUtil;
import com.lz.localgamehxfcsdq.utils.HTTPUtils.HttpUtil;
import com.lz.localgamehxfcsdq.utils.RequestFailStausUtil;
import com.lz.localgamehxfcsdq.utils.ScreenUtils;
import com.lz.localgamehxfcsdq.utils.StatusBarUtil.StatusBarUtils;
import com.lz.localgamehxfcsdq.utils.ToastUtils;
import com.lz.localgamehxfcsdq.view.CheckBoxView;
import com.lz.localgamehxfcsdq.view.FitSizeFrameLayout;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The caller gets RESULT_OK from every exit, with the boolean extra "paysuccess", so it can tell
 * whether the user is a VIP when this page closes.
 */
public class CzVipActivity extends BaseActivity {
    /**
     * One listener serves every clickable view on the page, and onPageViewClick tells them apart
     * by view id.
     */
    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View v) {
            onPageViewClick(v);
        }
    };

    /**
     * This is the position in mListWares of the selected option, or -1 until something is
     * selected. Slots 1, 2 and 3 map to 0, 1 and 2. The purchase branch does nothing while this is
     * negative.
     */
    private int mIntSelectIndex = -1;
    /**
     * This is the highlighted slot, or null before any selection. Selected means background e1f0e1
     * with a 2dp stroke of 121212. Unselected means background f4f7f9 with a 0dp transparent
     * stroke.
     */
    private FitSizeFrameLayout mFrameCurrentSelect;
    private FitSizeFrameLayout mFrameCz1, mFrameCz2, mFrameCz3;
    private TextView mTextDesCz1, mTextDesCz2, mTextDesCz3;
    private TextView mTextNameCz1, mTextNameCz2, mTextNameCz3;
    private LinearLayout mLinearPriceCz1, mLinearPriceCz2, mLinearPriceCz3;
    private TextView mTextPriceCz1, mTextPriceCz2, mTextPriceCz3;
    private TextView mTextOldPriceCz1, mTextOldPriceCz2, mTextOldPriceCz3;
    private FrameLayout mFrameStartCz;
    private TextView mTextVipInfo;
    /**
     * This holds the items from the last getVipWares response with status 0, and is null before
     * that. The purchase step reads the selected item from here by mIntSelectIndex.
     */
    private List<VipWaresBean.ItemsBean> mListWares;
    /**
     * This handler runs on the main looper and delays the reset of isCreateOrder. finish clears
     * its pending callbacks.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * This stays true while an order request is in flight and for 3 seconds after a response
     * arrives, so repeated taps cannot start a second order. A network failure clears it at once.
     */
    private boolean isCreateOrder;
    private int mIntScreenWidth;
    private View mViewCzJianGe1, mViewCzJianGe2, mViewCzJianGe3, mViewCzJianGe4;
    private FrameLayout mFrameFloat;

    /**
     * This is copied from IndexActivity when the page is created. "1" shows the agreement checkbox
     * and a confirm dialog before payment. Any other value, including null, goes straight to
     * payment.
     */
    private String mStringShow_pay_confirm;
    private LinearLayout mLinearNotConfirm, mLinearNeedConfirmArea;
    private CheckBoxView mImageCheckBox;
    /**
     * This is the value that finish returns as "paysuccess". It is set from the server's isvip
     * field and set to true by the payment success callback.
     */
    private boolean mBooleanIsVip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_czvip);
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);

        mIntScreenWidth = ScreenUtils.getScreenWidth(this);

        ImageView mImageBack = findViewById(R.id.iv_back);
        mImageBack.setOnClickListener(mClickListener);
        ImageView mImageKefu = findViewById(R.id.iv_kefu);
        mImageKefu.setOnClickListener(mClickListener);
        mTextVipInfo = findViewById(R.id.tv_vip_info);

        mFrameCz1 = findViewById(R.id.fl_cz1);
        mFrameCz2 = findViewById(R.id.fl_cz2);
        mFrameCz3 = findViewById(R.id.fl_cz3);

        mTextDesCz1 = findViewById(R.id.tv_des_cz1);
        mTextDesCz2 = findViewById(R.id.tv_des_cz2);
        mTextDesCz3 = findViewById(R.id.tv_des_cz3);

        mTextNameCz1 = findViewById(R.id.tv_name_cz1);
        mTextNameCz2 = findViewById(R.id.tv_name_cz2);
        mTextNameCz3 = findViewById(R.id.tv_name_cz3);

        mLinearPriceCz1 = findViewById(R.id.ll_price_cz1);
        mLinearPriceCz2 = findViewById(R.id.ll_price_cz2);
        mLinearPriceCz3 = findViewById(R.id.ll_price_cz3);

        mTextPriceCz1 = findViewById(R.id.tv_price_cz1);
        mTextPriceCz2 = findViewById(R.id.tv_price_cz2);
        mTextPriceCz3 = findViewById(R.id.tv_price_cz3);

        mTextOldPriceCz1 = findViewById(R.id.tv_old_price_cz1);
        mTextOldPriceCz2 = findViewById(R.id.tv_old_price_cz2);
        mTextOldPriceCz3 = findViewById(R.id.tv_old_price_cz3);

        // Old prices are drawn with a strike-through line across them.
        mTextOldPriceCz1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mTextOldPriceCz2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mTextOldPriceCz3.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        mViewCzJianGe1 = findViewById(R.id.view_cz_jiange1);
        mViewCzJianGe2 = findViewById(R.id.view_cz_jiange2);
        mViewCzJianGe3 = findViewById(R.id.view_cz_jiange3);
        mViewCzJianGe4 = findViewById(R.id.view_cz_jiange4);

        mFrameStartCz = findViewById(R.id.fl_lijikaitong);

        // The request starts here, but the purchase button only gets its click listener inside the
        // success callback. Until at least one item loads, tapping that button does nothing.
        getVipWares();


        mFrameFloat = findViewById(R.id.fl_float);

        TextView mTextHuiyuanXieyi = findViewById(R.id.tv_huiyuanxieyi);
        TextView mTextYonghuXieyi = findViewById(R.id.tv_yonghuxieyi);
        mTextHuiyuanXieyi.setOnClickListener(mClickListener);
        mTextYonghuXieyi.setOnClickListener(mClickListener);

        mLinearNotConfirm = findViewById(R.id.ll_not_confirm_area);
        TextView mTextXieyiConfirm = findViewById(R.id.tv_huiyuanxieyi_confirm);
        mTextXieyiConfirm.setOnClickListener(mClickListener);

        mLinearNeedConfirmArea = findViewById(R.id.ll_need_confirm_area);
        FrameLayout mFrameCheckBox = findViewById(R.id.fl_check_box);
        mImageCheckBox = findViewById(R.id.cb_xieyi);
        mImageCheckBox.setChecked(false);

        // The confirm flag is read from a live IndexActivity if AppManager is tracking one. If it
        // is not, the flag stays null and the page uses the no-confirm layout.
        Activity activity = AppManager.getInstance().getActivity(IndexActivity.class);
        if (activity != null) {
            IndexActivity indexActivity = (IndexActivity) activity;
            mStringShow_pay_confirm = indexActivity.getmStringShow_pay_confirm();
        }
        // Exactly one of the two agreement areas is shown, and the flag decides which.
        if ("1".equals(mStringShow_pay_confirm)) {
            mLinearNeedConfirmArea.setVisibility(View.VISIBLE);
            mLinearNotConfirm.setVisibility(View.GONE);
        } else {
            mLinearNeedConfirmArea.setVisibility(View.GONE);
            mLinearNotConfirm.setVisibility(View.VISIBLE);
        }

        ScrollView mScrollView = findViewById(R.id.scrollview);
        OverScrollDecoratorHelper.setUpOverScroll(mScrollView);
        // VIP status is only fetched for a WeChat login. Otherwise the info line keeps the default
        // "open now" prompt.
        boolean isWxLogin = SharedPreferencesUtil.getInstance(this).getIsWxLogin();
        if (isWxLogin) {
            getUserVipData();
        } else {
            mTextVipInfo.setText("立即开通畅享权益");
        }
    }


    //获取会员商品信息
    private void getVipWares() {
        // The request posts action=getVipWares to UrlFianl.VIP. The callback parses a VipWaresBean
        // and lays out the slots from its items.
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "getVipWares");
        HttpUtil.getInstance().postFormRequest(CzVipActivity.this, UrlFianl.VIP, params, "",
                new HttpUtil.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        // An empty body or a null parse result is dropped silently. The slots then
                        // keep their layout defaults and the purchase button stays without a
                        // listener.
                        if (TextUtils.isEmpty(result)) {
                            return;
                        }
                        VipWaresBean mVipWaresBean = mGson.fromJson(result, VipWaresBean.class);
                        if (mVipWaresBean == null) {
                            return;
                        }
                        // A status of 0 means success. Any other status is handed to
                        // RequestFailStausUtil with the raw body.
                        if (mVipWaresBean.getStatus() == 0) {
                            mListWares = mVipWaresBean.getItems();
                            if (mListWares != null && mListWares.size() > 0) {
                                // The list size decides how many slots are visible. With 1 item,
                                // slots 2 and 3 and separators 2 and 3 are hidden. With 2 items,
                                // slot 3 and separator 3 are hidden. With 3 or more items, the
                                // first three fill the slots and any extras are not shown.
                                // Separators 1 and 4 are not touched.
                                if (mListWares.size() == 1) {
                                    mFrameCz2.setVisibility(View.GONE);
                                    mFrameCz3.setVisibility(View.GONE);
                                    mViewCzJianGe2.setVisibility(View.GONE);
                                    mViewCzJianGe3.setVisibility(View.GONE);
                                    setWaresData(mListWares.get(0), mFrameCz1, mTextDesCz1, mTextNameCz1, mLinearPriceCz1, mTextPriceCz1, mTextOldPriceCz1);
                                } else if (mListWares.size() == 2) {
                                    mFrameCz3.setVisibility(View.GONE);
                                    mViewCzJianGe3.setVisibility(View.GONE);
                                    setWaresData(mListWares.get(0), mFrameCz1, mTextDesCz1, mTextNameCz1, mLinearPriceCz1, mTextPriceCz1, mTextOldPriceCz1);
                                    setWaresData(mListWares.get(1), mFrameCz2, mTextDesCz2, mTextNameCz2, mLinearPriceCz2, mTextPriceCz2, mTextOldPriceCz2);
                                } else {
                                    setWaresData(mListWares.get(0), mFrameCz1, mTextDesCz1, mTextNameCz1, mLinearPriceCz1, mTextPriceCz1, mTextOldPriceCz1);
                                    setWaresData(mListWares.get(1), mFrameCz2, mTextDesCz2, mTextNameCz2, mLinearPriceCz2, mTextPriceCz2, mTextOldPriceCz2);
                                    setWaresData(mListWares.get(2), mFrameCz3, mTextDesCz3, mTextNameCz3, mLinearPriceCz3, mTextPriceCz3, mTextOldPriceCz3);
                                }
                                // setWaresData has already selected the first slot whose canbuy is
                                // "1". This block runs only if no slot qualified, and then slot 1
                                // is selected anyway. For example, canbuy values "0","1","1"
                                // select slot 2 at index 1, while values that are all "0" fall
                                // back to slot 1 at index 0.
                                if (mFrameCurrentSelect == null) {
                                    mIntSelectIndex = 0;
                                    mFrameCurrentSelect = mFrameCz1;

                                    mFrameCz1.setBackgroundColor(Color.parseColor("#e1f0e1"));
                                    int strokeWidth = ScreenUtils.dp2px(CzVipActivity.this, 2);
                                    mFrameCz1.setStroke(strokeWidth, Color.parseColor("#121212"));
                                }
                                // The purchase button is enabled only once at least one item has
                                // been laid out.
                                mFrameStartCz.setOnClickListener(mClickListener);
                            }
                        } else {
                            RequestFailStausUtil.handlerRequestErrorStatus(CzVipActivity.this, result);
                        }
                    }

                    // A network failure leaves the page as it is, with no message and no retry.
                    @Override
                    public void requestFailure(Request request, IOException e) {

                    }
                });
    }

    /**
     * This fills one slot with an item's tag, name, current price and old price, and may claim the
     * default selection. It is called in slot order 1, 2, 3, so the first slot with canbuy "1"
     * wins while mFrameCurrentSelect is still null.
     */
    private void setWaresData(final VipWaresBean.ItemsBean itemsBean, FitSizeFrameLayout iFrameCz, TextView textDes,
                              TextView textName, LinearLayout linearPriceCz, TextView textPriceCz, TextView textOldPriceCz) {
        // A null item hides its slot and leaves the selection unchanged.
        if (itemsBean == null) {
            iFrameCz.setVisibility(View.GONE);
            return;
        }
        iFrameCz.setVisibility(View.VISIBLE);
        String canbuy = itemsBean.getCanbuy();
        if ("1".equals(canbuy) && mFrameCurrentSelect == null) {
            mFrameCurrentSelect = iFrameCz;
            mFrameCurrentSelect.setBackgroundColor(Color.parseColor("#e1f0e1"));
            int strokeWidth = ScreenUtils.dp2px(CzVipActivity.this, 2);
            mFrameCurrentSelect.setStroke(strokeWidth, Color.parseColor("#121212"));
            if (iFrameCz == mFrameCz1) {
                mIntSelectIndex = 0;
            } else if (iFrameCz == mFrameCz2) {
                mIntSelectIndex = 1;
            } else if (iFrameCz == mFrameCz3) {
                mIntSelectIndex = 2;
            }
        } else {
            // Slots that are not chosen here, including items that cannot be bought, get the
            // unselected style. They stay clickable, and the purchase step later shows buymsg for
            // an item that cannot be bought.
            iFrameCz.setBackgroundColor(Color.parseColor("#f4f7f9"));
            int strokeWidth = ScreenUtils.dp2px(CzVipActivity.this, 0);
            iFrameCz.setStroke(strokeWidth, Color.parseColor("#00000000"));
        }
        iFrameCz.setOnClickListener(mClickListener);
        // Server text fields are URL-encoded, and the one-argument URLDecoder.decode turns '+'
        // into a space as well as decoding %XX sequences.
        String tag = itemsBean.getTag();
        if (!TextUtils.isEmpty(tag)) {
            textDes.setVisibility(View.VISIBLE);
            textDes.setText(URLDecoder.decode(tag));
        } else {
            // INVISIBLE rather than GONE keeps the space the tag would have taken.
            textDes.setVisibility(View.INVISIBLE);
        }
        String waresname = itemsBean.getWaresname();
        if (!TextUtils.isEmpty(waresname)) {
            textName.setText(URLDecoder.decode(waresname));
        } else {
            textName.setText("");
        }
        String nprice = itemsBean.getNprice();
        if (!TextUtils.isEmpty(nprice)) {
            textPriceCz.setText(URLDecoder.decode(nprice));
            linearPriceCz.setVisibility(View.VISIBLE);
        } else {
            // With no current price, the whole price row is hidden but still takes its space.
            linearPriceCz.setVisibility(View.INVISIBLE);
        }
        String oprice = itemsBean.getOprice();
        if (!TextUtils.isEmpty(oprice)) {
            // The old price gets a "¥ " prefix here, but the current price is set without one.
            textOldPriceCz.setText("¥ " + URLDecoder.decode(oprice));
        } else {
            textOldPriceCz.setText("");
        }
    }

    //会员信息查询
    private void getUserVipData() {
        // The request posts action=getUserVipInfo to UrlFianl.VIP. It runs from onCreate when the
        // user is logged in, and again after the WeChat login float reports a result.
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "getUserVipInfo");
        HttpUtil.getInstance().postFormRequest(CzVipActivity.this, UrlFianl.VIP, params, "",
                new HttpUtil.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        if (TextUtils.isEmpty(result)) {
                            return;
                        }
                        VipInfoBean mVipInfoBean = mGson.fromJson(result, VipInfoBean.class);
                        if (mVipInfoBean.getStatus() == 0) {
                            String isvip = mVipInfoBean.getIsvip();
                            // The flag is both stored in shared preferences and kept in
                            // mBooleanIsVip. Only "1" counts as VIP, so null or any other value
                            // means not VIP.
                            SharedPreferencesUtil.getInstance(CzVipActivity.this).setIsVip("1".equals(isvip));
                            mBooleanIsVip = "1".equals(isvip);
                            if ("1".equals(isvip)) {
                                String expire_date = mVipInfoBean.getExpire_date();
                                // expire_date is shown exactly as the server sends it, with no
                                // decoding.
                                mTextVipInfo.setText("VIP到期: " + expire_date);
                            } else {
                                mTextVipInfo.setText("立即开通畅享权益");
                            }
                        } else {
                            RequestFailStausUtil.handlerRequestErrorStatus(CzVipActivity.this, result);
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {

                    }
                });
    }

    @Override
    public void finish() {
        // The result is always RESULT_OK. "paysuccess" is true whenever the user is a VIP, even if
        // they were one before this page opened and simply went back.
        Intent intent = new Intent();
        intent.putExtra("paysuccess", mBooleanIsVip);
        setResult(Activity.RESULT_OK, intent);
        super.finish();
        // After super.finish, any pending 3-second reset of isCreateOrder is discarded.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    private void onPageViewClick(View view) {
        // If mAntiShake.check reports true, the click is dropped before any handling.
        if (mAntiShake.check(view)) {
            return;
        }
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.fl_cz1) {
            // Each slot tap clears the old highlight, highlights the tapped slot and sets the
            // matching index. canbuy is not checked here, so an item that cannot be bought can
            // still be selected. Tapping the slot that is already selected just redraws it.
            if (mFrameCurrentSelect != null) {
                mFrameCurrentSelect.setBackgroundColor(Color.parseColor("#f4f7f9"));
                int strokeWidth = ScreenUtils.dp2px(CzVipActivity.this, 0);
                mFrameCurrentSelect.setStroke(strokeWidth, Color.parseColor("#00000000"));
            }
            mFrameCurrentSelect = mFrameCz1;
            mFrameCurrentSelect.setBackgroundColor(Color.parseColor("#e1f0e1"));
            int strokeWidth = ScreenUtils.dp2px(CzVipActivity.this, 2);
            mFrameCurrentSelect.setStroke(strokeWidth, Color.parseColor("#121212"));
            mIntSelectIndex = 0;
        } else if (id == R.id.fl_cz2) {
            if (mFrameCurrentSelect != null) {
                mFrameCurrentSelect.setBackgroundColor(Color.parseColor("#f4f7f9"));
                int strokeWidth = ScreenUtils.dp2px(CzVipActivity.this, 0);
                mFrameCurrentSelect.setStroke(strokeWidth, Color.parseColor("#00000000"));
            }
            mFrameCurrentSelect = mFrameCz2;
            mFrameCurrentSelect.setBackgroundColor(Color.parseColor("#e1f0e1"));
            int strokeWidth = ScreenUtils.dp2px(CzVipActivity.this, 2);
            mFrameCurrentSelect.setStroke(strokeWidth, Color.parseColor("#121212"));
            mIntSelectIndex = 1;
        } else if (id == R.id.fl_cz3) {
            if (mFrameCurrentSelect != null) {
                mFrameCurrentSelect.setBackgroundColor(Color.parseColor("#f4f7f9"));
                int strokeWidth = ScreenUtils.dp2px(CzVipActivity.this, 0);
                mFrameCurrentSelect.setStroke(strokeWidth, Color.parseColor("#00000000"));
            }
            mFrameCurrentSelect = mFrameCz3;
            mFrameCurrentSelect.setBackgroundColor(Color.parseColor("#e1f0e1"));
            int strokeWidth = ScreenUtils.dp2px(CzVipActivity.this, 2);
            mFrameCurrentSelect.setStroke(strokeWidth, Color.parseColor("#121212"));
            mIntSelectIndex = 2;
        } else if (id == R.id.iv_kefu) {
            // "com.tencent.mm" is the WeChat package name. Both customer service and purchase stop
            // with a toast if it is not installed.
            boolean isAPKinstall = ApkFile.isAPKinstall(this, "com.tencent.mm");
            if (!isAPKinstall) {
                ToastUtils.showShortToast(this, "您的设备未安装微信客户端");
                return;
            }
            // The customer-service action is passed to ClickUtil with method "OpenWxfk" and no
            // config.
            ClickBean mClickBean = new ClickBean();
            mClickBean.setMethod("OpenWxfk");
            ClickUtil.click(this, mClickBean);
        } else if (id == R.id.fl_lijikaitong) {
            //立即开通
            boolean isAPKinstall = ApkFile.isAPKinstall(this, "com.tencent.mm");
            // The purchase checks run in this order: WeChat installed, a selection exists, the
            // index is inside mListWares, a WeChat login exists, the item is not null, and canbuy
            // is not "0". Only after all of these does payment start.
            if (!isAPKinstall) {
                ToastUtils.showShortToast(this, "您的设备未安装微信客户端");
                return;
            }
            if (mIntSelectIndex >= 0) {
                if (mListWares != null && mListWares.size() > 0 && mListWares.size() > mIntSelectIndex) {
                    boolean isWxLogin = SharedPreferencesUtil.getInstance(this).getIsWxLogin();
                    if (!isWxLogin) {
                        // Without a login, the login float is shown instead. Once it reports a
                        // result, the float is hidden and cleared and VIP info is reloaded, but
                        // the purchase is not resumed, so the user must tap again.
                        FloatShowUtil.showWxLoginFloat(this, mFrameFloat, new IOnWxLoginOrBind() {
                            @Override
                            public void onBindOrLoginResult(UserAccountBean userAccountBean) {
                                mFrameFloat.setVisibility(View.GONE);
                                mFrameFloat.removeAllViews();
                                getUserVipData();
                            }
                        });
                        return;
                    }
                    final VipWaresBean.ItemsBean itemsBean = mListWares.get(mIntSelectIndex);
                    if (itemsBean == null) {
                        return;
                    }
                    String canbuy = itemsBean.getCanbuy();
                    // Only the exact value "0" blocks the purchase, so null or any other canbuy
                    // value goes on to payment. setWaresData, by contrast, needs "1" before it
                    // selects a slot by default.
                    if ("0".equals(canbuy)) {
                        String buymsg = itemsBean.getBuymsg();
                        if (!TextUtils.isEmpty(buymsg)) {
                            ToastUtils.showShortToast(URLDecoder.decode(buymsg));
                        }
                    } else {
                        // A new runnable is built on each tap. It runs either directly or from the
                        // confirm dialog's button, so both paths share the same order logic.
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                // The guard is checked inside the runnable, so the dialog path is
                                // covered too. For example, two quick confirms produce only one
                                // order request.
                                if (isCreateOrder) {
                                    return;
                                }
                                isCreateOrder = true;
                                HashMap<String, String> params = new HashMap<>();
                                // waresid is the only parameter sent to the order endpoint.
                                params.put("waresid", itemsBean.getWaresid());
                                HttpUtil.getInstance().postFormRequest(CzVipActivity.this,
                                        UrlFianl.WXPAY_CREATE_ORDER, params, "",
                                        new HttpUtil.DataCallBack() {
                                            @Override
                                            public void requestSuccess(String result) throws Exception {
                                                // The 3-second reset is scheduled before the body is
                                                // parsed. Any successful response, whether empty,
                                                // unparsable or an error, unblocks new orders after
                                                // 3000 ms.
                                                if (mHandler != null) {
                                                    mHandler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            isCreateOrder = false;
                                                        }
                                                    }, 3000);
                                                }
                                                if (TextUtils.isEmpty(result)) {
                                                    return;
                                                }
                                                WxPayCreateOrderBean mWxPayCreateOrderBean = mGson.fromJson(result, WxPayCreateOrderBean.class);
                                                if (mWxPayCreateOrderBean == null) {
                                                    return;
                                                }
                                                if (mWxPayCreateOrderBean.getStatus() == 0) {
                                                    WxPayCreateOrderBean.OrderDataBean mOrderDataBean = mWxPayCreateOrderBean.getOrderData();
                                                    if (mOrderDataBean == null) {
                                                        return;
                                                    }
                                                    String appid = mOrderDataBean.getAppid();
                                                    String partnerid = mOrderDataBean.getPartnerid();
                                                    String prepayid = mOrderDataBean.getPrepayid();
                                                    String packagevalue = mOrderDataBean.getPackagevalue();
                                                    String noncestr = mOrderDataBean.getNoncestr();
                                                    String timestamp = mOrderDataBean.getTimestamp();
                                                    String sign = mOrderDataBean.getSign();
                                                    String orderid = mOrderDataBean.getOrderid();
                                                    // All eight order fields must be non-empty. If any
                                                    // one is empty, the payment is abandoned with no
                                                    // message, and the guard still clears after 3
                                                    // seconds.
                                                    if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(partnerid) || TextUtils.isEmpty(prepayid) || TextUtils.isEmpty(packagevalue)
                                                            || TextUtils.isEmpty(noncestr) || TextUtils.isEmpty(timestamp) || TextUtils.isEmpty(sign) || TextUtils.isEmpty(orderid)) {
                                                        return;
                                                    }
                                                    // The API is created and registered with the appid
                                                    // from the order response each time, not a fixed
                                                    // one.
                                                    IWXAPI api = WXAPIFactory.createWXAPI(CzVipActivity.this, appid, false);
                                                    api.registerApp(appid);
                                                    PayReq payReq = new PayReq();
                                                    payReq.appId = appid;
                                                    payReq.partnerId = partnerid;
                                                    // Only prepayid, packagevalue and sign are
                                                    // URL-decoded, and the other fields are passed as
                                                    // received. orderid goes into extData so the payment
                                                    // response can carry it back.
                                                    payReq.prepayId = URLDecoder.decode(prepayid);
                                                    payReq.packageValue = URLDecoder.decode(packagevalue);
                                                    payReq.nonceStr = noncestr;
                                                    payReq.timeStamp = timestamp;
                                                    payReq.sign = URLDecoder.decode(sign);
                                                    payReq.extData = orderid;
                                                    api.sendReq(payReq);

                                                    // 支付结果由IndexActivity回调通知
                                                    Activity activity = AppManager.getInstance().getActivity(IndexActivity.class);
                                                    if (activity != null) {
                                                        ((IndexActivity) activity).setiOnPaySuccess(new IOnPaySuccess() {
                                                            @Override
                                                            public void onSuccess() {
                                                                SharedPreferencesUtil.getInstance(CzVipActivity.this).setIsVip(true);
                                                                ToastUtils.showShortToast("VIP升级成功，已开启无限畅玩");
                                                                mBooleanIsVip = true;
                                                                finish();
                                                            }
                                                        });
                                                    }
                                                } else {
                                                    // This error path passes an extra true to
                                                    // RequestFailStausUtil, which the two info requests
                                                    // do not.
                                                    RequestFailStausUtil.handlerRequestErrorStatus(CzVipActivity.this, result, true);
                                                }
                                            }

                                            @Override
                                            public void requestFailure(Request request, IOException e) {
                                                // A network failure clears the guard immediately, so
                                                // the user can retry without waiting.
                                                isCreateOrder = false;
                                            }
                                        });
                            }
                        };

                        //判断是否需要显示协议文案
                        if ("1".equals(mStringShow_pay_confirm)) {
                            // In confirm mode, an unchecked agreement box stops the purchase with
                            // a toast before any dialog appears.
                            boolean checked = mImageCheckBox.isChecked();
                            if (!checked) {
                                ToastUtils.showShortToast("请先同意会员服务协议");
                                return;
                            }
                            // The confirm dialog gets the decoded current price as desc and the
                            // decoded item name as title. Either one is an empty string if the
                            // server left it empty.
                            String nprice = itemsBean.getNprice();
                            String desc = "";
                            if (!TextUtils.isEmpty(nprice)) {
                                desc = URLDecoder.decode(nprice);
                            }
                            String title = "";
                            String waresname = itemsBean.getWaresname();
                            if (!TextUtils.isEmpty(waresname)) {
                                title = URLDecoder.decode(waresname);
                            }
                            // Only the dialog's button callback starts payment. Dismissing the
                            // dialog another way sends no order.
                            FloatShowUtil.showConfirmPayFloat(this, mFrameFloat, desc, title, new IOnBtnClick() {
                                @Override
                                public void onClick(Object... objs) {
                                    payRunnable.run();
                                }
                            });
                        } else {
                            payRunnable.run();
                        }
                    }
                }
            }
        } else if (id == R.id.tv_huiyuanxieyi || id == R.id.tv_huiyuanxieyi_confirm) {
            //会员服务协议
            //点击进入webview 只需要对于协议地址进行跳转，无需其它操作
            try {
                // The member agreement opens through ClickUtil with method "WebView" and a JSON
                // config whose "url" is UrlFianl.VIP_XIEYI.
                ClickBean mClickBean = new ClickBean();
                JSONObject mJSONObject = new JSONObject();
                mClickBean.setMethod("WebView");
                mJSONObject.put("url", UrlFianl.VIP_XIEYI);
                mClickBean.setConfig(mJSONObject.toString());
                ClickUtil.click(this, mClickBean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (id == R.id.tv_yonghuxieyi) {
            try {
                ClickBean mClickBean = new ClickBean();
                JSONObject mJSONObject = new JSONObject();
                // The user agreement is a bundled asset page, opened with method
                // "WebViewWithoutParams" instead of "WebView".
                mClickBean.setMethod("WebViewWithoutParams");
                mJSONObject.put("url", "file:///android_asset/yonghuxieyi.html");
                mClickBean.setConfig(mJSONObject.toString());
                ClickUtil.click(this, mClickBean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
