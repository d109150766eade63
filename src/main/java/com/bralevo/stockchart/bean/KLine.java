/*
 * Response holder for K-line history with private fields and getters only, so only reflective
 * filling can set it, such as the Gson converter that RetrofitUtil installs.
 */
package com.bralevo.stockchart.bean;

import java.util.List;

/**
 * K-line history from /quote/query/kline. Each dataList row is [open, close, low, high] for the
 * dateList entry at the same index ("yyyy-MM-dd HH:mm:ss").
 */
public class KLine {

    /**
     * The status code is stored as sent; nothing here interprets it.
     */
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<String> dateList;
        /**
         * Rows are positional, so row i pairs with dateList entry i; nothing here checks that the
         * two lists have the same length.
         */
        private List<List<Float>> dataList;

        public List<String> getDateList() {
            return dateList;
        }

        public List<List<Float>> getDataList() {
            return dataList;
        }
    }
}
