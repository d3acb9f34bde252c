package com.lz.localgamehxfcsdq.utils;

import android.content.Context;

import com.lz.localgamehxfcsdq.utils.CacheUtis.SharedPreferencesUtil;

public class UserAccountUtil {

    /** VIP as stored from the server or a paid order, or a debug account that has not expired. */
    public static boolean canUseVip(Context context) {
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(context);
        return sp.getIsVip() || (sp.getIsDebugAccount() && System.currentTimeMillis() < sp.getDebugAccountExpire());
    }
}
