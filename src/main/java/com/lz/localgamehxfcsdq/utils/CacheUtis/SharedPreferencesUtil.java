package com.lz.localgamehxfcsdq.utils.CacheUtis;

import android.content.Context;
import android.content.SharedPreferences;

import com.lz.localgamehxfcsdq.R;

/** The app's own settings, all in one preferences file. */
public class SharedPreferencesUtil {

    private static final String KEY_YSXY = "has_show_ysxy";
    private static SharedPreferencesUtil mInstance;
    private final Context mContext;
    private final SharedPreferences mSp;

    private SharedPreferencesUtil(Context context) {
        mContext = context;
        mSp = context.getSharedPreferences("hxfcsdq_sp", Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreferencesUtil getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (mInstance == null || mInstance.mContext != app) {
            mInstance = new SharedPreferencesUtil(app);
        }
        return mInstance;
    }

    private String getString(String key) {
        return mSp.getString(key, "");
    }

    private void put(String key, String value) {
        mSp.edit().putString(key, value).apply();
    }

    private void put(String key, boolean value) {
        mSp.edit().putBoolean(key, value).apply();
    }

    public String getUserid() {
        return getString("userid");
    }

    public void setUserid(String userid) {
        put("userid", userid);
    }

    public String getToken() {
        return getString("token");
    }

    public void setToken(String token) {
        put("token", token);
    }

    public boolean getIsWxLogin() {
        return mSp.getBoolean("is_wx_login", false);
    }

    public void setIsWxLogin(boolean isWxLogin) {
        put("is_wx_login", isWxLogin);
    }

    public boolean getIsVip() {
        return mSp.getBoolean("is_vip", false);
    }

    public void setIsVip(boolean isVip) {
        put("is_vip", isVip);
    }

    public boolean getHasShowysxy() {
        return mSp.getBoolean(KEY_YSXY, false);
    }

    public void setHasshowysxy(boolean hasShow) {
        put(KEY_YSXY, hasShow);
    }

    public String getNewVerison() {
        return getString("new_version");
    }

    public void setNewVerison(String version) {
        put("new_version", version);
    }

    public String getFirstInTime() {
        return getString("first_in_time");
    }

    public void setFirstInTime(String time) {
        put("first_in_time", time);
    }

    public int getLaunchTimes() {
        return mSp.getInt("launch_times", 0);
    }

    public void setLaunchTimes(int times) {
        mSp.edit().putInt("launch_times", times).apply();
    }

    public String getAnZhuoid() {
        return getString("anzhuoid");
    }

    public void setAnZhuoid(String anzhuoid) {
        put("anzhuoid", anzhuoid);
    }

    public String getOaid() {
        return getString("oaid");
    }

    public void setOaid(String oaid) {
        put("oaid", oaid);
    }

    public boolean getJiHuoStatus() {
        return mSp.getBoolean("jihuo_status", false);
    }

    public void setJiHuoStatus(boolean status) {
        put("jihuo_status", status);
    }

    public boolean getUnLock(String key) {
        return mSp.getBoolean("unlock_" + key, false);
    }

    public void setUnLock(String key, boolean unlock) {
        put("unlock_" + key, unlock);
    }

    public int getCardXh(String key) {
        return mSp.getInt(key, 0);
    }

    public void setCardXh(String key, int xh) {
        mSp.edit().putInt(key, xh).apply();
    }

    public int getCardPosition() {
        return mSp.getInt("card_position", 0);
    }

    public void setCardPosition(int position) {
        mSp.edit().putInt("card_position", position).apply();
    }

    public boolean getIsDebugAccount() {
        return mSp.getBoolean("is_debug_account", false);
    }

    public void setIsDebugAccount(boolean isDebug) {
        put("is_debug_account", isDebug);
    }

    public long getDebugAccountExpire() {
        return mSp.getLong("debug_account_expire", 0);
    }

    public void setDebugAccountExpire(long expire) {
        mSp.edit().putLong("debug_account_expire", expire).apply();
    }

    public String getAppName() {
        return mContext.getString(R.string.app_name);
    }

    public String getAppCompany() {
        return mContext.getString(R.string.app_company);
    }

    /** Wipes the account data but keeps the privacy consent and the device ids. */
    public void clearData() {
        boolean ysxy = getHasShowysxy();
        String anzhuoid = getAnZhuoid();
        String oaid = getOaid();
        mSp.edit().clear().putBoolean(KEY_YSXY, ysxy).putString("anzhuoid", anzhuoid)
                .putString("oaid", oaid).apply();
    }
}
