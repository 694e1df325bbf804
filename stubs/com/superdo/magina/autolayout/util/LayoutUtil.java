// Replacement for the autolayout library (not served): sets the sizes and margins the calls give
// on a view's RelativeLayout or LinearLayout params (a size of 0 is left as it is), and text sizes
// in pixels.
package com.superdo.magina.autolayout.util;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class LayoutUtil {
    public static void adapterView4RL(View view, float width, float height) {
        adapterView4RL(view, width, height, 0f, 0f, 0f, 0f);
    }

    public static void adapterView4RL(View view, int width, int height, float left, float top, float right, float bottom) {
        adapterView4RL(view, (float) width, (float) height, left, top, right, bottom);
    }

    public static void adapterView4RL(View view, float width, float height, float left, float top, float right, float bottom) {
        apply(view, (RelativeLayout.LayoutParams) view.getLayoutParams(), width, height, left, top, right, bottom);
    }

    public static void adapterView4LL(View view, int width, int height, float left, float top, float right, float bottom) {
        adapterView4LL(view, (float) width, (float) height, left, top, right, bottom);
    }

    public static void adapterView4LL(View view, float width, float height, float left, float top, float right, float bottom) {
        apply(view, (LinearLayout.LayoutParams) view.getLayoutParams(), width, height, left, top, right, bottom);
    }

    public static void adapterTextSize(TextView view, int size) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    private static void apply(View view, ViewGroup.MarginLayoutParams params, float width, float height,
                              float left, float top, float right, float bottom) {
        if (width != 0) {
            params.width = (int) width;
        }
        if (height != 0) {
            params.height = (int) height;
        }
        params.setMargins((int) left, (int) top, (int) right, (int) bottom);
        view.setLayoutParams(params);
    }
}
