/*
 * Process-wide static audio state with no instances. PluginRecordNew writes decibel here after
 * starting a recording.
 */
package com.jalnoren.plugin.recordnew.level;

/**
 * 描述:时时检测音量大小
 */
public class RecordLevels {
    public static float minVolume;
    public static float tempo;
    public static String filePath = "";
    public static float decibel;
    // 检测录音状态
    public static boolean paused = false;//是否暂停处理
    public static boolean processing = false;//是否正在处理
    public static float averagePower;
    public static float maxVolume;
}
