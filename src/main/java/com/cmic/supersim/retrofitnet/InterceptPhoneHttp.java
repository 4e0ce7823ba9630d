/*
 * Looks up an intercepted phone number on the identity service and records the result locally.
 * checkNumber encrypts the number with AES, Base64-encodes it and wraps it with a session header
 * in a contractRoot JSON tree. It sends that tree through MainModel.identifyNewPhone on an IO
 * thread. The observer, also on an IO thread, fills a prebuilt WasInterceptPhoneGreenDaoBean with
 * a location and a yellow-page or personal mark, inserts it through WasInterceptPhoneController
 * and posts InterceptEvent(0, 2) on RxBus. Errors and unsuccessful replies still store the record,
 * with the unknown-location text.
 */
package com.cmic.supersim.retrofitnet;

import android.content.Context;
import android.util.Log;

import com.blankj.rxbus.RxBus;
import com.cmic.supersim.MainApplication;
import com.cmic.supersim.bean.InterceptEvent;
import com.cmic.supersim.bean.NewPhoneIdentifyResultBean;
import com.cmic.supersim.db.WasInterceptPhoneController;
import com.cmic.supersim.greendaobean.WasInterceptPhoneGreenDaoBean;
import com.cmic.supersim.util.AESUtil;
import com.cmic.supersim.util.BASE64Encoder;
import com.cmic.supersim.util.DataUtil;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A lazily created singleton. Its only per-call state is mHeaderJsonObject, which each checkNumber
 * call replaces before it builds the request.
 */
public class InterceptPhoneHttp {
    private static InterceptPhoneHttp sInstance = null;
    final String TAG = "info";
    /**
     * Holds the header from the latest checkNumber call. getHeaderJsonObject returns a new object
     * each time, so an earlier request tree keeps the header it was built with.
     */
    private JSONObject mHeaderJsonObject;

    private InterceptPhoneHttp() {

    }

    /**
     * The second null check inside the class lock stops a thread that was waiting on the lock from
     * creating another instance after the first thread has set sInstance.
     */
    public static InterceptPhoneHttp getInstance() {
        if (sInstance == null) {
            synchronized (InterceptPhoneHttp.class) {
                if (sInstance == null) {
                    sInstance = new InterceptPhoneHttp();
                }
            }
        }
        return sInstance;
    }

    /**
     * 查询拦截手机号码的身份信息
     */
    public void checkNumber(Context context, final String number, boolean isBlackNumber) {
        // Builds
        // {"contractRoot":{"head":header,"body":{"phone":encrypted,"requestType":"android"}}}. Any
        // exception in this block is only printed, and the request below is still sent with
        // whatever jObject holds at that point, possibly empty.
        JSONObject jObject = new JSONObject();
        JSONObject contractRoot = new JSONObject();
        try {
            JSONObject body = new JSONObject();
            // The raw bytes of the number are AES-encrypted with the fixed key bytes, and the
            // result is Base64-encoded so it can be stored as a JSON string value.
            byte[] encryptPhone = AESUtil.encrypt(number.getBytes(), "REPLACE_WITH_KEY".getBytes());
            String base64Phone = new BASE64Encoder().encode(encryptPhone);
            body.put("phone", base64Phone);
            body.put("requestType", "android");
            // A null context falls back to the application instance, so the session token can
            // still be read.
            if (context != null) {
                mHeaderJsonObject = getHeaderJsonObject(context);
            } else {
                mHeaderJsonObject = getHeaderJsonObject(MainApplication.getInstance());
            }
            contractRoot.put("head", mHeaderJsonObject);
            contractRoot.put("body", body);
            jObject.put("contractRoot", contractRoot);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The record is created before the request and captured by the observer, which is why it
        // is final. It already carries the number, the current time and the blacklist flag, and
        // each handled outcome below inserts it.
        final WasInterceptPhoneGreenDaoBean wasInterceptPhoneBean = new WasInterceptPhoneGreenDaoBean();
        wasInterceptPhoneBean.setNumber(number);
        wasInterceptPhoneBean.setTime(System.currentTimeMillis());
        wasInterceptPhoneBean.setIsBlackNumber(isBlackNumber);


        // The JSON tree is sent as a UTF-8 JSON body built by SignRequestBody.
        RequestBody requestBody = SignRequestBody.buildRequestBody(MediaType.parse("application/json; charset=utf-8"), jObject);
        MainModel mainModel = new MainModel();
        // Both subscribing and observing use the IO scheduler, so the database inserts and bus
        // posts below run off the main thread. The observer is not kept, so nothing here can
        // dispose of the call.
        mainModel.identifyNewPhone(requestBody).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io()).subscribe(new DisposableObserver<NewPhoneIdentifyResultBean>() {
            @Override
            public void onNext(NewPhoneIdentifyResultBean newPhoneIdentifyResultBean) {
                // These early returns leave the record uninserted and post no event.
                if (newPhoneIdentifyResultBean == null) return;
                if (newPhoneIdentifyResultBean.getContractRoot() == null) return;
                NewPhoneIdentifyResultBean.ContractRootBean.BodyBean body = newPhoneIdentifyResultBean.getContractRoot().getBody();
                String resultCode = body.getResultCode();
                boolean success = body.isSuccess();
                // A reply counts as a success only when the success flag is true and the result
                // code is exactly "0000". Anything else goes to the final else branch.
                if (success && "0000".equals(resultCode)) {
                    NewPhoneIdentifyResultBean.ContractRootBean.BodyBean.DataBean data = body.getData();
                    String province = body.getProvince();
                    String city = body.getCity();
                    // For example, province "P" and city "C" give the location "P C". If either is
                    // null, the unknown-location text is stored instead.
                    if (province != null && city != null) {
                        String location = province + " " + city;
                        wasInterceptPhoneBean.setNumberLocation(location);
                    } else {
                        wasInterceptPhoneBean.setNumberLocation("位置未知");
                    }
                    // A null data object is handled the same way as a missing mark object.
                    NewPhoneIdentifyResultBean.ContractRootBean.BodyBean.DataBean.MarkObjBean markObj = data == null ? null : data.getMarkObj();
                    if (markObj != null) {
                        NewPhoneIdentifyResultBean.ContractRootBean.BodyBean.DataBean.MarkObjBean.YellowPageBean yellowPage = markObj.getYellowPage();
                        NewPhoneIdentifyResultBean.ContractRootBean.BodyBean.DataBean.MarkObjBean.PersonalBean personal = markObj.getPersonal();
                        String markContent;
                        // A yellow-page entry with a non-empty mark wins over a personal mark.
                        // When the yellow page is present but its mark is empty, the personal mark
                        // is used instead. If neither yields a mark, the record is still inserted
                        // and posted without a label.
                        if (yellowPage != null) {
                            // Yellow
                            markContent = yellowPage.getMark();
                            if (markContent != null && markContent.length() > 0) {
                                wasInterceptPhoneBean.setNumberLabel(markContent);
                                if (context != null) {
                                    WasInterceptPhoneController.getInstance(context).insert(wasInterceptPhoneBean);
                                } else {
                                    WasInterceptPhoneController.getInstance(MainApplication.getInstance()).insert(wasInterceptPhoneBean);
                                }
                                // Every insert in this method is followed by posting the same
                                // InterceptEvent(0, 2).
                                RxBus.getDefault().post(new InterceptEvent(0, 2));
                            } else if (personal != null) {
                                markContent = personal.getMark();
                                // The personal mark is stored as returned, even when it is null or
                                // empty.
                                wasInterceptPhoneBean.setNumberLabel(markContent);
                                if (context != null) {
                                    WasInterceptPhoneController.getInstance(context).insert(wasInterceptPhoneBean);
                                } else {
                                    WasInterceptPhoneController.getInstance(MainApplication.getInstance()).insert(wasInterceptPhoneBean);
                                }
                                RxBus.getDefault().post(new InterceptEvent(0, 2));
                            } else {
                                WasInterceptPhoneController.getInstance(context != null ? context : MainApplication.getInstance()).insert(wasInterceptPhoneBean);
                                RxBus.getDefault().post(new InterceptEvent(0, 2));
                            }
                        } else {
                            // Personal
                            if (personal != null) {
                                markContent = personal.getMark();
                                wasInterceptPhoneBean.setNumberLabel(markContent);
                                if (context != null) {
                                    WasInterceptPhoneController.getInstance(context).insert(wasInterceptPhoneBean);
                                } else {
                                    WasInterceptPhoneController.getInstance(MainApplication.getInstance()).insert(wasInterceptPhoneBean);
                                }
                                RxBus.getDefault().post(new InterceptEvent(0, 2));
                            } else {
                                WasInterceptPhoneController.getInstance(context != null ? context : MainApplication.getInstance()).insert(wasInterceptPhoneBean);
                                RxBus.getDefault().post(new InterceptEvent(0, 2));
                            }
                        }
                    } else {
                        //request success, no data
                        Log.i(TAG, "查询个人信息：onNext: markObj == null ");
                        // This overwrites any location set above, so a successful reply that has a
                        // province and a city but no mark object is still stored with the unknown
                        // location.
                        wasInterceptPhoneBean.setNumberLocation("位置未知");

                        if (context != null) {
                            WasInterceptPhoneController.getInstance(context).insert(wasInterceptPhoneBean);
                        } else {
                            WasInterceptPhoneController.getInstance(MainApplication.getInstance()).insert(wasInterceptPhoneBean);
                        }
                        RxBus.getDefault().post(new InterceptEvent(0, 2));
                    }
                } else {
                    // code not "0000"
                    wasInterceptPhoneBean.setNumberLocation("位置未知");
                    if (context != null) {
                        WasInterceptPhoneController.getInstance(context).insert(wasInterceptPhoneBean);
                    } else {
                        WasInterceptPhoneController.getInstance(MainApplication.getInstance()).insert(wasInterceptPhoneBean);
                    }
                    RxBus.getDefault().post(new InterceptEvent(0, 2));
                }
            }

            @Override
            public void onError(Throwable e) {
                // Network and parsing failures store the record the same way as an unsuccessful
                // reply: unknown location, no label, and the same event.
                wasInterceptPhoneBean.setNumberLocation("位置未知");

                if (context != null) {
                    WasInterceptPhoneController.getInstance(context).insert(wasInterceptPhoneBean);
                } else {
                    WasInterceptPhoneController.getInstance(MainApplication.getInstance()).insert(wasInterceptPhoneBean);
                }
                RxBus.getDefault().post(new InterceptEvent(0, 2));
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * 获取 header json
     * return null  if JSONException
     */
    public static JSONObject getHeaderJsonObject(Context context) {
        // Builds a new header each call, with fixed apiCode and channelCode values and the session
        // token that DataUtil reads for the given context.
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
