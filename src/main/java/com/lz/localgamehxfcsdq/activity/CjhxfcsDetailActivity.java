/*
 * Shows the entries of one category. It reads cid and a URL-encoded title from the launching
 * Intent, puts the decoded title in the header, and posts action queryFcsList with that cid,
 * replacing the adapter's list with the returned items. A missing cid calls finish, and getData
 * then returns without sending a request.
 */
package com.lz.localgamehxfcsdq.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lz.localgamehxfcsdq.R;
import com.lz.localgamehxfcsdq.adapter.CjhxfcsDetailAdapter;
import com.lz.localgamehxfcsdq.bean.CjhxfcsListBean;
import com.lz.localgamehxfcsdq.bean.UrlFianl;
import com.lz.localgamehxfcsdq.interfac.CustClickListener;
import com.lz.localgamehxfcsdq.utils.HTTPUtils.HttpUtil;
import com.lz.localgamehxfcsdq.utils.RequestFailStausUtil;
import com.lz.localgamehxfcsdq.utils.ScreenUtils;
import com.lz.localgamehxfcsdq.utils.StatusBarUtil.StatusBarUtils;
import com.lz.localgamehxfcsdq.utils.ToastUtils;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import okhttp3.Request;

public class CjhxfcsDetailActivity extends BaseActivity{

    private CustClickListener mClickListener=new CustClickListener() {
        @Override
        protected void onViewClick(View view) {
            onPageViewClick(view);
        }
    };

    private List<CjhxfcsListBean.ItemsBean> mListData;
    private CjhxfcsDetailAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cjhxffs_detail);
        initView();
    }

    private void initView(){
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this,true);

        ImageView mIvBack=findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(mClickListener);

        String mTitle = getIntent().getStringExtra("title");

        String mCid = getIntent().getStringExtra("cid");

        // finish doesn't return from initView, so the rest of the setup still runs. The empty
        // check in getData is what stops a request without a cid.
        if (TextUtils.isEmpty(mCid)){
            finish();
        }
        TextView mTvTitle=findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(mTitle)) {
             // The one-argument URLDecoder.decode uses the platform default charset and turns '+'
             // into a space.
             mTitle = URLDecoder.decode(mTitle);
            mTvTitle.setText(mTitle);
        }else{
            // An empty or missing title clears the header text.
            mTvTitle.setText("");
        }

        mListData=new ArrayList<>();

        RecyclerView mRecyclerView=findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The adapter keeps mListData, which getData clears and refills in place.
        mAdapter=new CjhxfcsDetailAdapter(this,R.layout.item_cjhxfcs_detail,mListData);

        mRecyclerView.setAdapter(mAdapter);

        //区域回弹
        OverScrollDecoratorHelper.setUpOverScroll(mRecyclerView, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
        //请求数据
        getData(mCid);
    }




    private void getData(String cid){

        if (TextUtils.isEmpty(cid)) return;
        HashMap<String, String> parmsValues = new HashMap<>();
        parmsValues.put("action", "queryFcsList");
        parmsValues.put("cid", cid);
        HttpUtil.getInstance().postFormRequest(CjhxfcsDetailActivity.this, UrlFianl.HXFCS, parmsValues, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // A status of 0 replaces the list with the returned items, leaving it empty when
                // items is null. Any other status goes to RequestFailStausUtil.
                CjhxfcsListBean listBean = mGson.fromJson(result, CjhxfcsListBean.class);

                if (listBean.getStatus()==0){  //成功
                    List<CjhxfcsListBean.ItemsBean> items = listBean.getItems();
                    mListData.clear();

                    if (items!=null)
                        mListData.addAll(items);

                    mAdapter.notifyDataSetChanged();

                }else{ //错误
                    RequestFailStausUtil.handlerRequestErrorStatus(CjhxfcsDetailActivity.this, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // On network failure only a toast is shown, and the list keeps what it had.
                ToastUtils.showShortToast("请检查当前网络!");
            }
        });
    }


    private void onPageViewClick(View mView){

        // A click is ignored when mAntiShake.check returns true for the view.
        if (mAntiShake.check(mView)){
            return;
        }

        switch (mView.getId()){

            case R.id.iv_back:
                finish();
                break;
        }
    }
}
