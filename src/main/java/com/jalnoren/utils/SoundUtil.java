/*
 * Singleton sound pool that plays at most four streams at once; releaseEffect frees it and clears
 * the field, so a second call does nothing.
 */
package com.jalnoren.utils;

import android.media.SoundPool;

/**
 * 游戏音效池
 */
public class SoundUtil {
    private static final SoundUtil INSTANCE = new SoundUtil();
    private SoundPool soundPool = new SoundPool.Builder().setMaxStreams(4).build();

    public static SoundUtil get() {
        return INSTANCE;
    }

    public void releaseEffect() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }
}
