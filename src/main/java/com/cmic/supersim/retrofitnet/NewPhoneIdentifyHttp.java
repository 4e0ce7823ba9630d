/*
 * Looks up a phone number on the identity service and reports the result to a caller-supplied
 * callback on the main thread. queryPhoneIdentity builds the same encrypted contractRoot request
 * as InterceptPhoneHttp and sends it through MainModel.identifyNewPhone. On a successful reply,
 * the observer sets the singleton's location and carrier fields and picks a yellow-page or
 * personal mark. It then passes these to HttpCallBack.checkPhoneData and posts InterceptEvent(2,
 * 4) on RxBus. Unsuccessful replies and errors reach the callback with empty strings, and only the
 * error path skips the event.
 */
package com.cmic.supersim.retrofitnet;

import android.content.Context;
import android.util.Log;

import com.blankj.rxbus.RxBus;
import com.cmic.supersim.bean.InterceptEvent;
import com.cmic.supersim.bean.NewPhoneIdentifyResultBean;
import com.cmic.supersim.util.AESUtil;
import com.cmic.supersim.util.BASE64Encoder;
import com.cmic.supersim.util.DataUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A lazily created singleton. Its carrier and location fields are shared by every query and are
 * rewritten by each successful reply.
 */
public class NewPhoneIdentifyHttp {
    private static NewPhoneIdentifyHttp instance;
    private NewPhoneIdentifyHttp(){

    }
    /**
     * The second null check inside the class lock stops a waiting thread from creating another
     * instance.
     */
    public static NewPhoneIdentifyHttp getInstance(){
        if(instance == null){
            synchronized (NewPhoneIdentifyHttp.class){
                if(instance == null){
                    instance = new NewPhoneIdentifyHttp();
                }
            }
        }
        return instance;
    }

    final String logTag = "info";
    /**
     * Set in onNext just before the callback on the success path. The failure paths pass empty
     * strings instead of reading this field.
     */
    String carrier;//运营商类型
    /**
     * Holds the location from the latest successful reply, or the unknown-location text when the
     * province or city is missing.
     */
    private String location;//地区
    /**
     * 查询新联系人的身份信息
     */
    public void queryPhoneIdentity(Context context, final String number, final HttpCallBack callBack){
        // Unlike InterceptPhoneHttp, this method has no fallback for a null context, and it stores
        // nothing locally. The result reaches the caller only through callBack, which every
        // handled outcome calls, so it must not be null.
        JSONObject jObject = new JSONObject();
        JSONObject contractRoot = new JSONObject();
        try {
            JSONObject body = new JSONObject();
            byte[] encryptPhone = AESUtil.encrypt(number.getBytes(), "REPLACE_WITH_KEY".getBytes());
            String base64Phone = new BASE64Encoder().encode(encryptPhone);
            body.put("phone",base64Phone);
            body.put("requestType","android");


            // The context goes straight to getHeaderJsonObject and from there to
            // DataUtil.getSessionToken.
            contractRoot.put("head",getHeaderJsonObject(context));
            contractRoot.put("body",body);
            jObject.put("contractRoot",contractRoot);

        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestBody requestBody = SignRequestBody.buildRequestBody(MediaType.parse("application/json; charset=utf-8"), jObject);
        MainModel mainModel = new MainModel();
        // observeOn(mainThread) makes checkPhoneData and the event post below run on the Android
        // main thread, so the callback may touch views.
        mainModel.identifyNewPhone(requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<NewPhoneIdentifyResultBean>() {
            private String phoneNumber;

            @Override
            public void onNext(NewPhoneIdentifyResultBean newPhoneIdentifyResultBean) {
                if (newPhoneIdentifyResultBean == null) return;
                if (newPhoneIdentifyResultBean.getContractRoot() == null) return;
                NewPhoneIdentifyResultBean.ContractRootBean.BodyBean body = newPhoneIdentifyResultBean.getContractRoot().getBody();

                String resultCode = body.getResultCode();
                boolean success = body.isSuccess();
                if(success && "0000".equals(resultCode)) {
                    NewPhoneIdentifyResultBean.ContractRootBean.BodyBean.DataBean data = body.getData();
                    String province = body.getProvince();
                    String city = body.getCity();
                    Log.i(logTag, "onNext: 省："+province);
                    Log.i(logTag, "onNext: 市："+city);
                    if(province!=null && city!=null){
                        // Province and city are joined with no separator: "P" and "C" give "PC",
                        // while InterceptPhoneHttp stores "P C".
                        location = province + city;
                    }else {
                        location = "位置未知";
                    }
                    String reteMirabile = body.getReteMirabile();
                    // A null reteMirabile is handled like an unknown code. An unknown
                    // code sets carrier to "未知".
                    switch (reteMirabile == null ? "" : reteMirabile){
                       // Codes "1" to "3" each select a fixed carrier name, and "0" shares the
                       // unknown label with the default case.
                       case "0":
                           carrier = "未知";
                           break;
                       case "1" :
                           carrier = "移动";
                           break;
                       case "2":
                           carrier = "电信";
                           break;
                       case "3":
                           carrier = "联通";
                           break;
                        default:
                           carrier = "未知";
                           break;

                    }
                    // A null data object is handled the same way as a missing mark object.
                    NewPhoneIdentifyResultBean.ContractRootBean.BodyBean.DataBean.MarkObjBean markObj = data == null ? null : data.getMarkObj();
                    if (markObj != null) {
                        NewPhoneIdentifyResultBean.ContractRootBean.BodyBean.DataBean.MarkObjBean.YellowPageBean yellowPage = markObj.getYellowPage();
                        NewPhoneIdentifyResultBean.ContractRootBean.BodyBean.DataBean.MarkObjBean.PersonalBean personal = markObj.getPersonal();
                        String markContent;
                        if (yellowPage != null) {
                            // Yellow
                            markContent = yellowPage.getMark();
                            if(markContent!=null && markContent.length()>0) {
                                // The sixth callback argument receives the mark number, and
                                // "yellow" is passed as senderType only in this branch.
                                String markNumber = yellowPage.getMarkNumber();
                                callBack.checkPhoneData(number, phoneNumber, location,carrier, markContent, markNumber, "yellow");
                                Log.i(logTag, "onNext: mark != null && mark.length() > 0");
                                RxBus.getDefault().post(new InterceptEvent(2, 4));
                            } else if (personal != null) {
                                Log.i(logTag, "onNext: personal != null ");
                                markContent = personal.getMark();
                                String markNumber = personal.getMarkNumber();
                                callBack.checkPhoneData(number, phoneNumber, location,carrier, markContent, markNumber, "person");
                                RxBus.getDefault().post(new InterceptEvent(2, 4));
                            } else {
                                // A yellow-page entry with an empty mark and no personal entry is
                                // reported as a personal sender with an empty mark and mark
                                // number.
                                callBack.checkPhoneData(number, phoneNumber, location,carrier, "", "", "person");
                                RxBus.getDefault().post(new InterceptEvent(2, 4));
                            }
                        } else {
                            // Personal
                            if (personal != null) {
                                Log.i(logTag, "查询个人信息：onNext: personal != null ");
                                markContent = personal.getMark();
                                String markNumber = personal.getMarkNumber();
                                callBack.checkPhoneData(number, phoneNumber,location,carrier, markContent, markNumber,"person");
                                RxBus.getDefault().post(new InterceptEvent(2, 4));

                            } else {
                                callBack.checkPhoneData(number, phoneNumber,location,carrier,"","","person");
                                RxBus.getDefault().post(new InterceptEvent(2, 4));
                            }
                        }
                    }else {
                        Log.i(logTag, "查询个人信息：onNext: markObj == null ");
                        callBack.checkPhoneData(number, phoneNumber,location,carrier,"","","person");
                        RxBus.getDefault().post(new InterceptEvent(2, 4));

                    }
                }else {
                    // On an unsuccessful reply, the location and carrier are passed as empty
                    // strings and the fields are left unchanged.
                    callBack.checkPhoneData(number, phoneNumber,"","","","","person");
                    RxBus.getDefault().post(new InterceptEvent(2, 4));

                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e(logTag, "服务异常");
                // On an error, the callback gets the same empty values as an unsuccessful reply,
                // but no InterceptEvent is posted.
                callBack.checkPhoneData(number, phoneNumber,"","","","","person");
            }

            @Override
            public void onComplete() {
            }
        });

    }

    /**
     * Implemented by callers of queryPhoneIdentity. The arguments arrive in this order: queried
     * number, name, location, carrier, mark text, mark number, and a sender type of "yellow" or
     * "person".
     */
    public interface HttpCallBack {
        /**
         * @param carrier 运营商类型
         */
        void checkPhoneData(String phone, String phoneName, String location,String carrier, String message, String type,String senderType);
    }

    /**
     * 创建 header json
     * return null  if JSONException
     */
    public static JSONObject getHeaderJsonObject(Context context) {
        // Builds the same header as InterceptPhoneHttp.getHeaderJsonObject: fixed apiCode and
        // channelCode values plus the session token for the given context.
        try {
            JSONObject jObject = new JSONObject();
            jObject.put("apiCode", "123456");
            jObject.put("channelCode", "XXXXXXX");
            jObject.put("sessionToken", DataUtil.getSessionToken(context));
            return jObject;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

}
