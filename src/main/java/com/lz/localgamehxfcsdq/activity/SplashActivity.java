/*
 * Plays a full-screen ad through AdPlayUtil over the splash layout. When the ad reports success or
 * failure, hideSpalshAd fades the splash out with the splash_out animation, empties the ad
 * container and then finishes. On success with a bean, the ad's type, code id and click count are
 * reported through GameActionUpLoadUtil under the tag "kp2".
 */
package com.lz.localgamehxfcsdq.activity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lz.localgamehxfcsdq.R;
import com.lz.localgamehxfcsdq.utils.HTTPUtils.GameActionUpLoadUtil;
import com.lz.localgamehxfcsdq.utils.ScreenUtils;
import com.lz.localgamehxfcsdq.utils.StatusBarUtil.StatusBarUtils;
import com.lz.lzadutis.bean.AdErrorBean;
import com.lz.lzadutis.bean.AdShowBean;
import com.lz.lzadutis.bean.AdSuccessBean;
import com.lz.lzadutis.utils.AdUtils.AdPlayUtil;

public class SplashActivity extends BaseActivity {

    private FrameLayout mFrameLayoutSplashAdContainer;
    private int mIntScreenWidth;
    private int mIntKpAdHeight;
    private LinearLayout mLinearSplash;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_splash);
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);
        mIntScreenWidth = ScreenUtils.getScreenWidth(this);
        // The ad height adds the status bar to the screen height, so the ad also fills the
        // translucent status bar area; e.g. 1920 + 72 gives 1992.
        mIntKpAdHeight = ScreenUtils.getScreenHeight(this) + StatusBarUtils.getStatusBarHeight(this);
        mFrameLayoutSplashAdContainer = this.findViewById(R.id.splash_container);
        mLinearSplash = this.findViewById(R.id.ll_splashad);

        AdPlayUtil.getInstance(this).playKpAd(this, mFrameLayoutSplashAdContainer, mIntScreenWidth, mIntKpAdHeight, new AdPlayUtil.AdPlayStatus() {
            @Override
            public void playSuccess(AdSuccessBean bean) {
                // Hiding runs before the null check, so the splash closes even when no bean
                // arrives.
                hideSpalshAd();
                if (null != bean) {
                    String codeid = bean.getCodeid();
                    String adtype = bean.getType();
                    int clickCnt = bean.getClickCnt();

                    GameActionUpLoadUtil.submitAdAction(SplashActivity.this, "kp2", adtype, codeid, clickCnt);
                }
            }

            @Override
            public void playFailed(AdErrorBean bean) {
                hideSpalshAd();
            }

            @Override
            public void playShow(AdShowBean bean) {

            }
        });
    }

    private void hideSpalshAd() {
        Animation anim = AnimationUtils.loadAnimation(SplashActivity.this, R.anim.splash_out);
        anim.setAnimationListener(new Animation.AnimationListener() {
            // finish waits for the fade to end, after the splash is hidden and the container is
            // emptied.
            public void onAnimationEnd(Animation animation) {
                mLinearSplash.setVisibility(View.GONE);
                if (mFrameLayoutSplashAdContainer != null) {
                    mFrameLayoutSplashAdContainer.removeAllViews();
                }
                finish();
            }

            public void onAnimationRepeat(Animation animation) {

            }

            public void onAnimationStart(Animation animation) {

            }
        });
        mLinearSplash.startAnimation(anim);
    }

    @Override
    public void finish() {
        // Turns off the exit transition for every finish of this activity, including the one after
        // the fade.
        overridePendingTransition(0, 0);
        super.finish();
    }
}
