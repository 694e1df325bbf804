/*
 * Replaces MobclickAgent.onEvent in Robolectric so that each event's value map is appended to
 * EVENTS in call order, where tests read it; reset() empties the list between tests.
 */
package com.jalnoren.plugin.shutdown.dialog;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Records the events that reach Umeng's MobclickAgent. */
@Implements(MobclickAgent.class)
public class ShadowMobclickAgent {
    /**
     * Only the value maps are kept, because the context and event id are dropped, so tests tell
     * events apart by their position and their map alone.
     */
    static final List<Map<String, String>> EVENTS = new ArrayList<>();

    @Implementation
    protected static void onEvent(Context context, String eventId, Map<String, String> values) {
        EVENTS.add(values);
    }

    @Resetter
    public static void reset() {
        EVENTS.clear();
    }
}
