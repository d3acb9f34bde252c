// Stand-in for the maker's ad library com.lz.lzadutis (an ad service; this stand-in shows no ad):
// the start-up of the ad and conversion-tracking SDKs, which have nothing to set up here.
package com.lz.lzadutis.utils;

import android.content.Context;

public class AdAndOcpcInitUtil {

    public static void initAdSdks(Context context) {
    }
}
