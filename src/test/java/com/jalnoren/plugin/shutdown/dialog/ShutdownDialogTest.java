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

import java.util.Collections;

@Config(shadows = ShadowMobclickAgent.class)
public class ShutdownDialogTest extends HostTest {
    private boolean logged(String message) {
        return ShadowLog.getLogsForTag("jalnoren").stream().anyMatch(item -> item.msg.equals(message));
    }

    @Test
    public void exitDialogSendsLoadTimeThenContinuesOrExits() throws Exception {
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
    public void storedTimeNotBeforeNowSendsNothing() {
        SpUtil.putLong("SHUT_DOWN_LOAD", System.currentTimeMillis() + 60_000);
        new ExitDialog(activity).show();
        assertTrue(ShadowMobclickAgent.EVENTS.isEmpty());
    }
}
