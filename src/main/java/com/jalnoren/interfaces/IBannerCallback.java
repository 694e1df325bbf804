/*
 * Banner ad lifecycle callbacks; each receives the ad tag, and onError also gets a message.
 */
package com.jalnoren.interfaces;

/**
 * Banner广告回调，参数为广告Tag
 */
public interface IBannerCallback {
    void onRequest(String tag);

    void onError(String tag, String msg);

    void onCreate(String tag);

    void onClick(String tag);

    void onExposure(String tag);
}
