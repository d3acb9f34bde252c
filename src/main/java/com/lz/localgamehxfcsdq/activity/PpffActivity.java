/*
 * Lists entries fetched from the server. getData posts the form action "queryPpffList" to
 * UrlFianl.HXFCS and parses the reply into a PpffBean. On success it refills mListData, the same
 * list the PpffAdapter was built with, then notifies the adapter. The activity also holds one
 * pending Runnable, which runs after a result with request code 1 that reports a successful
 * payment.
 */
package com.lz.localgamehxfcsdq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.lz.localgamehxfcsdq.R;
import com.lz.localgamehxfcsdq.adapter.PpffAdapter;
import com.lz.localgamehxfcsdq.bean.PpffBean;
import com.lz.localgamehxfcsdq.bean.UrlFianl;
import com.lz.localgamehxfcsdq.interfac.CustClickListener;
import com.lz.localgamehxfcsdq.utils.HTTPUtils.HttpUtil;
import com.lz.localgamehxfcsdq.utils.RequestFailStausUtil;
import com.lz.localgamehxfcsdq.utils.ScreenUtils;
import com.lz.localgamehxfcsdq.utils.StatusBarUtil.StatusBarUtils;
import com.lz.localgamehxfcsdq.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import okhttp3.Request;

public class PpffActivity extends BaseActivity {

    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View v) {
            onPageViewClick(v);
        }
    };
    /**
     * The adapter holds this exact list object, so it must be changed in place and never replaced,
     * or the RecyclerView would stop seeing updates.
     */
    private List<PpffBean.ItemsBean> mListData;
    private PpffAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_ppff);
        initView();
    }

    private void initView() {
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);
        ImageView mIvBack = this.findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(mClickListener);

        RecyclerView mRvList = this.findViewById(R.id.recyclerview);
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        mListData = new ArrayList<>();
        mAdapter = new PpffAdapter(this, R.layout.item_ppff, mListData);
        mRvList.setAdapter(mAdapter);
        OverScrollDecoratorHelper.setUpOverScroll(mRvList, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
        // Called after the adapter is attached, so the callback can always notify it.
        getData();
    }

    private void getData() {
        Map<String, String> postMap = new HashMap<>();
        postMap.put("action", "queryPpffList");
        HttpUtil.getInstance().postFormRequest(this, UrlFianl.HXFCS, postMap, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String data) throws Exception {
                PpffBean mPpffBean = mGson.fromJson(data, PpffBean.class);
                // A status of 0 is the success path. Any other status hands the raw response to
                // RequestFailStausUtil.
                if (mPpffBean.getStatus() == 0) {
                    List<PpffBean.ItemsBean> mPpffList = mPpffBean.getItems();
                    // Clearing first makes each reply replace, not append to, the list. For
                    // example, 5 old items and a reply whose items are null leave 0 rows.
                    mListData.clear();
                    if (null != mPpffList) {
                        mListData.addAll(mPpffList);
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(PpffActivity.this, data);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // On a network failure a toast asks the user to check the network, and the current
                // rows stay as they were.
                ToastUtils.showShortToast("请检查当前网络!");
            }
        });
    }

    private void onPageViewClick(View v) {
        if (mAntiShake.check(v)) return;
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * An action to run once after a payment result. It is cleared after running.
     */
    private Runnable mRunnableAfterBuyVip;

    public void setmRunnableAfterBuyVip(Runnable mRunnableAfterBuyVip) {
        this.mRunnableAfterBuyVip = mRunnableAfterBuyVip;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an intent returns here, so the action never runs, even with RESULT_OK.
        if (data == null) return;

        // The action runs only if all three hold: request code 1, RESULT_OK and the extra
        // "paysuccess" set to true. Nulling it afterwards stops a later result from running it
        // again.
        if (1 == requestCode) {
            if (RESULT_OK == resultCode && data.getBooleanExtra("paysuccess", false)) {
                if (mRunnableAfterBuyVip != null) {
                    mRunnableAfterBuyVip.run();
                    mRunnableAfterBuyVip = null;
                }
            }
        }
    }
}
