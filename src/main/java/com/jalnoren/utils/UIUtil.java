/*
 * Helpers for the main thread and for screen density: one runs a task on the main thread, the
 * other turns dip into pixels.
 */
package com.jalnoren.utils;

import android.os.Handler;
import android.os.Looper;

import com.jalnoren.app.App;

public class UIUtil {
    /**
     * 在主线程执行：已在主线程时立即执行，否则投递到主线程
     */
    public static void postTaskSafely(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }

    public static int dip2Px(int dip) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dip at density 1.5 gives 4.5 +
        // 0.5 = 5 px.
        return (int) (dip * App.get().getResources().getDisplayMetrics().density + 0.5f);
    }
}
