package com.cmic.supersim.retrofitnet;

import com.cmic.supersim.retrofitnet.interceptor.HttpCacheInterceptor;
import com.cmic.supersim.retrofitnet.interceptor.RespondInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the one Retrofit client of the app: Gson bodies, RxJava2 call results, the offline check
 * and the result-code interceptor. The server's base url is the system property
 * {@link #BASE_URL_PROPERTY} (ending in "/"), read on every getInstance, so changing it takes
 * effect for the next request; unset, it is this machine.
 */
public class RetrofitServiceManager {
    public static final String BASE_URL_PROPERTY = "supersim.server.url";
    private static final String DEFAULT_BASE_URL = "http://127.0.0.1:18080/";
    private static final int TIMEOUT_SECONDS = 20;
    private static RetrofitServiceManager instance;
    private final Retrofit retrofit;

    private RetrofitServiceManager(String baseUrl) {
        // Application interceptors run in the order they are added. The offline check rewrites the
        // request before RespondInterceptor sees the exchange.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .addInterceptor(new HttpCacheInterceptor())
                .addInterceptor(new RespondInterceptor())
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static synchronized RetrofitServiceManager getInstance() {
        String baseUrl = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        // A base url whose path does not end in "/" is rejected by Retrofit with
        // IllegalArgumentException when the instance is built.
        if (instance == null || !instance.retrofit.baseUrl().toString().equals(baseUrl)) {
            instance = new RetrofitServiceManager(baseUrl);
        }
        return instance;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }

    /**
     * Same client against another base url, e.g. the folder of a file to download.
     */
    public <T> T create(String baseUrl, Class<T> service) {
        // Shares this client with its timeouts and interceptors. The url here must also end in
        // "/", so a file's folder needs the trailing slash.
        return retrofit.newBuilder().baseUrl(baseUrl).build().create(service);
    }
}
