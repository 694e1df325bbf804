package com.jalnoren.plugins.pao;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.WebView;

import com.jalnoren.app.App;

/**
 * Stand-in for the account plug-in, which this project does not hold: the privacy agreement is a
 * plain dialog with a WebView on the manifest's PRIVACY_URL.
 */
public class AccountPao {
    public static void showWebPrivacyAgreementDialog(Activity activity, DialogInterface.OnDismissListener listener) {
        WebView webView = new WebView(activity);
        webView.loadUrl(App.get().METADATA.getString("PRIVACY_URL", ""));
        new AlertDialog.Builder(activity).setTitle("Privacy").setView(webView)
                .setPositiveButton(android.R.string.ok, null).setOnDismissListener(listener).show();
    }
}
