/*
 * Builds an encrypted number lookup for an SMS sender, sends it through MainModel on an io thread
 * and reports the outcome on the main thread through HttpCallBack. The request wraps a head from
 * NewPhoneIdentifyHttp and a body holding the encrypted phone in the contractRoot envelope, and
 * SignRequestBody signs it. The reply is reduced to a description, the sender's mark, a
 * province-plus-city place and the request id. A missing envelope or a request error yields empty
 * strings for all four.
 */
package com.cmic.supersim.retrofitnet;

import android.content.Context;
import android.util.Log;

import com.cmic.supersim.bean.NewPhoneIdentifyResultBean;
import com.cmic.supersim.util.AESUtil;
import com.cmic.supersim.util.BASE64Encoder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Cloud check of an SMS sender: asks the number identify service for the sender's mark and hands
 * it to the callback as netTag. An unknown sender or a failed request gives an empty netTag.
 */
public class SmsInterceptHttp {
    /**
     * Single shared instance with no mutable state, so concurrent checkPhone calls don't
     * interfere.
     */
    private static final SmsInterceptHttp instance = new SmsInterceptHttp();
    final String logTag = "info";

    private SmsInterceptHttp() {
    }

    public static SmsInterceptHttp getInstance() {
        return instance;
    }

    public void checkPhone(Context context, final String phone, final HttpCallBack callBack) {
        JSONObject jObject = new JSONObject();
        try {
            JSONObject body = new JSONObject();
            // The number is AES encrypted with the constant key's bytes in the platform default
            // charset, then Base64 encoded into the JSON; a null phone throws here and lands in
            // the catch below.
            byte[] encryptPhone = AESUtil.encrypt(phone.getBytes(), "REPLACE_WITH_KEY".getBytes());
            body.put("phone", new BASE64Encoder().encode(encryptPhone));
            body.put("requestType", "android");
            JSONObject contractRoot = new JSONObject();
            contractRoot.put("head", NewPhoneIdentifyHttp.getHeaderJsonObject(context));
            contractRoot.put("body", body);
            jObject.put("contractRoot", contractRoot);
        } catch (Exception e) {
            // A failure while building is only printed, and the request is still signed and sent
            // with whatever jObject holds so far.
            e.printStackTrace();
        }
        RequestBody requestBody = SignRequestBody.buildRequestBody(MediaType.parse("application/json; charset=utf-8"), jObject);
        new MainModel().identifyNewPhone(requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<NewPhoneIdentifyResultBean>() {
            @Override
            public void onNext(NewPhoneIdentifyResultBean bean) {
                if (bean == null || bean.getContractRoot() == null || bean.getContractRoot().getBody() == null) {
                    callBack.checkPhoneData(phone, "", "", "", "");
                    return;
                }
                NewPhoneIdentifyResultBean.ContractRootBean.BodyBean body = bean.getContractRoot().getBody();
                String netTag = "";
                String fromGeo = "";
                String taskId = "";
                // Fields are taken only when the success flag is set, the result code is "0000"
                // and data is present; otherwise only the description is passed and the rest stay
                // empty.
                if (body.isSuccess() && "0000".equals(body.getResultCode()) && body.getData() != null) {
                    taskId = body.getData().getRequestId();
                    if (body.getProvince() != null && body.getCity() != null) {
                        // Both parts are needed: province "广东" and city "深圳" give "广东深圳", while a
                        // missing city leaves "".
                        fromGeo = body.getProvince() + body.getCity();
                    }
                    NewPhoneIdentifyResultBean.ContractRootBean.BodyBean.DataBean.MarkObjBean markObj = body.getData().getMarkObj();
                    // A non-empty yellow-page mark wins; otherwise the personal mark is used, even
                    // when it is empty.
                    if (markObj != null && markObj.getYellowPage() != null && markObj.getYellowPage().getMark() != null
                            && markObj.getYellowPage().getMark().length() > 0) {
                        netTag = markObj.getYellowPage().getMark();
                    } else if (markObj != null && markObj.getPersonal() != null && markObj.getPersonal().getMark() != null) {
                        netTag = markObj.getPersonal().getMark();
                    }
                }
                callBack.checkPhoneData(phone, body.getResultDesc(), netTag, fromGeo, taskId);
            }

            @Override
            public void onError(Throwable e) {
                Log.e(logTag, "短信号码云端检测异常: " + e);
                callBack.checkPhoneData(phone, "", "", "", "");
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * @param netTag the sender's mark, e.g. "骚扰电话"; empty when the number is not marked
     */
    public interface HttpCallBack {
        void checkPhoneData(String phone, String description, String netTag, String fromGeo, String taskId);
    }
}
