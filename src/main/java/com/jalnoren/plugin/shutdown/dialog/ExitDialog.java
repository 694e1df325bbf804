/*
 * Exit dialog built in code on the light device-default dialog theme: a horizontal row of buttons,
 * where exit calls ShutdownDialog's exitApp and continue dismisses the dialog.
 */
package com.jalnoren.plugin.shutdown.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 退出弹窗：退出 → exitApp()，继续 → dismiss()
 */
public class ExitDialog extends ShutdownDialog {
    public ExitDialog(Context context) {
        super(context, android.R.style.Theme_DeviceDefault_Light_Dialog);
        LinearLayout layout = new LinearLayout(context);
        addButton(layout, "退出", v -> exitApp());
        addButton(layout, "继续", v -> dismiss());
        setContentView(layout);
    }

    private static void addButton(LinearLayout layout, String text, View.OnClickListener listener) {
        Button button = new Button(layout.getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        layout.addView(button);
    }
}
