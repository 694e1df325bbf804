package com.jalnoren.managers;

import com.jalnoren.utils.LogUtil;

/**
 * Stand-in: the game's scenes belong to the engine, which this project does not hold; exiting the
 * current scene is logged.
 */
public class MainViewActivatingManager {
    public static void exitCurrentScene() {
        LogUtil.t("exitCurrentScene");
    }
}
