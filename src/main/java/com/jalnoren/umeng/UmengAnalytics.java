/*
 * Singleton sending Umeng custom events through MobclickAgent with the application context, either
 * with one value or with a one-entry attribute map.
 */
package com.jalnoren.umeng;

import com.jalnoren.app.App;
import com.umeng.analytics.MobclickAgent;

import java.util.Collections;

/**
 * 友盟统计
 */
public class UmengAnalytics {
    private static final UmengAnalytics INSTANCE = new UmengAnalytics();

    public static UmengAnalytics get() {
        return INSTANCE;
    }

    public void sendEvent(String eventId, String value) {
        MobclickAgent.onEvent(App.get(), eventId, value);
    }

    public void sendEventWithMap(String eventId, String key, String value) {
        // E.g. sendEventWithMap("level", "id", "3") sends event "level" with {"id":"3"}.
        MobclickAgent.onEvent(App.get(), eventId, Collections.singletonMap(key, value));
    }
}
