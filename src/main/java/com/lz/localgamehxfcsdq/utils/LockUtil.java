/*
 * Decides and opens locks. checkUnLockStatus(String) builds a LockPointBean from IndexActivity's
 * lock config and from the stored unlock and VIP state. unLockScene takes such a bean and either
 * reports it open at once, or shows the VIP-lock float, or shows the ad-lock float. The ad-lock
 * float's buttons play a rewarded ad or lead to the VIP store through buyVip.
 */
package com.lz.localgamehxfcsdq.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.lz.localgamehxfcsdq.activity.IndexActivity;
import com.lz.localgamehxfcsdq.bean.ClickBean;
import com.lz.localgamehxfcsdq.bean.Config;
import com.lz.localgamehxfcsdq.bean.LockPointBean;
import com.lz.localgamehxfcsdq.interfac.IOnBtnClick;
import com.lz.localgamehxfcsdq.interfac.IUnlockSuccess;
import com.lz.localgamehxfcsdq.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamehxfcsdq.utils.HTTPUtils.GameActionUpLoadUtil;
import com.lz.lzadutis.bean.AdErrorBean;
import com.lz.lzadutis.bean.AdShowBean;
import com.lz.lzadutis.bean.AdSuccessBean;
import com.lz.lzadutis.utils.AdUtils.AdPlayUtil;

/**
 * Locks of scenes and list rows: locktype "1" = ad lock, "2" = VIP lock, empty or "0" = open.
 * A stored unlock or VIP opens every lock.
 */
public class LockUtil {

    public static String getTiliScene(String mtype) {
        // For example, an mtype of "3" gives the scene "tl_3".
        return "tl_" + mtype;
    }

    public static boolean checkUnLockStatus(Context context, String key, String locktype) {
        // The checks run in order: an open locktype, then a stored unlock for key, then VIP. Any
        // one makes the result true, and locktype is not read otherwise, so "1" and "2" are
        // treated alike here.
        return TextUtils.isEmpty(locktype) || "0".equals(locktype)
                || SharedPreferencesUtil.getInstance(context).getUnLock(key) || UserAccountUtil.canUseVip(context);
    }

    /** The lock state of a scene from the start-up config (locked_points); a scene missing there is open. */
    public static LockPointBean checkUnLockStatus(String scene) {
        LockPointBean bean = new LockPointBean();
        bean.setScene(scene);
        // The bean starts unlocked, so if IndexActivity is not alive or has no entry for the
        // scene, the result stays open with no name or locktype.
        bean.setUnlock(true);
        // The lock config lives on the running IndexActivity, which is found through AppManager;
        // that activity also serves as the Context for the stored-unlock check.
        Activity activity = AppManager.getInstance().getActivity(IndexActivity.class);
        LockPointBean config = activity == null ? null : ((IndexActivity) activity).getUnLockBean(scene);
        if (config != null) {
            bean.setScenename(config.getScenename());
            bean.setLocktype(config.getLocktype());
            // The scene itself is the key for the stored unlock.
            bean.setUnlock(checkUnLockStatus(activity, scene, config.getLocktype()));
        }
        return bean;
    }

    /**
     * Codes to the callback: 0 = already open, 1 = opened by a rewarded ad (the float is closed);
     * 2 = VIP chosen on the VIP-lock float, 3 = VIP chosen on the ad-lock float: the VIP store
     * opens and the float stays until the caller's after-purchase runnable closes it.
     */
    public static void unLockScene(final IndexActivity activity, final FrameLayout floatHost, final LockPointBean bean, final IUnlockSuccess callback) {
        // A null bean is reported as open, with code 0.
        if (bean == null || bean.isUnlock()) {
            callback.onSuccess(0);
        } else if (Config.LockType.TYPE_VIP.equals(bean.getLocktype())) {
            FloatShowUtil.showVipUnLockAllFloat(activity, floatHost, new IOnBtnClick() {
                @Override
                public void onClick(Object... p) {
                    buyVip(activity, callback, 2);
                }
            });
        } else {
            FloatShowUtil.showAdUnLockFloat(activity, floatHost, new IOnBtnClick() {
                // A per-float flag that ignores repeated ad taps while one ad is playing. It is
                // cleared on both success and failure, so the user can try again.
                private boolean isShowAd;

                @Override
                public void onClick(Object... p) {
                    // p[0] identifies the pressed button: 1 is the VIP button, and any other value
                    // plays the ad. The cast to int requires the float to pass an Integer first.
                    if ((int) p[0] == 1) {
                        buyVip(activity, callback, 3);
                        return;
                    }
                    if (isShowAd) {
                        return;
                    }
                    isShowAd = true;
                    AdPlayUtil.getInstance(activity).playJlAd(activity, new AdPlayUtil.AdPlayStatus() {
                        @Override
                        public void playSuccess(AdSuccessBean success) {
                            isShowAd = false;
                            // The float is hidden and emptied before onSuccess, so the caller sees
                            // the scene unlocked with the float already gone.
                            floatHost.setVisibility(View.GONE);
                            floatHost.removeAllViews();
                            callback.onSuccess(1);
                            if (success != null) {
                                // The reported scene is the lock's scene with "_js" appended, for
                                // example "tl_3_js"; nothing is reported when the ad returns no
                                // details.
                                GameActionUpLoadUtil.submitAdAction(activity, bean.getScene() + "_js", success.getType(), success.getCodeid(), success.getClickCnt());
                            }
                        }

                        @Override
                        public void playFailed(AdErrorBean error) {
                            // On failure, the float stays open and only the tap guard is reset.
                            isShowAd = false;
                        }

                        @Override
                        public void playShow(AdShowBean show) {
                        }
                    });
                }
            });
        }
    }

    private static void buyVip(IndexActivity activity, IUnlockSuccess callback, int code) {
        // The code is reported before the store opens, so the caller can prepare its
        // after-purchase step. ClickUtil then starts the store for a result, since an
        // IndexActivity is an Activity.
        callback.onSuccess(code);
        ClickBean clickBean = new ClickBean();
        clickBean.setMethod("czVip");
        ClickUtil.click(activity, clickBean);
    }
}
