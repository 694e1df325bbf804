/*
 * Drives the exit dialog through the host's "exitGameForSuperApp" route and checks three things.
 * The load-time event it sends to the MobclickAgent shadow. What its continue button, media
 * dismissal and exit button each write to the log. Whether the activity finishes. A second test
 * calls ExitDialog.show() directly with stored load times, which checks how elapsed milliseconds
 * are sorted into buckets.
 */
package com.jalnoren.plugin.shutdown.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.jalnoren.app.HostTest;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.SpUtil;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystem;

import java.util.Collections;

/**
 * The shutdown packages are instrumented here, so their clock is Robolectric's, which stands still
 * but for the few milliseconds that adding a dialog's window takes.
 */
@Config(shadows = ShadowMobclickAgent.class, instrumentedPackages = {"com.jalnoren.plugin.shutdown", "com.jalnoren.plugins.pao"})
public class ShutdownDialogTest extends HostTest {
    // True when any entry under the "jalnoren" tag has exactly this message; a substring does not
    // count.
    private boolean logged(String message) {
        return ShadowLog.getLogsForTag("jalnoren").stream().anyMatch(item -> item.msg.equals(message));
    }

    @Test
    public void exitDialogSendsLoadTimeThenContinuesOrExits() throws Exception {
        // The clock does not move between storing the load time and showing the dialog, so the
        // elapsed time falls into the lowest bucket. The event's only key is the current network
        // string.
        route("system", "exitGameForSuperApp", "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(Collections.singletonMap(NetUtil.getNetString(), "0-0.5s"), ShadowMobclickAgent.EVENTS.get(0));

        find("继续").performClick();
        assertFalse(dialog.isShowing());
        assertTrue(logged("MagicView animation 1 showTreasureBox"));
        assertTrue(logged("exitCurrentScene"));
        assertFalse(activity.isFinishing());

        route("system", "exitGameForSuperApp", "");
        // The first round already logged "exitCurrentScene", so the log is cleared here; otherwise
        // the assertFalse below could never pass.
        ShadowLog.clear();
        ((ShutdownDialog) ShadowDialog.getLatestDialog()).dismissAfterMedia();
        assertTrue(logged("MagicView animation 1 clickMediaDismiss"));
        assertFalse(logged("exitCurrentScene"));

        route("system", "exitGameForSuperApp", "");
        find("退出").performClick();
        assertTrue(logged("Timer stopTime: the play timer stops"));
        assertTrue(logged("ParentCenter exitGameEvents"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bucketEdgesAndNoEventForAStoredTimeNotBeforeNow() {
        // Each elapsed time maps to a bucket: 500 gives "0-0.5s", 501 gives "0.6-1s", 4000 gives
        // "3-4s" and 4001 gives "4s以上". With 0 and -1 the stored time is not before now, so no
        // event is sent, and six shows yield four events.
        long[] elapsed = {500, 501, 4000, 4001, 0, -1};
        String[] buckets = {"0-0.5s", "0.6-1s", "3-4s", "4s以上"};
        ExitDialog dialog = new ExitDialog(activity);
        // shown once before, so that show() adds no window and the clock stands still
        dialog.show();
        // Drops any event sent by the first show, so the bucket events start at index 0.
        ShadowMobclickAgent.EVENTS.clear();
        for (long time : elapsed) {
            // Stores a load time that lies the given number of milliseconds before the frozen
            // clock.
            SpUtil.putLong("SHUT_DOWN_LOAD", ShadowSystem.currentTimeMillis() - time);
            dialog.show();
        }
        assertEquals(buckets.length, ShadowMobclickAgent.EVENTS.size());
        for (int i = 0; i < buckets.length; i++) {
            assertEquals(buckets[i], ShadowMobclickAgent.EVENTS.get(i).get(NetUtil.getNetString()));
        }
    }
}
