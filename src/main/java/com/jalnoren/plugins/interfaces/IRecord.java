/*
 * Contract for a recording plugin: record to a path with level thresholds, play a recording back,
 * read the average power, and start or stop mute listening.
 */
package com.jalnoren.plugins.interfaces;

/**
 * 录音插件接口
 */
public interface IRecord {
    boolean canRecord();

    void startRecord(String recordPath, float minLevel, float peakLevel, float volumeTh);

    void stopRecord();

    void playRecord(String recordPath);

    void stopPlayRecord();

    float recordAveragePower();

    void startMuteListen();

    boolean isMuteListen();

    void onlyMicVolumeListen();

    void stopMuteListen();
}
