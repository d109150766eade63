/*
 * Declares the app's HTTP endpoints as a Retrofit interface that returns RxJava Observables, plus
 * a nested Wrapper whose static methods get the interface from RetrofitUtil and forward each call.
 * The init, update, permission, user and defend calls go through getService, while the four quote
 * calls use getQuoteService, so the two groups can resolve relative paths against different
 * clients. Some responses come wrapped in HttpResult, while the quote and defend calls map
 * straight to their own beans.
 */
package com.bralevo.api;

import com.bralevo.bean.AppSpartInfo;
import com.bralevo.bean.Defend;
import com.bralevo.bean.HttpResult;
import com.bralevo.bean.InitData;
import com.bralevo.bean.LastKline;
import com.bralevo.bean.Permission;
import com.bralevo.bean.UserData;
import com.bralevo.stockchart.bean.KLine;
import com.bralevo.stockchart.bean.TimeSharingPlan;
import com.bralevo.util.RetrofitUtil;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface JeApi {
    @GET("/api/v2/app/init")
    Observable<HttpResult<InitData>> getGaiLunInit();

    /**
     * This is a full URL, so Retrofit ignores the base URL of whichever client built the interface
     * for this call.
     */
    @GET("http://update.example/api/server-update/check")
    Observable<HttpResult<AppSpartInfo>> getAppSpart();

    @GET("/api/v1/checkPermission")
    Observable<HttpResult<Permission>> getPermission();

    /**
     * Both arguments become query parameters, so getLastKLine(1, "A") requests
     * /v2/quote/query/lastKLine?type=1&contract=A against the quote client's base URL.
     */
    @GET("/v2/quote/query/lastKLine")
    Observable<LastKline> getLastKLine(@retrofit2.http.Query("type") int type, @retrofit2.http.Query("contract") String contract);

    @GET("/quote/query/shareTime")
    Observable<TimeSharingPlan> getTimeSharingPlan(@retrofit2.http.Query("contract") String contract);

    @GET("/quote/query/avgKLine")
    Observable<TimeSharingPlan> getTimeSharingAVG(@retrofit2.http.Query("contract") String contract);

    @GET("/quote/query/kline")
    Observable<KLine> getKLine(@retrofit2.http.Query("type") int type, @retrofit2.http.Query("contract") String contract);

    @POST("/v2/app/user/v2/getUser")
    Observable<HttpResult<UserData>> getUserInfo(@Body Object jsonObject);

    @GET("/api/v1/sys/app/defend")
    Observable<Defend> getDefend();

    /**
     * Callers use these static methods instead of the interface. Each call asks RetrofitUtil for
     * the service again, and no request is sent until the returned Observable is subscribed.
     */
    class Wrapper {
        public static Observable<HttpResult<InitData>> getGaiLunInit() {
            return RetrofitUtil.getService(JeApi.class).getGaiLunInit();
        }

        public static Observable<HttpResult<AppSpartInfo>> getAppSpart() {
            return RetrofitUtil.getService(JeApi.class).getAppSpart();
        }

        public static Observable<HttpResult<Permission>> getPermission() {
            return RetrofitUtil.getService(JeApi.class).getPermission();
        }

        public static Observable<LastKline> getLastKLine(@retrofit2.http.Query("type") int type, @retrofit2.http.Query("contract") String contract) {
            return RetrofitUtil.getQuoteService(JeApi.class).getLastKLine(type, contract);
        }

        public static Observable<TimeSharingPlan> getTimeSharingPlan(@retrofit2.http.Query("contract") String contract) {
            return RetrofitUtil.getQuoteService(JeApi.class).getTimeSharingPlan(contract);
        }

        public static Observable<TimeSharingPlan> getTimeSharingAVG(@retrofit2.http.Query("contract") String contract) {
            return RetrofitUtil.getQuoteService(JeApi.class).getTimeSharingAVG(contract);
        }

        public static Observable<KLine> getKLine(@retrofit2.http.Query("type") int type, @retrofit2.http.Query("contract") String contract) {
            return RetrofitUtil.getQuoteService(JeApi.class).getKLine(type, contract);
        }

        /**
         * Any object may be passed here, and the client's converter turns it into the POST body.
         */
        public static Observable<HttpResult<UserData>> getUserInfo(@Body Object jsonObject) {
            return RetrofitUtil.getService(JeApi.class).getUserInfo(jsonObject);
        }

        public static Observable<Defend> getDefend() {
            return RetrofitUtil.getService(JeApi.class).getDefend();
        }
    }
}
