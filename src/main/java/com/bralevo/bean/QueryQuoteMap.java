/*
 * Mutable snapshot whose data map is shared by reference: setData stores the given map and getData
 * returns that same map, so a change through either side shows in both. code and msg can be set
 * but never read back.
 */
package com.bralevo.bean;

import java.util.Map;

/**
 * Quote snapshot keyed by symbol; also posted on EventBus.
 */
public class QueryQuoteMap {

    private int code;
    private String msg;
    private Map<String, Info> data;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Map<String, Info> getData() {
        return data;
    }

    public void setData(Map<String, Info> data) {
        this.data = data;
    }
}
