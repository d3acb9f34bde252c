/*
 * Runs a puzzle in which the player fills up to six single-digit slots with a nine-key keypad,
 * three slots on each side of a condition frame, and is then told whether each slot holds its
 * expected digit. setLevelData first resets everything through clearLevel. It then URL-decodes
 * each term string, shows only the slots whose term is present, stores each slot's expected digit,
 * builds the hint text and auto-selects the first empty slot. Slot taps and key taps share the
 * mSelected slot and the mBooleanCanLevelClick gate; once every expected slot holds a digit, the
 * set is checked and IOnLevelStatus gets failedLevel or passLevel. The hint button either calls
 * TiLiUtil.cutTili or plays a reward ad before revealing the answer row.
 */
package com.lz.localgamehxfcsdq.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lz.localgamehxfcsdq.R;
import com.lz.localgamehxfcsdq.bean.TktBean;
import com.lz.localgamehxfcsdq.interfac.CustClickListener;
import com.lz.localgamehxfcsdq.interfac.IOnLevelStatus;
import com.lz.localgamehxfcsdq.utils.HTTPUtils.GameActionUpLoadUtil;
import com.lz.localgamehxfcsdq.utils.ScreenUtils;
import com.lz.localgamehxfcsdq.utils.TextFormatUtil;
import com.lz.localgamehxfcsdq.utils.TiLiUtil;
import com.lz.localgamehxfcsdq.utils.ToastUtils;
import com.lz.lzadutis.bean.AdErrorBean;
import com.lz.lzadutis.bean.AdShowBean;
import com.lz.lzadutis.bean.AdSuccessBean;
import com.lz.lzadutis.utils.AdUtils.AdPlayUtil;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The four status codes below set a slot's look through setGridStatus, and status_right also locks
 * a slot against taps and key presses.
 */
public class TktView extends FrameLayout {
    private static final int status_normal = 0;//状态枚举-默认状态
    private static final int status_select = 1;//状态枚举-选中状态
    private static final int status_error = 2;//状态枚举-错误状态
    private static final int status_right = 3;//状态枚举-正确状态
    /**
     * May stay null; each call to it is null-checked.
     */
    private IOnLevelStatus iOnLevelStatus;
    private FrameLayout mFrameTiaoJian;
    private TextView mTextTiaoJian;
    private TextMidBlodTextView mText_L_num1;
    private TextMidBlodTextView mText_L_hxs1;
    private TextMidBlodTextView mText_L_add1;
    private TextMidBlodTextView mText_L_num2;
    private TextMidBlodTextView mText_L_hxs2;
    private TextMidBlodTextView mText_L_add2;
    private TextMidBlodTextView mText_L_num3;
    private TextMidBlodTextView mText_L_hxs3;
    private TextMidBlodTextView mText_R_num1;
    private TextMidBlodTextView mText_R_hxs1;
    private TextMidBlodTextView mText_R_add1;
    private TextMidBlodTextView mText_R_num2;
    private TextMidBlodTextView mText_R_hxs2;
    private TextMidBlodTextView mText_R_add2;
    private TextMidBlodTextView mText_R_num3;
    private TextMidBlodTextView mText_R_hxs3;
    private ImageView mImageErrorIcon;
    private ImageView mImageRightIcon;
    private LinearLayout mLinearTsBtn;
    private ImageView mImageTsAdIcon;
    private FrameLayout mFrameTsShowArea;
    private TextView mTextTsAnswer;
    /**
     * Slot that the next key press writes into; null after clearLevel until autoSelect finds an
     * empty expected slot.
     */
    private GirdStautsBean mSelected;//被选中的格
    /**
     * Always six entries in a fixed order: indexes 0-2 are left slots 1-3 and indexes 3-5 are
     * right slots 1-3, and setLevelData addresses them by these indexes.
     */
    private List<GirdStautsBean> mListFillGrids;//要填的格
    /**
     * Gate for input; false after clearLevel and after a pass, true once setLevelData finishes,
     * and handlers clear it while they run.
     */
    private boolean mBooleanCanLevelClick;//是否可以点击
    private String mStringTid;//tid
    private String mStringLevel;//等级
    /**
     * Scene key passed to TiLiUtil; clearLevel reads it, so set it before setLevelData or the hint
     * button's ad icon is chosen for the old or null scene.
     */
    private String mStringTsScene;


    public void setmStringTsScene(String mStringTsScene) {
        this.mStringTsScene = mStringTsScene;
    }

    public void setiOnLevelStatus(IOnLevelStatus iOnLevelStatus) {
        this.iOnLevelStatus = iOnLevelStatus;
    }

    public TktView(@NonNull Context context) {
        this(context, null);
    }

    public TktView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TktView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView uses mClickListener, which is declared further down; Java runs field
        // initializers right after super() returns, so it is already assigned here.
        initView();
    }

    private void initView() {
        mListFillGrids = new ArrayList<>();
        // Inflated without a parent, then attached at the end of this method with MATCH_PARENT
        // params.
        View view = View.inflate(getContext(), R.layout.view_tkt, null);
        mFrameTiaoJian = view.findViewById(R.id.fl_tiaojian);
        mTextTiaoJian = view.findViewById(R.id.tv_tiaojian);
        mText_L_num1 = view.findViewById(R.id.tv_l_num1);
        mText_L_hxs1 = view.findViewById(R.id.tv_l_hxs1);
        mText_L_add1 = view.findViewById(R.id.tv_l_add1);
        mText_L_num2 = view.findViewById(R.id.tv_l_num2);
        mText_L_hxs2 = view.findViewById(R.id.tv_l_hxs2);
        mText_L_add2 = view.findViewById(R.id.tv_l_add2);
        mText_L_num3 = view.findViewById(R.id.tv_l_num3);
        mText_L_hxs3 = view.findViewById(R.id.tv_l_hxs3);
        mText_R_num1 = view.findViewById(R.id.tv_r_num1);
        mText_R_hxs1 = view.findViewById(R.id.tv_r_hxs1);
        mText_R_add1 = view.findViewById(R.id.tv_r_add1);
        mText_R_num2 = view.findViewById(R.id.tv_r_num2);
        mText_R_hxs2 = view.findViewById(R.id.tv_r_hxs2);
        mText_R_add2 = view.findViewById(R.id.tv_r_add2);
        mText_R_num3 = view.findViewById(R.id.tv_r_num3);
        mText_R_hxs3 = view.findViewById(R.id.tv_r_hxs3);
        mImageErrorIcon = view.findViewById(R.id.iv_error_icon);
        mImageRightIcon = view.findViewById(R.id.iv_right_icon);
        mLinearTsBtn = view.findViewById(R.id.ll_ts_btn);
        mImageTsAdIcon = view.findViewById(R.id.iv_ts_ad_icon);
        // The hint button shares the keypad listener, and onPageViewClick tells them apart by view
        // id.
        mLinearTsBtn.setOnClickListener(mClickListener);
        mFrameTsShowArea = view.findViewById(R.id.fl_ts_show_area);
        mTextTsAnswer = view.findViewById(R.id.tv_ts_answer);
        // Each slot starts with answer -1, which every check reads as not part of the level; the
        // order of these adds fixes the index mapping used everywhere else.
        GirdStautsBean bean1 = new GirdStautsBean();
        {
            bean1.answer = -1;
            bean1.textView = mText_L_num1;
            bean1.status = status_normal;
            mListFillGrids.add(bean1);
        }
        GirdStautsBean bean2 = new GirdStautsBean();
        {
            bean2.answer = -1;
            bean2.textView = mText_L_num2;
            bean2.status = status_normal;
            mListFillGrids.add(bean2);
        }
        GirdStautsBean bean3 = new GirdStautsBean();
        {
            bean3.answer = -1;
            bean3.textView = mText_L_num3;
            bean3.status = status_normal;
            mListFillGrids.add(bean3);
        }
        GirdStautsBean bean4 = new GirdStautsBean();
        {
            bean4.answer = -1;
            bean4.textView = mText_R_num1;
            bean4.status = status_normal;
            mListFillGrids.add(bean4);
        }
        GirdStautsBean bean5 = new GirdStautsBean();
        {
            bean5.answer = -1;
            bean5.textView = mText_R_num2;
            bean5.status = status_normal;
            mListFillGrids.add(bean5);
        }
        GirdStautsBean bean6 = new GirdStautsBean();
        {
            bean6.answer = -1;
            bean6.textView = mText_R_num3;
            bean6.status = status_normal;
            mListFillGrids.add(bean6);
        }

        TextView tv_click_num1 = view.findViewById(R.id.tv_click_num1);
        TextView tv_click_num2 = view.findViewById(R.id.tv_click_num2);
        TextView tv_click_num3 = view.findViewById(R.id.tv_click_num3);
        TextView tv_click_num4 = view.findViewById(R.id.tv_click_num4);
        TextView tv_click_num5 = view.findViewById(R.id.tv_click_num5);
        TextView tv_click_num6 = view.findViewById(R.id.tv_click_num6);
        TextView tv_click_num7 = view.findViewById(R.id.tv_click_num7);
        TextView tv_click_num8 = view.findViewById(R.id.tv_click_num8);
        TextView tv_click_num9 = view.findViewById(R.id.tv_click_num9);
        tv_click_num1.setOnClickListener(mClickListener);
        tv_click_num2.setOnClickListener(mClickListener);
        tv_click_num3.setOnClickListener(mClickListener);
        tv_click_num4.setOnClickListener(mClickListener);
        tv_click_num5.setOnClickListener(mClickListener);
        tv_click_num6.setOnClickListener(mClickListener);
        tv_click_num7.setOnClickListener(mClickListener);
        tv_click_num8.setOnClickListener(mClickListener);
        tv_click_num9.setOnClickListener(mClickListener);
        // Each anonymous listener captures its own loop bean, so a tap goes to the matching slot.
        for (GirdStautsBean girdStautsBean : mListFillGrids) {
            girdStautsBean.textView.setOnClickListener(new CustClickListener() {
                @Override
                protected void onViewClick(View view) {
                    onGridClick(girdStautsBean);
                }
            });
        }
        FrameLayout flKeyboardArea = view.findViewById(R.id.fl_keyboard_area);
        LinearLayout llKeyboardArea = view.findViewById(R.id.ll_keyboard_area);
        // 键盘区域高度不足时按比例缩小键盘
        flKeyboardArea.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first callback so the scaling runs once; later layout passes
                // never rescale.
                flKeyboardArea.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int keybaordLayoutH_ori = ScreenUtils.getFitScreenSizeDp2Px(getContext(), 290);
                int keyboardLayoutH_now = flKeyboardArea.getHeight();
                // Only shrinks, never enlarges; e.g. if the fitted 290 dp comes to 580 px and the
                // frame is 464 px tall, scale is 0.8 and the keypad keeps a 580 px layout height
                // but is drawn at 80 percent.
                if (keyboardLayoutH_now < keybaordLayoutH_ori) {
                    float scale = keyboardLayoutH_now * 1.0f / keybaordLayoutH_ori;
                    FrameLayout.LayoutParams params = (LayoutParams) llKeyboardArea.getLayoutParams();
                    params.height = keybaordLayoutH_ori;
                    llKeyboardArea.setLayoutParams(params);
                    // Pivot at top centre keeps the scaled keypad horizontally centred and
                    // top-aligned, so its drawn height matches the frame height.
                    llKeyboardArea.setPivotX(llKeyboardArea.getWidth() / 2);
                    llKeyboardArea.setPivotY(0);
                    llKeyboardArea.setScaleX(scale);
                    llKeyboardArea.setScaleY(scale);
                }
            }
        });

        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Always clears first, so a null bean leaves a blank view with input disabled.
     */
    public void setLevelData(TktBean bean) {
        clearLevel();
        if (bean == null) {
            return;
        }
        mStringTid = bean.getTid();
        mStringLevel = bean.getLv();
        // Rule used for all six terms: if the decoded string starts with a digit, that digit is
        // the expected value and is cut from the label; otherwise the expected value is 1 and the
        // whole string is the label. E.g. "3AB" gives 3 and "AB", "AB" gives 1 and "AB", and "12X"
        // gives 1 and "2X" because only one character is read.
        String lys1 = bean.getLys1();
        // A null or empty term leaves the slot hidden with answer -1, so checks, the hint text and
        // autoSelect all skip it.
        if (!TextUtils.isEmpty(lys1)) {
            // The one-argument URLDecoder.decode uses the platform default charset and turns '+'
            // into a space.
            lys1 = URLDecoder.decode(lys1);
            char s = lys1.charAt(0);
            boolean isnum = Character.isDigit(s);
            mText_L_num1.setVisibility(View.VISIBLE);
            setGridStatus(mListFillGrids.get(0), status_normal);
            mText_L_hxs1.setVisibility(View.VISIBLE);
            if (isnum) {
                // A leading '0' yields answer 0, which every later check treats like an absent
                // slot.
                mListFillGrids.get(0).answer = Integer.parseInt("" + s);
                lys1 = lys1.substring(1);
                mText_L_hxs1.setText(TextFormatUtil.getFCSString(lys1));
            } else {
                mListFillGrids.get(0).answer = 1;
                mText_L_hxs1.setText(TextFormatUtil.getFCSString(lys1));
            }
        }
        String lys2 = bean.getLys2();
        if (!TextUtils.isEmpty(lys2)) {
            lys2 = URLDecoder.decode(lys2);
            char s = lys2.charAt(0);
            boolean isnum = Character.isDigit(s);
            // The plus sign before the second term is shown only together with that term; the same
            // holds for the third term and on the right side.
            mText_L_add1.setVisibility(View.VISIBLE);
            mText_L_num2.setVisibility(View.VISIBLE);
            setGridStatus(mListFillGrids.get(1), status_normal);
            mText_L_hxs2.setVisibility(View.VISIBLE);
            if (isnum) {
                mListFillGrids.get(1).answer = Integer.parseInt("" + s);
                lys2 = lys2.substring(1);
                mText_L_hxs2.setText(TextFormatUtil.getFCSString(lys2));
            } else {
                mListFillGrids.get(1).answer = 1;
                mText_L_hxs2.setText(TextFormatUtil.getFCSString(lys2));
            }
        }
        String lys3 = bean.getLys3();
        if (!TextUtils.isEmpty(lys3)) {
            lys3 = URLDecoder.decode(lys3);
            char s = lys3.charAt(0);
            boolean isnum = Character.isDigit(s);
            mText_L_add2.setVisibility(View.VISIBLE);
            mText_L_num3.setVisibility(View.VISIBLE);
            setGridStatus(mListFillGrids.get(2), status_normal);
            mText_L_hxs3.setVisibility(View.VISIBLE);
            if (isnum) {
                mListFillGrids.get(2).answer = Integer.parseInt("" + s);
                lys3 = lys3.substring(1);
                mText_L_hxs3.setText(TextFormatUtil.getFCSString(lys3));
            } else {
                mListFillGrids.get(2).answer = 1;
                mText_L_hxs3.setText(TextFormatUtil.getFCSString(lys3));
            }
        }
        String tj = "";
        String tj1 = bean.getTj1();
        if (!TextUtils.isEmpty(tj1)) {
            tj1 = URLDecoder.decode(tj1);
        } else {
            tj1 = "";
        }
        String tj2 = bean.getTj2();
        if (!TextUtils.isEmpty(tj2)) {
            tj2 = URLDecoder.decode(tj2);
        } else {
            tj2 = "";
        }
        // The two condition parts are joined with one space only when the second exists; e.g. "a"
        // and "b" give "a b", while an empty first part and "b" give " b".
        if (!TextUtils.isEmpty(tj2)) {
            tj = tj1 + " " + tj2;
        } else {
            tj = tj1;
        }
        // The frame is always shown, but its text is set only when non-empty and not equal to the
        // escaped literal; otherwise it keeps the empty text from clearLevel.
        mFrameTiaoJian.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(tj) && !"\u65e0".equals(tj)) {
            mTextTiaoJian.setText(tj);
        }

        String rys1 = bean.getRys1();
        if (!TextUtils.isEmpty(rys1)) {
            rys1 = URLDecoder.decode(rys1);
            char s = rys1.charAt(0);
            boolean isnum = Character.isDigit(s);
            mText_R_num1.setVisibility(View.VISIBLE);
            setGridStatus(mListFillGrids.get(3), status_normal);
            mText_R_hxs1.setVisibility(View.VISIBLE);
            if (isnum) {
                mListFillGrids.get(3).answer = Integer.parseInt("" + s);
                rys1 = rys1.substring(1);
                mText_R_hxs1.setText(TextFormatUtil.getFCSString(rys1));
            } else {
                mListFillGrids.get(3).answer = 1;
                mText_R_hxs1.setText(TextFormatUtil.getFCSString(rys1));
            }
        }
        String rys2 = bean.getRys2();
        if (!TextUtils.isEmpty(rys2)) {
            rys2 = URLDecoder.decode(rys2);
            char s = rys2.charAt(0);
            boolean isnum = Character.isDigit(s);
            mText_R_add1.setVisibility(View.VISIBLE);
            mText_R_num2.setVisibility(View.VISIBLE);
            setGridStatus(mListFillGrids.get(4), status_normal);
            mText_R_hxs2.setVisibility(View.VISIBLE);
            if (isnum) {
                mListFillGrids.get(4).answer = Integer.parseInt("" + s);
                rys2 = rys2.substring(1);
                mText_R_hxs2.setText(TextFormatUtil.getFCSString(rys2));
            } else {
                mListFillGrids.get(4).answer = 1;
                mText_R_hxs2.setText(TextFormatUtil.getFCSString(rys2));
            }
        }
        String rys3 = bean.getRys3();
        if (!TextUtils.isEmpty(rys3)) {
            rys3 = URLDecoder.decode(rys3);
            char s = rys3.charAt(0);
            boolean isnum = Character.isDigit(s);
            mText_R_add2.setVisibility(View.VISIBLE);
            mText_R_num3.setVisibility(View.VISIBLE);
            setGridStatus(mListFillGrids.get(5), status_normal);
            mText_R_hxs3.setVisibility(View.VISIBLE);
            if (isnum) {
                mListFillGrids.get(5).answer = Integer.parseInt("" + s);
                rys3 = rys3.substring(1);
                mText_R_hxs3.setText(TextFormatUtil.getFCSString(rys3));
            } else {
                mListFillGrids.get(5).answer = 1;
                mText_R_hxs3.setText(TextFormatUtil.getFCSString(rys3));
            }
        }

        // Hint text lists each present slot's expected value in index order, each followed by "
        // ."; e.g. answers 2, 1, -1, 3, -1, -1 build "2 .1 .3 ." and the trim gives "2 .1 .3".
        String answer = "";
        if (mListFillGrids.get(0).answer > 0) {
            answer += mListFillGrids.get(0).answer + " .";
        }
        if (mListFillGrids.get(1).answer > 0) {
            answer += mListFillGrids.get(1).answer + " .";
        }
        if (mListFillGrids.get(2).answer > 0) {
            answer += mListFillGrids.get(2).answer + " .";
        }
        if (mListFillGrids.get(3).answer > 0) {
            answer += mListFillGrids.get(3).answer + " .";
        }
        if (mListFillGrids.get(4).answer > 0) {
            answer += mListFillGrids.get(4).answer + " .";
        }
        if (mListFillGrids.get(5).answer > 0) {
            answer += mListFillGrids.get(5).answer + " .";
        }
        if (!TextUtils.isEmpty(answer)) {
            // Drops the trailing space and dot; reached only when at least one expected value was
            // appended, so the string is long enough.
            answer = answer.substring(0, answer.length() - 2);
            mTextTsAnswer.setText(answer);
        }
        //开始自动选中
        autoSelect();
        // Input is enabled only after every slot, label and the selection are in place.
        mBooleanCanLevelClick = true;
    }

    /**
     * Resets the previous selection to normal style, then selects the first slot in index order
     * that is expected and still has no text; if none is empty, mSelected keeps the old slot but
     * now in normal style.
     */
    private void autoSelect() {
        if (mSelected != null) {
            setGridStatus(mSelected, status_normal);
        }
        for (GirdStautsBean bean : mListFillGrids) {
            if (bean.answer > 0 && TextUtils.isEmpty(bean.textView.getText().toString())) {
                mSelected = bean;
                setGridStatus(bean, status_select);
                break;
            }
        }
    }

    /**
     * Records the status and restyles the slot: normal and right look the same, select differs
     * only in stroke colour, and error uses a dark background with yellow text and stroke. Input
     * locking reads status, never the look.
     */
    private void setGridStatus(GirdStautsBean statusBean, int status) {
        if (statusBean.textView == null) {
            return;
        }
        statusBean.status = status;
        // Corner radius and the 3 dp stroke are reapplied on each call, so any slot can switch
        // status directly.
        statusBean.textView.setCornerRadius(ScreenUtils.getFitScreenSizeDp2Px(getContext(), 4));
        switch (status) {
            case status_normal:
                statusBean.textView.setTextColor(Color.parseColor("#3b675c"));
                statusBean.textView.setBackgroundColor(Color.parseColor("#c5e7de"));
                statusBean.textView.setStroke(ScreenUtils.dp2px(getContext(), 3), Color.parseColor("#3b675c"));
                break;
            case status_select:
                statusBean.textView.setTextColor(Color.parseColor("#3b675c"));
                statusBean.textView.setBackgroundColor(Color.parseColor("#c5e7de"));
                statusBean.textView.setStroke(ScreenUtils.dp2px(getContext(), 3), Color.parseColor("#61b48e"));
                break;
            case status_error:
                statusBean.textView.setTextColor(Color.parseColor("#ffce42"));
                statusBean.textView.setBackgroundColor(Color.parseColor("#275a4d"));
                statusBean.textView.setStroke(ScreenUtils.dp2px(getContext(), 3), Color.parseColor("#ffce42"));
                break;
            case status_right:
                statusBean.textView.setTextColor(Color.parseColor("#3b675c"));
                statusBean.textView.setBackgroundColor(Color.parseColor("#c5e7de"));
                statusBean.textView.setStroke(ScreenUtils.dp2px(getContext(), 3), Color.parseColor("#3b675c"));
                break;
        }
    }

    /**
     * Shared by the nine keys and the hint button.
     */
    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View view) {
            onPageViewClick(view);
        }
    };

    /**
     * One per fillable slot; status always holds one of the four status codes.
     */
    class GirdStautsBean {
        private TextMidBlodTextView textView;//展示数字的视图
        /**
         * Expected digit; -1 (or 0 from a leading '0') marks a slot that is not part of the level.
         */
        private int answer;//当前格子的答案，如果不为要填的格作废
        private int status;//状态
    }

    /**
     * True while a reward ad is playing so repeated taps don't start a second one; cleared on
     * success or failure.
     */
    private boolean isShowAd=false;
    /**
     * Returns the view to a blank state: hides every slot, sign, label and icon, clears their
     * text, shows the hint button with the answer row hidden, and resets every slot to answer -1
     * with normal style.
     */
    private void clearLevel() {
        mBooleanCanLevelClick = false;
        mStringTid = "";
        mStringLevel = "";
        mSelected = null;
        mFrameTiaoJian.setVisibility(View.GONE);
        mTextTiaoJian.setText("");
        mText_L_num1.setVisibility(View.GONE);
        mText_L_num1.setText("");
        mText_L_hxs1.setVisibility(View.GONE);
        mText_L_hxs1.setText("");
        mText_L_add1.setVisibility(View.GONE);
        mText_L_num2.setVisibility(View.GONE);
        mText_L_num2.setText("");
        mText_L_hxs2.setVisibility(View.GONE);
        mText_L_hxs2.setText("");
        mText_L_add2.setVisibility(View.GONE);
        mText_L_num3.setVisibility(View.GONE);
        mText_L_num3.setText("");
        mText_L_hxs3.setVisibility(View.GONE);
        mText_L_hxs3.setText("");
        mText_R_num1.setVisibility(View.GONE);
        mText_R_num1.setText("");
        mText_R_hxs1.setVisibility(View.GONE);
        mText_R_hxs1.setText("");
        mText_R_add1.setVisibility(View.GONE);
        mText_R_num2.setVisibility(View.GONE);
        mText_R_num2.setText("");
        mText_R_hxs2.setVisibility(View.GONE);
        mText_R_hxs2.setText("");
        mText_R_add2.setVisibility(View.GONE);
        mText_R_num3.setVisibility(View.GONE);
        mText_R_num3.setText("");
        mText_R_hxs3.setVisibility(View.GONE);
        mText_R_hxs3.setText("");
        mImageErrorIcon.setVisibility(View.GONE);
        mImageRightIcon.setVisibility(View.GONE);
        mLinearTsBtn.setVisibility(View.VISIBLE);
        // The ad icon is shown when TiLiUtil.hasTili is false for the scene; onPageViewClick later
        // reads this icon's visibility to pick the hint path.
        if(TiLiUtil.hasTili(getContext(),mStringTsScene)){
            mImageTsAdIcon.setVisibility(View.GONE);
        }else{
            mImageTsAdIcon.setVisibility(View.VISIBLE);
        }
        mFrameTsShowArea.setVisibility(View.GONE);
        mTextTsAnswer.setText("");
        for (GirdStautsBean bean : mListFillGrids) {
            bean.answer = -1;
            setGridStatus(bean, status_normal);
        }
    }

    /**
     * Keys map to digits 1-9; the last branch handles the hint button.
     */
    private void onPageViewClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_click_num1) {
            clickNum(1);
        } else if (id == R.id.tv_click_num2) {
            clickNum(2);
        } else if (id == R.id.tv_click_num3) {
            clickNum(3);
        } else if (id == R.id.tv_click_num4) {
            clickNum(4);
        } else if (id == R.id.tv_click_num5) {
            clickNum(5);
        } else if (id == R.id.tv_click_num6) {
            clickNum(6);
        } else if (id == R.id.tv_click_num7) {
            clickNum(7);
        } else if (id == R.id.tv_click_num8) {
            clickNum(8);
        } else if (id == R.id.tv_click_num9) {
            clickNum(9);
        } else if (id == R.id.ll_ts_btn) {
            // The hint is ignored before a level loads, while a handler runs and after a pass.
            if (!mBooleanCanLevelClick) {
                return;
            }
            // No ad icon: calls cutTili for the scene and reveals the answer row directly.
            if(mImageTsAdIcon.getVisibility()!=View.VISIBLE){
                TiLiUtil.cutTili(getContext(),mStringTsScene);
                mLinearTsBtn.setVisibility(View.GONE);
                mFrameTsShowArea.setVisibility(View.VISIBLE);
            }else{
                if(isShowAd){
                    return;
                }
                isShowAd=true;
                // getContext() must be an Activity here, or the cast throws.
                AdPlayUtil.getInstance(getContext()).playJlAd((Activity) getContext(), new AdPlayUtil.AdPlayStatus() {
                    @Override
                    public void playShow(AdShowBean showBean) {

                    }

                    @Override
                    public void playSuccess(AdSuccessBean successBean) {
                        // After the ad, clearTili and then cutTili run for the scene before the
                        // answer row is revealed the same way as the direct path.
                        TiLiUtil.clearTili(getContext(),mStringTsScene);
                        TiLiUtil.cutTili(getContext(),mStringTsScene);
                        mLinearTsBtn.setVisibility(View.GONE);
                        mFrameTsShowArea.setVisibility(View.VISIBLE);
                        isShowAd=false;
                        if (successBean != null) {
                            String codeid = successBean.getCodeid();
                            String adType = successBean.getType();
                            int clickCnt = successBean.getClickCnt();
                            // Reports the ad under the action tag "tkt_ts" with its type, code id
                            // and click count, only when a success bean is supplied.
                            GameActionUpLoadUtil.submitAdAction(getContext(), "tkt_ts", adType, codeid, clickCnt);
                        }
                    }

                    @Override
                    public void playFailed(AdErrorBean errorBean) {
                        // Failure only clears the in-flight flag; the hint button stays and the
                        // answer stays hidden.
                        isShowAd=false;
                    }
                });
            }
        }



    }

    /**
     * Ignores slots not in the level and slots already marked right. Selecting clears the slot's
     * digit, so the level becomes incomplete again and no check runs until every slot is refilled.
     */
    private void onGridClick(GirdStautsBean bean) {
        if (bean == null || bean.answer <= 0 || bean.status == status_right) {
            return;
        }
        if (!mBooleanCanLevelClick) {
            return;
        }
        // The gate is cleared for the body and restored at its end.
        mBooleanCanLevelClick = false;
        if (mSelected != null) {
            // A previous selection that is error or right keeps its colours, so the player still
            // sees which slots were wrong.
            if(mSelected.status==status_error||mSelected.status==status_right){
                //不处理
            }else{
                setGridStatus(mSelected, status_normal);
            }
        }
        mImageRightIcon.setVisibility(View.GONE);
        mImageErrorIcon.setVisibility(View.GONE);
        bean.textView.setText("");
        mSelected = bean;
        setGridStatus(mSelected, status_select);
        mBooleanCanLevelClick = true;
    }

    /**
     * Writes the digit into the selected slot, then either moves to the next empty slot, shows a
     * failure, or shows a pass.
     */
    private void clickNum(int num) {
        if (mSelected == null) {
            // With nothing selected, shows a short toast and ignores the key.
            ToastUtils.showShortToast("\u8bf7\u5148\u9009\u4e2d\u683c\u5b50\u5f00\u59cb\u914d\u5e73");
            return;
        }
        // A slot marked right is locked; the key press does not replace it.
        if (mSelected.status == status_right) {
            return;
        }
        if (!mBooleanCanLevelClick) {
            return;
        }
        mBooleanCanLevelClick = false;
        mSelected.textView.setText("" + num);
        // Incomplete while any expected slot has empty text.
        boolean isComplete = true;
        for (GirdStautsBean bean : mListFillGrids) {
            if (bean.answer > 0 && TextUtils.isEmpty(bean.textView.getText().toString())) {
                isComplete = false;
                break;
            }
        }
        if (!isComplete) {
            // Not yet full: hide both result icons, move the selection on and re-enable input;
            // e.g. in a level with slots 0, 1 and 3, filling slot 0 moves selection to slot 1.
            mImageRightIcon.setVisibility(View.GONE);
            mImageErrorIcon.setVisibility(View.GONE);
            //继续处理
            autoSelect();
            mBooleanCanLevelClick = true;
            return;
        }
        //检查是不是正确的
        isComplete = true;
        // Compared as text, so the expected number converted to a string must equal the slot text
        // exactly.
        for (GirdStautsBean bean : mListFillGrids) {
            if (bean.answer > 0 && !("" + bean.answer).equals(bean.textView.getText().toString())) {
                isComplete = false;
                break;
            }
        }
        if (!isComplete) {
            //错误展示
            mImageRightIcon.setVisibility(View.GONE);
            // Failure: the error icon shows and each expected slot is marked right or error on its
            // own.
            mImageErrorIcon.setVisibility(View.VISIBLE);
            for (GirdStautsBean bean : mListFillGrids) {
                if (bean.answer > 0) {
                    if (("" + bean.answer).equals(bean.textView.getText().toString())) {
                        setGridStatus(bean, status_right);
                    } else {
                        setGridStatus(bean, status_error);
                    }
                }
            }
            // If the pressed slot turned out right, selection moves to the first wrong slot
            // without select styling, so the next key press overwrites it; since all slots are
            // still filled, that press is checked at once.
            if(mSelected!=null&&mSelected.status==status_right){
                for (GirdStautsBean bean : mListFillGrids) {
                    if (bean.answer > 0 && !("" + bean.answer).equals(bean.textView.getText().toString())) {
                        mSelected=bean;
                        break;
                    }
                }
            }
            // Fires on every wrong full attempt, not only the first.
            if(iOnLevelStatus!=null){
                iOnLevelStatus.failedLevel(mStringTid,mStringLevel);
            }
            // Re-enabled so the player can retry.
            mBooleanCanLevelClick = true;
            return;
        }
        //正确展示
        mImageRightIcon.setVisibility(View.VISIBLE);
        // Pass: the right icon shows and every expected slot is locked as right.
        mImageErrorIcon.setVisibility(View.GONE);
        for (GirdStautsBean bean : mListFillGrids) {
            if (bean.answer > 0) {
                setGridStatus(bean, status_right);
            }
        }
        // The gate stays false after a pass, so slot taps and the hint are ignored until
        // setLevelData loads another level.
        if(iOnLevelStatus!=null){
            iOnLevelStatus.passLevel(mStringTid,mStringLevel);
        }
    }
}
