/*
 * Payment outcome callback: success, or failure with a status string.
 */
package com.jalnoren.plugin.payview.callback;

public interface PayCallback {
    void onPaySuccess();

    void onPayFailed(String status);
}
