/*
 * Loads a list from the server once on creation and shows it in a vertical RecyclerView with
 * over-scroll bounce. On status 0 the request replaces the contents of mListData, which the
 * adapter also holds, and refreshes the view. Other statuses go to RequestFailStausUtil, and
 * network failures show a toast. An optional Runnable, set from outside, runs once when a
 * request-code-1 result comes back OK with paysuccess true.
 */
package com.lz.localgamehxfcsdq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.lz.localgamehxfcsdq.R;
import com.lz.localgamehxfcsdq.adapter.HxsyckbzAdapter;
import com.lz.localgamehxfcsdq.bean.HxsyckbzBean;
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

public class HxsyckbzActivity extends BaseActivity {
    /**
     * Shared with HxsyckbzAdapter and only ever changed in place, so the adapter always sees the
     * current items.
     */
    private List<HxsyckbzBean.ItemsBean> mListData;
    private HxsyckbzAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hxsyckbz);
        initView();
    }

    private void initView() {
        ScreenUtils.hideSystemUI(HxsyckbzActivity.this);
        StatusBarUtils.setTranslucentStatusBar(HxsyckbzActivity.this);
        StatusBarUtils.setStatusBarFontColor(HxsyckbzActivity.this,true);
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(mClickListener);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(HxsyckbzActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        mListData = new ArrayList<>();
        mAdapter = new HxsyckbzAdapter(HxsyckbzActivity.this, R.layout.item_hxsyckbz, mListData);
        recyclerView.setAdapter(mAdapter);
        // Adds the bounce effect to vertical over-scroll on the list.
        OverScrollDecoratorHelper.setUpOverScroll(recyclerView, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);

        getData();
    }

    private void getData(){
        String url = UrlFianl.HXFCS;
        Map<String, String> params = new HashMap<>();
        params.put("action","queryHxsybzList");
        HttpUtil httpUtils = HttpUtil.getInstance();
        httpUtils.postFormRequest(this, url, params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                HxsyckbzBean bean = mGson.fromJson(result, HxsyckbzBean.class);
                if (bean.getStatus() == 0){
                    List<HxsyckbzBean.ItemsBean> items = bean.getItems();
                    // Clearing before addAll makes a reload replace the items, and a null items
                    // field leaves the list empty instead of stale.
                    mListData.clear();
                    if (items != null) {
                        mListData.addAll(items);
                    }
                    mAdapter.notifyDataSetChanged();
                }else{
                    // The raw response goes to RequestFailStausUtil, and the list keeps its
                    // previous contents.
                    RequestFailStausUtil.handlerRequestErrorStatus(HxsyckbzActivity.this, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                ToastUtils.showShortToast("请检查当前网络!");
            }
        });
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
    }

    /**
     * Only set through the setter below; nothing in this class starts an activity with request
     * code 1.
     */
    private Runnable mRunnableAfterBuyVip;
    public void setmRunnableAfterBuyVip(Runnable runnableAfterBuyVip){
        this.mRunnableAfterBuyVip = runnableAfterBuyVip;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent returns early even for RESULT_OK, so the runnable does not run.
        if (data == null){
            return;
        }
        if (1 == requestCode && RESULT_OK == resultCode) {
            boolean paysuccess = data.getBooleanExtra("paysuccess",false);
            if (paysuccess) {
                if (null != mRunnableAfterBuyVip) {
                    mRunnableAfterBuyVip.run();
                    // Cleared after running, so each runnable passed to the setter runs at most
                    // once.
                    mRunnableAfterBuyVip = null;
                }
            }
        }
    }
}
