// Stand-in for the maker's ad library com.lz.lzadutis (an ad service; this stand-in shows no ad):
// whether a package is installed.
package com.lz.lzadutis.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class ApkFile {
    public static boolean isAPKinstall(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
