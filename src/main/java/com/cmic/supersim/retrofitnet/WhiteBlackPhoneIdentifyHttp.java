/*
 * Sends the same encrypted-number identification request as WasPhoneIdentifyHttp but only reports
 * the answer: it saves no row and looks up no contact name. identifyPhone builds the contractRoot
 * JSON with buildHead and sends it through MainModel.identifyNewPhone. On the main thread it
 * passes location, carrier, mark and mark number to onPhoneChecked, then posts InterceptEvent(2,
 * 4) on the default RxBus. A missing location or mark is reported as an empty string rather than
 * placeholder text. location and carrier are fields of the single instance from getInstance and
 * are rewritten by each success response.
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

public class WhiteBlackPhoneIdentifyHttp {
    private static WhiteBlackPhoneIdentifyHttp instance;
    /**
     * Written by each success response as province and city joined with no space, or "" when
     * either is missing, then read by the same onNext.
     */
    private String location;
    /**
     * Holds the carrier string from the last success response's switch, read right after in the
     * same handler.
     */
    String carrier;
    final String logTag = "info";

    private WhiteBlackPhoneIdentifyHttp() {

    }

    /**
     * Lazy single instance, created under a class lock after a second null check.
     */
    public static WhiteBlackPhoneIdentifyHttp getInstance() {
        if (instance == null) {
            synchronized (WhiteBlackPhoneIdentifyHttp.class) {
                if (instance == null) {
                    instance = new WhiteBlackPhoneIdentifyHttp();
                }
            }
        }
        return instance;
    }

    /**
     * Unlike WasPhoneIdentifyHttp, there is no empty-phone check, no time or millisecond input and
     * no database write. The result goes only to callBack.
     */
    public void identifyPhone(Context context, final String phone, final HttpCallBack callBack) {
        JSONObject dataJsonObject = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject bodyJsonObject = new JSONObject();
            // the phone number is AES-encrypted and Base64-encoded before it is sent
            byte[] rsaEncrypt7 = AESUtil.encrypt(phone.getBytes(), "REPLACE_WITH_KEY".getBytes());
            BASE64Encoder base64Encoder = new BASE64Encoder();
            bodyJsonObject.put("phone", base64Encoder.encode(rsaEncrypt7));
            bodyJsonObject.put("requestType", "android");
            jsonObject.put("head", buildHead(context));
            jsonObject.put("body", bodyJsonObject);
            dataJsonObject.put("contractRoot", jsonObject);
        } catch (Exception e) {
            // A failure here is printed but does not end the method. The request below is still
            // built from dataJsonObject in whatever state it reached, which is empty if, for
            // example, getBytes throws on a null phone.
            e.printStackTrace();
        }
        // This is built outside the try, so it runs whether or not the JSON step succeeded.
        RequestBody requestBody = SignRequestBody.buildRequestBody(MediaType.parse("application/json; charset=utf-8"), dataJsonObject);
        MainModel mainModel = new MainModel();
        // The request runs on an io thread, and the result is observed on the main thread, so
        // onPhoneChecked and the RxBus post run there.
        mainModel.identifyNewPhone(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewPhoneIdentifyResultBean>() {
                    private String time;

                    @Override
                    public void onNext(NewPhoneIdentifyResultBean newPhoneIdentifyResultBean) {
                        if (newPhoneIdentifyResultBean == null || newPhoneIdentifyResultBean.getContractRoot() == null) {
                            return;
                        }
                        NewPhoneIdentifyResultBean.ContractRootBean.BodyBean body = newPhoneIdentifyResultBean.getContractRoot().getBody();
                        String resultCode = body.getResultCode();
                        boolean success = body.isSuccess();
                        // Success needs the flag and resultCode "0000". A null code fails the
                        // equals check and goes to the all-empty branch.
                        if (success && "0000".equals(resultCode)) {
                            NewPhoneIdentifyResultBean.ContractRootBean.BodyBean.DataBean data = body.getData();
                            String province = body.getProvince();
                            String city = body.getCity();
                            Log.i(logTag, "onNext: 省：" + province);
                            Log.i(logTag, "onNext: 市：" + city);
                            // Province and city are joined with no separator, so "P" and "C" give
                            // "PC". If either is null, the location is "" instead of a
                            // placeholder.
                            if (province != null && city != null) {
                                location = province + city;
                            } else {
                                location = "";
                            }
                            String reteMirabile = body.getReteMirabile();
                            // A code outside "0" to "3", or a null code, sets carrier to
                            // "未知".
                            switch (reteMirabile == null ? "" : reteMirabile) {
                                case "0":
                                    carrier = "未知";
                                    break;
                                case "1":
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

                            // A missing data object is treated like a missing mark object.
                            NewPhoneIdentifyResultBean.ContractRootBean.BodyBean.DataBean.MarkObjBean markObj = data == null ? null : data.getMarkObj();
                            // No mark category is passed to the callback, so it cannot tell a
                            // yellow-page mark from a personal one.
                            if (markObj != null) {
                                NewPhoneIdentifyResultBean.ContractRootBean.BodyBean.DataBean.MarkObjBean.YellowPageBean yellowPage = markObj.getYellowPage();
                                NewPhoneIdentifyResultBean.ContractRootBean.BodyBean.DataBean.MarkObjBean.PersonalBean personal = markObj.getPersonal();
                                if (yellowPage != null) {
                                    String mark = yellowPage.getMark();
                                    // A non-empty yellow-page mark wins over the personal one. A
                                    // yellow page with an empty mark and no personal entry gets
                                    // empty strings for the mark and the mark number.
                                    if (mark != null && mark.length() > 0) {
                                        String markNumber = yellowPage.getMarkNumber();
                                        callBack.onPhoneChecked(phone, time, location, carrier, mark, markNumber);
                                        Log.i(logTag, "onNext: mark != null && mark.length() > 0");
                                        RxBus.getDefault().post(new InterceptEvent(2, 4));
                                    } else if (personal != null) {
                                        Log.i(logTag, "onNext: personal != null ");
                                        // The personal mark and number are passed as they come,
                                        // with no empty check.
                                        String mark2 = personal.getMark();
                                        String markNumber = personal.getMarkNumber();
                                        callBack.onPhoneChecked(phone, time, location, carrier, mark2, markNumber);
                                        RxBus.getDefault().post(new InterceptEvent(2, 4));
                                    } else {
                                        callBack.onPhoneChecked(phone, time, location, carrier, "", "");
                                        RxBus.getDefault().post(new InterceptEvent(2, 4));
                                    }
                                } else {
                                    if (personal != null) {
                                        Log.i(logTag, "查询个人信息：onNext: personal != null ");
                                        String mark1 = personal.getMark();
                                        String markNumber = personal.getMarkNumber();
                                        callBack.onPhoneChecked(phone, time, location, carrier, mark1, markNumber);
                                        RxBus.getDefault().post(new InterceptEvent(2, 4));
                                    } else {
                                        callBack.onPhoneChecked(phone, time, location, carrier, "", "");
                                        RxBus.getDefault().post(new InterceptEvent(2, 4));
                                    }
                                }
                            } else {
                                Log.i(logTag, "查询个人信息：onNext: markObj == null ");
                                // With no mark object, the callback still gets this response's
                                // location and carrier, with empty mark fields.
                                callBack.onPhoneChecked(phone, time, location, carrier, "", "");
                                RxBus.getDefault().post(new InterceptEvent(2, 4));
                            }
                        } else {
                            // Any failed response reports empty strings for location, carrier and
                            // both mark fields, and still posts the event.
                            callBack.onPhoneChecked(phone, time, "", "", "", "");
                            RxBus.getDefault().post(new InterceptEvent(2, 4));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors reach the callback with the same all-empty values as a failed
                        // response, but no RxBus event is posted.
                        Log.e(logTag, "服务异常");
                        callBack.onPhoneChecked(phone, time, "", "", "", "");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Six-argument result callback: phone, a time value, location, carrier, mark text and mark
     * number. In this class, empty strings stand for missing values.
     */
    public interface HttpCallBack {
        void onPhoneChecked(String phone, String time, String location, String carrier, String markTag, String markNumber);
    }

    /**
     * Same head as in WasPhoneIdentifyHttp: fixed apiCode and channelCode plus DataUtil's session
     * token. It returns null only if a put throws JSONException, and putting that null drops the
     * "head" key from the request.
     */
    public static JSONObject buildHead(Context context) {
        try {
            JSONObject headJsonObject = new JSONObject();
            headJsonObject.put("apiCode", "123456");
            headJsonObject.put("channelCode", "XXXXXXX");
            headJsonObject.put("sessionToken", DataUtil.getSessionToken(context));
            return headJsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
