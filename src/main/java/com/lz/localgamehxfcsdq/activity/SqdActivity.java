/*
 * Lists entries fetched from the server. getData posts the form action "querySqdList" to
 * UrlFianl.HXFCS and parses the reply into an SqdBean. On success it refills mListData, which the
 * SqdAdapter shares, and then notifies the adapter; any other status is passed to
 * RequestFailStausUtil. The back icon closes the screen.
 */
package com.lz.localgamehxfcsdq.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.lz.localgamehxfcsdq.R;
import com.lz.localgamehxfcsdq.adapter.SqdAdapter;
import com.lz.localgamehxfcsdq.bean.SqdBean;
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

import okhttp3.Request;

public class SqdActivity extends BaseActivity {

    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View v) {
            onPageViewClick(v);
        }
    };
    /**
     * Shared by reference with the adapter, so replies must refill this list rather than assign a
     * new one.
     */
    private List<SqdBean.ItemsBean> mListData;
    private SqdAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_sqd);
        initView();
    }

    private void initView() {
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);
        ImageView mIvBack = this.findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(mClickListener);
        mListData = new ArrayList<>();
        RecyclerView mRvList = this.findViewById(R.id.recyclerview);
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SqdAdapter(this, R.layout.item_sqd, mListData);
        mRvList.setAdapter(mAdapter);
        // The request starts only after the adapter is set, so its callback always has an adapter
        // to notify.
        getData();
    }

    private void getData() {
        Map<String, String> postMap = new HashMap<>();
        postMap.put("action", "querySqdList");
        HttpUtil.getInstance().postFormRequest(this, UrlFianl.HXFCS, postMap, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String data) throws Exception {
                SqdBean sqdBeanData = mGson.fromJson(data, SqdBean.class);
                // Only status 0 updates the list. Any other value leaves the rows untouched and
                // hands the raw reply to RequestFailStausUtil.
                if (sqdBeanData.getStatus() == 0) {
                    List<SqdBean.ItemsBean> itemsBeanList = sqdBeanData.getItems();
                    // Clearing before adding replaces old rows. A reply with null items empties
                    // the list, e.g. 3 rows become 0.
                    mListData.clear();
                    if (null != itemsBeanList) {
                        mListData.addAll(itemsBeanList);
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(SqdActivity.this, data);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A failed request only shows a network toast; the list keeps its previous rows.
                ToastUtils.showShortToast("请检查当前网络!");
            }
        });
    }

    private void onPageViewClick(View v) {
        // If mAntiShake.check flags the view, the click is ignored; only the back icon has an
        // action.
        if (mAntiShake.check(v)) return;
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
