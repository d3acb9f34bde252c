/*
 * Shows server-supplied cards one page at a time in a CardView, with previous and next arrow
 * buttons and a remembered position. initView wires the adapter over mListData and reads the saved
 * card number from SharedPreferences. getCardData then fills the list, numbering items 1..n, and
 * its success callback scrolls to the card whose cardxh equals the saved number. Each position
 * change saves the current card number and swaps the arrow images to show whether the first or
 * last card is reached. setCardData binds one card, alternating colours by position and
 * URL-decoding its text fields.
 */
package com.lz.localgamehxfcsdq.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lz.localgamehxfcsdq.R;
import com.lz.localgamehxfcsdq.bean.UrlFianl;
import com.lz.localgamehxfcsdq.interfac.CustClickListener;
import com.lz.localgamehxfcsdq.interfac.IOnSuccess;
import com.lz.localgamehxfcsdq.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamehxfcsdq.utils.HTTPUtils.HttpUtil;
import com.lz.localgamehxfcsdq.utils.RequestFailStausUtil;
import com.lz.localgamehxfcsdq.utils.ScreenUtils;
import com.lz.localgamehxfcsdq.utils.StatusBarUtil.StatusBarUtils;
import com.lz.localgamehxfcsdq.utils.ToastUtils;
import com.lz.localgamehxfcsdq.view.FitSizeFrameLayout;
import com.lz.localgamehxfcsdq.view.FitSizeTextView;
import com.lz.localgamehxfcsdq.view.cardview.CardBean;
import com.lz.localgamehxfcsdq.view.cardview.CardInfoBean;
import com.lz.localgamehxfcsdq.view.cardview.CardInfoListBean;
import com.lz.localgamehxfcsdq.view.cardview.CardView;
import com.lz.localgamehxfcsdq.view.cardview.OnItemStatusChange;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class HxsycjcwDetailActivity extends BaseActivity {
    private CardView mCardView;
    /**
     * This same list object is handed to the CardView adapter and is filled in place before
     * notifyDataSetChanged, so assigning a new list would detach it from the view.
     */
    private List<CardBean> mListData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hxsycjcw);
        initView();
    }

    private void initView() {
        ScreenUtils.hideSystemUI(HxsycjcwDetailActivity.this);
        StatusBarUtils.setTranslucentStatusBar(HxsycjcwDetailActivity.this);
        StatusBarUtils.setStatusBarFontColor(HxsycjcwDetailActivity.this,true);
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(mClickListener);
        ImageView iv_qf = findViewById(R.id.iv_qf);
        ImageView iv_hf = findViewById(R.id.iv_hf);
        iv_qf.setOnClickListener(mClickListener);
        iv_hf.setOnClickListener(mClickListener);
        mCardView = findViewById(R.id.card_view);
        mListData = new ArrayList<>();
        // A single layout type; onCardItemConvert binds only items whose resLayout equals it,
        // which getCardData sets on every item.
        int[] resIds = new int[1];
        resIds[0] = R.layout.item_hxsycjcw_card;
        mCardView.setAdapter(resIds, mListData, new OnItemStatusChange() {
            @Override
            protected void onCardItemConvert(ViewHolder holder, CardBean itemData, int position) {
                if (itemData.getResLayout() == R.layout.item_hxsycjcw_card){
                    setCardData(holder, (CardInfoBean) itemData, position);
                }
            }

            @Override
            public void onItemPositionChanged(int position, boolean isScrollIdle) {
                super.onItemPositionChanged(position, isScrollIdle);
                // Saved only while isScrollIdle is false and the position is in range; cardxh
                // always holds "1".."n" from getCardData, so parseInt gets a number.
                if (!isScrollIdle && mListData != null && mListData.size()>position) {
                    SharedPreferencesUtil.getInstance(HxsycjcwDetailActivity.this).setCardXh("key_cardxh_hxsyxjcw",
                            Integer.parseInt(mListData.get(position).getCardxh()));
                }
                // With 5 cards, position 0 shows qf and hf2, position 4 shows qf2 and hf, and
                // positions in between show qf2 and hf2.
                if (position == 0){
                    iv_qf.setImageResource(R.mipmap.qf);
                }else{
                    iv_qf.setImageResource(R.mipmap.qf2);
                }
                if (mListData != null && mListData.size()>0 && position == mListData.size()-1){
                    iv_hf.setImageResource(R.mipmap.hf);
                }else{
                    iv_hf.setImageResource(R.mipmap.hf2);
                }
            }

            @Override
            public void onLoadLastPage(int position) {
                super.onLoadLastPage(position);
            }

            @Override
            public void onLoadNextPage(int position) {
                super.onLoadNextPage(position);
            }
        });
        // Read before the request starts and captured by the success callback, where it is
        // compared as a string with each card's cardxh.
        int cardxh = SharedPreferencesUtil.getInstance(HxsycjcwDetailActivity.this).getCardXh("key_cardxh_hxsyxjcw");
        getCardData(new IOnSuccess() {
            @Override
            public void onSuccess() {
                int position = -1;
                for (int i = 0; i < mListData.size(); i++) {
                    String cardxh2 = mListData.get(i).getCardxh();
                    // For example, a saved 3 matches the item whose cardxh is "3", which is index
                    // 2, so position becomes 2.
                    if (("" + cardxh).equals(cardxh2)) {
                        position = i;
                        break;
                    }
                }
                // With no match, position stays -1 and no scroll is made.
                if (position >= 0) {
                    mCardView.scrollToPosition(position);
                }
            }
        });
    }

    private void getCardData(final IOnSuccess onSuccess){
        String url = UrlFianl.HXFCS;
        Map<String, String> params = new HashMap<>();
        params.put("action","queryHxsycwList");
        HttpUtil httpUtils = HttpUtil.getInstance();
        httpUtils.postFormRequest(this, url, params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // mGson comes from BaseActivity.
                CardInfoListBean cardInfoListBean = mGson.fromJson(result, CardInfoListBean.class);
                if (cardInfoListBean.getStatus() == 0){
                    List<CardInfoBean> items = cardInfoListBean.getItems();
                    if (items != null) {
                        for (int i=0; i<items.size(); i++){
                            CardInfoBean cardInfoBean = items.get(i);
                            // Numbers are assigned from list order on every load, 1-based, and
                            // replace any server value; the saved position therefore refers to
                            // order in the list.
                            cardInfoBean.setCardxh(""+(i+1));
                            cardInfoBean.setResLayout(R.layout.item_hxsycjcw_card);//多类型使用
                        }
                        // Items are appended, not replaced; initView is the only caller, so this
                        // runs once per screen.
                        mListData.addAll(items);
                    }

                    // Runs on any status-0 response, even one with no items, and onSuccess still
                    // fires then, finding no match.
                    mCardView.notifyDataSetChanged();
                    if (onSuccess != null) {
                        onSuccess.onSuccess();
                    }
                }else{
                    // Non-zero statuses pass the raw response to RequestFailStausUtil, and
                    // onSuccess is not called.
                    RequestFailStausUtil.handlerRequestErrorStatus(HxsycjcwDetailActivity.this, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                ToastUtils.showShortToast("请检查当前网络");
            }
        });
    }


    private void setCardData(ViewHolder holder, CardInfoBean itemData, int position) {
        FitSizeFrameLayout flContent = holder.getView(R.id.fl_content);
        FitSizeTextView titleText = holder.getView(R.id.tv_hxsycjcw_title);
        LinearLayout llContent = holder.getView(R.id.ll_zqcz_content);
        // One palette for even positions and another for odd ones, so positions 0 and 2 look alike
        // and position 1 differs.
        if(position%2 == 0){
            flContent.setBackgroundColor(Color.parseColor("#f2f8fd"));
            titleText.setBackgroundColor(Color.parseColor("#d8eefd"));
            llContent.setBackgroundColor(Color.parseColor("#99cceafd"));
        }else{
            flContent.setBackgroundColor(Color.parseColor("#fcfdfb"));
            titleText.setBackgroundColor(Color.parseColor("#80c9e5bf"));
            llContent.setBackgroundColor(Color.parseColor("#99def0d8"));
        }
        TextView tv_xuhao = holder.getView(R.id.tv_xuhao);
        tv_xuhao.setText(itemData.getCardxh());
        TextView tv_total_cnt = holder.getView(R.id.tv_total_cnt);
        // The total is read from mListData when the card is bound, so the tenth of 10 cards shows
        // "10" and "/10".
        tv_total_cnt.setText("/" + mListData.size());
        TextView tv_cwcz = holder.getView(R.id.tv_cwcz);
        String cwcz = itemData.getCwcz();
        tv_cwcz.setText(TextUtils.isEmpty(cwcz)?"":URLDecoder.decode(cwcz));
        TextView tv_zqcz = holder.getView(R.id.tv_zqcz);
        String zqcz = itemData.getZqcz();
        tv_zqcz.setText(TextUtils.isEmpty(zqcz)?"":URLDecoder.decode(zqcz));
        TextView tv_fx = holder.getView(R.id.tv_fx);
        String fenxi = itemData.getFenxi();
        // Two newlines follow the analysis text only when it is non-empty; an empty value shows
        // nothing.
        tv_fx.setText(TextUtils.isEmpty(fenxi)?"":(URLDecoder.decode(fenxi)+"\n\n"));
        ScrollView scrollview = holder.getView(R.id.scrollview);
        // Holders are reused, so the scroll offset is reset to the top on each bind instead of
        // keeping the previous card's offset.
        scrollview.setScrollY(0);//滑动到顶部
    }


    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View v) {
            onPageViewClick(v);
        }
    };

    private void onPageViewClick(View v) {
        if (mAntiShake.check(v)){
            return;
        }

        int id = v.getId();
        if (id == R.id.iv_back){
            finish();
        }
        if (id == R.id.iv_qf){
            if (mCardView == null){
                return;
            }
            // The arrow images are not changed here; they update through onItemPositionChanged
            // once the CardView reports the new position.
            mCardView.lastPage();
        }
        if (id == R.id.iv_hf){
            if (mCardView == null){
                return;
            }
            mCardView.nextPage();
        }
    }
}
