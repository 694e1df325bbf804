package com.jalnoren.plugins.pao;

import com.jalnoren.utils.LogUtil;

/**
 * Stand-in for the magic-view plug-in, which this project does not hold: the animation is logged.
 */
public class MagicViewPao {
    public static void gotoLittleFriendsAnimation(int type, String name) {
        LogUtil.t("MagicView animation " + type + " " + name);
    }
}
