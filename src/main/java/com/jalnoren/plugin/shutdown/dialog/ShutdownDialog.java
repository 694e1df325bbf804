/*
 * Base dialog for the shutdown flow that adds app-wide side effects to showing and closing. show
 * reports to analytics how long it has been since the timestamp stored under "SHUT_DOWN_LOAD",
 * sorted into time ranges. dismiss and dismissAfterMedia both close the dialog, mark
 * ShutdownController as dismissed and release sound effects; they differ in the animation event
 * they send and in whether the current main scene is exited. exitApp stops the timer, ends
 * parent-center game events and exits the app.
 */
package com.jalnoren.plugin.shutdown.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;

import com.jalnoren.app.App;
import com.jalnoren.managers.MainViewActivatingManager;
import com.jalnoren.plugin.shutdown.manager.ShutdownController;
import com.jalnoren.plugins.pao.MagicViewPao;
import com.jalnoren.plugins.pao.ParentCenterPao;
import com.jalnoren.plugins.pao.TimerPao;
import com.jalnoren.umeng.UmengAnalytics;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.SoundUtil;
import com.jalnoren.utils.SpUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Dialog基类
 */
public abstract class ShutdownDialog extends Dialog {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Package-private, so only code in this package can build these dialogs.
     */
    ShutdownDialog(@NonNull Context context, int themeResId) {
        super(context,themeResId);
    }

    /**
     * Static, so it needs no dialog instance; the timer and game events are ended before App.exit
     * runs.
     */
    static void exitApp() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "if()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        TimerPao.stopTime();
        ParentCenterPao.exitGameEvents();
        App.get().exit();
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "dismiss()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        //显示宝箱
        MagicViewPao.gotoLittleFriendsAnimation(1, "showTreasureBox");
        //隐藏魔法界面
        MainViewActivatingManager.exitCurrentScene();
        // In both dismiss paths, the dismissed flag and the effect release come after
        // super.dismiss.
        super.dismiss();
        ShutdownController.get().setDismissed(true);
        SoundUtil.get().releaseEffect();
    }

    /**
     * 播放媒体的dismiss，与其他dismiss区分开
     */
    public void dismissAfterMedia() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "do()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Unlike dismiss, this path sends a different animation event and leaves the current main
        // scene in place.
        MagicViewPao.gotoLittleFriendsAnimation(1, "clickMediaDismiss");
        super.dismiss();
        ShutdownController.get().setDismissed(true);
        SoundUtil.get().releaseEffect();
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "show()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.show();
        //获取上一次加载的时间戳
        long lastTime = SpUtil.getLong("SHUT_DOWN_LOAD", 0L);
        //当前时间
        long currentTime = System.currentTimeMillis();
        // Reports only when the clock is past the stored stamp; with the default 0, when nothing
        // is stored, the gap is the full epoch time and falls in the top range.
        if (currentTime > lastTime) {
            long time = currentTime - lastTime;
            String timeStr;
            // Each upper bound is inclusive: 1500 ms is over 1000 and at most 2000, so it gives
            // "1-2s".
            if (time <= 500) {
                timeStr = "0-0.5s";
            } else if (time <= 1000) {
                timeStr = "0.6-1s";
            } else if (time <= 2000) {
                timeStr = "1-2s";
            } else if (time <= 3000) {
                timeStr = "2-3s";
            } else if (time <= 4000) {
                timeStr = "3-4s";
            } else {
                timeStr = "4s以上";
            }
            // Sends the range together with the current network string under a fixed event id.
            UmengAnalytics.get().sendEventWithMap("B31831BAB1CD0EA81E12D71A12B7FC59", NetUtil.getNetString(), timeStr);
        }
    }
}
