/*
 * Keeps the "result" and "resultStatus" entries of a raw Alipay payment result map; a missing key
 * leaves the field null.
 */
package com.jalnoren.plugin.payview.bean;

import java.util.Map;

/**
 * 支付宝支付结果
 */
public class PayResult {
    private final String result;
    private final String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        result = rawResult.get("result");
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResult() {
        return result;
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
