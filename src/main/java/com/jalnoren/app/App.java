/*
 * Application subclass that stores itself in a static field on creation so utilities can reach the
 * shared context through get(). It loads the manifest meta-data, the u3d flag and the orientation
 * once at startup. Activities record themselves in curActivity, and exit() finishes that activity
 * before killing the process.
 */
package com.jalnoren.app;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Process;
import android.util.DisplayMetrics;

import com.jalnoren.utils.LogUtil;

/**
 * 应用入口：保存当前Activity、清单meta-data与屏幕信息
 */
public class App extends Application {
    private static App instance;

    public Activity curActivity;
    /** 是否为3D游戏（meta-data u3d） */
    public boolean u3d;
    /** 清单中的meta-data，不为null */
    public Bundle METADATA = new Bundle();
    /** 是否竖屏 */
    public boolean isScreenVertical;

    public static App get() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // A missing package or null meta-data leaves METADATA as the empty Bundle, so lookups such
        // as the u3d read below return their defaults instead of failing.
        try {
            Bundle metaData = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                METADATA = metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(e);
        }
        u3d = METADATA.getBoolean("u3d", false);
        isScreenVertical = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * 屏幕尺寸（像素）
     */
    public static PhoneConf getPhoneConf() {
        // Reads the static instance, so this only works after onCreate has run; the sizes are the
        // current display's pixels, e.g. 1080 by 1920 in portrait.
        DisplayMetrics metrics = instance.getResources().getDisplayMetrics();
        PhoneConf conf = new PhoneConf();
        conf.widthUnit = metrics.widthPixels;
        conf.heightUnit = metrics.heightPixels;
        return conf;
    }

    /**
     * 结束当前Activity并退出进程
     */
    public void exit() {
        if (curActivity != null) {
            curActivity.finish();
        }
        Process.killProcess(Process.myPid());
    }

    public static class PhoneConf {
        public int widthUnit;
        public int heightUnit;
    }
}
