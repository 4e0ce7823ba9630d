/*
 * Fetches the splash ad list and stores it for later use. Construction only keeps the context, so
 * requestSplashAds must be called to send the ISA217 request. That request carries platform 1 and
 * the app version in a signed JSON body. The reply is handled on the main thread, and on result
 * code 0000 with success true its data list is passed to DBSplashADHelper.saveAllSplashAD. Click
 * handling comes from ADBaseHelper.
 */
package com.cmic.supersim.ui.ads.helper;

import android.content.Context;

import com.cmic.supersim.bean.CommonData;
import com.cmic.supersim.bean.ads.ADSplashResultBean;
import com.cmic.supersim.db.ads.DBSplashADHelper;
import com.cmic.supersim.retrofitnet.MainModel;
import com.cmic.supersim.retrofitnet.SignRequestBody;
import com.cmic.supersim.util.GsonUtil;
import com.cmic.supersim.util.JsonSplitUtil;
import com.cmic.supersim.util.PackageUtils;
import com.cmic.supersim.util.log.JLog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

@NBSInstrumented
public class SplashADHelper extends ADBaseHelper {

    private static final String TAG = SplashADHelper.class.getName();

    /**
     * Used only to read the app version and to build the request.
     */
    private final Context context;

    public SplashADHelper(Context context) {
        this.context = context;
    }

    public void requestSplashAds() {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("platform", 1);
        paramsMap.put("version", PackageUtils.getVersionName(context));
        JSONObject jsonObject = JsonSplitUtil.buildContractRequest(context, "ISA217", paramsMap);
        // requireNonNull throws if the contract builder returned null, before anything is sent.
        JLog.debug(TAG, "闪屏广告接口请求，参数 = " + Objects.requireNonNull(jsonObject));

        RequestBody requestBody = SignRequestBody.buildRequestBody(
                MediaType.parse("application/json; charset=utf-8"), jsonObject);
        // Each call creates a new MainModel and subscription. The request runs on io and the reply
        // is handled on the main thread.
        new MainModel().getSplashAd(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<CommonData<ADSplashResultBean>>() {
                    @Override
                    public void onNext(@NonNull CommonData<ADSplashResultBean> resultBean) {
                        // A reply without contractRoot or body is logged and nothing is saved.
                        if (resultBean.getContractRoot() == null
                                || resultBean.getContractRoot().getBody() == null) {
                            JLog.error(TAG, "闪屏广告接口返回结果出错");
                            return;
                        }

                        ADSplashResultBean responseBean = resultBean.getContractRoot().getBody();
                        JLog.warn(TAG, "闪屏广告接口响应结果，json = " + GsonUtil.toJson(responseBean));
                        JLog.error(TAG, "闪屏广告接口响应结果，解析 = " + responseBean.toString());

                        String resultCode = responseBean.getResultCode();
                        boolean success = responseBean.isSuccess();
                        if ("0000".equals(resultCode) && success) {
                            // The raw list is passed on without any null or empty check.
                            List splashBeans = responseBean.getDataList();
                            JLog.debug(TAG, "闪屏广告列表 = " + splashBeans);
                            DBSplashADHelper.saveAllSplashAD(splashBeans);

                        } else {
                            JLog.error(TAG, "闪屏广告接口返回结果异常");
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {}

                    @Override
                    public void onComplete() {}
                });
    }

}
