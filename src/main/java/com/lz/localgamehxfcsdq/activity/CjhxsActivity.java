/*
 * Shows a server-fetched list in a RecyclerView and lets the user buy VIP from a header icon.
 * onCreate calls initView, which sets the VIP icons from UserAccountUtil.canUseVip, binds the
 * adapter to mListData and then starts getListData. A successful response replaces the contents of
 * mListData in place, so the adapter sees the change. Tapping the VIP icon stores a runnable and
 * starts the purchase through ClickUtil. onActivityResult runs that runnable at most once when the
 * payment result reports success, which swaps the icons and sets every item's locktype to "0".
 */
package com.lz.localgamehxfcsdq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.lz.localgamehxfcsdq.R;
import com.lz.localgamehxfcsdq.adapter.CjhxsAdapter;
import com.lz.localgamehxfcsdq.bean.CjhxsListBean;
import com.lz.localgamehxfcsdq.bean.ClickBean;
import com.lz.localgamehxfcsdq.bean.UrlFianl;
import com.lz.localgamehxfcsdq.interfac.CustClickListener;
import com.lz.localgamehxfcsdq.utils.ClickUtil;
import com.lz.localgamehxfcsdq.utils.HTTPUtils.HttpUtil;
import com.lz.localgamehxfcsdq.utils.RequestFailStausUtil;
import com.lz.localgamehxfcsdq.utils.ScreenUtils;
import com.lz.localgamehxfcsdq.utils.StatusBarUtil.StatusBarUtils;
import com.lz.localgamehxfcsdq.utils.ToastUtils;
import com.lz.localgamehxfcsdq.utils.UserAccountUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import okhttp3.Request;

public class CjhxsActivity extends BaseActivity {

    /**
     * The adapter keeps the same list object as mListData, so in-place edits followed by
     * notifyDataSetChanged are enough to redraw.
     */
    private CjhxsAdapter mAdapter;

    private List<CjhxsListBean.CjhxsBean> mListData;
    /**
     * Pending action for a successful VIP purchase. Each tap on the VIP icon replaces it, and
     * onActivityResult clears it after one run.
     */
    private Runnable mRunnableAfterBuyVip;
    private ImageView mImageVip, mImageIsVip;

    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View v) {
            onPageViewClick(v);
        }
    };

    /**
     * Public so code outside this activity can switch the icons. The null check is needed because
     * both views are assigned only in initView.
     */
    public void hideVipIcon() {
        if (null != mImageVip && null != mImageIsVip) {
            mImageVip.setVisibility(View.GONE);
            mImageIsVip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cjhxs);
        initView();
    }

    private void initView() {
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);

        findViewById(R.id.iv_back).setOnClickListener(mClickListener);

        mImageVip = findViewById(R.id.iv_vip);
        mImageIsVip = findViewById(R.id.iv_is_vip);
        // The click listener is attached to iv_vip only in the non-VIP branch. A user who can
        // already use VIP never reaches the purchase path from here.
        if (UserAccountUtil.canUseVip(this)) {
            mImageVip.setVisibility(View.GONE);
            mImageIsVip.setVisibility(View.VISIBLE);
        } else {
            mImageIsVip.setVisibility(View.GONE);
            mImageVip.setVisibility(View.VISIBLE);
            mImageVip.setOnClickListener(mClickListener);
        }

        RecyclerView recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list must exist before the adapter is built, because the adapter holds this exact
        // instance.
        mListData = new ArrayList<>();
        mAdapter = new CjhxsAdapter(this, R.layout.item_cjhxs, mListData);
        recyclerView.setAdapter(mAdapter);
        OverScrollDecoratorHelper.setUpOverScroll(recyclerView, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);

        // Runs last so the adapter is already attached when the response calls
        // notifyDataSetChanged.
        getListData();
    }

    private void getListData() {
        Map<String, String> params = new HashMap<>();
        params.put("action", "queryHxsList");
        HttpUtil.getInstance().postFormRequest(this, UrlFianl.HXFCS, params, "",
                new HttpUtil.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        // mGson comes from BaseActivity. A body that does not parse throws out of
                        // requestSuccess, which its signature allows.
                        CjhxsListBean mResultBean = mGson.fromJson(result, CjhxsListBean.class);
                        // Status 0 means success. Any other status passes the raw body to
                        // RequestFailStausUtil and leaves the list as it was.
                        if (mResultBean.getStatus() == 0) {
                            mListData.clear();
                            List<CjhxsListBean.CjhxsBean> items = mResultBean.getItems();
                            if (null != items) {
                                mListData.addAll(items);
                            }
                            // Also runs when items is null, so an empty response clears the rows
                            // already on screen.
                            mAdapter.notifyDataSetChanged();
                        } else {
                            RequestFailStausUtil.handlerRequestErrorStatus(CjhxsActivity.this, result);
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        // A network failure only shows a toast, and the list keeps its previous
                        // contents.
                        ToastUtils.showShortToast("请检查当前网络!");
                    }
                });
    }

    private void onPageViewClick(View view) {
        // Taps that the inherited anti-shake check rejects are dropped.
        if (mAntiShake.check(view)) {
            return;
        }
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_vip) {
            // The runnable is registered before ClickUtil.click starts the purchase, so it is in
            // place when the result comes back.
            setmRunnableAfterBuyVip(new Runnable() {
                @Override
                public void run() {
                    mImageVip.setVisibility(View.GONE);
                    mImageIsVip.setVisibility(View.VISIBLE);

                    if (null != mListData && mListData.size() > 0) {
                        for (CjhxsListBean.CjhxsBean item :
                                mListData) {
                            item.setLocktype("0");
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }
            });
            ClickBean bean = new ClickBean();
            bean.setMethod("czVip");
            ClickUtil.click(CjhxsActivity.this, bean);
        }
    }

    public void setmRunnableAfterBuyVip(Runnable runnableAfterBuyVip) {
        this.mRunnableAfterBuyVip = runnableAfterBuyVip;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an Intent is ignored, even when it reports success.
        if (data == null) {
            return;
        }
        // All three conditions must hold: request code 1, RESULT_OK and a true "paysuccess" extra.
        // The runnable is set to null afterwards, so a repeated result does not apply it twice.
        if (1 == requestCode
                && RESULT_OK == resultCode) {
            if (data.getBooleanExtra("paysuccess", false)) {
                if (mRunnableAfterBuyVip != null) {
                    mRunnableAfterBuyVip.run();
                    mRunnableAfterBuyVip = null;
                }
            }
        }
    }
}
