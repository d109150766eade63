/*
 * Holds one bar nested under data, matching the {"data":{...}} shape of the response. Open, close,
 * low and high are floats, and the three dates are unparsed strings.
 */
package com.bralevo.bean;

/**
 * Latest bar from /v2/quote/query/lastKLine, parsed without the HttpResult wrapper.
 * Dates are "yyyy-MM-dd HH:mm:ss".
 */
public class LastKline {

    /**
     * Null when the response has no data object, so check it before calling any DataBean getter.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Static, so it can be created without an outer LastKline instance.
     */
    public static class DataBean {

        private float open;
        private float close;
        private float low;
        private float high;
        private String startDate;
        private String endDate;
        private String lastDate;

        public float getOpen() {
            return open;
        }

        public float getClose() {
            return close;
        }

        public float getLow() {
            return low;
        }

        public float getHigh() {
            return high;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getLastDate() {
            return lastDate;
        }
    }
}
