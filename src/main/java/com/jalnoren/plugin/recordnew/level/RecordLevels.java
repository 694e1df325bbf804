package com.jalnoren.plugin.recordnew.level;

/**
 * 描述:时时检测音量大小
 */
public class RecordLevels {
    public static float minVolume;
    public static float peakVolume;
    public static String statusText = "";
    public static float decibel;
    // 检测录音状态
    public static boolean listening = false;//是否开启录音
    public static boolean muted = false;//是否静音
    public static float averagePower;
    public static float maxVolume;
}
