package com.lz.localgamehxfcsdq.utils;

import android.os.SystemClock;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

public class ShakeUtils {

    /** check is true (drop the tap) when the same view was let through under 500 ms ago. */
    public static class AntiShake {
        private final Map<View, Long> mLastTimes = new WeakHashMap<>();

        public boolean check(View v) {
            long now = SystemClock.elapsedRealtime();
            Long last = mLastTimes.get(v);
            if (last != null && now - last < 500) {
                return true;
            }
            mLastTimes.put(v, now);
            return false;
        }
    }
}
