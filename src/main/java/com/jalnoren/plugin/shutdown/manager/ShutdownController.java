/*
 * Singleton holding a dismissed flag for the exit dialog, changed through setDismissed.
 */
package com.jalnoren.plugin.shutdown.manager;

/**
 * 退出弹窗状态
 */
public class ShutdownController {
    private static final ShutdownController INSTANCE = new ShutdownController();
    private boolean dismissed;

    public static ShutdownController get() {
        return INSTANCE;
    }

    public void setDismissed(boolean dismissed) {
        this.dismissed = dismissed;
    }
}
