/*
 * Registers itself as App's current activity on creation and forwards each permission result to
 * every plugin registered in BasePlugin.PLUGINS, so plugins that request permissions receive the
 * answers.
 */
package com.jalnoren.app;

import android.app.Activity;
import android.os.Bundle;

import com.jalnoren.base.BasePlugin;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.get().curActivity = this;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 权限结果交给每个插件
        for (BasePlugin plugin : BasePlugin.PLUGINS) {
            plugin.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
