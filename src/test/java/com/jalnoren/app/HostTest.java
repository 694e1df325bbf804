package com.jalnoren.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.StandInAdNative;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.jalnoren.bbmodule.system.route.RouteManager;
import com.jalnoren.bbmodule.system.route.RouteResult;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import rx.schedulers.TestScheduler;

/**
 * The host's part: starts MainActivity under Robolectric, and runs the Rx timers on a clock that
 * {@link #waitSeconds} moves together with Robolectric's.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {
    protected final TestScheduler rxClock = new TestScheduler();
    protected MainActivity activity;

    @Before
    public void startHost() {
        RxJavaHooks.setOnComputationScheduler(scheduler -> rxClock);
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        deviceSources();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** A microphone that hears a tone, 20 ms a read, and a media player that plays files that exist. */
    private static void deviceSources() {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    data[offset + i] = (short) (8000 * Math.sin(i / 4.0));
                }
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            String path = ReflectionHelpers.<String>getField(source, "dataSource").replace("file://", "");
            return new File(path).exists() ? new ShadowMediaPlayer.MediaInfo(1000, 0) : null;
        });
    }

    /** Answers the activity's last permission request as the user would. */
    protected void answerPermissionRequest(boolean allow) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        if (allow) {
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        } else {
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    @After
    public void stopHost() {
        RxJavaHooks.reset();
    }

    /** Runs what is due now: the Rx timers' actions and the main looper. */
    protected void idle() {
        rxClock.triggerActions();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void waitSeconds(long seconds) {
        idle();
        for (long i = 0; i < seconds; i++) {
            rxClock.advanceTimeBy(1, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /** Sends a route as the game does and idles the main looper, so what it posts is shown. */
    protected JSONObject route(String route, String action, String params) throws JSONException {
        JSONObject result = new JSONObject(RouteManager.request(route, action, params));
        idle();
        return result;
    }

    /** The data of a route that must succeed. */
    protected Object routeData(String route, String action, String params) throws JSONException {
        JSONObject result = route(route, action, params);
        assertEquals(RouteResult.CODE_SUCCESS, result.getInt("code"));
        return result.get("data");
    }

    /** The shown view with that text: in the newest dialog that shows, else in the activity. */
    protected View find(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        for (TextView view : shownTexts(root, new ArrayList<>())) {
            if (text.equals(view.getText().toString())) {
                return view;
            }
        }
        return null;
    }

    protected static List<TextView> shownTexts(View view, List<TextView> found) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shownTexts(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /** The stand-in ad service's ad for that code id. */
    protected static TTFeedAd feedAd(String codeId) {
        List<TTFeedAd> loaded = new ArrayList<>();
        new StandInAdNative().loadFeedAd(new AdSlot.Builder().setCodeId(codeId).build(), new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                loaded.addAll(ads);
            }
        });
        return loaded.get(0);
    }

    /** A callback of that interface that hands each call, as "method arg …", to the sink. */
    @SuppressWarnings("unchecked")
    protected static <T> T callbacks(Class<T> type, Consumer<String> sink) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            sink.accept(method.getName() + (args == null ? "" : " " + Arrays.stream(args).map(String::valueOf).collect(Collectors.joining(" "))));
            return null;
        });
    }
}
