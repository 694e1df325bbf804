/*
 * Singleton that reads the device's ANDROID_ID value from secure settings through the given
 * context's content resolver; PlatformSystem uses it as the device ID fallback.
 */
package com.jalnoren.analytics;

import android.content.Context;
import android.provider.Settings;

public class AiolosAnalytics {
    private static final AiolosAnalytics INSTANCE = new AiolosAnalytics();

    public static AiolosAnalytics get() {
        return INSTANCE;
    }

    public String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
