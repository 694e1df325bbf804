package com.jalnoren.plugins.pao;

import com.jalnoren.app.App;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.SpUtil;

/**
 * Stand-in for the hot-fix plug-in, which this project does not hold: the request is logged and
 * the patch folder is named by the stored 2D version.
 */
public class HotFixPao {
    private static String version() {
        return SpUtil.getString("game2dversion", "");
    }

    public static void startRequestServiceHotFixInfo() {
        LogUtil.t("HotFix request for version " + version());
    }

    public static String getGamePatchPath() {
        return App.get().getFilesDir().getAbsolutePath() + "/patch/" + version();
    }
}
