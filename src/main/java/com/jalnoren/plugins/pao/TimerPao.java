package com.jalnoren.plugins.pao;

import com.jalnoren.utils.LogUtil;

/**
 * Stand-in for the play-timer plug-in, which this project does not hold.
 */
public class TimerPao {
    public static void stopTime() {
        LogUtil.t("Timer stopTime: the play timer stops");
    }

    public static void showRest() {
        PaoDialog.show("Rest", "time to rest");
    }
}
