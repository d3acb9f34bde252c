/*
 * Shows one vertical list, filled once at creation from a form POST with action queryZkccClass to
 * UrlFianl.HXFCS. The callback clears and refills mListData, the list handed to ZkccztxlAdapter,
 * and then calls notifyDataSetChanged. The back button finishes, and a payment result can run one
 * runnable stored through setmRunnableAfterBuyVip.
 */
package com.lz.localgamehxfcsdq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.lz.localgamehxfcsdq.R;
import com.lz.localgamehxfcsdq.adapter.ZkccztxlAdapter;
import com.lz.localgamehxfcsdq.bean.UrlFianl;
import com.lz.localgamehxfcsdq.bean.ZkccztxlBean;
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

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import okhttp3.Request;

public class ZkccztxlActivity extends BaseActivity {

    /**
     * Handed to ZkccztxlAdapter in initView; afterwards it is only cleared and refilled, never
     * replaced, before the adapter is notified.
     */
    private List<ZkccztxlBean.ItemsBean> mListData;
    private ZkccztxlAdapter mAdapter;
    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View v) {
            onPageViewClick(v);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zkccztxl);
        initView();
    }

    private void initView() {
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(ZkccztxlActivity.this);
        StatusBarUtils.setStatusBarFontColor(ZkccztxlActivity.this, true);
        //返回键
        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(mClickListener);
        //1.RecyclerView
        RecyclerView recyclerview = findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        mListData = new ArrayList<>();
        mAdapter = new ZkccztxlAdapter(this, R.layout.item_zkccztxl, mListData);
        recyclerview.setAdapter(mAdapter);
        // Attaches the over-scroll effect to the list in the vertical direction.
        OverScrollDecoratorHelper.setUpOverScroll(recyclerview, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
        // This is the only call to getData, so the list is loaded once per activity creation and
        // not refreshed afterwards.
        getData();
    }

    /**
     * 拉取数据
     */
    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "queryZkccClass");
        HttpUtil.getInstance().postFormRequest(this, UrlFianl.HXFCS, map, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ZkccztxlBean zkccztxlBean = mGson.fromJson(result, ZkccztxlBean.class);
                int status = zkccztxlBean.getStatus();
                if (0 == status) {
                    List<ZkccztxlBean.ItemsBean> items = zkccztxlBean.getItems();
                    // Clearing first makes the list mirror this reply; status 0 with null items
                    // leaves it empty, and the adapter is still notified.
                    mListData.clear();
                    if (null != items) {
                        mListData.addAll(items);
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    // Any non-zero status passes the raw reply to RequestFailStausUtil and leaves
                    // the list as it was.
                    RequestFailStausUtil.handlerRequestErrorStatus(ZkccztxlActivity.this, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // On a network error only a toast appears; nothing schedules a retry, so the list
                // stays empty until the screen is opened again.
                ToastUtils.showShortToast("请检查当前网络!");
            }
        });
    }

    /**
     * 页面点击
     *
     * @param view
     */
    private void onPageViewClick(View view) {
        // When mAntiShake.check reports true for the view, the click is dropped.
        if (mAntiShake.check(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back://1.back
            {
                finish();
            }
            break;
        }
    }

    private Runnable mRunnableAfterBuyVip;
    public void setmRunnableAfterBuyVip(Runnable mRunnableAfterBuyVip) {
        this.mRunnableAfterBuyVip = mRunnableAfterBuyVip;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(null==data){
            return;
        }
        // Request code 1 with result -1 (Activity.RESULT_OK) and a true paysuccess extra runs the
        // stored runnable once and then clears it; a null intent or any other combination leaves
        // it stored.
        if (1 == requestCode && -1 == resultCode) {
            //支付成功标志
            boolean paysuccess = data.getBooleanExtra("paysuccess", false);
            if(paysuccess){
                if(mRunnableAfterBuyVip!=null){
                    mRunnableAfterBuyVip.run();
                    mRunnableAfterBuyVip = null;
                }
            }
        }
    }
}
