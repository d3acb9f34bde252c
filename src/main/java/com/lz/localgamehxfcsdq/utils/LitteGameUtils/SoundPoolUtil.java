/*
 * A shared player for the coin sound. The first palyCoinVoice call creates the SoundPool and
 * starts loading; the load listener sets mCoinLoaded and plays that first request itself. Later
 * calls play the stored id directly, and calls made while loading is still under way play nothing.
 */
package com.lz.localgamehxfcsdq.utils.LitteGameUtils;

import android.app.Activity;
import android.media.AudioManager;
import android.media.SoundPool;

import com.lz.localgamehxfcsdq.R;

public class SoundPoolUtil {
    private static SoundPoolUtil mInstance;
    private SoundPool mSoundPool;
    private int mCoinId;
    /**
     * volatile, so that a value written from the load listener is seen by later calls.
     */
    private volatile boolean mCoinLoaded;

    public static synchronized SoundPoolUtil getInstance() {
        if (mInstance == null) {
            mInstance = new SoundPoolUtil();
        }
        return mInstance;
    }

    /** Loads res/raw/coin once and plays it when loaded; later calls play it at once. */
    public synchronized void palyCoinVoice(Activity activity) {
        if (mSoundPool == null) {
            // Up to 4 streams play at once, so rapid coin sounds overlap instead of cutting each
            // other off.
            mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
            mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    // A status of 0 means the load succeeded; on failure, mCoinLoaded stays false
                    // and no later call plays the sound.
                    if (status == 0) {
                        mCoinLoaded = true;
                        soundPool.play(sampleId, 1f, 1f, 0, 0, 1f);
                    }
                }
            });
            mCoinId = mSoundPool.load(activity.getApplicationContext(), R.raw.coin, 1);
        } else if (mCoinLoaded) {
            mSoundPool.play(mCoinId, 1f, 1f, 0, 0, 1f);
        }
    }
}
