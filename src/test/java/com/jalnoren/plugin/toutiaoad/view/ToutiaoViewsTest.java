/*
 * Tests the Toutiao banner and native splash views. Their ads come from StandInAdNative, or from a
 * lambda TTAdNative that scripts empty, failed and good loads. HostTest's callbacks(...) turns
 * every callback into a string such as "onRequest TT_Banner_Native", which calls::add records.
 * calls() drains the list between checks. waitSeconds moves the clock so that reload timers and
 * the splash countdown can be checked step by step.
 */
package com.jalnoren.plugin.toutiaoad.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.StandInAdNative;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.jalnoren.app.App;
import com.jalnoren.app.HostTest;
import com.jalnoren.interfaces.IBannerCallback;
import com.jalnoren.interfaces.IShowOpenScreenCallback;
import com.jalnoren.plugin.toutiaoad.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ToutiaoViewsTest extends HostTest {
    private static final String BANNER = "TT_Banner_Native";
    private static final String SPLASH = "TT_Splash_Native";
    private final List<String> calls = new ArrayList<>();

    /** The calls since the last look. */
    private List<String> calls() {
        // Copies the list before clearing it, so the caller keeps what was recorded while later
        // callbacks start a fresh list.
        List<String> since = new ArrayList<>(calls);
        calls.clear();
        return since;
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private TtBannerView banner(TTAdNative adNative, String codeId) {
        TtBannerView banner = new TtBannerView(activity, adNative, codeId, callbacks(IBannerCallback.class, calls::add));
        activity.setContentView(banner);
        idle();
        return banner;
    }

    @Test
    public void bannerLoadsNowAndEvery30Seconds() {
        TtBannerView banner = banner(new StandInAdNative(), "codeA");
        assertEquals(List.of("onRequest " + BANNER, "onCreate " + BANNER, "onExposure " + BANNER), calls());
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(View.VISIBLE, banner.findViewById(R.id.iv_icon).getVisibility());
        assertEquals("Ad codeA", text(banner, R.id.tv_title));
        assertEquals("Description of ad codeA", text(banner, R.id.tv_des));
        banner.performClick();
        assertEquals(List.of("onClick " + BANNER), calls());
        // Nothing happens at 29 seconds and a full reload happens at 30, which pins the reload
        // period to exactly 30 seconds.
        waitSeconds(29);
        assertTrue(calls().isEmpty());
        waitSeconds(1);
        assertEquals(List.of("onRequest " + BANNER, "onCreate " + BANNER, "onExposure " + BANNER), calls());
        // Replacing the content view detaches the banner, and two missed periods with no calls
        // show that reloads stop on detach.
        activity.setContentView(new View(activity));
        waitSeconds(60);
        assertTrue(calls().isEmpty());
    }

    @Test
    public void bannerReportsErrorsOnlyUntilAnAdHasShown() {
        int[] load = {0};
        TtBannerView banner = banner((slot, listener) -> {
            switch (load[0]++ % 3) {
                case 0:
                    listener.onFeedAdLoad(Collections.emptyList());
                    break;
                case 1:
                    listener.onError(3, "x");
                    break;
                default:
                    new StandInAdNative().loadFeedAd(slot, listener);
            }
        }, "codeB");
        // An empty ad list is reported as "NoAd", and a load error as "ShowFail_" followed by its
        // code and message.
        assertEquals(List.of("onRequest " + BANNER, "onError " + BANNER + " NoAd"), calls());
        waitSeconds(30);
        assertEquals(List.of("onRequest " + BANNER, "onError " + BANNER + " ShowFail_3_x"), calls());
        waitSeconds(30);
        assertEquals(List.of("onRequest " + BANNER, "onCreate " + BANNER, "onExposure " + BANNER), calls());
        // Sixty seconds cover two more loads, an empty one and a failed one. After an ad has
        // shown, each gives only onRequest, and the earlier ad stays visible with its title.
        waitSeconds(60);
        assertEquals(List.of("onRequest " + BANNER, "onRequest " + BANNER), calls());
        assertEquals("Ad codeB", text(banner, R.id.tv_title));
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    private NativeSplashView splash() {
        NativeSplashView splash = new NativeSplashView(activity, feedAd("splash"), callbacks(IShowOpenScreenCallback.class, calls::add));
        activity.setContentView(splash);
        idle();
        return splash;
    }

    @Test
    public void portraitSplashCountsDownThenDismisses() {
        NativeSplashView splash = splash();
        assertEquals(List.of("onCreate " + SPLASH), calls());
        assertEquals("Ad splash", text(splash, R.id.tv_title));
        assertEquals("Description of ad splash", text(splash, R.id.tv_des));
        // Layout sizes are designed for a height of 1920 and scaled by the phone's heightUnit. For
        // example, with heightUnit 960, unit is 0.5 and the ad image is 437 wide.
        float unit = App.getPhoneConf().heightUnit / 1920f;
        assertEquals((int) (875 * unit), splash.findViewById(R.id.iv_ad).getLayoutParams().width);
        View timer = splash.findViewById(R.id.tv_timer);
        // The timer stays hidden for the first second. It then counts down from "4跳过" by one each
        // second, and at "0跳过" (5 s) it dismisses exactly once.
        assertEquals(View.INVISIBLE, timer.getVisibility());
        waitSeconds(1);
        assertEquals(View.VISIBLE, timer.getVisibility());
        assertEquals("4跳过", text(splash, R.id.tv_timer));
        waitSeconds(3);
        assertEquals("1跳过", text(splash, R.id.tv_timer));
        assertTrue(calls().isEmpty());
        waitSeconds(1);
        assertEquals("0跳过", text(splash, R.id.tv_timer));
        assertEquals(List.of("onDismissed " + SPLASH), calls());
        waitSeconds(5);
        assertTrue(calls().isEmpty());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeSplashUsesItsLayoutAndStopsWhenDetached() {
        NativeSplashView splash = splash();
        // The landscape layout puts the recommend view inside a LinearLayout and uses a design
        // width of 888 rather than 875.
        assertTrue(splash.findViewById(R.id.tv_recommend).getParent() instanceof LinearLayout);
        float unit = App.getPhoneConf().heightUnit / 1920f;
        assertEquals((int) (888 * unit), splash.findViewById(R.id.iv_ad).getLayoutParams().width);
        assertEquals(List.of("onCreate " + SPLASH), calls());
        waitSeconds(2);
        // Detaching at 2 s and waiting well past the 5 s countdown without any call shows that the
        // countdown stops when the view is detached.
        activity.setContentView(new View(activity));
        waitSeconds(10);
        assertTrue(calls().isEmpty());
    }

    @Test
    public void skipPassesThenDismisses() {
        NativeSplashView splash = splash();
        waitSeconds(2);
        // Discards onCreate so that only the skip's callbacks are compared.
        calls.clear();
        // After 2 seconds the timer reads "3跳过". Clicking it gives onPass and then onDismissed,
        // and the quiet 10 seconds that follow show that the countdown does not dismiss a second
        // time.
        find("3跳过").performClick();
        assertEquals(List.of("onPass " + SPLASH, "onDismissed " + SPLASH), calls());
        waitSeconds(10);
        assertTrue(calls().isEmpty());
        // A click on the splash itself is reported as onClick, and it still works after the skip.
        splash.performClick();
        assertEquals(List.of("onClick " + SPLASH), calls());
    }
}
