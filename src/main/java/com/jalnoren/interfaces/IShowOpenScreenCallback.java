/*
 * Splash ad callbacks, each given the ad tag: pass, click, creation and dismissal.
 */
package com.jalnoren.interfaces;

/**
 * 开屏广告回调，参数为广告Tag
 */
public interface IShowOpenScreenCallback {
    void onPass(String tag);

    void onClick(String tag);

    void onCreate(String tag);

    void onDismissed(String tag);
}
