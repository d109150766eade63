/*
 * Copies three entries out of a payment result map when constructed and exposes them read-only.
 */
package com.bralevo.util;

import java.util.Map;

/**
 * Reads the map returned by the Alipay payV2 call. resultStatus "9000" means paid.
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        // Map.get returns null for an absent key, so any getter can return null; a null map throws
        // NullPointerException here.
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
