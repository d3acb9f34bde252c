/*
 * Shows eight categories, each with a count that DbService.queryCtbCnt returns for a fixed key
 * string, and opens DtActivity for any category whose count is above zero. onCreate binds the
 * views and click handlers once. Each onResume closes the click gate and reads all eight counts on
 * a ThreadPoolUtils worker. It then posts to the UI thread to write the numbers, restyle each
 * category's label view and reopen the gate. The count fields and mBooleanCanClick are the state
 * shared between that load and the click handler, so category taps do nothing until a load has
 * finished.
 */
package com.lz.localgamehxfcsdq.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lz.localgamehxfcsdq.R;
import com.lz.localgamehxfcsdq.interfac.CustClickListener;
import com.lz.localgamehxfcsdq.utils.ScreenUtils;
import com.lz.localgamehxfcsdq.utils.StatusBarUtil.StatusBarUtils;
import com.lz.localgamehxfcsdq.utils.ThreadPoolUtils;
import com.lz.localgamehxfcsdq.utils.db.DbService;
import com.lz.localgamehxfcsdq.view.TextMidBlodTextView;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * 错题本
 */
public class CtbActivity extends BaseActivity {

    /**
     * Latest count for each category. The worker in onResume writes them, and the UI thread reads
     * them both when styling and when a tile is tapped. Each field pairs with one key string, for
     * example mIntFcsCnt with "fcs".
     */
    private int mIntZkccCnt;
    private int mIntFcsCnt;
    private int mIntHxsCnt;
    private int mIntWzxzCnt;
    private int mIntHxsyjcCnt;
    private int mIntHhjCnt;
    private int mIntWzjyCnt;
    private int mIntYhhyfyCnt;
    /**
     * 是否能点击，已经读取完数据库中的数据
     */
    private boolean mBooleanCanClick;

    /**
     * Number views, one per category, that receive the loaded count as text.
     */
    private TextView mTextCntZkcc;
    private TextView mTextCntPpfcs;
    private TextView mTextCntHxs;
    private TextView mTextCntWzxz;
    private TextView mTextCntHxsyjc;
    private TextView mTextCntHhj;
    private TextView mTextCntWzjy;
    private TextView mTextCntYhhyfy;
    /**
     * Label views, one per category, restyled in the result callback by whether the matching count
     * is above zero.
     */
    private TextMidBlodTextView mTextLxZkcc;
    private TextMidBlodTextView mTextLxPpfcs;
    private TextMidBlodTextView mTextLxHxs;
    private TextMidBlodTextView mTextLxWzxz;
    private TextMidBlodTextView mTextLxHxsyjc;
    private TextMidBlodTextView mTextLxHhj;
    private TextMidBlodTextView mTextLxWzjy;
    private TextMidBlodTextView mTextLxYhhyfy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById there looks up a view
        // in this content view.
        setContentView(R.layout.activity_ctb);

        // Only wiring happens here. Counts are loaded in onResume, so they are read again each
        // time the page returns to the front, for example after coming back from DtActivity.
        initView();
    }

    private void initView() {
        ScreenUtils.hideSystemUI(this);

        //透明状态栏
        StatusBarUtils.setTranslucentStatusBar(this);

        StatusBarUtils.setStatusBarFontColor(this, true);

        //返回按钮
        ImageView ivBack = findViewById(R.id.iv_back);
        // All clickable views share mClickListener, which routes each click by view id in
        // onPageViewClick.
        ivBack.setOnClickListener(mClickListener);

        // Each category repeats the same three steps: bind its number view, bind its label view,
        // and attach the shared listener to its FrameLayout tile, whose id onPageViewClick
        // compares.
        mTextCntZkcc = findViewById(R.id.tv_zkcc_cnt);
        mTextLxZkcc = findViewById(R.id.tv_lx_zkcc);
        FrameLayout flZkcc = findViewById(R.id.fl_zkcc);
        flZkcc.setOnClickListener(mClickListener);

        mTextCntPpfcs = findViewById(R.id.tv_ppfcs_cnt);
        mTextLxPpfcs = findViewById(R.id.tv_lx_ppfcs);
        // The "fcs" category uses views named ppfcs, so the view names and the key string differ
        // for this one category.
        FrameLayout flPpfcs = findViewById(R.id.fl_ppfcs);
        flPpfcs.setOnClickListener(mClickListener);

        mTextCntHxs = findViewById(R.id.tv_hxs_cnt);
        mTextLxHxs = findViewById(R.id.tv_lx_hxs);
        FrameLayout flHxs = findViewById(R.id.fl_hxs);
        flHxs.setOnClickListener(mClickListener);

        mTextCntWzxz = findViewById(R.id.tv_wzxz_cnt);
        mTextLxWzxz = findViewById(R.id.tv_lx_wzxz);
        FrameLayout flWzxz = findViewById(R.id.fl_wzxz);
        flWzxz.setOnClickListener(mClickListener);

        mTextCntHxsyjc = findViewById(R.id.tv_hxsyjc_cnt);
        mTextLxHxsyjc = findViewById(R.id.tv_lx_hxsyjc);
        FrameLayout flHxsyjc = findViewById(R.id.fl_hxsyjc);
        flHxsyjc.setOnClickListener(mClickListener);

        mTextCntHhj = findViewById(R.id.tv_hhj_cnt);
        mTextLxHhj = findViewById(R.id.tv_lx_hhj);
        FrameLayout flHhj = findViewById(R.id.fl_hhj);
        flHhj.setOnClickListener(mClickListener);

        mTextCntWzjy = findViewById(R.id.tv_wzjy_cnt);
        mTextLxWzjy = findViewById(R.id.tv_lx_wzjy);
        FrameLayout flWzjy = findViewById(R.id.fl_wzjy);
        flWzjy.setOnClickListener(mClickListener);

        mTextCntYhhyfy = findViewById(R.id.tv_yhhyfy_cnt);
        mTextLxYhhyfy = findViewById(R.id.tv_lx_yhhyfy);
        FrameLayout flYhhyfy = findViewById(R.id.fl_yhhyfy);
        flYhhyfy.setOnClickListener(mClickListener);

        ScrollView scrollView = findViewById(R.id.scrollview);
        // Adds the overscroll library's bounce effect to the scroll container that holds the
        // tiles.
        OverScrollDecoratorHelper.setUpOverScroll(scrollView);
    }

    @Override
    protected void onResume() {
        // The gate is closed before the query is queued, so a tap that arrives while the worker
        // runs is ignored, even though the previous load's counts are still in the fields.
        super.onResume();

        //不能点击
        mBooleanCanClick = false;

        //查询数据库
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                // The eight queries run one after another on the pool thread, which keeps database
                // work off the UI thread. Each key string selects one category, and
                // onPageViewClick passes the same string to DtActivity as "mtype".
                mIntZkccCnt = DbService.getInstance(CtbActivity.this).queryCtbCnt("zkcc");
                mIntFcsCnt = DbService.getInstance(CtbActivity.this).queryCtbCnt("fcs");
                mIntHxsCnt = DbService.getInstance(CtbActivity.this).queryCtbCnt("hxs");
                mIntWzxzCnt = DbService.getInstance(CtbActivity.this).queryCtbCnt("wzxz");
                mIntHxsyjcCnt = DbService.getInstance(CtbActivity.this).queryCtbCnt("hxsyjc");
                mIntHhjCnt = DbService.getInstance(CtbActivity.this).queryCtbCnt("hhj");
                mIntWzjyCnt = DbService.getInstance(CtbActivity.this).queryCtbCnt("wzjy");
                mIntYhhyfyCnt = DbService.getInstance(CtbActivity.this).queryCtbCnt("yhhyfy");

                //主线程刷新UI
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each category takes one of two styles. A count above zero shows the
                        // number with the first palette (background, 2 dp stroke and text color)
                        // on the label. A count of zero or below shows "0" with the second
                        // palette. For example, a count of 3 displays "3" in the first palette,
                        // while -1 would display "0".
                        if (mIntZkccCnt > 0) {
                            // Appending an empty string turns the int into its decimal text, so 12
                            // becomes "12".
                            mTextCntZkcc.setText(mIntZkccCnt + "");

                            mTextLxZkcc.setBackgroundColor(Color.parseColor("#e6f5ff"));
                            // The stroke width is given as 2 dp and converted to pixels by
                            // ScreenUtils.dp2px, so it follows screen density.
                            mTextLxZkcc.setStroke(ScreenUtils.dp2px(CtbActivity.this, 2),
                                    Color.parseColor("#121212"));
                            mTextLxZkcc.setTextColor(Color.parseColor("#121212"));
                        } else {
                            // The literal "0" is written instead of the count, so any non-positive
                            // value shows as zero.
                            mTextCntZkcc.setText("0");

                            mTextLxZkcc.setBackgroundColor(Color.parseColor("#f5fbff"));
                            mTextLxZkcc.setStroke(ScreenUtils.dp2px(CtbActivity.this, 2),
                                    Color.parseColor("#bec6d1"));
                            mTextLxZkcc.setTextColor(Color.parseColor("#bec6d1"));
                        }

                        // Same two-way styling for the "fcs" count, applied to the ppfcs number
                        // and label views.
                        if (mIntFcsCnt > 0) {
                            mTextCntPpfcs.setText(mIntFcsCnt + "");

                            mTextLxPpfcs.setBackgroundColor(Color.parseColor("#e6f5ff"));
                            mTextLxPpfcs.setStroke(ScreenUtils.dp2px(CtbActivity.this, 2),
                                    Color.parseColor("#121212"));
                            mTextLxPpfcs.setTextColor(Color.parseColor("#121212"));
                        } else {
                            mTextCntPpfcs.setText("0");

                            mTextLxPpfcs.setBackgroundColor(Color.parseColor("#f5fbff"));
                            mTextLxPpfcs.setStroke(ScreenUtils.dp2px(CtbActivity.this, 2),
                                    Color.parseColor("#bec6d1"));
                            mTextLxPpfcs.setTextColor(Color.parseColor("#bec6d1"));
                        }

                        // Same styling for the "hxs" count.
                        if (mIntHxsCnt > 0) {
                            mTextCntHxs.setText(mIntHxsCnt + "");

                            mTextLxHxs.setBackgroundColor(Color.parseColor("#e6f5ff"));
                            mTextLxHxs.setStroke(ScreenUtils.dp2px(CtbActivity.this, 2),
                                    Color.parseColor("#121212"));
                            mTextLxHxs.setTextColor(Color.parseColor("#121212"));

                        } else {
                            mTextCntHxs.setText("0");

                            mTextLxHxs.setBackgroundColor(Color.parseColor("#f5fbff"));
                            mTextLxHxs.setStroke(ScreenUtils.dp2px(CtbActivity.this, 2),
                                    Color.parseColor("#bec6d1"));
                            mTextLxHxs.setTextColor(Color.parseColor("#bec6d1"));
                        }

                        // Same styling for the "wzxz" count.
                        if (mIntWzxzCnt > 0) {
                            mTextCntWzxz.setText(mIntWzxzCnt + "");

                            mTextLxWzxz.setBackgroundColor(Color.parseColor("#e6f5ff"));
                            mTextLxWzxz.setStroke(ScreenUtils.dp2px(CtbActivity.this, 2),
                                    Color.parseColor("#121212"));
                            mTextLxWzxz.setTextColor(Color.parseColor("#121212"));
                        } else {
                            mTextCntWzxz.setText("0");

                            mTextLxWzxz.setBackgroundColor(Color.parseColor("#f5fbff"));
                            mTextLxWzxz.setStroke(ScreenUtils.dp2px(CtbActivity.this, 2),
                                    Color.parseColor("#bec6d1"));
                            mTextLxWzxz.setTextColor(Color.parseColor("#bec6d1"));
                        }

                        // Same styling for the "hxsyjc" count.
                        if (mIntHxsyjcCnt > 0) {
                            mTextCntHxsyjc.setText(mIntHxsyjcCnt + "");

                            mTextLxHxsyjc.setBackgroundColor(Color.parseColor("#e6f5ff"));
                            mTextLxHxsyjc.setStroke(ScreenUtils.dp2px(CtbActivity.this, 2),
                                    Color.parseColor("#121212"));
                            mTextLxHxsyjc.setTextColor(Color.parseColor("#121212"));
                        } else {
                            mTextCntHxsyjc.setText("0");

                            mTextLxHxsyjc.setBackgroundColor(Color.parseColor("#f5fbff"));
                            mTextLxHxsyjc.setStroke(ScreenUtils.dp2px(CtbActivity.this, 2),
                                    Color.parseColor("#bec6d1"));
                            mTextLxHxsyjc.setTextColor(Color.parseColor("#bec6d1"));
                        }

                        // Same styling for the "hhj" count.
                        if (mIntHhjCnt > 0) {
                            mTextCntHhj.setText(mIntHhjCnt + "");

                            mTextLxHhj.setBackgroundColor(Color.parseColor("#e6f5ff"));
                            mTextLxHhj.setStroke(ScreenUtils.dp2px(CtbActivity.this, 2),
                                    Color.parseColor("#121212"));
                            mTextLxHhj.setTextColor(Color.parseColor("#121212"));
                        } else {
                            mTextCntHhj.setText("0");

                            mTextLxHhj.setBackgroundColor(Color.parseColor("#f5fbff"));
                            mTextLxHhj.setStroke(ScreenUtils.dp2px(CtbActivity.this, 2),
                                    Color.parseColor("#bec6d1"));
                            mTextLxHhj.setTextColor(Color.parseColor("#bec6d1"));
                        }

                        // Same styling for the "wzjy" count.
                        if (mIntWzjyCnt > 0) {
                            mTextCntWzjy.setText(mIntWzjyCnt + "");

                            mTextLxWzjy.setBackgroundColor(Color.parseColor("#e6f5ff"));
                            mTextLxWzjy.setStroke(ScreenUtils.dp2px(CtbActivity.this, 2),
                                    Color.parseColor("#121212"));
                            mTextLxWzjy.setTextColor(Color.parseColor("#121212"));
                        } else {
                            mTextCntWzjy.setText("0");

                            mTextLxWzjy.setBackgroundColor(Color.parseColor("#f5fbff"));
                            mTextLxWzjy.setStroke(ScreenUtils.dp2px(CtbActivity.this, 2),
                                    Color.parseColor("#bec6d1"));
                            mTextLxWzjy.setTextColor(Color.parseColor("#bec6d1"));
                        }

                        // Same styling for the "yhhyfy" count, the last of the eight.
                        if (mIntYhhyfyCnt > 0) {
                            mTextCntYhhyfy.setText(mIntYhhyfyCnt + "");

                            mTextLxYhhyfy.setBackgroundColor(Color.parseColor("#e6f5ff"));
                            mTextLxYhhyfy.setStroke(ScreenUtils.dp2px(CtbActivity.this, 2),
                                    Color.parseColor("#121212"));
                            mTextLxYhhyfy.setTextColor(Color.parseColor("#121212"));
                        } else {
                            mTextCntYhhyfy.setText("0");

                            mTextLxYhhyfy.setBackgroundColor(Color.parseColor("#f5fbff"));
                            mTextLxYhhyfy.setStroke(ScreenUtils.dp2px(CtbActivity.this, 2),
                                    Color.parseColor("#bec6d1"));
                            mTextLxYhhyfy.setTextColor(Color.parseColor("#bec6d1"));
                        }

                        //显示
                        mTextLxZkcc.setVisibility(View.VISIBLE);
                        // Every label view is made visible here, after it has been styled for the
                        // current counts.
                        mTextLxPpfcs.setVisibility(View.VISIBLE);
                        mTextLxHxs.setVisibility(View.VISIBLE);
                        mTextLxWzxz.setVisibility(View.VISIBLE);
                        mTextLxHxsyjc.setVisibility(View.VISIBLE);
                        mTextLxHhj.setVisibility(View.VISIBLE);
                        mTextLxWzjy.setVisibility(View.VISIBLE);
                        mTextLxYhhyfy.setVisibility(View.VISIBLE);

                        //可以点击了
                        mBooleanCanClick = true;
                    }
                });
            }
        });
    }

    /**
     * A field initializer runs when the activity object is constructed, before onCreate, so this
     * listener already exists when initView attaches it to each view. It forwards every click to
     * onPageViewClick.
     */
    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View view) {
            onPageViewClick(view);
        }
    };

    /**
     * Handles the back button and all eight tiles by testing the clicked view's id against each
     * known id in a chain of independent if statements.
     */
    private void onPageViewClick(View view) {
        // mAntiShake comes from BaseActivity. When its check reports true for this view, the click
        // is dropped before any id is tested.
        if (mAntiShake.check(view)) {
            return;
        }

        int vid = view.getId();

        //返回
        if (vid == R.id.iv_back) {
            // finish closes this page. None of the later tile ids match iv_back, so the back
            // button triggers no other action.
            finish();
        }

        // A tile opens DtActivity only when the gate is open and its count is above zero. For
        // example, tapping fl_zkcc while mIntZkccCnt is 0 does nothing. With a count of 5, it
        // starts DtActivity with "mtype" set to "zkcc".
        if (vid == R.id.fl_zkcc) {
            //可以点击
            if (mBooleanCanClick) {
                if (mIntZkccCnt > 0) {
                    Intent intent = new Intent(CtbActivity.this, DtActivity.class);
                    intent.putExtra("mtype", "zkcc");
                    // Every launch from this page sets the boolean extra "isFromCtb" to true
                    // alongside the category key.
                    intent.putExtra("isFromCtb", true);
                    startActivity(intent);
                }
            }
        }

        // The ppfcs tile sends "fcs", the key used for its count query, not its view name.
        if (vid == R.id.fl_ppfcs) {
            //可以点击
            if (mBooleanCanClick) {
                if (mIntFcsCnt > 0) {
                    Intent intent = new Intent(CtbActivity.this, DtActivity.class);
                    intent.putExtra("mtype", "fcs");
                    intent.putExtra("isFromCtb", true);
                    startActivity(intent);
                }
            }
        }

        // Opens DtActivity with "hxs" when the gate is open and mIntHxsCnt is above zero.
        if (vid == R.id.fl_hxs) {
            //可以点击
            if (mBooleanCanClick) {
                if (mIntHxsCnt > 0) {
                    Intent intent = new Intent(CtbActivity.this, DtActivity.class);
                    intent.putExtra("mtype", "hxs");
                    intent.putExtra("isFromCtb", true);
                    startActivity(intent);
                }
            }
        }

        // Opens DtActivity with "wzxz" under the same two conditions.
        if (vid == R.id.fl_wzxz) {
            //可以点击
            if (mBooleanCanClick) {
                if (mIntWzxzCnt > 0) {
                    Intent intent = new Intent(CtbActivity.this, DtActivity.class);
                    intent.putExtra("mtype", "wzxz");
                    intent.putExtra("isFromCtb", true);
                    startActivity(intent);
                }
            }
        }

        // Opens DtActivity with "hxsyjc" under the same two conditions.
        if (vid == R.id.fl_hxsyjc) {
            //可以点击
            if (mBooleanCanClick) {
                if (mIntHxsyjcCnt > 0) {
                    Intent intent = new Intent(CtbActivity.this, DtActivity.class);
                    intent.putExtra("mtype", "hxsyjc");
                    intent.putExtra("isFromCtb", true);
                    startActivity(intent);
                }
            }
        }

        // Opens DtActivity with "hhj" under the same two conditions.
        if (vid == R.id.fl_hhj) {
            //可以点击
            if (mBooleanCanClick) {
                if (mIntHhjCnt > 0) {
                    Intent intent = new Intent(CtbActivity.this, DtActivity.class);
                    intent.putExtra("mtype", "hhj");
                    intent.putExtra("isFromCtb", true);
                    startActivity(intent);
                }
            }
        }

        // Opens DtActivity with "wzjy" under the same two conditions.
        if (vid == R.id.fl_wzjy) {
            //可以点击
            if (mBooleanCanClick) {
                if (mIntWzjyCnt > 0) {
                    Intent intent = new Intent(CtbActivity.this, DtActivity.class);
                    intent.putExtra("mtype", "wzjy");
                    intent.putExtra("isFromCtb", true);
                    startActivity(intent);
                }
            }
        }

        // Opens DtActivity with "yhhyfy" under the same two conditions. This is the last id
        // tested, so a click on any other view ends here without an action.
        if (vid == R.id.fl_yhhyfy) {
            //可以点击
            if (mBooleanCanClick) {
                if (mIntYhhyfyCnt > 0) {
                    Intent intent = new Intent(CtbActivity.this, DtActivity.class);
                    intent.putExtra("mtype", "yhhyfy");
                    intent.putExtra("isFromCtb", true);
                    startActivity(intent);
                }
            }
        }
    }
}
