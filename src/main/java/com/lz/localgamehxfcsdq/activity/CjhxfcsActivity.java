/*
 * Category list screen. onCreate builds a RecyclerView backed by a MultiItemTypeAdapter with two
 * item delegates, then posts action queryFcsClass and refills the shared mListData with the top
 * categories followed by the lower ones. Each entry gets setTopItem, a position type (0 first, 1
 * middle, 2 last, 3 sole) and, for top entries only, a rotating icon resource, and these values
 * are handed to the delegates through the list. unLockAll and a request-code-1 result let other
 * code change the shown items or run a deferred action after a successful payment.
 */
package com.lz.localgamehxfcsdq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.lz.localgamehxfcsdq.R;
import com.lz.localgamehxfcsdq.adapter.CjhxfcsAdapter;
import com.lz.localgamehxfcsdq.adapter.CjhxfcsTopAdapter;
import com.lz.localgamehxfcsdq.bean.CjhxfcsBean;
import com.lz.localgamehxfcsdq.bean.UrlFianl;
import com.lz.localgamehxfcsdq.interfac.CustClickListener;
import com.lz.localgamehxfcsdq.utils.HTTPUtils.HttpUtil;
import com.lz.localgamehxfcsdq.utils.RequestFailStausUtil;
import com.lz.localgamehxfcsdq.utils.ScreenUtils;
import com.lz.localgamehxfcsdq.utils.StatusBarUtil.StatusBarUtils;
import com.lz.localgamehxfcsdq.utils.ToastUtils;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import okhttp3.Request;

public class CjhxfcsActivity extends BaseActivity{
    /**
     * Sends every click through onPageViewClick.
     */
    private CustClickListener mClickListener=new CustClickListener() {
        @Override
        protected void onViewClick(View view) {
            onPageViewClick(view);
        }
    };
    /**
     * This is the same list instance the adapter was built with. The callbacks clear and refill it
     * in place and then notify, and never replace it.
     */
    private List<CjhxfcsBean.ItemsBean> mListData;
    private MultiItemTypeAdapter<CjhxfcsBean.ItemsBean> mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cjhxffs);

        initView();
    }
    /**
     * Action to run once after a payment reports success in onActivityResult. It is set through
     * setmRunnableAfterBuyVip and cleared after it runs.
     */
    private Runnable mRunnableAfterBuyVip;
    private void initView(){

        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this,true);

        ImageView mIvBack=findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(mClickListener);

        //列表
        RecyclerView mRecyclerView=findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mListData=new ArrayList<>();
        mAdapter=new MultiItemTypeAdapter<>(this,mListData);

        CjhxfcsAdapter mCjhxfcsAdapter=new CjhxfcsAdapter(this);
        // MultiItemTypeAdapter asks each registered delegate which items it handles, so both
        // delegates share the one adapter and list.
        mAdapter.addItemViewDelegate(mCjhxfcsAdapter);
        CjhxfcsTopAdapter mCjhxfcsTopAdapter=new CjhxfcsTopAdapter(this);
        mAdapter.addItemViewDelegate(mCjhxfcsTopAdapter);
        mRecyclerView.setAdapter(mAdapter);
        //区域回弹
        OverScrollDecoratorHelper.setUpOverScroll(mRecyclerView, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
        //请求数据
        getData();
    }

    private void getData(){
        HashMap<String, String> parmsValues = new HashMap<>();
        parmsValues.put("action", "queryFcsClass");
        HttpUtil.getInstance().postFormRequest(this, UrlFianl.HXFCS, parmsValues, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {

                // A status of 0 rebuilds the list. Any other status hands the raw result to
                // RequestFailStausUtil and leaves the current list as it is.
                CjhxfcsBean cjhxfcsBean = mGson.fromJson(result, CjhxfcsBean.class);

                if (cjhxfcsBean.getStatus()==0){

                    List<CjhxfcsBean.ItemsBean> items = cjhxfcsBean.getItems();
                    List<CjhxfcsBean.ItemsBean> topItems = cjhxfcsBean.getTop_items();

                    // Cleared before both loops, so a repeated call replaces the old contents. Top
                    // entries always come before the lower ones.
                    mListData.clear();
                    //顶部分类
                    if (topItems!=null){
                        for (int i=0;i<topItems.size();i++){
                            CjhxfcsBean.ItemsBean itemsBean = topItems.get(i);
                            itemsBean.setTopItem(true);
                            int mResouceID;

                            // Icons cycle by index modulo 3. Indices 0 and 3 get doit1, 1 and 4
                            // get doit2, and 2 and 5 get doit3.
                            if (i%3==0){
                                mResouceID=R.mipmap.li_img_doit1;
                            }else if (i%3==1){
                                mResouceID=R.mipmap.li_img_doit2;
                            }else {
                                mResouceID=R.mipmap.li_img_doit3;
                            }


                            itemsBean.setTopIconRes(mResouceID);

                            // 0 头部, 1 中间, 2 结尾, 3 只有一个
                            if (topItems.size()==1){
                                // A list of one gets type 3 rather than 0. For example, four
                                // entries get types 0, 1, 1, 2.
                                itemsBean.setItemType(3);
                            }else {


                                if (i==0){ //头部
                                    itemsBean.setItemType(0);
                                }else {
                                    if (i==topItems.size()-1){ //结尾
                                        itemsBean.setItemType(2);
                                    }else { //中间
                                        itemsBean.setItemType(1);
                                    }
                                }

                            }
                            mListData.add(itemsBean);
                        }
                    }
                    //下面的分类
                    if (items!=null){
                        for (int i=0;i<items.size();i++){
                            CjhxfcsBean.ItemsBean itemsBean = items.get(i);
                            // Lower entries are marked as not top and get the same 0 to 3 typing,
                            // counted against items.size(). They are given no icon.
                            itemsBean.setTopItem(false);
                            if (items.size()==1){
                                itemsBean.setItemType(3);
                            }else {
                                if (i==0){
                                    //头部
                                    itemsBean.setItemType(0);
                                }else {
                                    if (i==items.size()-1){ //结尾
                                        itemsBean.setItemType(2);
                                    }else {
                                        itemsBean.setItemType(1); //中间
                                    }
                                }
                            }
                            // Lower entries are appended after all top entries, in server order.
                            mListData.add(itemsBean);
                        }
                    }
                    // A single refresh after both loops covers all inserted entries.
                    mAdapter.notifyDataSetChanged();
                }else{
                    RequestFailStausUtil.handlerRequestErrorStatus(CjhxfcsActivity.this, result);
                }



            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // On network failure only a toast is shown, and the list keeps its previous
                // contents.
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


    public void hideVipIcon(){

    }


    /**
     * Sets locktype to "0" on every loaded entry, top and lower alike, then refreshes. Does
     * nothing if initView hasn't yet created the list and adapter.
     */
    public void unLockAll() {
        if (mListData!=null && mAdapter!=null){

            for (CjhxfcsBean.ItemsBean itemsBean:mListData){
                itemsBean.setLocktype("0");
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setmRunnableAfterBuyVip(Runnable mRunnableAfterBuyVip) {
        this.mRunnableAfterBuyVip = mRunnableAfterBuyVip;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without an Intent are dropped before the request code is checked.
        if (data==null) return;
        if (1==requestCode){
            if(RESULT_OK==resultCode){
                // Only request code 1 with RESULT_OK and a true paysuccess extra runs the pending
                // action. The action is then nulled, so it runs at most once per setter call.
                boolean mBooleanPaySuccess = data.getBooleanExtra("paysuccess", false);

                if (mBooleanPaySuccess) {

                    if (mRunnableAfterBuyVip != null) {
                        mRunnableAfterBuyVip.run();
                        mRunnableAfterBuyVip = null;
                    }
                }
            }
        }
    }
}
