package com.cmic.supersim.util;

import android.content.Context;

import com.cmic.supersim.retrofitnet.interceptor.HttpCacheInterceptor;

public class NetStateUtils {

    /**
     * 同 HttpCacheInterceptor.isNetworkAvailable，按应用的网络状态判断
     */
    public static boolean isNetworkConnected(Context context) {
        return HttpCacheInterceptor.isNetworkAvailable();
    }
}
