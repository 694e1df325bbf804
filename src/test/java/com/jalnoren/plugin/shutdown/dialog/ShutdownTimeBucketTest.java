package com.jalnoren.plugin.shutdown.dialog;

import static org.junit.Assert.assertEquals;

import com.jalnoren.app.HostTest;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.SpUtil;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystem;

/**
 * The dialog's package is instrumented here, so its clock is Robolectric's, which stands still
 * once the dialog's window is added.
 */
@Config(shadows = ShadowMobclickAgent.class, instrumentedPackages = "com.jalnoren.plugin.shutdown")
public class ShutdownTimeBucketTest extends HostTest {
    @Test
    public void bucketEdges() {
        long[] elapsed = {500, 501, 4000, 4001};
        String[] buckets = {"0-0.5s", "0.6-1s", "3-4s", "4s以上"};
        ExitDialog dialog = new ExitDialog(activity);
        dialog.show();
        ShadowMobclickAgent.EVENTS.clear();
        for (int i = 0; i < elapsed.length; i++) {
            SpUtil.putLong("SHUT_DOWN_LOAD", ShadowSystem.currentTimeMillis() - elapsed[i]);
            dialog.show();
            assertEquals(buckets[i], ShadowMobclickAgent.EVENTS.get(i).get(NetUtil.getNetString()));
        }
    }
}
