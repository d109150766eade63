/*
 * Read-only fields filled by the JSON parser. All four stay strings, money included, so readers
 * must parse amounts themselves, and a missing key reads as null.
 */
package com.bralevo.bean;

/**
 * Order notice sent from JS as a JSON string. tradeType "1" means 看涨, anything else 看跌.
 */
public class OrderPushData {

    private String userName;
    private String quotecode;
    private String tradeType;
    private String money;

    public String getUserName() {
        return userName;
    }

    public String getQuotecode() {
        return quotecode;
    }

    public String getTradeType() {
        return tradeType;
    }

    public String getMoney() {
        return money;
    }
}
