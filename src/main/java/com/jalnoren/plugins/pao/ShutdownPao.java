/*
 * Entry point that shows the exit dialog over the current activity.
 */
package com.jalnoren.plugins.pao;

import com.jalnoren.app.App;
import com.jalnoren.plugin.shutdown.dialog.ExitDialog;
import com.jalnoren.utils.SpUtil;
import com.jalnoren.utils.UIUtil;

/**
 * 退出插件入口
 */
public class ShutdownPao {
    /**
     * 在UI线程记录加载时间并显示退出弹窗
     */
    public static void exitGameForSuperApp() {
        // Both steps run inside the posted task: the load time is stored in milliseconds, then the
        // dialog is built on App's curActivity, which must be set by then.
        UIUtil.postTaskSafely(() -> {
            SpUtil.putLong("SHUT_DOWN_LOAD", System.currentTimeMillis());
            new ExitDialog(App.get().curActivity).show();
        });
    }
}
