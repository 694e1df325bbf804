/*
 * Checks whether the app holds a permission, and asks for one permission on the activity App
 * currently tracks, tagged with the caller's request code.
 */
package com.jalnoren.utils.permissionsutils;

import android.content.pm.PackageManager;

import com.jalnoren.app.App;

public class PermissionUtil {
    public static boolean hasPermission(String permission) {
        return App.get().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 在当前Activity上请求权限，结果经MainActivity交给各插件
     */
    public static void requestPermission(String permission, int requestCode) {
        // curActivity must be set before this runs.
        App.get().curActivity.requestPermissions(new String[]{permission}, requestCode);
    }
}
