// Stand-in for the maker's ad library com.lz.lzadutis (an ad service; this stand-in shows no ad):
// the start-up of the ad and conversion-tracking SDKs, which here only notes that it was asked for.
package com.lz.lzadutis.utils;

import android.content.Context;

public class AdAndOcpcInitUtil {
    private static boolean sInited;

    public static void initAdSdks(Context context) {
        sInited = true;
    }

    public static boolean isInited() {
        return sInited;
    }
}
