// Stand-in for the maker's ad library com.lz.lzadutis (an ad service; this stand-in shows no ad):
// its settings store (ad configs and ids) in the SharedPreferences file "lzadutis", and the app's name.
package com.lz.lzadutis.utils.CacheUtis;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps one shared instance, bound to the application context, that stores strings under fixed
 * keys in the private "lzadutis" preferences file. A key never set reads as an empty string, and
 * writes use apply(), so they reach disk in the background.
 */
public class LzAdAndOcpcSharedPreferencesUtil {
    private static LzAdAndOcpcSharedPreferencesUtil mInstance;
    private final Context mContext;
    private final SharedPreferences mPreferences;

    private LzAdAndOcpcSharedPreferencesUtil(Context context) {
        mContext = context.getApplicationContext();
        mPreferences = mContext.getSharedPreferences("lzadutis", Context.MODE_PRIVATE);
    }

    public static synchronized LzAdAndOcpcSharedPreferencesUtil getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new LzAdAndOcpcSharedPreferencesUtil(context);
        }
        return mInstance;
    }

    private String get(String key) {
        return mPreferences.getString(key, "");
    }

    private void set(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public String getAdShowJlConfigRelease() {
        return get("AdShowJlConfigRelease");
    }

    public void setAdShowJlConfigRelease(String value) {
        set("AdShowJlConfigRelease", value);
    }

    public String getAdShowKpConfigRelease() {
        return get("AdShowKpConfigRelease");
    }

    public void setAdShowKpConfigRelease(String value) {
        set("AdShowKpConfigRelease", value);
    }

    public String getAdShowQpConfigRelease() {
        return get("AdShowQpConfigRelease");
    }

    public void setAdShowQpConfigRelease(String value) {
        set("AdShowQpConfigRelease", value);
    }

    public String getAdShowCpConfigRelease() {
        return get("AdShowCpConfigRelease");
    }

    public void setAdShowCpConfigRelease(String value) {
        set("AdShowCpConfigRelease", value);
    }

    public String getAdShowConfig() {
        return get("AdShowConfig");
    }

    public void setAdShowConfig(String value) {
        set("AdShowConfig", value);
    }

    public String getAdShowIds() {
        return get("AdShowIds");
    }

    public void setAdShowIds(String value) {
        set("AdShowIds", value);
    }

    public void setCsjXxlId(String value) {
        set("CsjXxlId", value);
    }

    public String getAppName() {
        return mContext.getPackageManager().getApplicationLabel(mContext.getApplicationInfo()).toString();
    }
}
