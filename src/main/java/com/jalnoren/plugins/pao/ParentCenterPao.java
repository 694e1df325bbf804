package com.jalnoren.plugins.pao;

import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.SpUtil;

/**
 * Stand-in for the parent-center plug-in, which this project does not hold: verify and parent
 * center are plain dialogs, the age is a stored value.
 */
public class ParentCenterPao {
    public static void exitGameEvents() {
        LogUtil.t("ParentCenter exitGameEvents");
    }

    public static void showVerify(int kind, String place) {
        PaoDialog.show("Verify", "kind=" + kind + " place=" + place);
    }

    public static void showParentCenter() {
        PaoDialog.show("ParentCenter", "parent center");
    }

    public static String getAppAge() {
        return SpUtil.getString("APP_AGE", "");
    }

    public static String getAge4Umeng() {
        return getAppAge();
    }
}
