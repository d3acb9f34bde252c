package com.lz.localgamehxfcsdq.utils;

import android.content.Context;

/** No OAID provider is linked into this build, so getDeviceIds reports an empty id at once. */
public class OaidHelper {

    private final AppIdsUpdater mAppIdsUpdater;

    public OaidHelper(AppIdsUpdater appIdsUpdater) {
        mAppIdsUpdater = appIdsUpdater;
    }

    public void getDeviceIds(Context context, String cert) {
        if (mAppIdsUpdater != null) {
            mAppIdsUpdater.OnIdsAvalid("");
        }
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(String id);
    }
}
