/*
 * Sends the dial feature's network requests and hands each result to a logger, a
 * `NetRequestCallback` or `VRecordDealUtil`. Every method wraps a request head from
 * `Utils.getRequestHead` (tagged with an operation code) and a body under a `contractRoot` key. It
 * then turns that envelope into a JSON `RequestBody` through `SignRequestBody` and runs the
 * matching `DialModel` call on the IO scheduler, delivering results on the Android main thread.
 * Every method except `dialViaVPhone` returns at once when `DataUtil.isLoggedIn` is false.
 * `reportCallRecord` and `loadNetCallHistory` can retry once after 3000 ms.
 */
package com.cmic.supersim.ui.vphone.dial.helper;

import android.content.Context;
import android.text.TextUtils;

import com.cmic.supersim.base.BaseData;
import com.cmic.supersim.bean.CommonData;
import com.cmic.supersim.bean.ContractInfoData;
import com.cmic.supersim.bean.DialVPhoneData;
import com.cmic.supersim.bean.NetPhoneRecordData;
import com.cmic.supersim.retrofitnet.SignRequestBody;
import com.cmic.supersim.retrofitnet.dial.DialModel;
import com.cmic.supersim.ui.vphone.dial.utils.VRecordDealUtil;
import com.cmic.supersim.util.DataUtil;
import com.cmic.supersim.util.GsonUtil;
import com.cmic.supersim.util.MD5Util;
import com.cmic.supersim.util.MLogUtil;
import com.cmic.supersim.util.TimeUtils;
import com.cmic.supersim.util.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Describe：拨号请求工具类
 */
public class DialRequestHelper {
    /**
     * Lazily created shared instance; the helper keeps no per-request state, so one object serves
     * all callers.
     */
    private static DialRequestHelper instance;
    private final String logTag = "[加V拨号请求]";

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops two racing threads from each building one.
     */
    public static DialRequestHelper getInstance() {
        if (instance == null) {
            synchronized (DialRequestHelper.class) {
                if (instance == null) {
                    instance = new DialRequestHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 通话记录上报
     */
    public void reportCallRecord(final Context context, final JSONObject callParams, long delay, final boolean isOnceRetry) {
        // Logged-out callers get no request, no retry and no log line.
        if (!DataUtil.isLoggedIn(context)) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject1 = new JSONObject();
        JSONObject head;
        JSONObject body;
        // If building the envelope throws, the stack trace is printed and the request is still
        // sent with whatever `jsonObject` holds by then, possibly an empty object.
        try {
            head = Utils.getRequestHead(context, "ISA063");
            // The caller-supplied parameters become the body unchanged, so the caller decides
            // every body field.
            body = callParams;
            jsonObject1.put("head", head);
            jsonObject1.put("body", body);
            jsonObject.put("contractRoot", jsonObject1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every method uses the same media type and envelope, so only the head's operation code
        // and the body differ between requests.
        RequestBody requestBody = SignRequestBody.buildRequestBody(MediaType.parse("application/json; charset=utf-8"), jsonObject);
        DialModel model = new DialModel();
        // `delaySubscription` holds off subscribing, and so the network call itself, for `delay`
        // ms; `onNext` and `onError` run on the main thread.
        model.getDialResult(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .delaySubscription(delay, TimeUnit.MILLISECONDS)
                .subscribe(new DisposableObserver<CommonData>() {
                    @Override
                    public void onNext(CommonData commonData) {
                        MLogUtil.printLong(logTag + "通话记录上报成功：" + GsonUtil.toJson(commonData));
                    }

                    @Override
                    public void onError(Throwable e) {
                        MLogUtil.printLong(logTag + "通话记录上报成功错误：" + e.getMessage());
                        // With `isOnceRetry` true, a failure schedules one more attempt 3000 ms
                        // later with the flag false, so a call makes at most two attempts. For
                        // example, a failed initial call retries once, and if that also fails
                        // nothing more happens.
                        if (isOnceRetry) {
                            reportCallRecord(context, callParams, 3000, false);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 网络通话记录查询
     */
    public void loadNetCallHistory(final Context context, long delay, final boolean isOnceRetry) {
        if (!DataUtil.isLoggedIn(context)) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("head", Utils.getRequestHead(context, "ISA065"));
            jsonObject1.put("body", new JSONObject());
            jsonObject.put("contractRoot", jsonObject1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody requestBody = SignRequestBody.buildRequestBody(MediaType.parse("application/json; charset=utf-8"), jsonObject);
        DialModel model = new DialModel();
        // Same envelope with an empty body; the `delay` and single-retry rules match
        // `reportCallRecord`.
        model.getNetPhoneRecords(requestBody)
                .subscribeOn(Schedulers.io())
                .delaySubscription(delay, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<CommonData<NetPhoneRecordData>>() {
                    @Override
                    public void onNext(CommonData<NetPhoneRecordData> netPhoneRecordDataCommonData) {
                        // Success is judged by the response body's own flag, not by the transport;
                        // a non-success body only logs and never retries.
                        NetPhoneRecordData data = netPhoneRecordDataCommonData.getContractRoot().getBody();
                        if (data.isSuccess()) {
                            List<NetPhoneRecordData.DataBean> recordData = data.getData();
                            MD5Util.md5OfObject(recordData);
                            MLogUtil.printLong(logTag + "网络通话历史成功：" + GsonUtil.toJson(netPhoneRecordDataCommonData));
                            // Successful records are handed with the context to
                            // `VRecordDealUtil.matchNetRecords`, which does the matching against
                            // local records.
                            VRecordDealUtil.matchNetRecords(context, recordData);
                        } else {
                            MLogUtil.printLong(logTag + "网络通话历史失败：" + GsonUtil.toJson(netPhoneRecordDataCommonData));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The retry is scheduled before the error is logged; the retried call
                        // passes false, so it cannot retry again.
                        if (isOnceRetry) {
                            loadNetCallHistory(context, 3000, false);
                        }
                        MLogUtil.printLong(logTag + "网络通话历史错误：" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 加V服务免费剩余月数查询
     */
    public void queryFreeRemainMonth(final Context context, final NetRequestCallback callback) {
        if (!DataUtil.isLoggedIn(context)) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("head", Utils.getRequestHead(context, "ISA182"));
            jsonObject1.put("body", new JSONObject());
            jsonObject.put("contractRoot", jsonObject1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody requestBody = SignRequestBody.buildRequestBody(MediaType.parse("application/json; charset=utf-8"), jsonObject);
        DialModel model = new DialModel();
        // No delay and no retry; on a transport error or a non-success body the callback is never
        // called, so callers get no signal of failure.
        model.getContractInfo(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<CommonData<ContractInfoData>>() {
                    @Override
                    public void onNext(CommonData<ContractInfoData> commonData) {
                        ContractInfoData data = commonData.getContractRoot().getBody();
                        if (data.isSuccess()) {
                            if (callback != null) {
                                // The remaining-month value is passed through as the string the
                                // server returned.
                                callback.onRemainMonth(data.getVipPhoneFreeRemainMonth());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        MLogUtil.printLong(logTag + "网络通话历史错误：" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 请求加v拨号
     */
    public void dialViaVPhone(final Context context, String callPhone, String cardId, final NetRequestCallback callback) {
        // Unlike the other requests, this one is sent without checking `DataUtil.isLoggedIn`.
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject1 = new JSONObject();
        try {
            JSONObject head = Utils.getRequestHead(context, "ISA062");
            JSONObject body = new JSONObject();
            // The dialled number is sent encrypted by `DataUtil.encryptText`. `callTime` is the
            // current time formatted to the minute, giving 12 digits.
            body.put("callPhone", DataUtil.encryptText(callPhone));
            body.put("cardId", cardId);
            body.put("callTime", TimeUtils.formatDate(System.currentTimeMillis(), "yyyyMMddHHmm"));
            jsonObject1.put("head", head);
            jsonObject1.put("body", body);
            jsonObject.put("contractRoot", jsonObject1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody requestBody = SignRequestBody.buildRequestBody(MediaType.parse("application/json; charset=utf-8"), jsonObject);
        DialModel model = new DialModel();
        model.getVPhoneData(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<CommonData<DialVPhoneData>>() {
                    @Override
                    public void onNext(CommonData<DialVPhoneData> dialVPhoneDataCommonData) {
                        // A non-null `msgId` marks success; on failure `msgId` is null and the
                        // message is the server's secondary message when non-empty, otherwise a
                        // fixed network-error text.
                        DialVPhoneData data = dialVPhoneDataCommonData.getContractRoot().getBody();
                        if (data.isSuccess()) {
                            if (callback != null) {
                                callback.onDialResult(data.getMsgId(), "发送成功");
                            }
                            MLogUtil.printLong(logTag + "加v闪信发送成功" + data.getMsgId());
                        } else {
                            if (callback != null) {
                                if (!TextUtils.isEmpty(data.getSecondaryMsg())) {
                                    callback.onDialResult(null, data.getSecondaryMsg());
                                } else {
                                    callback.onDialResult(null, "网络异常，加V电话拨打失败");
                                }

                            }
                            MLogUtil.printLong(logTag + "加v闪信发送失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        MLogUtil.printLong(logTag + "加v闪信发送失败：" + e.getMessage());
                        if (callback != null) {
                            // Transport errors report the same way as a non-success body without a
                            // secondary message: null `msgId` and the fixed network-error text.
                            callback.onDialResult(null, "网络异常，加V电话拨打失败");
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 追尾短信发送
     */
    public void sendTailSms(final Context context) {
        // Sent after a fixed 2000 ms delay; the outcome is only logged and nothing is returned to
        // the caller.
        if (!DataUtil.isLoggedIn(context)) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("head", Utils.getRequestHead(context, "ISA202"));
            jsonObject1.put("body", new JSONObject());
            jsonObject.put("contractRoot", jsonObject1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody requestBody = SignRequestBody.buildRequestBody(MediaType.parse("application/json; charset=utf-8"), jsonObject);
        DialModel model = new DialModel();
        model.getBaseData(requestBody)
                .subscribeOn(Schedulers.io())
                .delaySubscription(2000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<CommonData<BaseData>>() {
                    @Override
                    public void onNext(CommonData<BaseData> baseDataCommonData) {
                        BaseData baseData = baseDataCommonData.getContractRoot().getBody();
                        if (baseData.isSuccess()) {
                            MLogUtil.printLong(logTag + "追尾短信发送成功");
                        } else {
                            MLogUtil.printLong(logTag + "追尾短信发送失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        MLogUtil.printLong(logTag + "追尾短信发送失败：" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Results arrive on the main thread; `onRemainMonth` is called only by `queryFreeRemainMonth`
     * and `onDialResult` only by `dialViaVPhone`.
     */
    public interface NetRequestCallback {
        void onRemainMonth(String monthRemain);

        void onDialResult(String msgId, String message);
    }
}
