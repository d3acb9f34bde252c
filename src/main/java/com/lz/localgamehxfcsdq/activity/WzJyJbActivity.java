/*
 * Shows two list pages in a ViewPager under two tab headers. Each page is a fragment filled from a
 * form POST to UrlFianl.HXFCS whose action depends on the page. A header click and a swipe both go
 * through selectPage, which records mIntCurrentPositon, moves the pager and restyles the headers.
 * They then go through checkChangePageAndLoadPageData, which schedules a fetch only while that
 * page's fragment holds no rows. getPageData keeps the last raw reply per page and drops an
 * identical one, finish cancels queued fetches on mHandler, and a payment result can run one
 * stored runnable.
 */
package com.lz.localgamehxfcsdq.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lz.localgamehxfcsdq.R;
import com.lz.localgamehxfcsdq.bean.UrlFianl;
import com.lz.localgamehxfcsdq.bean.WzjbBean;
import com.lz.localgamehxfcsdq.bean.WzjyBean;
import com.lz.localgamehxfcsdq.fragment.WzjbFragment;
import com.lz.localgamehxfcsdq.fragment.WzjyFragment;
import com.lz.localgamehxfcsdq.interfac.CustClickListener;
import com.lz.localgamehxfcsdq.utils.HTTPUtils.HttpUtil;
import com.lz.localgamehxfcsdq.utils.RequestFailStausUtil;
import com.lz.localgamehxfcsdq.utils.ScreenUtils;
import com.lz.localgamehxfcsdq.utils.StatusBarUtil.StatusBarUtils;
import com.lz.localgamehxfcsdq.utils.ToastUtils;
import com.lz.localgamehxfcsdq.view.TextMidBlodTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

public class WzJyJbActivity extends BaseActivity {

    /**
     * Looked up in initView and only handed out through getmFrameFloat; this class itself adds
     * nothing to it.
     */
    private FrameLayout mFrameFloat;

    public FrameLayout getmFrameFloat() {
        return mFrameFloat;
    }

    private FrameLayout mFrameTitleWzjy;
    private TextMidBlodTextView mTextWzjy;
    private View mViewLineWzjy;

    private FrameLayout mFrameTitleWzjb;
    private TextMidBlodTextView mTextWzjb;
    private View mViewLineWzjb;
    private ViewPager mViewpager;

    /**
     * One listener serves the back button and both headers; onPageViewClick tells them apart by
     * view id.
     */
    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View v) {
            onPageViewClick(v);
        }
    };

    /**
     * Starts at -1 so the first selectPage(0) in initView is not taken for a repeat and does style
     * the headers.
     */
    private int mIntCurrentPositon = -1;
    /**
     * Slot 0 holds the WzjyFragment and slot 1 the WzjbFragment; getPageData and
     * checkChangePageAndLoadPageData cast by these indexes, and MyPagerAdapter writes the
     * displayed fragments back into the same slots.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    /**
     * Runs the delayed getPageData calls on the main thread; finish removes whatever is still
     * queued here.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Last raw reply seen for each page, null until the first answer arrives; an equal later reply
     * is ignored without parsing.
     */
    private String mStringWzjy;
    private String mStringWzjb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wz_jy_jb);
        initView();
    }

    private void initView() {
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(WzJyJbActivity.this);
        StatusBarUtils.setStatusBarFontColor(WzJyJbActivity.this, true);
        //1.返回
        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(mClickListener);
        //(一)标题
        mFrameFloat = findViewById(R.id.fl_float);
        //1.物质检验
        mFrameTitleWzjy = findViewById(R.id.fl_wzjy);
        mTextWzjy = findViewById(R.id.tv_wzjy);
        mViewLineWzjy = findViewById(R.id.view_line_wzjy);
        //2.物质鉴别
        mFrameTitleWzjb = findViewById(R.id.fl_wzjb);
        mTextWzjb = findViewById(R.id.tv_wzjb);
        mViewLineWzjb = findViewById(R.id.view_line_wzjb);
        //(二)主页
        mViewpager = findViewById(R.id.viewpager);
        WzjyFragment wzjyFragment = new WzjyFragment();
        WzjbFragment wzjbFragment = new WzjbFragment();
        mFragments.add(wzjyFragment);
        mFragments.add(wzjbFragment);
        // The titles array has to stay as long as mFragments, because getPageTitle indexes it by
        // the same position.
        final MyPagerAdapter pagerAdapter = new MyPagerAdapter(getSupportFragmentManager(),new String[]{"物质检验","物质鉴别"},mFragments);
        mViewpager.setAdapter(pagerAdapter);
        // With two fragments this is 1, so the page next to the shown one stays built; together
        // with the empty destroyItem, neither fragment is torn down while swiping.
        mViewpager.setOffscreenPageLimit(mFragments.size()-1);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                // When setCurrentItem inside selectPage fires this callback, mIntCurrentPositon
                // already matches and selectPage returns at once, but the data check still runs,
                // so a header click reaches checkChangePageAndLoadPageData twice.
                selectPage(position);
                checkChangePageAndLoadPageData(position);//选中后加载数据
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //点击标题
        mFrameTitleWzjy.setOnClickListener(mClickListener);
        mFrameTitleWzjb.setOnClickListener(mClickListener);
        //默认一开始就选中第一页
        selectPage(0);
        // Only page 0 is fetched at start, once the pager has built its fragment (setData drops an
        // earlier answer); page 1 loads on its first selection.
        checkChangePageAndLoadPageData(0);
    }



    /**
     * Picks the action by page: 0 sends queryWzjyList and 1 sends queryWzjbList; callers only pass
     * 0 or 1. The callback tests the index again, so one request only ever updates its own
     * fragment.
     */
    private void getPageData(final int positon) {
        HashMap<String, String> map = new HashMap<>();
        if(positon==0){
            //物质检验
            map.put("action", "queryWzjyList");
        }else if(positon==1){
            //物质鉴别
            map.put("action", "queryWzjbList");
        }
        HttpUtil.getInstance().postFormRequest(this, UrlFianl.HXFCS, map, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(final String result) throws Exception {
                if (positon==0) {
                    // An equal reply, for example the second of two fetches queued by one header
                    // click, stops here before parsing or touching the fragment.
                    if(!TextUtils.isEmpty(mStringWzjy)&&mStringWzjy.equals(result)){
                        return;
                    }
                    // Stored before the status is checked, so an error reply repeated word for
                    // word is also skipped and not reported again.
                    mStringWzjy = result;
                    WzjyBean wzjyBean = mGson.fromJson(result, WzjyBean.class);
                    int status = wzjyBean.getStatus();
                    // Status 0 hands the items to the fragment in slot 0; any other status passes
                    // the raw text to RequestFailStausUtil.
                    if (0 == status) {
                        WzjyFragment wzjyFragment = (WzjyFragment) mFragments.get(0);
                        wzjyFragment.setData(wzjyBean.getItems());
                    } else {
                        RequestFailStausUtil.handlerRequestErrorStatus(WzJyJbActivity.this, result);
                    }
                } else if (positon==1) {
                    if(!TextUtils.isEmpty(mStringWzjb)&&mStringWzjb.equals(result)){
                        return;
                    }
                    mStringWzjb = result;
                    WzjbBean wzjbBean = mGson.fromJson(result, WzjbBean.class);
                    int status = wzjbBean.getStatus();
                    if (0 == status) {
                        WzjbFragment wzjbFragment = (WzjbFragment) mFragments.get(1);
                        wzjbFragment.setData(wzjbBean.getItems());
                    } else {
                        RequestFailStausUtil.handlerRequestErrorStatus(WzJyJbActivity.this, result);
                    }
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A network failure only shows a toast; the page list stays empty, so selecting
                // the page again schedules another fetch.
                ToastUtils.showShortToast("请检查当前网络!");
            }
        });
    }

    /**
     * Rejects indexes outside 0..1 and a list too short for the index, then reads the page
     * fragment's current rows. Only a null or empty list schedules getPageData 150 ms later on
     * mHandler. A page that already has rows makes no request, so revisiting it does not refresh
     * it.
     */
    private void checkChangePageAndLoadPageData(final int position) {
        if(position<0||position>1){
            return;
        }
        if(mFragments==null||mFragments.size()<=position){
            return;
        }
        if(position==0){
            //物质检验
            List<WzjyBean.ItemsBean> listData = ((WzjyFragment) mFragments.get(position)).getmListData();
            if(listData==null||listData.size()<=0){
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getPageData(position);
                    }
                }, 150);
            }
        }else if(position==1){
            //物质鉴别
            List<WzjbBean.ItemsBean> listData = ((WzjbFragment) mFragments.get(position)).getmListData();
            if(listData==null||listData.size()<=0){
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getPageData(position);
                    }
                }, 150);
            }
        }
    }

    /**
     * 主动 翻页
     *
     * @param pagerIndex
     */
    private void selectPage(int pagerIndex) {
        // Out-of-range indexes and the page already selected return without touching the pager or
        // the headers.
        if (pagerIndex < 0 || pagerIndex > 1 || mIntCurrentPositon == pagerIndex) {
            //不在有效区间 or 当前选中一样的直接返回
            return;
        }
        // Recording the index before setCurrentItem is what makes the nested onPageSelected call
        // return early instead of restyling a second time.
        mIntCurrentPositon = pagerIndex;
        mViewpager.setCurrentItem(pagerIndex);
        selectTitle(pagerIndex);
    }
    /**
     * 选中 title
     *
     * @param pagerIndex
     */
    private void selectTitle(int pagerIndex) {
        // Returns quietly if any header view is missing, so a call made before initView has found
        // them does nothing.
        if (null == mFrameTitleWzjb || null == mTextWzjb || null == mViewLineWzjb
                || null == mFrameTitleWzjy || null == mTextWzjy || null == mViewLineWzjy) {
            return;
        }
        if (pagerIndex < 0 || pagerIndex > 1) {
            return;
        }
        // Both headers are first reset to the unselected look: grey #999fa3 at 18dp with the
        // underline hidden. Only the chosen one is then raised to #121212 at 20dp with its
        // underline shown.
        int textColorNoSelect = Color.parseColor("#999fa3");
        mTextWzjb.setTextColor(textColorNoSelect);
        mTextWzjy.setTextColor(textColorNoSelect);
        mTextWzjb.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        mTextWzjy.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        mViewLineWzjb.setVisibility(View.INVISIBLE);
        mViewLineWzjy.setVisibility(View.INVISIBLE);

        switch (pagerIndex) {
            case 0://物质检验
            {
                mTextWzjy.setTextColor(Color.parseColor("#121212"));
                mTextWzjy.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                mViewLineWzjy.setVisibility(View.VISIBLE);
            }
            break;
            case 1://物质鉴别
            {
                mTextWzjb.setTextColor(Color.parseColor("#121212"));
                mTextWzjb.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                mViewLineWzjb.setVisibility(View.VISIBLE);
            }
            break;
        }
    }

    /**
     * 页面点击
     *
     * @param view
     */
    private void onPageViewClick(View view) {
        // When mAntiShake.check reports true for this view, the click is dropped before any
        // action.
        if (mAntiShake.check(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back://1.back
            {
                finish();
            }
            break;
            case R.id.fl_wzjy://选中 物质检验 页签
            {
                // Clicking the header of the page already shown makes selectPage return and fires
                // no page-change callback, so this explicit check is what retries an empty page in
                // that case.
                selectPage(0);
                checkChangePageAndLoadPageData(0);//选中后加载数据
            }
            break;
            case R.id.fl_wzjb://选中 物质鉴别 页签
            {
                selectPage(1);
                checkChangePageAndLoadPageData(1);//选中后加载数据
            }
            break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (null != mHandler) {
            // Clears every queued runnable, including a pending getPageData, so no fetch starts
            // once the activity is finishing.
            mHandler.removeCallbacksAndMessages(null);
        }
    }
    /**
     * Set from outside through the setter and run at most once, after a successful payment result.
     */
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
        // stored runnable and then clears it; a null intent or any other combination leaves it
        // stored.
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

    /**
     * Serves fragments straight from the activity's list, so position N is mFragments.get(N) and
     * getCount follows that list's size.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {

        private String[] titles;
        ArrayList<Fragment> fragments;

        public MyPagerAdapter(FragmentManager fm, String[] titles, ArrayList<Fragment> fragments) {
            super(fm);
            this.titles = titles;
            this.fragments = fragments;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After a restore the pager shows the fragments the manager kept, so the list points at those
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            return fragment;
        }

        /**
         * Because super is not called, a fragment keeps its loaded rows, and
         * checkChangePageAndLoadPageData then sees them and does not refetch.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // pages are kept alive
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
