/*
 * Base class whose constructor registers each instance in a shared list that MainActivity walks
 * for permission results; subclasses override the empty callback.
 */
package com.jalnoren.base;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 插件基类：每个创建的插件都登记在PLUGINS中，由MainActivity转交权限结果
 */
public class BasePlugin {
    public static final List<BasePlugin> PLUGINS = new CopyOnWriteArrayList<>();

    public BasePlugin() {
        PLUGINS.add(this);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
