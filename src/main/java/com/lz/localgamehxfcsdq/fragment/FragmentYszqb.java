/*
 * Shows a periodic-table image and lays an invisible grid of tap targets over it, where each
 * target maps to an element number that opens a card float. initView starts a background job that
 * turns the element list from YszqbUtil into one CardBean per element. It then waits for the
 * scroll view's first layout to give the image and the overlay the same size and to build the
 * grid. Grid taps go through clickYuanSu and the show-card button goes through onPageViewClick.
 * Both read the card list the background job publishes and pass it to FloatShowUtil, and both do
 * nothing until that list exists.
 */
package com.lz.localgamehxfcsdq.fragment;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lz.localgamehxfcsdq.R;
import com.lz.localgamehxfcsdq.bean.YuanSuBean;
import com.lz.localgamehxfcsdq.interfac.CustClickListener;
import com.lz.localgamehxfcsdq.utils.FloatShowUtil;
import com.lz.localgamehxfcsdq.utils.LayoutParamsUtil;
import com.lz.localgamehxfcsdq.utils.ThreadPoolUtils;
import com.lz.localgamehxfcsdq.utils.YszqbUtil;
import com.lz.localgamehxfcsdq.view.cardview.CardBean;

import java.util.ArrayList;
import java.util.List;

public class FragmentYszqb extends BaseLazyFragment{

    /**
     * Filled by the background job in initView; clickYuanSu only proceeds when this list holds
     * exactly 118 entries.
     */
    private List<YuanSuBean> mListAllYuanSuBean;
    /**
     * Written once by the background thread and read by click handlers on the main thread, so it
     * is volatile. Cards are created in the same order as mListAllYuanSuBean, and clickYuanSu
     * relies on that order when it treats index ysXuHao - 1 as that element's card.
     */
    private volatile List<CardBean> mListCardBean;
    //是否第一次可见
    private boolean mBooleanIsFirstVisible;

    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View view) {
            onPageViewClick(view);
        }
    };

    @Override
    protected void onPageVisible() {
        // Runs every time the page becomes visible, so a version check is requested whenever the
        // activity allows one.
        if (mActivity.isCanVercheck()){
            mActivity.versionCheck();
        }
        if (mBooleanIsFirstVisible){
            //第一次显示之后要执行设定为不是第一次进入
            mBooleanIsFirstVisible = false;
        }

    }

    @Override
    protected int onLayoutRes() {
        return R.layout.fragment_yszqb;
    }

    @Override
    protected void initView(View rootView) {
        mBooleanIsFirstVisible = true;
        // The card list is built off the main thread and published whole. Until it finishes,
        // mListCardBean stays null and the card clicks below return without doing anything.
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                mListAllYuanSuBean = YszqbUtil.getAllYuanSuBean(mActivity);
                if (mListAllYuanSuBean != null){
                    List<CardBean> cardBeans = new ArrayList<>();
                    for (YuanSuBean yuanSuBean : mListAllYuanSuBean){
                        CardBean cardBean = new CardBean();
                        // The card stores the element number as a string.
                        cardBean.setCardxh(yuanSuBean.getYsXuHao() + "");
                        cardBean.setResLayout(R.layout.item_yszqb_card);
                        cardBean.setYuanSuBean(yuanSuBean);
                        cardBeans.add(cardBean);
                    }
                    // Assigned only after the whole list is built, so a click never sees a
                    // half-filled list. If getAllYuanSuBean returns null, the field stays null.
                    mListCardBean = cardBeans;
                }
            }
        });
        ImageView ivShowCard = rootView.findViewById(R.id.iv_show_card);
        ivShowCard.setOnClickListener(mClickListener);
        ImageView ivYszqb = rootView.findViewById(R.id.iv_yszqb);
        final LinearLayout llClickPage = rootView.findViewById(R.id.ll_click_page);
        final HorizontalScrollView scrollView = rootView.findViewById(R.id.scrollview);
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the sizing runs only once; the layout params set below cause
                // another layout pass that would otherwise call this again.
                scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The image height is the scroll view's height less scaleSize(55f), and the width
                // keeps the 2652:1570 ratio; e.g. a height of 785 gives 785 * 2652 / 1570 = 1326.
                int viewHeight = scrollView.getHeight() - scaleSize(55f);
                int viewWidth = (int) (viewHeight * 2652f / 1570f);
                LayoutParamsUtil.setFrameLayoutParams(ivYszqb,viewWidth,viewHeight,null);
                ivYszqb.setImageResource(R.mipmap.yszqbs);
                // The click overlay gets exactly the image's size, so its evenly weighted cells
                // line up with the table drawn in the image.
                LayoutParamsUtil.setFrameLayoutParams(llClickPage,viewWidth,viewHeight,null);
                initClickArea(rootView);
            }
        });
    }

    /**
     * Fills two containers with empty Views: a 7 x 18 grid for the main table and a 2 x 15 grid
     * for the two separate rows. Every row and every cell has weight 1, so they share the space
     * evenly. A cell that maps to an element number gets a listener calling clickYuanSu, and a
     * cell mapped to -1 stays inert.
     */
    private void initClickArea(View rootView) {
        LinearLayout llNormalYsClickArea = rootView.findViewById(R.id.ll_normal_ys_click_area);
        for (int normalYsCount18 = 0; normalYsCount18 < 7; normalYsCount18++){
            LinearLayout linearLayout = new LinearLayout(mActivity);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0);
            params.weight = 1;
            llNormalYsClickArea.addView(linearLayout,params);
            for (int normalYsCount = 0; normalYsCount < 18; normalYsCount++){
                View cellView = new View(mActivity);
                LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT);
                childParams.weight = 1;
                linearLayout.addView(cellView,childParams);
                //按周期表7行18列的格子位置换算元素序号，空格为-1
                int paixu = normalYsCount18 * 18 + normalYsCount;
                int ysXuHao = -1;
                if (paixu == 0){
                    ysXuHao = 1;
                }else if (paixu == 17){
                    ysXuHao = 2;
                }else if (paixu == 18){
                    ysXuHao = 3;
                }else if (paixu == 19){
                    ysXuHao = 4;
                }else if (paixu == 30){
                    ysXuHao = 5;
                }else if (paixu == 31){
                    ysXuHao = 6;
                }else if (paixu == 32){
                    ysXuHao = 7;
                }else if (paixu == 33){
                    ysXuHao = 8;
                }else if (paixu == 34){
                    ysXuHao = 9;
                }else if (paixu == 35){
                    ysXuHao = 10;
                }else if (paixu == 36){
                    ysXuHao = 11;
                }else if (paixu == 37){
                    ysXuHao = 12;
                }else if (paixu == 48){
                    ysXuHao = 13;
                }else if (paixu == 49){
                    ysXuHao = 14;
                }else if (paixu == 50){
                    ysXuHao = 15;
                }else if (paixu == 51){
                    ysXuHao = 16;
                }else if (paixu == 52){
                    ysXuHao = 17;
                }else if (paixu == 53){
                    ysXuHao = 18;
                }else if (paixu >= 54 && paixu <= 92){
                    ysXuHao = 19 + paixu - 54;
                }else if (paixu >= 93 && paixu <= 110){
                    ysXuHao = 19 + 14 + paixu - 54;
                }else if (paixu >= 111 && paixu <= 125){
                    ysXuHao = 19 + 14 + 14 +paixu -54;
                }
                // Blank cells (paixu 1 to 16, 20 to 29 and 38 to 47) keep -1 and get no listener.
                if (ysXuHao > 0){
                    // Copied into a final local because ysXuHao is reassigned and the anonymous
                    // listener can only capture an effectively final value.
                    final int finalYsXuHao = ysXuHao;
                    cellView.setOnClickListener(new CustClickListener() {
                        @Override
                        protected void onViewClick(View view) {
                            clickYuanSu(finalYsXuHao);
                        }
                    });
                }
            }
        }

        LinearLayout llLanxiAxiYsClickArea = rootView.findViewById(R.id.ll_lanxi_axi_ys_click_area);
        for (int ysCount15 = 0; ysCount15 < 2; ysCount15++){
            LinearLayout linearLayout = new LinearLayout(mActivity);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0);
            params.weight = 1;
            llLanxiAxiYsClickArea.addView(linearLayout,params);
            for (int ysCount = 0; ysCount < 15; ysCount++){
                View cellView = new View(mActivity);
                LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT);
                childParams.weight = 1;
                linearLayout.addView(cellView,childParams);
                // Row 0 maps to 57..71 and row 1 to 89..103; e.g. paixu 20 gives 89 + 20 - 15 =
                // 94. Elements 57 and 89 can also be tapped in the main grid, so two cells open
                // each of them.
                int paixu = ysCount15 * 15 + ysCount;
                int ysXuHao = -1;
                if (paixu <= 14){
                    ysXuHao = 57 + paixu;
                }else {
                    ysXuHao = 89 + paixu - 15;
                }
                if (ysXuHao > 0){
                    final int finalYsXuHao = ysXuHao;
                    cellView.setOnClickListener(new CustClickListener() {
                        @Override
                        protected void onViewClick(View view) {
                            clickYuanSu(finalYsXuHao);
                        }
                    });
                }
            }
        }
    }

    /**
     * Opens the card float at this element's card. It returns without action while the card list
     * is missing or empty, or when the element list does not hold exactly 118 entries, so a tap
     * made before loading finishes is lost, not queued.
     */
    private void clickYuanSu(int ysXuHao) {
        if (mListCardBean == null || mListCardBean.size() <= 0){
            return;
        }
        if (mListAllYuanSuBean == null || mListAllYuanSuBean.size() != 118){
            return;
        }
        // Element numbers start at 1 and card indexes at 0, so element 72 opens index 71.
        int selectIndex = ysXuHao - 1;
        if (selectIndex < 0 || selectIndex >= mListAllYuanSuBean.size()){
            return;
        }

        FloatShowUtil.showYszqbCardFloat(mActivity,mActivity.getmFrameFloat(),mListCardBean,selectIndex);
    }

    /**
     * Handles the show-card button: after the anti-shake check, it opens the float with the whole
     * card list and passes -1 instead of an element index.
     */
    private void onPageViewClick(View view) {
        //防抖
        if (mAntiShake.check(view)) {
            return;
        }
        int viewId = view.getId();
        if (viewId == R.id.iv_show_card){
            // Same not-yet-loaded guard as in clickYuanSu.
            if (mListCardBean == null || mListCardBean.size() <= 0){
                return;
            }
            FloatShowUtil.showYszqbCardFloat(mActivity,mActivity.getmFrameFloat(),mListCardBean,-1);
        }
    }
}
