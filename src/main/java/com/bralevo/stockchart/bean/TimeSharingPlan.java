/*
 * Response holder for minute-line data with private fields and getters only, so it is filled
 * reflectively; dateList and dataList are read side by side by index, and open and close bound the
 * session.
 */
package com.bralevo.stockchart.bean;

import java.util.List;

/**
 * Minute prices from /quote/query/shareTime and /quote/query/avgKLine. open and close are the
 * session times; a price of -1 marks a missing minute.
 */
public class TimeSharingPlan {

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

        private String open;
        private String close;
        private List<String> dateList;
        /**
         * Elements are boxed Floats, so a JSON null becomes a null element, and unboxing that
         * element throws NullPointerException.
         */
        private List<Float> dataList;

        public String getOpen() {
            return open;
        }

        public String getClose() {
            return close;
        }

        public List<String> getDateList() {
            return dateList;
        }

        public List<Float> getDataList() {
            return dataList;
        }
    }
}
