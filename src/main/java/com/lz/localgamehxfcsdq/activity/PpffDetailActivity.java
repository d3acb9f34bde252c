/*
 * Shows a title and a block of text, both passed as the intent extras "title" and "content". The
 * title is URL-decoded and the content is formatted through TextFormatUtil.getFCSString. The text
 * sits in a ScrollView with an over-scroll effect, and the back icon closes the screen.
 */
package com.lz.localgamehxfcsdq.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lz.localgamehxfcsdq.R;
import com.lz.localgamehxfcsdq.interfac.CustClickListener;
import com.lz.localgamehxfcsdq.utils.ScreenUtils;
import com.lz.localgamehxfcsdq.utils.StatusBarUtil.StatusBarUtils;
import com.lz.localgamehxfcsdq.utils.TextFormatUtil;

import java.net.URLDecoder;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class PpffDetailActivity extends BaseActivity {

    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View v) {
            onPageViewClick(v);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_ppff_detail);
        initView();
    }

    private void initView() {
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);
        ImageView mIvBack = this.findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(mClickListener);

        String mTitle = getIntent().getStringExtra("title");
        String mContent = getIntent().getStringExtra("content");
        TextView mTvTitle = this.findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(mTitle)) {
            // Decoding turns escapes and '+' into text, e.g. "x%20y+z" becomes "x y z". A missing
            // or empty title shows nothing.
            mTvTitle.setText(URLDecoder.decode(mTitle));
        } else {
            mTvTitle.setText("");
        }
        TextView mTvContent = this.findViewById(R.id.tv_content);
        // The content is passed on as received, without the URL decoding applied to the title.
        mTvContent.setText(TextFormatUtil.getFCSString(mContent));
        ScrollView mSvList = this.findViewById(R.id.scrollview);
        OverScrollDecoratorHelper.setUpOverScroll(mSvList);
    }

    private void onPageViewClick(View v) {
        // If mAntiShake.check flags the view, the click is dropped.
        if (mAntiShake.check(v)) return;
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
