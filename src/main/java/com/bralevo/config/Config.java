/*
 * Holds, as static strings, the server base addresses, web page addresses and relative endpoint
 * paths that the app's network and web code refers to.
 */
package com.bralevo.config;

public class Config {
    /**
     * Unlike the other addresses, BASE_URL is not final, so code anywhere can replace it at
     * runtime.
     */
    public static String BASE_URL = "https://api1.app-service.example/";

    public final static String BASE_QUERY_QUOTE = "https://quote1.app-service.example/";

    public final static String PROTOCOL = "http://h5.app-service.example/web/react-web-app/index.html#/Protocol";

    public final static String USER_PROTOCOL = "http://h5.app-service.example/web/react-web-app/index.html#/protocol?code=4";

    /**
     * 是否同意了协议
     */
    public final static String AGREE_WITH = "version";

    /**
     * The values from here on, except APP_SPARE, begin with "/" and are paths meant to follow a
     * base address.
     */
    public final static String count = "/app/message/unread/count";
    public final static String CheckPermission = "/api/v1/checkPermission";
    public final static String GaiLunInit = "/api/v2/app/init";
    public final static String GET_USER_Info = "/v2/app/user/v2/getUser";
    public final static String GET_KLINE = "/quote/query/kline";
    public final static String GET_TIMESHARING = "/quote/query/shareTime";
    public final static String GET_TIMESHARING_AVG = "/quote/query/avgKLine";
    public final static String get_Last_Kline = "/v2/quote/query/lastKLine";
    public final static String GET_DEFEND = "/api/v1/sys/app/defend";
    /**
     * APP_SPARE is a complete address, not a path relative to a base.
     */
    public final static String APP_SPARE = "http://update.app-service.example/api/server-update/check";


}
