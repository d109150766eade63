/*
 * Builds Retrofit services against one of the two Config base URLs, using Gson for bodies and
 * RxJava 1 Observables for calls. Every getService or getQuoteService call builds a new
 * OkHttpClient and Retrofit; nothing is cached. newObserver runs a request on the io scheduler and
 * delivers its callbacks on the Android main thread.
 */
package com.bralevo.util;

import com.bralevo.config.Config;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RetrofitUtil {
    /**
     * Setting (a system property): a base URL such as http://127.0.0.1:8089/ that every request is
     * sent to in place of the hosts the app names, e.g. a stand-in server on this machine.
     */
    public static final String SERVER = "bralevo.server";

    public static <T> T getService(Class<T> service) {
        return create(Config.BASE_URL).create(service);
    }

    public static <T> T getQuoteService(Class<T> service) {
        return create(Config.BASE_QUERY_QUOTE).create(service);
    }

    private static Retrofit create(String baseUrl) {
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        // The property is read once when each service is built, so changing it later does not
        // affect services that already exist; parse returns null when the property is unset or not
        // an http(s) URL, and then no interceptor is added.
        final HttpUrl server = HttpUrl.parse(System.getProperty(SERVER, ""));
        if (server != null) {
            client.addInterceptor(chain -> {
                Request request = chain.request();
                // Only the scheme, host and port are replaced, so the path and query chosen by the
                // service method and base URL stay the same.
                HttpUrl url = request.url().newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
                return chain.proceed(request.newBuilder().url(url).build());
            });
        }
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * 订阅请求：io线程请求，主线程回调
     */
    public static <T> Subscription newObserver(Observable<T> observable, NetReqObserver<T> observer) {
        // The returned Subscription can be unsubscribed to stop further callbacks to the observer.
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
