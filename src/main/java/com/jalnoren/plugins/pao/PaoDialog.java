package com.jalnoren.plugins.pao;

import android.app.AlertDialog;

import com.jalnoren.app.App;
import com.jalnoren.utils.UIUtil;

/**
 * The plain dialog that the stand-in Paos show on the current activity.
 */
class PaoDialog {
    static void show(String title, String message) {
        UIUtil.postTaskSafely(() -> new AlertDialog.Builder(App.get().curActivity)
                .setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, null).show());
    }
}
