// Stand-in for the maker's ad library com.lz.lzadutis (an ad service; this stand-in shows no ad):
// every splash ("kp") or rewarded ("jl") play reports playShow, then playSuccess, on the main looper.
package com.lz.lzadutis.utils.AdUtils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.lz.lzadutis.bean.AdErrorBean;
import com.lz.lzadutis.bean.AdShowBean;
import com.lz.lzadutis.bean.AdSuccessBean;

public class AdPlayUtil {
    private static AdPlayUtil mInstance;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static synchronized AdPlayUtil getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new AdPlayUtil();
        }
        return mInstance;
    }

    public void playKpAd(Activity activity, FrameLayout container, int width, int height, AdPlayStatus status) {
        play("kp", status);
    }

    public void playJlAd(Activity activity, AdPlayStatus status) {
        play("jl", status);
    }

    private void play(final String type, final AdPlayStatus status) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                status.playShow(new AdShowBean());
                status.playSuccess(new AdSuccessBean("stub", type, 0));
            }
        });
    }

    public interface AdPlayStatus {
        void playSuccess(AdSuccessBean bean);

        void playFailed(AdErrorBean bean);

        void playShow(AdShowBean bean);
    }
}
