/*
 * Shows modal popups inside a container the caller passes in: login, share, payment confirmation,
 * stamina, two notice popups, unlock prompts and a card browser. Each static method inflates one
 * layout, adds it to the container, wires its taps and returns. The container holds at most one
 * popup, because every method returns at once if the container already has a child, and every
 * close path hides the container and removes all its views so the next call can show. User choices
 * go back through IOnBtnClick with an index, or through the IOnWxLoginOrBind listener passed to
 * IndexActivity. The card browser also saves the current card index through SharedPreferencesUtil,
 * so a later call with a negative position reopens at that card.
 */
package com.lz.localgamehxfcsdq.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.localgamehxfcsdq.R;
import com.lz.localgamehxfcsdq.activity.IndexActivity;
import com.lz.localgamehxfcsdq.bean.ClickBean;
import com.lz.localgamehxfcsdq.bean.Config;
import com.lz.localgamehxfcsdq.bean.YuanSuBean;
import com.lz.localgamehxfcsdq.interfac.CustClickListener;
import com.lz.localgamehxfcsdq.interfac.IOnBtnClick;
import com.lz.localgamehxfcsdq.interfac.IOnWxLoginOrBind;
import com.lz.localgamehxfcsdq.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamehxfcsdq.view.CheckBoxView;
import com.lz.localgamehxfcsdq.view.FitSizeLinearLayout;
import com.lz.localgamehxfcsdq.view.FitSizeTextView;
import com.lz.localgamehxfcsdq.view.cardview.CardBean;
import com.lz.localgamehxfcsdq.view.cardview.CardView;
import com.lz.localgamehxfcsdq.view.cardview.OnItemStatusChange;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.net.URLDecoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields. Each popup's state lives in the container's children and in the local variables
 * its listeners capture, so two calls that use different containers do not affect each other.
 */
public class FloatShowUtil {

    /**
     * Builds the WeChat login popup. The agreement box starts unchecked on every showing, and the
     * login button sends an auth request only after the box is ticked and WeChat is found
     * installed. The popup is not closed after the request is sent; only the close icon or the
     * backdrop removes it.
     */
    public static void showWxLoginFloat(Context context, ViewGroup fl_root_float, IOnWxLoginOrBind iOnWxLoginOrBind) {
        if (context == null || fl_root_float == null) {
            return;
        }
        // A popup is already showing in this container, so the call is dropped silently and the
        // caller gets no sign of it.
        if (fl_root_float.getChildCount() > 0) {
            return;
        }
        fl_root_float.setVisibility(View.VISIBLE);
        // Inflating with a null root means the container's default layout parameters apply when
        // the view is added, not the root parameters written in the layout file.
        final View floatView = View.inflate(context, R.layout.view_float_wx_login, null);
        ViewGroup parent = fl_root_float;
        parent.addView(floatView);

        // Resetting the check state here means consent from an earlier showing never carries over
        // into a new one.
        CheckBoxView cb_xy = floatView.findViewById(R.id.cb_xieyi);
        cb_xy.setChecked(false);
        floatView.findViewById(R.id.tv_yinsi).setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                try {
                    ClickBean clickBean = new ClickBean();
                    JSONObject ysJsonObject = new JSONObject();

                    clickBean.setMethod("WebViewWithoutParams");
                    ysJsonObject.put("url", "file:///android_asset/yinsizhengce.html");

                    clickBean.setConfig(ysJsonObject.toString());

                    ClickUtil.click(context, clickBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Same dispatch as the privacy link, but it points at the bundled user-agreement page.
        floatView.findViewById(R.id.tv_xieyi).setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                try {
                    ClickBean clickBean = new ClickBean();
                    JSONObject ysJsonObject = new JSONObject();

                    clickBean.setMethod("WebViewWithoutParams");
                    ysJsonObject.put("url", "file:///android_asset/yonghuxieyi.html");

                    clickBean.setConfig(ysJsonObject.toString());

                    ClickUtil.click(context, clickBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // The checks run in a fixed order: agreement box, then the package check, then the SDK
        // check. A click that fails any of them shows a toast and sends nothing.
        floatView.findViewById(R.id.tv_login).setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                if (!cb_xy.isChecked()) {
                    ToastUtils.showShortToast(context, "请先勾选同意用户协议与隐私政策");
                    return;
                }
                // Checks by package name before any SDK object is created. The SDK's own
                // isWXAppInstalled check below is a second gate, so both must pass.
                if (!ApkFile.isAPKinstall(context, "com.tencent.mm")) {
                    ToastUtils.showShortToast(context, "您的设备未安装微信客户端");
                    return;
                }

                // The listener must be handed to IndexActivity before the request goes out. If
                // AppManager tracks no IndexActivity, the request is still sent but no listener is
                // stored there for it.
                Activity activity = AppManager.getInstance().getActivity(IndexActivity.class);
                if (activity != null) {
                    IndexActivity indexActivity = (IndexActivity) activity;
                    indexActivity.setiOnWxLoginOrBind(iOnWxLoginOrBind);
                }
                // 微信登录
                String APP_ID = Config.wx_appid;
                // The false argument turns off the SDK's app-signature check for this API object.
                // A new API object is created and registered with the app id on every click.
                IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID, false);
                // 注册app到微信
                api.registerApp(APP_ID);
                // 判断是否安装微信，若未安装则提示用户安装
                boolean wxAppInstalled = api.isWXAppInstalled();
                if (!wxAppInstalled) {
                    ToastUtils.showShortToast(context, "您的设备未安装微信客户端");
                    return;
                }
                // The request asks for the user-info scope. WeChat hands the state string back
                // unchanged in its response, so it can be matched to this request.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_login";
                api.sendReq(req);
            }
        });
        ImageView ivClose = floatView.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                // Hiding the container and clearing all of its children is what frees the single
                // slot. Without removeAllViews, every later show call would fail the getChildCount
                // guard.
                parent.setVisibility(View.GONE);
                parent.removeAllViews();
            }
        });
        // The fl_root view forwards its tap to the close icon, so both ways of dismissing share
        // one close routine.
        floatView.findViewById(R.id.fl_root).setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                ivClose.performClick();
            }
        });
        LinearLayout ll_float = floatView.findViewById(R.id.ll_float);
        // The main_in entrance animation plays only on the inner panel, not on the backdrop.
        Animation animation_float = AnimationUtils.loadAnimation(context, R.anim.main_in);
        ll_float.startAnimation(animation_float);
    }

    /**
     * Builds the share popup. An empty shareInfo shows nothing. The copy button puts the
     * URL-decoded text on the clipboard and flashes a success hint that hides itself after 2.5
     * seconds.
     */
    public static void showShareFloat(Context context, ViewGroup fl_root_float, String shareInfo) {
        if (context == null || fl_root_float == null) {
            return;
        }
        if (fl_root_float.getChildCount() > 0) {
            return;
        }
        if (TextUtils.isEmpty(shareInfo)) {
            return;
        }
        fl_root_float.setVisibility(View.VISIBLE);
        final View floatView = View.inflate(context, R.layout.view_share_float, null);
        ViewGroup parent = fl_root_float;
        parent.addView(floatView);
        ImageView ivClose = floatView.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                parent.setVisibility(View.GONE);
                parent.removeAllViews();
            }
        });
        floatView.findViewById(R.id.fl_root).setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                ivClose.performClick();
            }
        });

        final LinearLayout llSuccessDes = floatView.findViewById(R.id.ll_success_des);
        floatView.findViewById(R.id.ll_copy).setOnClickListener(new CustClickListener() {
            // The handler is a field of this one listener object, so it lives as long as the
            // popup. That lets each copy cancel the hide scheduled by the previous copy.
            Handler handler = new Handler(Looper.getMainLooper());

            @Override
            protected void onViewClick(View v) {
                try {
                    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    if (cmb != null) {
                        // URLDecoder.decode turns '+' into a space and %XX sequences into
                        // characters, e.g. "a%20b+c" becomes "a b c". A malformed sequence such as
                        // "%G1" throws IllegalArgumentException, which the catch below takes, so
                        // no success hint appears in that case.
                        cmb.setPrimaryClip(ClipData.newPlainText(null, URLDecoder.decode(shareInfo)));
                        if (cmb.hasPrimaryClip()) {
                            cmb.getPrimaryClip().getItemAt(0).getText();
                        }
                    }

                    if (handler != null) {
                        // Dropping the pending hide restarts the 2.5 second window. For example,
                        // copies at 0 s and 2 s hide the hint at 4.5 s, not at 2.5 s.
                        handler.removeCallbacksAndMessages(null);
                    }

                    // Clearing the running animation first makes a repeat tap replay grid_in from
                    // the start. The duration is forced to 50 ms whatever the animation resource
                    // says.
                    llSuccessDes.clearAnimation();
                    llSuccessDes.setVisibility(View.VISIBLE);
                    Animation successAnim = AnimationUtils.loadAnimation(context, R.anim.grid_in);
                    successAnim.setDuration(50);
                    llSuccessDes.startAnimation(successAnim);
                    // INVISIBLE is used rather than GONE, so the hint keeps its space and the
                    // layout does not shift when it disappears.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (llSuccessDes != null) {
                                llSuccessDes.setVisibility(View.INVISIBLE);
                            }
                        }
                    }, 2500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the payment-confirmation popup. It shows nothing unless money_val and info are both
     * non-empty, and the two strings are shown exactly as given, with no formatting.
     */
    public static void showConfirmPayFloat(Context context, ViewGroup fl_root_float, String money_val, String info, IOnBtnClick iOnBtnClick) {
        if (context == null || fl_root_float == null) {
            return;
        }
        if (fl_root_float.getChildCount() > 0) {
            return;
        }
        if (TextUtils.isEmpty(money_val)) {
            return;
        }
        if (TextUtils.isEmpty(info)) {
            return;
        }
        fl_root_float.setVisibility(View.VISIBLE);
        final View floatView = View.inflate(context, R.layout.view_confirm_pay_float, null);
        ViewGroup parent = fl_root_float;
        parent.addView(floatView);
        ImageView ivClose = floatView.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                parent.setVisibility(View.GONE);
                parent.removeAllViews();
            }
        });
        floatView.findViewById(R.id.fl_root).setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                ivClose.performClick();
            }
        });
        TextView tv_money = floatView.findViewById(R.id.tv_money);
        TextView tv_des = floatView.findViewById(R.id.tv_des);
        tv_money.setText(money_val);
        tv_des.setText(info);
        floatView.findViewById(R.id.tv_confirm).setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                // The popup is closed before the callback runs. That frees the container, so the
                // callback can open another popup in it straight away.
                ivClose.performClick();
                if (iOnBtnClick != null) {
                    iOnBtnClick.onClick();
                }
            }
        });
    }

    /**
     * Builds the out-of-stamina popup. It reports choices as indices: 0 after the close icon has
     * removed the popup, 1 for the more-chances row and 2 for the VIP button. Indices 1 and 2
     * leave the popup open, so closing it is up to the caller.
     */
    public static void showNoTiliFloat(Context context, String tiliScene, ViewGroup fl_root_float, IOnBtnClick iOnBtnClick) {
        if (context == null || fl_root_float == null) {
            return;
        }
        if (fl_root_float.getChildCount() > 0) {
            return;
        }
        fl_root_float.setVisibility(View.VISIBLE);
        final View floatView = View.inflate(context, R.layout.view_float_no_tili, null);
        ViewGroup parent = fl_root_float;
        parent.addView(floatView);
        ImageView ivClose = floatView.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                parent.setVisibility(View.GONE);
                parent.removeAllViews();
                if (iOnBtnClick != null) {
                    // Index 0 is sent only after the views are gone, so the caller sees an empty
                    // container when it handles the close.
                    iOnBtnClick.onClick(0);
                }
            }
        });

        // The count shown depends on the scene. If getDefaultTiliCnt returns 3, the label reads
        // "获取3次".
        int defaultTiliCnt = TiLiUtil.getDefaultTiliCnt(tiliScene);
        TextView tv_tl_num = floatView.findViewById(R.id.tv_tl_num);
        tv_tl_num.setText("获取" + defaultTiliCnt + "次");
        LinearLayout ll_more_chance = floatView.findViewById(R.id.ll_more_chance);
        ll_more_chance.setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                if (iOnBtnClick != null) {
                    iOnBtnClick.onClick(1);
                }
            }
        });
        TextView tv_czvip = floatView.findViewById(R.id.tv_czvip);
        tv_czvip.setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                if (iOnBtnClick != null) {
                    iOnBtnClick.onClick(2);
                }
            }
        });
        // For the VIP float type only the VIP button stays. The more-chances row and the separator
        // between the buttons are both hidden, so no gap is left.
        if (TiLiUtil.checkFloatType(context, tiliScene) == TiLiUtil.TiliFloatType.VIP) {
            ll_more_chance.setVisibility(View.GONE);
            View view_btns_jiange = floatView.findViewById(R.id.view_btns_jiange);
            view_btns_jiange.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a notice popup with two texts. The confirm button and the backdrop both close it, and
     * it reports nothing back. hxsText always goes through TextFormatUtil.getFCSString, while an
     * empty jyText leaves whatever text the layout defines.
     */
    public static void showWzjyFloat(Context context, ViewGroup fl_root_float, String hxsText, String jyText) {
        if (context == null || fl_root_float == null) {
            return;
        }
        if (fl_root_float.getChildCount() > 0) {
            return;
        }

        fl_root_float.setVisibility(View.VISIBLE);
        final View floatView = View.inflate(context, R.layout.view_wzjy_float, null);
        ViewGroup parent = fl_root_float;
        parent.addView(floatView);
        floatView.findViewById(R.id.tv_know).setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                parent.setVisibility(View.GONE);
                parent.removeAllViews();
            }
        });
        floatView.findViewById(R.id.fl_root).setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                parent.setVisibility(View.GONE);
                parent.removeAllViews();
            }
        });
        TextView tvHxs = floatView.findViewById(R.id.tv_hxs);

        String fcsString = TextFormatUtil.getFCSString(hxsText);
        tvHxs.setText(fcsString);

        TextView tvJy = floatView.findViewById(R.id.tv_jy);
        if (!TextUtils.isEmpty(jyText)) {
            String fcsString1 = TextFormatUtil.getFCSString(jyText);
            tvJy.setText(fcsString1);
        }
    }

    /**
     * Builds a notice popup with a name and a text. Dismissing works as in showWzjyFloat and
     * reports nothing. The name is URL-decoded, so nameStr must be valid URL-encoded text, because
     * the exception from a malformed sequence is not caught here.
     */
    public static void showWzjbFloat(Context context, ViewGroup fl_root_float, String nameStr, String jyText) {
        if (context == null || fl_root_float == null) {
            return;
        }
        if (fl_root_float.getChildCount() > 0) {
            return;
        }

        fl_root_float.setVisibility(View.VISIBLE);
        final View floatView = View.inflate(context, R.layout.view_wzjb_float, null);
        ViewGroup parent = fl_root_float;
        parent.addView(floatView);
        floatView.findViewById(R.id.tv_know).setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                parent.setVisibility(View.GONE);
                parent.removeAllViews();
            }
        });
        floatView.findViewById(R.id.fl_root).setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                parent.setVisibility(View.GONE);
                parent.removeAllViews();
            }
        });
        TextView tvName = floatView.findViewById(R.id.tv_name);

        if (!TextUtils.isEmpty(nameStr)) {
            tvName.setText(URLDecoder.decode(nameStr));
        } else {
            // An empty name clears the view instead of leaving the layout's default text.
            tvName.setText("");
        }

        TextView tvJy = floatView.findViewById(R.id.tv_jy);
        if (!TextUtils.isEmpty(jyText)) {
            String fcsString = TextFormatUtil.getFCSString(jyText);
            tvJy.setText(fcsString);
        }
    }

    /**
     * Builds the ad-unlock popup. Index 0 means watch an ad and index 1 means recharge VIP.
     * Neither button closes the popup; only the backdrop or the close icon does, and neither of
     * those reports anything.
     */
    public static void showAdUnLockFloat(Context context, ViewGroup fl_root_float, IOnBtnClick iOnBtnClick) {
        if (context == null || fl_root_float == null) {
            return;
        }
        if (fl_root_float.getChildCount() > 0) {
            return;
        }

        fl_root_float.setVisibility(View.VISIBLE);
        final View floatView = View.inflate(context, R.layout.view_float_ad_unlock, null);
        ViewGroup parent = fl_root_float;
        parent.addView(floatView);
        floatView.findViewById(R.id.fl_root).setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                parent.setVisibility(View.GONE);
                parent.removeAllViews();
            }
        });
        floatView.findViewById(R.id.iv_close).setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                parent.setVisibility(View.GONE);
                parent.removeAllViews();
            }
        });
        floatView.findViewById(R.id.ll_see_ad).setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                if (iOnBtnClick != null) {
                    iOnBtnClick.onClick(0);
                }
            }
        });
        floatView.findViewById(R.id.tv_czvip).setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                if (iOnBtnClick != null) {
                    iOnBtnClick.onClick(1);
                }
            }
        });
    }

    /**
     * Builds the unlock-all popup. Its single action reports index 0 and leaves the popup open.
     * The close icon and the backdrop dismiss it without a callback.
     */
    public static void showVipUnLockAllFloat(Context context, ViewGroup fl_root_float, IOnBtnClick iOnBtnClick) {
        if (context == null || fl_root_float == null) {
            return;
        }
        if (fl_root_float.getChildCount() > 0) {
            return;
        }
        fl_root_float.setVisibility(View.VISIBLE);
        final View floatView = View.inflate(context, R.layout.view_float_vip_unlock, null);
        ViewGroup parent = fl_root_float;
        parent.addView(floatView);

        ImageView ivClose = floatView.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                parent.setVisibility(View.GONE);
                parent.removeAllViews();
            }
        });
        // The close icon is made visible here in code, whatever visibility the layout gives it.
        ivClose.setVisibility(View.VISIBLE);


        floatView.findViewById(R.id.fl_root).setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                parent.setVisibility(View.GONE);
                parent.removeAllViews();
            }
        });
        floatView.findViewById(R.id.tv_czvip).setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                if (iOnBtnClick != null) {
                    iOnBtnClick.onClick(0);
                }
            }
        });
    }

    /**
     * Builds the card browser over cardBeans, starting at position. A negative position means
     * reopen at the saved index. A null or empty list shows nothing, and an out-of-range index
     * leaves the CardView where the adapter put it.
     */
    public static void showYszqbCardFloat(Context context, ViewGroup fl_root_float, List<CardBean> cardBeans, int position) {
        if (context == null || fl_root_float == null) {
            return;
        }
        if (fl_root_float.getChildCount() > 0) {
            return;
        }
        if (cardBeans == null || cardBeans.size() <= 0) {
            return;
        }

        fl_root_float.setVisibility(View.VISIBLE);
        final View floatView = View.inflate(context, R.layout.view_float_ys_card, null);
        ViewGroup parent = fl_root_float;
        parent.addView(floatView);

        floatView.findViewById(R.id.iv_back).setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                parent.setVisibility(View.GONE);
                parent.removeAllViews();
            }
        });

        final ImageView mImageQf = floatView.findViewById(R.id.iv_qf);
        final ImageView mImageHf = floatView.findViewById(R.id.iv_hf);
        final CardView mCardView = floatView.findViewById(R.id.card_view);

        // Only one card layout is registered. onCardItemConvert checks each card's resLayout
        // against it, so a card with any other layout gets no binding.
        int[] layoutIds = {R.layout.item_yszqb_card};
        // The previous and next arrows move the card view a page at a time. onItemPositionChanged
        // below updates the arrow images after each move.
        mImageQf.setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                if (mCardView == null) {
                    return;
                }
                mCardView.lastPage();
            }
        });
        mImageHf.setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                if (mCardView == null) {
                    return;
                }
                mCardView.nextPage();
            }
        });

        // Binds one card per call. Each text field is either filled or set to "", so a reused
        // holder never keeps the text of an earlier card. Colors, in contrast, are applied only
        // when present and must be strings Color.parseColor accepts, such as "#FF8800" or
        // "#80FF8800". Anything else throws IllegalArgumentException.
        mCardView.setAdapter(layoutIds, cardBeans, new OnItemStatusChange() {
            @Override
            protected void onCardItemConvert(ViewHolder holder, CardBean cardBean, int position) {
                if (cardBean.getResLayout() == R.layout.item_yszqb_card) {
                    YuanSuBean yuanSuBean = cardBean.getYuanSuBean();
                    String card_bg_color = yuanSuBean.getCard_bg_color();
                    String card_ysFuHao_bg_color = yuanSuBean.getCard_ysFuHao_bg_color();

                    String card_yinghao_icon_type = yuanSuBean.getCard_yinghao_icon_type();
                    String card_ysFuHao_color = yuanSuBean.getCard_ysFuHao_color();
                    String card_ysShuXing_color = yuanSuBean.getCard_ysShuXing_color();
                    String card_ysHhj_zhiliang_bg_color = yuanSuBean.getCard_ysHhj_zhiliang_bg_color();

                    int ysXuHao = yuanSuBean.getYsXuHao();
                    TextView tv_xuhao = holder.getView(R.id.tv_xuhao);
                    // Concatenating with "" turns the int into its decimal text, e.g. 104 becomes
                    // "104".
                    tv_xuhao.setText(ysXuHao + "");

                    TextView tv_pinying = holder.getView(R.id.tv_pinying);
                    String ysPinYin = yuanSuBean.getYsPinYin();
                    if (!TextUtils.isEmpty(ysPinYin)) {
                        tv_pinying.setText(ysPinYin);
                    } else {
                        tv_pinying.setText("");
                    }

                    String ysFuHao = yuanSuBean.getYsFuHao();
                    FitSizeLinearLayout ll_card = holder.getView(R.id.ll_card);
                    // An empty color string skips the call, so the view keeps the background it
                    // already had, possibly from an earlier card.
                    if (!TextUtils.isEmpty(card_bg_color)) {
                        ll_card.setBackgroundColor(Color.parseColor(card_bg_color));
                    }
                    FitSizeTextView tv_fuhao = holder.getView(R.id.tv_fuhao);
                    if (!TextUtils.isEmpty(card_ysFuHao_bg_color)) {
                        tv_fuhao.setBackgroundColor(Color.parseColor(card_ysFuHao_bg_color));
                    }
                    if (!TextUtils.isEmpty(card_ysFuHao_color)) {
                        tv_fuhao.setTextColor(Color.parseColor(card_ysFuHao_color));
                    }
                    if (!TextUtils.isEmpty(ysFuHao)) {
                        tv_fuhao.setText(ysFuHao);
                    } else {
                        tv_fuhao.setText("");
                    }
                    TextView tv_name = holder.getView(R.id.tv_name);


                    ImageView iv_zi = holder.getView(R.id.iv_zi);
                    String ysName = yuanSuBean.getYsName();
                    // Numbers 104–114 and 116–118 show a fixed image in place of the name text,
                    // and the name view is emptied. Every other number, including 115, shows
                    // ysName. The image is made INVISIBLE rather than GONE in that case, so the
                    // card layout does not shift.
                    if (ysXuHao == 104) {
                        tv_name.setText("");
                        iv_zi.setVisibility(View.VISIBLE);
                        iv_zi.setImageResource(R.mipmap.zi_104lu);
                    } else if (ysXuHao == 105) {
                        tv_name.setText("");
                        iv_zi.setVisibility(View.VISIBLE);
                        iv_zi.setImageResource(R.mipmap.zi_105du);
                    } else if (ysXuHao == 106) {
                        tv_name.setText("");
                        iv_zi.setVisibility(View.VISIBLE);
                        iv_zi.setImageResource(R.mipmap.zi_106xi);
                    } else if (ysXuHao == 107) {
                        tv_name.setText("");
                        iv_zi.setVisibility(View.VISIBLE);
                        iv_zi.setImageResource(R.mipmap.zi_107bo);
                    } else if (ysXuHao == 108) {
                        tv_name.setText("");
                        iv_zi.setVisibility(View.VISIBLE);
                        iv_zi.setImageResource(R.mipmap.zi_108hei);
                    } else if (ysXuHao == 109) {
                        tv_name.setText("");
                        iv_zi.setVisibility(View.VISIBLE);
                        iv_zi.setImageResource(R.mipmap.zi_109mai);
                    } else if (ysXuHao == 110) {
                        tv_name.setText("");
                        iv_zi.setVisibility(View.VISIBLE);
                        iv_zi.setImageResource(R.mipmap.zi_110da);
                    } else if (ysXuHao == 111) {
                        tv_name.setText("");
                        iv_zi.setVisibility(View.VISIBLE);
                        iv_zi.setImageResource(R.mipmap.zi_111lun);
                    } else if (ysXuHao == 112) {
                        tv_name.setText("");
                        iv_zi.setVisibility(View.VISIBLE);
                        iv_zi.setImageResource(R.mipmap.zi_112ge);
                    } else if (ysXuHao == 113) {
                        tv_name.setText("");
                        iv_zi.setVisibility(View.VISIBLE);
                        iv_zi.setImageResource(R.mipmap.zi_113ni);
                    } else if (ysXuHao == 114) {
                        tv_name.setText("");
                        iv_zi.setVisibility(View.VISIBLE);
                        iv_zi.setImageResource(R.mipmap.zi_114fu);
                    } else if (ysXuHao == 116) {
                        tv_name.setText("");
                        iv_zi.setVisibility(View.VISIBLE);
                        iv_zi.setImageResource(R.mipmap.zi_116li);
                    } else if (ysXuHao == 117) {
                        tv_name.setText("");
                        iv_zi.setVisibility(View.VISIBLE);
                        iv_zi.setImageResource(R.mipmap.zi_117tian);
                    } else if (ysXuHao == 118) {
                        tv_name.setText("");
                        iv_zi.setVisibility(View.VISIBLE);
                        iv_zi.setImageResource(R.mipmap.zi_118ao);
                    } else {
                        iv_zi.setVisibility(View.INVISIBLE);
                        if (!TextUtils.isEmpty(ysName)) {
                            tv_name.setText(ysName);
                        } else {
                            tv_name.setText("");
                        }
                    }

                    String ysShuXing = yuanSuBean.getYsShuXing();
                    TextView tv_shuxing = holder.getView(R.id.tv_shuxing);
                    // As with the other colors, an empty value leaves the text color as it was
                    // before this bind.
                    if (!TextUtils.isEmpty(card_ysShuXing_color)) {
                        tv_shuxing.setTextColor(Color.parseColor(card_ysShuXing_color));
                    }
                    if (!TextUtils.isEmpty(ysShuXing)) {
                        tv_shuxing.setText(ysShuXing);
                    } else {
                        tv_shuxing.setText("");
                    }

                    LinearLayout ll_zhiliang_hhj_content = holder.getView(R.id.ll_zhiliang_hhj_content);
                    if (!TextUtils.isEmpty(card_ysHhj_zhiliang_bg_color)) {
                        ll_zhiliang_hhj_content.setBackgroundColor(Color.parseColor(card_ysHhj_zhiliang_bg_color));
                    }

                    String ysZhiLiang = yuanSuBean.getYsZhiLiang();
                    TextView tv_zhiliang = holder.getView(R.id.tv_zhiliang);
                    if (!TextUtils.isEmpty(ysZhiLiang)) {
                        tv_zhiliang.setText(ysZhiLiang);
                    } else {
                        tv_zhiliang.setText("");
                    }

                    // Unlike the other fields, this text always starts with the label. An empty
                    // value gives "常见化合价 " with a trailing space.
                    String ysChangJianHHJ = yuanSuBean.getYsChangJianHHJ();
                    TextView tv_hhj = holder.getView(R.id.tv_hhj);
                    // The label stays; a missing value leaves it alone.
                    tv_hhj.setText("常见化合价 " + (ysChangJianHHJ == null ? "" : ysChangJianHHJ));

                    String ysIntro = yuanSuBean.getYsIntro();
                    TextView tv_intro = holder.getView(R.id.tv_intro);
                    if (!TextUtils.isEmpty(ysIntro)) {
                        tv_intro.setText(ysIntro);
                    } else {
                        tv_intro.setText("");
                    }

                    // Maps the icon type string to the drawable of the same name. An unmatched or
                    // null type sets no image, so the view keeps whatever icon it last showed.
                    ImageView iv_yh_icon = holder.getView(R.id.iv_yh_icon);
                    if ("i_a1_yh".equals(card_yinghao_icon_type)) {
                        iv_yh_icon.setImageResource(R.mipmap.i_a1_yh);
                    } else if ("ia3_87yh".equals(card_yinghao_icon_type)) {
                        iv_yh_icon.setImageResource(R.mipmap.ia3_87yh);
                    } else if ("iia4_88yh".equals(card_yinghao_icon_type)) {
                        iv_yh_icon.setImageResource(R.mipmap.iia4_88yh);
                    } else if ("iiia5_84yh".equals(card_yinghao_icon_type)) {
                        iv_yh_icon.setImageResource(R.mipmap.iiia5_84yh);
                    } else if ("iiia13_83yh".equals(card_yinghao_icon_type)) {
                        iv_yh_icon.setImageResource(R.mipmap.iiia13_83yh);
                    } else if ("iiia113_116yh".equals(card_yinghao_icon_type)) {
                        iv_yh_icon.setImageResource(R.mipmap.iiia113_116yh);
                    } else if ("iiib21_79".equals(card_yinghao_icon_type)) {
                        iv_yh_icon.setImageResource(R.mipmap.iiib21_79);
                    } else if ("iiib57_71yh".equals(card_yinghao_icon_type)) {
                        iv_yh_icon.setImageResource(R.mipmap.iiib57_71yh);
                    } else if ("iiib80yh".equals(card_yinghao_icon_type)) {
                        iv_yh_icon.setImageResource(R.mipmap.iiib80yh);
                    } else if ("iiib89_92yh".equals(card_yinghao_icon_type)) {
                        iv_yh_icon.setImageResource(R.mipmap.iiib89_92yh);
                    } else if ("iiib93_103yh".equals(card_yinghao_icon_type)) {
                        iv_yh_icon.setImageResource(R.mipmap.iiib93_103yh);
                    } else if ("iva6_34yh".equals(card_yinghao_icon_type)) {
                        iv_yh_icon.setImageResource(R.mipmap.iva6_34yh);
                    } else if ("ivb104_112yh".equals(card_yinghao_icon_type)) {
                        iv_yh_icon.setImageResource(R.mipmap.ivb104_112yh);
                    } else if ("o2_86yh".equals(card_yinghao_icon_type)) {
                        iv_yh_icon.setImageResource(R.mipmap.o2_86yh);
                    } else if ("o118yh".equals(card_yinghao_icon_type)) {
                        iv_yh_icon.setImageResource(R.mipmap.o118yh);
                    } else if ("va7_8yh".equals(card_yinghao_icon_type)) {
                        iv_yh_icon.setImageResource(R.mipmap.va7_8yh);
                    } else if ("viia9_17yh".equals(card_yinghao_icon_type)) {
                        iv_yh_icon.setImageResource(R.mipmap.viia9_17yh);
                    } else if ("viia35yh".equals(card_yinghao_icon_type)) {
                        iv_yh_icon.setImageResource(R.mipmap.viia35yh);
                    } else if ("viia53_85yh".equals(card_yinghao_icon_type)) {
                        iv_yh_icon.setImageResource(R.mipmap.viia53_85yh);
                    } else if ("viia117yh".equals(card_yinghao_icon_type)) {
                        iv_yh_icon.setImageResource(R.mipmap.viia117yh);
                    }
                }
            }

            // Updates the arrows after each move and saves the index. The previous arrow uses qf
            // on the first card and qf2 elsewhere, and the next arrow uses hf on the last card and
            // hf2 elsewhere. For example, with 5 cards, position 4 gives qf2 and hf.
            @Override
            public void onItemPositionChanged(int position, boolean isAutoChange) {
                super.onItemPositionChanged(position, isAutoChange);

                if (position == 0) {
                    mImageQf.setImageResource(R.mipmap.qf);
                } else {
                    mImageQf.setImageResource(R.mipmap.qf2);
                }
                if (cardBeans != null && cardBeans.size() > 0 && position == cardBeans.size() - 1) {
                    mImageHf.setImageResource(R.mipmap.hf);
                } else {
                    mImageHf.setImageResource(R.mipmap.hf2);
                }
                // The index is saved on every change, including automatic ones, and this saved
                // value is what a later negative position restores.
                SharedPreferencesUtil.getInstance(context).setCardPosition(position);
            }
        });

        // The adapter and callbacks are set before scrolling, so the scroll fires
        // onItemPositionChanged with the arrows ready. A saved index that no longer fits is
        // ignored. For example, saved 7 with 5 cards does not scroll.
        if (position < 0) {
            position = SharedPreferencesUtil.getInstance(context).getCardPosition();
        }
        if (position >= 0) {
            if (position < cardBeans.size()) {
                mCardView.scrollToPosition(position);
            }
        }
    }
}
