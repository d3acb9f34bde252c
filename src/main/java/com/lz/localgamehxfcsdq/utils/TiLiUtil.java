package com.lz.localgamehxfcsdq.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.lz.localgamehxfcsdq.activity.IndexActivity;
import com.lz.localgamehxfcsdq.bean.TiliBean;

import java.util.TimeZone;

/**
 * Stamina per scene from the scene config (IndexActivity). A scene under a parent_scene shares
 * the parent's entry and count; a scene without config is never limited, nor is a VIP.
 * The count refills to tl_num every tl_reset_day days (at least daily) and after a rewarded ad.
 */
public class TiLiUtil {

    /** AD: the float offers an ad; VIP: the ad limit (day_max_ad_times, max_ad_times) is reached. */
    public enum TiliFloatType {AD, VIP}

    private static TiliBean getTiliBean(String scene) {
        Activity activity = AppManager.getInstance().getActivity(IndexActivity.class);
        if (activity == null) {
            return null;
        }
        TiliBean parent = ((IndexActivity) activity).getParentScene(scene);
        return parent != null ? parent : ((IndexActivity) activity).getCurrentScene(scene);
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static long today() {
        long now = System.currentTimeMillis();
        return (now + TimeZone.getDefault().getOffset(now)) / (24 * 3600 * 1000L);
    }

    /** The counts of b: refilled when its period is over, the day's ad count reset on a new day. */
    private static SharedPreferences getSp(Context context, TiliBean b) {
        SharedPreferences sp = context.getSharedPreferences("hxfcsdq_tili", Context.MODE_PRIVATE);
        String key = b.getScene();
        long today = today();
        SharedPreferences.Editor editor = sp.edit();
        if (!sp.contains("cnt_" + key) || today - sp.getLong("day_" + key, 0) >= Math.max(1, toInt(b.getTl_reset_day()))) {
            editor.putInt("cnt_" + key, toInt(b.getTl_num())).putInt("adp_" + key, 0).putLong("day_" + key, today);
        }
        if (sp.getLong("adday_" + key, 0) != today) {
            editor.putInt("ad_" + key, 0).putLong("adday_" + key, today);
        }
        editor.apply();
        return sp;
    }

    public static int getDefaultTiliCnt(String scene) {
        TiliBean b = getTiliBean(scene);
        return b == null ? 0 : toInt(b.getTl_num());
    }

    public static boolean hasTili(Context context, String scene) {
        TiliBean b = getTiliBean(scene);
        return b == null || UserAccountUtil.canUseVip(context) || getSp(context, b).getInt("cnt_" + b.getScene(), 0) > 0;
    }

    public static void cutTili(Context context, String scene) {
        TiliBean b = getTiliBean(scene);
        if (b != null) {
            SharedPreferences sp = getSp(context, b);
            sp.edit().putInt("cnt_" + b.getScene(), Math.max(0, sp.getInt("cnt_" + b.getScene(), 0) - 1)).apply();
        }
    }

    /** Called after a rewarded ad: refills the count and counts the ad. */
    public static void clearTili(Context context, String scene) {
        TiliBean b = getTiliBean(scene);
        if (b != null) {
            String key = b.getScene();
            SharedPreferences sp = getSp(context, b);
            sp.edit().putInt("cnt_" + key, toInt(b.getTl_num())).putInt("ad_" + key, sp.getInt("ad_" + key, 0) + 1)
                    .putInt("adp_" + key, sp.getInt("adp_" + key, 0) + 1).apply();
        }
    }

    public static TiliFloatType checkFloatType(Context context, String scene) {
        TiliBean b = getTiliBean(scene);
        if (b == null) {
            return TiliFloatType.AD;
        }
        SharedPreferences sp = getSp(context, b);
        int dayMax = toInt(b.getDay_max_ad_times());
        int max = toInt(b.getMax_ad_times());
        boolean limited = (dayMax > 0 && sp.getInt("ad_" + b.getScene(), 0) >= dayMax)
                || (max > 0 && sp.getInt("adp_" + b.getScene(), 0) >= max);
        return limited ? TiliFloatType.VIP : TiliFloatType.AD;
    }
}
