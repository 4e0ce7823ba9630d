/*
 * Wraps Umeng analytics calls and also sends business events to the app's own server. init
 * configures Umeng with the channel and device ID, and the page, profile and event wrappers pass
 * straight through to MobclickAgent. reportOperation builds one JSON record per event and hands it
 * to uploadReport, which nests it under contractRoot with a request head, posts it through
 * MainModel on an I/O thread and reports success on the main thread. reportEvent and trackEvent
 * both reach reportOperation with no extras.
 */
package com.cmic.supersim.util;

import android.content.Context;
import android.text.TextUtils;

import com.cmic.supersim.MainApplication;
import com.cmic.supersim.base.Constant;
import com.cmic.supersim.bean.CommonData;
import com.cmic.supersim.bean.ReportEventBean;
import com.cmic.supersim.retrofitnet.MainModel;
import com.cmic.supersim.retrofitnet.SignRequestBody;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *集成友盟埋点
 */
public class UMUtil {

    public static void init(Context context){
        // Umeng log output is off; the channel read here is the same one reportOperation sends
        // under channleCode.
        UMConfigure.setLogEnabled(false);
        String channel = PackageUtils.getChannel(context);
        MLogUtil.printLong("渠道：" + channel);
        //友盟注册
        UMConfigure.init(context, Constant.projectKey, channel, UMConfigure.DEVICE_TYPE_PHONE, Constant.deviceId);
        //自动采集页面
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        // Uncaught exceptions are left to other handlers instead of being collected by Umeng.
        MobclickAgent.setCatchUncaughtExceptions(false);
    }

    /**
     * 当 Activity 或 Fragment 中有 onResume 事件时可以使用该方法
     * @param className  可以使用  Class.getSimpleName() 获取当前类名
     */
    public static void onPageStart(String className){
        MobclickAgent.onPageStart(className);
    }

    /**
     * 上报 event
     */
    public static void reportEvent(String event){
        reportOperation(event,null,null,null);
    }

    /**
     * 统计账号登录事件
     */
    public static void onProfileSignIn(String id){
        MobclickAgent.onProfileSignIn(id);
    }

    /**
     * 获取设备信息
     * 友盟用户管理上报设备标识
     */
    public static void reportDeviceInfo(Context context){
        // The map returned for the SIM ICC IDs is extended in place with device fields, so every
        // key ends up in one label string.
        Map<String,String> simIccIds = PhoneInfoUtil.getSimIccIds(context);

        //安卓版本
        simIccIds.put("systemVersion", PhoneInfoUtil.getOsVersion());
        //品牌
        simIccIds.put("deviceBrand",PhoneInfoUtil.getBrand());
        //型号
        simIccIds.put("deviceModel",PhoneInfoUtil.getModel());
        //imei
        simIccIds.put("imei",PhoneInfoUtil.getDeviceId(context));
        //imsi
        simIccIds.put("imsi",PhoneInfoUtil.getSubscriberId(context));
        //手机号码
        simIccIds.put("phoneNo",DataUtil.getOriginPhone(context));

        String str = "";
        //循环拼接
        for(String key:simIccIds.keySet()){
            String value = simIccIds.get(key);
            if(TextUtils.isEmpty(value)){
                continue;
            }
            str+= key + "=" + value + "&&" ;
        }
        //友盟统计
        MobclickAgent.onEvent(context,"deviceInfo",str);
    }

    /**
     * 统计账号登出事件
     */
    public static void onProfileSignOff(){
        MobclickAgent.onProfileSignOff();
    }

    /**
     * 自定义事件，数量统计
     */
    public static void onEvent(Context context, String strEventID){
        MobclickAgent.onEvent(context, strEventID);
    }

    public static void onEvent(Context context, String strEventID, String label){
        onEventWithLabel(context, strEventID, label);
    }

    public static void onEvent(Context context, String strEventID, Map stringMap){
        onEventObject(context, strEventID, stringMap);
    }

    public static void onEventWithParams(Context context, String strEventID, Map<String, String> params){
        MobclickAgent.onEvent(context, strEventID, params);
    }

    /**
     * Same as reportEvent: one record goes to the app's server, and nothing goes to Umeng.
     */
    public static void trackEvent(String event){
        reportEvent(event);
    }

    /**
     * 自定义事件，数量统计
     */
    public static void onEventObject(Context context, String strEventID,Map stringMap){
        MobclickAgent.onEventObject(context,strEventID,stringMap);
    }

    /**
     * 统计带参数的事件
     */
    public static void onEventWithLabel(Context context, String strEventID, String label){
        MobclickAgent.onEvent(context, strEventID, label);
    }

    /**
     * 当 Activity 或 Fragment 中有 onPause 事件时可以使用该方法
     * 与 onPageStart 成对匹配使用
     * @param className 可以使用  Class.getSimpleName() 获取当前类名
     */
    public static void onPageEnd(String className){
        MobclickAgent.onPageEnd(className);
    }

    /**
     * 业务埋点上报
     * @param event 必传
     * @param extra1 非必传
     * @param extra2 同上
     * @param extra3 同上
     */
    public static void reportOperation(String event,String extra1,String extra2,String extra3){
        // A null or empty event sends nothing.
        if(TextUtils.isEmpty(event)){
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        String operationTime = TimeUtils.formatDate(currentTimeMillis, "yyyy-MM-dd HH:mm:ss");
        try {
            MainApplication mainApplication = MainApplication.getInstance();
            JSONObject jsonObject = new JSONObject();
            //渠道号
            jsonObject.put("channleCode", PackageUtils.getChannel(mainApplication));
            //手机号码
            jsonObject.put("phone",DataUtil.getOriginPhone(mainApplication));
            //版本号
            jsonObject.put("appVersion",PackageUtils.getVersionName(mainApplication));
            //事件
            jsonObject.put("event",event);
            //操作时间
            jsonObject.put("operationTime",operationTime);

            // Extras are added only when non-null, so an empty string is still sent as an empty
            // excode field.
            if(extra1 != null){
                jsonObject.put("excode1",extra1);
            }
            if(extra2 != null){
                jsonObject.put("excode2",extra2);
            }
            if(extra3 != null){
                jsonObject.put("excode3",extra3);
            }

            // uploadReport takes an array, so the single record is wrapped in a one-element array.
            // The completion callback passed below does nothing, so the result of this upload is
            // dropped.
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(jsonObject);

            //操作上报
            uploadReport(jsonArray,result -> {});

        } catch (Exception e) {
            // Any exception before or during the upload call is printed, and the event is dropped.
            e.printStackTrace();
        }
    }

    /**
     * 上报数据
     */
    private static void uploadReport(JSONArray jsonArray,OnReportCompletion listener){
        // Null or empty arrays return before any request is built.
        if(jsonArray == null || jsonArray.length() == 0){
            return;
        }

        // If building the JSON throws, whatever was already put into it is still sent, because the
        // request below runs after the catch.
        JSONObject sendJson = new JSONObject();
        try {
            JSONObject contractRoot = new JSONObject();
            JSONObject body = new JSONObject();
            body.put("data",jsonArray);
            contractRoot.put("head", Utils.buildRequestHead(MainApplication.getInstance(), "ISA194"));
            contractRoot.put("body", body);
            sendJson.put("contractRoot", contractRoot);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A MainModel is created for each call, and the subscription is not kept, so it cannot be
        // cancelled from here.
        RequestBody requestBody = SignRequestBody.buildRequestBody(MediaType.parse("application/json; charset=utf-8"), sendJson);
        MainModel mainModel = new MainModel();
        mainModel.reportEvent(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<CommonData<ReportEventBean>>() {
                    @Override
                    public void onNext(CommonData<ReportEventBean> commonData) {
                        ReportEventBean reportEventBean = commonData.getContractRoot().getBody();
                        // Success needs both the success flag and result code 0000; anything else
                        // reports false.
                        boolean changeSuccess = reportEventBean.isSuccess() && TextUtils.equals("0000", reportEventBean.getResultCode());
                        if(listener != null){
                            listener.onResult(changeSuccess);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and parse errors also report false instead of propagating.
                        if(listener != null){
                            listener.onResult(false);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }


    /**
     * Single boolean callback through which uploadReport reports whether the server accepted the
     * records.
     */
    private interface OnReportCompletion{
        void onResult(boolean success);
    }

}
