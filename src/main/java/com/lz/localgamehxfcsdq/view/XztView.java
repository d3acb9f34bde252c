/*
 * Shows one question with up to four options from an XztBean and reports the player's choice.
 * setLevelData first calls clearLevel to wipe the previous question. It then fills the question,
 * options, answer text and optional explanation, and last opens the mBooleanCanLevelClick gate.
 * Option taps go through mClickListener to onPageViewClick and clickOption, which closes the gate,
 * colours the tapped option through setOptionStatus and calls IOnLevelStatus. The hint button
 * swaps the options area for the hint panel, paid for either through TiLiUtil or by an ad from
 * AdPlayUtil, and mBooleanTsShown remembers the payment until the next clearLevel.
 */
package com.lz.localgamehxfcsdq.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lz.localgamehxfcsdq.R;
import com.lz.localgamehxfcsdq.bean.XztBean;
import com.lz.localgamehxfcsdq.interfac.CustClickListener;
import com.lz.localgamehxfcsdq.interfac.IOnLevelStatus;
import com.lz.localgamehxfcsdq.utils.HTTPUtils.GameActionUpLoadUtil;
import com.lz.localgamehxfcsdq.utils.ScreenUtils;
import com.lz.localgamehxfcsdq.utils.TextFormatUtil;
import com.lz.localgamehxfcsdq.utils.TiLiUtil;
import com.lz.lzadutis.bean.AdErrorBean;
import com.lz.lzadutis.bean.AdShowBean;
import com.lz.lzadutis.bean.AdSuccessBean;
import com.lz.lzadutis.utils.AdUtils.AdPlayUtil;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class XztView extends FrameLayout {
    private FrameLayout mFrameMaxOptionHeight;//选项中最大高度
    private TextView mTextQuestion;//标题
    private LinearLayout mLinearOptionsArea;//内容区
    /**
     * Scroll container of the options; initView adds over-scroll to it and setLevelData scrolls it
     * back to the top for each question.
     */
    private ScrollView scrollView_answer;

    /**
     * Each of options A to D has the same five views: the frame that takes taps, the option text,
     * the companion text (mTextA and so on), and the right and error images that setOptionStatus
     * toggles.
     */
    private FrameLayout mFrameOptionA;//选项1
    private TextMidBlodTextView mTextOptionA;
    private TextMidBlodTextView mTextA;
    private ImageView mImageRightOptionA;
    private ImageView mImageErrorOptionA;

    private FrameLayout mFrameOptionB;//选项2
    private TextMidBlodTextView mTextOptionB;
    private TextMidBlodTextView mTextB;
    private ImageView mImageRightOptionB;
    private ImageView mImageErrorOptionB;

    private FrameLayout mFrameOptionC;//选项3
    private TextMidBlodTextView mTextOptionC;
    private TextMidBlodTextView mTextC;
    private ImageView mImageRightOptionC;
    private ImageView mImageErrorOptionC;

    private FrameLayout mFrameOptionD;//选项4
    private TextMidBlodTextView mTextOptionD;
    private TextMidBlodTextView mTextD;
    private ImageView mImageRightOptionD;
    private ImageView mImageErrorOptionD;

    /**
     * mTextTsAnswer shows mStringAnswer in the hint panel, and mFrameJxArea holds the explanation.
     * mLinearTsBtn opens the panel; when mImageTsAdIcon is visible, opening it plays an ad.
     */
    private FrameLayout mFrameTsShowArea;//提示区
    private TextView mTextTsAnswer;
    private FrameLayout mFrameJxArea;//解析区
    private TextView mTextTsJx;
    private LinearLayout mLinearTsBtn;
    private ImageView mImageTsAdIcon;


    /**
     * Status codes for setOptionStatus; any other value leaves the option unchanged.
     */
    private static final int status_normal = 0;
    private static final int status_right = 1;
    private static final int status_error = 2;
    private IOnLevelStatus iOnLevelStatus;
    /**
     * Scene key passed to every TiLiUtil call. clearLevel reads it, so set it before the first
     * setLevelData.
     */
    private String mStringTsScene;

    /**
     * Gate for the option taps and the hint and close buttons. It is false from clearLevel until
     * setLevelData has filled a non-null bean, and false after any option tap. It turns true again
     * 1500 ms after a wrong one.
     */
    private boolean mBooleanCanLevelClick;
    /**
     * Question id and level, passed unchanged to passLevel or failedLevel.
     */
    private String mStringTid;
    private String mStringLevel;
    /**
     * The correct letter, matched by exact equals against "A" to "D"; while it is empty,
     * clickOption ignores every option tap.
     */
    private String mStringAnswer;

    public void setmStringTsScene(String mStringTsScene) {
        this.mStringTsScene = mStringTsScene;
    }

    /**
     * Optional; without a listener, answers still colour the options but nothing is reported.
     */
    public void setiOnLevelStatus(IOnLevelStatus iOnLevelStatus) {
        this.iOnLevelStatus = iOnLevelStatus;
    }

    public XztView(Context context) {
        this(context, null);
    }

    public XztView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so initView runs whether the view is built in code or
     * from XML.
     */
    public XztView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates view_xzt without a parent and then adds it at MATCH_PARENT, so every findViewById
     * below searches the inflated tree. The four option frames, the hint button and the close
     * image all share mClickListener.
     */
    private void initView() {
        View view = View.inflate(getContext(), R.layout.view_xzt, null);

        mTextQuestion = view.findViewById(R.id.tv_question);
        mLinearOptionsArea = view.findViewById(R.id.ll_options_area);

        scrollView_answer = view.findViewById(R.id.scrollview_answer);
        OverScrollDecoratorHelper.setUpOverScroll(scrollView_answer);
        mFrameOptionA = view.findViewById(R.id.fl_optiona);
        mTextOptionA = view.findViewById(R.id.tv_optiona);
        // Each option text gets the same minimum height, derived from 50 by
        // ScreenUtils.getFitScreenSizePx2Px. That height in turn bounds the corner radius set
        // later in setLevelData.
        mTextOptionA.setMinHeight(ScreenUtils.getFitScreenSizePx2Px(getContext(), 50.0f));
        mTextA = view.findViewById(R.id.tv_a);
        mImageRightOptionA = view.findViewById(R.id.iv_optiona_right);
        mImageErrorOptionA = view.findViewById(R.id.iv_optiona_error);
        mFrameOptionA.setOnClickListener(mClickListener);
        mFrameOptionB = view.findViewById(R.id.fl_optionb);
        mTextOptionB = view.findViewById(R.id.tv_optionb);
        mTextOptionB.setMinHeight(ScreenUtils.getFitScreenSizePx2Px(getContext(), 50.0f));
        mTextB = view.findViewById(R.id.tv_b);
        mImageRightOptionB = view.findViewById(R.id.iv_optionb_right);
        mImageErrorOptionB = view.findViewById(R.id.iv_optionb_error);
        mFrameOptionB.setOnClickListener(mClickListener);
        mFrameOptionC = view.findViewById(R.id.fl_optionc);
        mTextOptionC = view.findViewById(R.id.tv_optionc);
        mTextOptionC.setMinHeight(ScreenUtils.getFitScreenSizePx2Px(getContext(), 50.0f));
        mTextC = view.findViewById(R.id.tv_c);
        mImageRightOptionC = view.findViewById(R.id.iv_optionc_right);
        mImageErrorOptionC = view.findViewById(R.id.iv_optionc_error);
        mFrameOptionC.setOnClickListener(mClickListener);
        mFrameOptionD = view.findViewById(R.id.fl_optiond);
        mTextOptionD = view.findViewById(R.id.tv_optiond);
        mTextOptionD.setMinHeight(ScreenUtils.getFitScreenSizePx2Px(getContext(), 50.0f));
        mTextD = view.findViewById(R.id.tv_d);
        mImageRightOptionD = view.findViewById(R.id.iv_optiond_right);
        mImageErrorOptionD = view.findViewById(R.id.iv_optiond_error);
        mFrameOptionD.setOnClickListener(mClickListener);

        mFrameTsShowArea = view.findViewById(R.id.fl_ts_show_area);
        mTextTsAnswer = view.findViewById(R.id.tv_ts_answer);

        ImageView ivCloseTs = view.findViewById(R.id.iv_close_ts);
        mFrameJxArea = view.findViewById(R.id.fl_jx_area);
        ScrollView scrollViewJx = view.findViewById(R.id.scrollview_jx);
        mTextTsJx = view.findViewById(R.id.tv_ts_jx);
        OverScrollDecoratorHelper.setUpOverScroll(scrollViewJx);
        ivCloseTs.setOnClickListener(mClickListener);
        mLinearTsBtn = view.findViewById(R.id.ll_ts_btn);
        mImageTsAdIcon = view.findViewById(R.id.iv_ts_ad_icon);

        mLinearTsBtn.setOnClickListener(mClickListener);

        mFrameMaxOptionHeight = view.findViewById(R.id.fl_options_max_height_container);


        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * A null bean leaves the view cleared with the gate closed, so no tap does anything. The
     * option frames then keep their visibility from the previous question, because clearLevel does
     * not touch it.
     */
    public void setLevelData(XztBean bean) {
        clearLevel();
        if (bean == null) {
            return;
        }

        mStringTid = bean.getTid();
        mStringLevel = bean.getLv();
        mStringAnswer = bean.getAnswer();
        String timu = bean.getTimu();
        if (!TextUtils.isEmpty(timu)) {
            // An empty question keeps the blank text set by clearLevel.
            mTextQuestion.setText(TextFormatUtil.getFCSString(timu));
        }
        String optiona = bean.getOptiona();
        if (!TextUtils.isEmpty(optiona)) {
            mFrameOptionA.setVisibility(View.VISIBLE);
            mTextOptionA.setText(TextFormatUtil.getFCSString(optiona));
            // The radius needs the laid-out height, so it is set on the next global layout, and
            // the listener removes itself so it runs once per call. For example, a height of 120
            // px gives a radius of 60, which fully rounds both ends. Options B to D repeat this.
            mTextOptionA.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mTextOptionA.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    mTextOptionA.setCornerRadius((int) (mTextOptionA.getHeight() * 1.0f / 2));
                }
            });
        } else {
            // An empty option hides its frame, so a question can show fewer than four choices.
            mFrameOptionA.setVisibility(View.GONE);
            mTextOptionA.setText("");
        }
        String optionb = bean.getOptionb();
        if (!TextUtils.isEmpty(optionb)) {
            mFrameOptionB.setVisibility(View.VISIBLE);
            mTextOptionB.setText(TextFormatUtil.getFCSString(optionb));
            mTextOptionB.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mTextOptionB.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    mTextOptionB.setCornerRadius((int) (mTextOptionB.getHeight() * 1.0f / 2));
                }
            });
        } else {
            mFrameOptionB.setVisibility(View.GONE);
            mTextOptionB.setText("");
        }
        String optionc = bean.getOptionc();
        if (!TextUtils.isEmpty(optionc)) {
            mFrameOptionC.setVisibility(View.VISIBLE);
            mTextOptionC.setText(TextFormatUtil.getFCSString(optionc));
            mTextOptionC.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mTextOptionC.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    mTextOptionC.setCornerRadius((int) (mTextOptionC.getHeight() * 1.0f / 2));
                }
            });
        } else {
            mFrameOptionC.setVisibility(View.GONE);
            mTextOptionC.setText("");
        }
        String optiond = bean.getOptiond();
        if (!TextUtils.isEmpty(optiond)) {
            mFrameOptionD.setVisibility(View.VISIBLE);
            mTextOptionD.setText(TextFormatUtil.getFCSString(optiond));
            mTextOptionD.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mTextOptionD.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    mTextOptionD.setCornerRadius((int) (mTextOptionD.getHeight() * 1.0f / 2));
                }
            });
        } else {
            mFrameOptionD.setVisibility(View.GONE);
            mTextOptionD.setText("");
        }

        // The hint panel shows mStringAnswer as stored, for example "B", not the text of that
        // option.
        if (!TextUtils.isEmpty(mStringAnswer)) {
            mTextTsAnswer.setText(mStringAnswer);
        }

        String jiexi = bean.getJiexi();
        if (!TextUtils.isEmpty(jiexi)) {
            // The label 解析： has three characters, so span 0 to 3 covers exactly the label. The
            // span makes it bold, sized from ScreenUtils for 15 and in colour #121212. The
            // explanation text appended after it does not pick up this span.
            SpannableStringBuilder jiexi_builder = new SpannableStringBuilder();
            SpannableString spanString = new SpannableString("解析：");
            ColorStateList labelColors = ColorStateList.valueOf(Color.parseColor("#121212"));
            TextAppearanceSpan textSpan = new TextAppearanceSpan(null,
                    Typeface.BOLD, ScreenUtils.getFitScreenSizeDp2Px(getContext(), 15.0f), labelColors, null);
            spanString.setSpan(textSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            jiexi_builder.append(spanString);
            jiexi_builder.append(TextFormatUtil.getFCSString(jiexi));
            mTextTsJx.setText(jiexi_builder);
            mFrameJxArea.setVisibility(View.VISIBLE);
        } else {
            mFrameJxArea.setVisibility(View.GONE);
        }

        // Scrolling to the top keeps a new question from opening where the last one was scrolled.
        scrollOptionsToTop();
        mBooleanCanLevelClick = true;
    }

    private void scrollOptionsToTop() {
        scrollView_answer.setScrollY(0);
    }

    /**
     * Picks the four views of one option by its letter, then sets its marks and two background
     * colours. A letter other than "A" to "D" leaves all four views null, and the method returns
     * without any change.
     */
    private void setOptionStatus(String whichOption, int status) {
        TextMidBlodTextView mTextV = null;
        TextMidBlodTextView mTextOptionV = null;
        ImageView mImageRightOptionV = null;
        ImageView mImageErrorOptionV = null;
        if ("A".equals(whichOption)) {
            mTextV = mTextA;
            mTextOptionV = mTextOptionA;
            mImageRightOptionV = mImageRightOptionA;
            mImageErrorOptionV = mImageErrorOptionA;
        } else if ("B".equals(whichOption)) {
            mTextV = mTextB;
            mTextOptionV = mTextOptionB;
            mImageRightOptionV = mImageRightOptionB;
            mImageErrorOptionV = mImageErrorOptionB;
        } else if ("C".equals(whichOption)) {
            mTextV = mTextC;
            mTextOptionV = mTextOptionC;
            mImageRightOptionV = mImageRightOptionC;
            mImageErrorOptionV = mImageErrorOptionC;
        } else if ("D".equals(whichOption)) {
            mTextV = mTextD;
            mTextOptionV = mTextOptionD;
            mImageRightOptionV = mImageRightOptionD;
            mImageErrorOptionV = mImageErrorOptionD;
        }
        if (mTextV == null || mTextOptionV == null || mImageRightOptionV == null || mImageErrorOptionV == null) {
            return;
        }
        switch (status) {
            case status_normal:
                mImageErrorOptionV.setVisibility(View.GONE);
                mImageRightOptionV.setVisibility(View.GONE);
                mTextV.setBackgroundColor(Color.parseColor("#daeffd"));
                mTextOptionV.setBackgroundColor(Color.parseColor("#f4fafe"));
                break;
            case status_right:
                mImageErrorOptionV.setVisibility(View.GONE);
                mImageRightOptionV.setVisibility(View.VISIBLE);
                mTextV.setBackgroundColor(Color.parseColor("#c6edb8"));
                mTextOptionV.setBackgroundColor(Color.parseColor("#edf8e8"));
                break;
            case status_error:
                mImageErrorOptionV.setVisibility(View.VISIBLE);
                mImageRightOptionV.setVisibility(View.GONE);
                mTextV.setBackgroundColor(Color.parseColor("#ffce42"));
                mTextOptionV.setBackgroundColor(Color.parseColor("#fff1c9"));
                break;
        }
    }

    /**
     * Resets state and views for a new question and closes the gate. It hides the hint panel,
     * shows the options and clears mBooleanTsShown, so the next hint must be paid for again.
     */
    private void clearLevel() {
        mBooleanCanLevelClick = false;
        mStringTid = "";
        mStringLevel = "";
        mStringAnswer = "";

        mTextQuestion.setText("");
        mTextOptionA.setText("");
        mTextOptionB.setText("");
        mTextOptionC.setText("");
        mTextOptionD.setText("");
        setOptionStatus("A", status_normal);
        setOptionStatus("B", status_normal);
        setOptionStatus("C", status_normal);
        setOptionStatus("D", status_normal);

        mLinearOptionsArea.setVisibility(View.VISIBLE);
        mFrameTsShowArea.setVisibility(View.GONE);
        mFrameJxArea.setVisibility(View.VISIBLE);
        mTextTsAnswer.setText("");
        mTextTsJx.setText("");
        mLinearTsBtn.setVisibility(View.VISIBLE);
        mBooleanTsShown = false;

        // The ad icon is decided once per question, here. It is shown when TiLiUtil.hasTili
        // returns false for mStringTsScene, and then the hint button takes the ad branch.
        boolean hasTili = TiLiUtil.hasTili(getContext(), mStringTsScene);
        if (hasTili) {
            mImageTsAdIcon.setVisibility(View.GONE);
        } else {
            mImageTsAdIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One listener serves every tappable view; onViewClick passes each tap to onPageViewClick,
     * which branches by view id.
     */
    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View v) {
            onPageViewClick(v);
        }
    };

    private void onPageViewClick(View view) {
        int id = view.getId();
        if (id == R.id.fl_optiona) {//点击了选项A
            clickOption("A");
        } else if (id == R.id.fl_optionb) {//点击了选项B
            clickOption("B");
        } else if (id == R.id.fl_optionc) {//点击了选项C
            clickOption("C");
        } else if (id == R.id.fl_optiond) {//点击了选项D
            clickOption("D");
        } else if (id == R.id.ll_ts_btn) {//点击了提示按钮
            // The hint and close buttons obey the same gate, so they do nothing after a correct
            // answer or during the 1500 ms after a wrong one.
            if (!mBooleanCanLevelClick) {
                return;
            }
            // This branch uses existing tili: spend one, then swap the options area for the hint
            // panel. A hint already shown for this question opens again without spending.
            if (mBooleanTsShown || mImageTsAdIcon.getVisibility() != View.VISIBLE) {
                if (!mBooleanTsShown) {
                    TiLiUtil.cutTili(getContext(), mStringTsScene);
                }
                mBooleanTsShown = true;
                mLinearTsBtn.setVisibility(View.GONE);
                mFrameTsShowArea.setVisibility(View.VISIBLE);
                mLinearOptionsArea.setVisibility(View.GONE);
            } else {
                //播放广告，并且看完后可以发放一次提示机会
                if (isShowAd) {
                    return;
                }
                // isShowAd blocks a second ad request while one is playing; playSuccess and
                // playFailed both reset it.
                isShowAd = true;
                AdPlayUtil adPlayUtil = AdPlayUtil.getInstance(getContext());
                // getContext() is cast to Activity here, so this view must be created with an
                // Activity context.
                adPlayUtil.playJlAd((Activity) getContext(), new AdPlayUtil.AdPlayStatus() {

                    @Override
                    public void playShow(AdShowBean showAdBean) {}

                    @Override
                    public void playSuccess(AdSuccessBean successBean) {
                        // On success, the tili record for the scene is cleared and then cut once,
                        // and the hint panel opens as in the tili branch. When successBean is
                        // non-null, the ad's codeid, type and click count are then reported
                        // through GameActionUpLoadUtil under the action "xzt_ts".
                        TiLiUtil.clearTili(getContext(), mStringTsScene);
                        TiLiUtil.cutTili(getContext(), mStringTsScene);
                        mBooleanTsShown = true;
                        mLinearTsBtn.setVisibility(View.GONE);
                        mFrameTsShowArea.setVisibility(View.VISIBLE);
                        mLinearOptionsArea.setVisibility(View.GONE);
                        isShowAd = false;
                        if (successBean != null) {
                            String codeid = successBean.getCodeid();
                            String adType = successBean.getType();
                            int clickCnt = successBean.getClickCnt();
                            GameActionUpLoadUtil.submitAdAction(getContext(), "xzt_ts", adType,
                                    codeid, clickCnt);
                        }
                    }

                    @Override
                    public void playFailed(AdErrorBean errorBean) {
                        // A failed ad leaves the hint unpaid and the button in place, so the
                        // player can try again.
                        isShowAd = false;
                    }
                });
            }
        } else if (id == R.id.iv_close_ts) {//点击了关闭提示按钮
            if (!mBooleanCanLevelClick) {
                return;
            }
            // Closing only switches back to the options. mBooleanTsShown stays true, so opening
            // the hint again costs nothing.
            mLinearTsBtn.setVisibility(View.VISIBLE);
            mFrameTsShowArea.setVisibility(View.GONE);
            mLinearOptionsArea.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Ignores the tap when the letter or the answer is empty or the gate is closed. Otherwise it
     * closes the gate before judging, so a quick double tap counts once.
     */
    private void clickOption(final String whitchOption) {
        if (TextUtils.isEmpty(whitchOption)) {
            return;
        }
        if (TextUtils.isEmpty(mStringAnswer)) {
            return;
        }
        if (!mBooleanCanLevelClick) {
            return;
        }
        mBooleanCanLevelClick = false;
        // On a correct answer, the right mark shows and the gate stays closed, so nothing more
        // responds until setLevelData loads another question.
        if (mStringAnswer.equals(whitchOption)) {//正确
            setOptionStatus(whitchOption, status_right);
            if (iOnLevelStatus != null) {
                iOnLevelStatus.passLevel(mStringTid, mStringLevel);
            }
        } else {
            setOptionStatus(whitchOption, status_error);
            if (iOnLevelStatus != null) {
                iOnLevelStatus.failedLevel(mStringTid, mStringLevel);
            }
            // On a wrong answer, failedLevel has already fired and the error mark stays for 1500
            // ms. Then the option returns to normal and the gate reopens, so the player can try
            // another option, and each wrong tap reports again.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setOptionStatus(whitchOption, status_normal);
                    mBooleanCanLevelClick = true;
                }
            },1500);
        }
    }
    
    /**
     * True from an ad request until playSuccess or playFailed is called; it stops a second tap
     * from starting another ad.
     */
    private boolean isShowAd;
    /** The hint of this question is paid for, by tili or an ad. */
    private boolean mBooleanTsShown;

}
