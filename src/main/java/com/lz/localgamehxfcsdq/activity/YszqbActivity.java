/*
 * Shows a full-screen page with a zoomable image and a back button that closes the activity.
 * onCreate inflates the layout, then initView sets up the system bars and wires the views; clicks
 * pass through CustClickListener into onPageViewClick.
 */
package com.lz.localgamehxfcsdq.activity;

import android.os.Bundle;
import android.view.View;

import com.bm.library.PhotoView;
import com.lz.localgamehxfcsdq.R;
import com.lz.localgamehxfcsdq.interfac.CustClickListener;
import com.lz.localgamehxfcsdq.utils.ScreenUtils;
import com.lz.localgamehxfcsdq.utils.StatusBarUtil.StatusBarUtils;

public class YszqbActivity extends BaseActivity {
    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View v) {
            onPageViewClick(v);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yszqb);
        // Must follow setContentView, or findViewById in initView would find no views.
        initView();
    }

    private void initView() {
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);
        findViewById(R.id.iv_back).setOnClickListener(mClickListener);
        PhotoView iv = findViewById(R.id.photoview);
        // Limits pinch zoom to three times the image's size; enable() below turns gesture zooming
        // on.
        iv.setMaxScale(3.0f);

        iv.enable();
    }

    private void onPageViewClick(View view) {
        // A true result from the inherited anti-shake check drops this click, so rapid repeat taps
        // cannot call finish more than once.
        if (mAntiShake.check(view)) {
            return;
        }

        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }

}
