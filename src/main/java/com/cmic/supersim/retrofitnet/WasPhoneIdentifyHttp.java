/*
 * Queries a remote phone-identification service for an incoming number and turns the answer into a
 * saved ReceivePhoneGreenDaoBean row, a checkPhoneData callback and an InterceptEvent(2, 4) posted
 * on the default RxBus. Each identify method encrypts the number with AESUtil and Base64-encodes
 * it. It wraps that, with the header from buildHead, into a contractRoot JSON object and sends it
 * through MainModel.identifyNewPhone. The response handler picks a display name, location, carrier
 * and mark, preferring a non-empty yellow-page mark over a personal one. The two identify methods
 * run the same steps and differ only in the thread that handles the response. Both write the
 * shared location and carrier fields of the one instance that getInstance hands out.
 */
package com.cmic.supersim.retrofitnet;

import android.content.Context;
import android.util.Log;

import com.blankj.rxbus.RxBus;
import com.cmic.supersim.bean.InterceptEvent;
import com.cmic.supersim.bean.NewPhoneIdentifyResultBean;
import com.cmic.supersim.db.ReceivePhoneController;
import com.cmic.supersim.greendaobean.ReceivePhoneGreenDaoBean;
import com.cmic.supersim.util.AESUtil;
import com.cmic.supersim.util.BASE64Encoder;
import com.cmic.supersim.util.DataUtil;
import com.cmic.supersim.util.SafeDefendHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class WasPhoneIdentifyHttp {
    private static WasPhoneIdentifyHttp instance;
    /**
     * Set by each success response in onNext, as "province city" or the placeholder, and then read
     * by the same handler for the saved row and the callback. Failure and error paths pass fixed
     * strings and leave it unchanged.
     */
    private String location;
    /**
     * Holds the carrier string chosen by the last success response's switch, and is read right
     * after by the same handler. It is package-private, unlike location.
     */
    String carrier;
    final String logTag = "info";

    private WasPhoneIdentifyHttp() {

    }

    /**
     * Creates the single instance lazily on the first call. The synchronized block with a second
     * null check keeps two threads that both saw null from each constructing one, and later calls
     * return the stored instance without locking.
     */
    public static WasPhoneIdentifyHttp getInstance() {
        if (instance == null) {
            synchronized (WasPhoneIdentifyHttp.class) {
                if (instance == null) {
                    instance = new WasPhoneIdentifyHttp();
                }
            }
        }
        return instance;
    }

    /**
     * Sends one identification request and handles the answer on the main thread, so the callback,
     * the database write and the RxBus post all run there. time and millisecond are not sent: they
     * are only copied into the saved row, and time also into the callback. Nothing is returned,
     * and results arrive only through callBack.
     */
    public void identifyPhone(final Context context, final String phone, final String time, final long millisecond, final PhoneIdentifyHttp.HttpCallBack callBack) {
        // An empty phone returns at once with no request and no callback. A null phone throws
        // NullPointerException here, before the try, so it reaches the caller.
        if (phone.length() > 0) {
            JSONObject dataJsonObject = new JSONObject();
            JSONObject jsonObject = new JSONObject();
            try {
                JSONObject bodyJsonObject = new JSONObject();
                // the phone number is AES-encrypted and Base64-encoded before it is sent
                byte[] rsaEncrypt7 = AESUtil.encrypt(phone.getBytes(), "REPLACE_WITH_KEY".getBytes());
                BASE64Encoder base64Encoder = new BASE64Encoder();
                // The encrypted bytes are binary, so they are Base64-encoded to a string before
                // being put under "phone".
                bodyJsonObject.put("phone", base64Encoder.encode(rsaEncrypt7));
                bodyJsonObject.put("requestType", "android");
                // buildHead returns null if its JSON building fails. Android's JSONObject.put
                // removes the key for a null value, so the request would then go out with no
                // "head".
                jsonObject.put("head", buildHead(context));
                jsonObject.put("body", bodyJsonObject);
                // The finished payload has the shape {"contractRoot": {"head": {apiCode,
                // channelCode, sessionToken}, "body": {"phone": <Base64>, "requestType":
                // "android"}}}.
                dataJsonObject.put("contractRoot", jsonObject);
                // SignRequestBody builds the HTTP body from the whole dataJsonObject with a UTF-8
                // JSON media type.
                RequestBody requestBody = SignRequestBody.buildRequestBody(MediaType.parse("application/json; charset=utf-8"), dataJsonObject);
                MainModel mainModel = new MainModel();
                // subscribeOn(Schedulers.io()) runs the network call off the main thread.
                // observeOn(AndroidSchedulers.mainThread()) moves onNext and onError back to the
                // main thread, so the contact lookup and database write below run there too.
                mainModel.identifyNewPhone(requestBody)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DisposableObserver<NewPhoneIdentifyResultBean>() {
                            @Override
                            public void onNext(NewPhoneIdentifyResultBean newPhoneIdentifyResultBean) {
                                // A null response or a missing contractRoot ends the handler
                                // silently: no row is saved, no callback is made and no event is
                                // posted, so the caller hears nothing for this number.
                                if (newPhoneIdentifyResultBean == null || newPhoneIdentifyResultBean.getContractRoot() == null) {
                                    return;
                                }
                                NewPhoneIdentifyResultBean.ContractRootBean.BodyBean body = newPhoneIdentifyResultBean.getContractRoot().getBody();
                                String resultCode = body.getResultCode();
                                boolean success = body.isSuccess();

                                ReceivePhoneGreenDaoBean receivePhoneGreenDaoBean = new ReceivePhoneGreenDaoBean();
                                // Looks up the number in the contacts via SafeDefendHelper so the
                                // saved row can show a name instead of the number.
                                String contactName = SafeDefendHelper.getInstance().findContactName(context, phone);
                                // The row's number field gets the contact name only when it is
                                // non-null and non-empty. For example, a name of "" or null stores
                                // the phone itself. The callback always receives the raw phone.
                                if (contactName != null) {
                                    if (contactName.length() > 0) {
                                        receivePhoneGreenDaoBean.setNumber(contactName);
                                    } else {
                                        receivePhoneGreenDaoBean.setNumber(phone);
                                    }
                                } else {
                                    receivePhoneGreenDaoBean.setNumber(phone);
                                }
                                // time is the display string passed in, and millisecond is stored
                                // as the order time, so the row carries a numeric value for
                                // ordering.
                                receivePhoneGreenDaoBean.setTime(time);
                                receivePhoneGreenDaoBean.setOrderTime(millisecond);
                                // "0000".equals(resultCode) is also false for a null code, so a
                                // missing code falls to the failure branch even when success is
                                // true.
                                if (success && "0000".equals(resultCode)) {
                                    NewPhoneIdentifyResultBean.ContractRootBean.BodyBean.DataBean data = body.getData();
                                    String province = body.getProvince();
                                    String city = body.getCity();
                                    // Both parts must be present. For province "P" and city "C"
                                    // the location is "P C", with one space. If only one is
                                    // present, neither is used.
                                    if (province != null && city != null) {
                                        location = province + " " + city;
                                        receivePhoneGreenDaoBean.setNumberLocation(location);
                                    } else {
                                        // The location field gets the same placeholder, so the
                                        // callbacks below do not pass an earlier call's value.
                                        location = "位置未知";
                                        receivePhoneGreenDaoBean.setNumberLocation(location);
                                    }

                                    String reteMirabile = body.getReteMirabile();
                                    // Only "0" to "3" name a carrier. Any other code, including a
                                    // null code, sets carrier to "未知".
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
                                    // The chosen carrier goes to the row here, before any mark
                                    // branch, so every success branch saves it.
                                    receivePhoneGreenDaoBean.setNumberChannel(carrier);
                                    // A success response without data is handled like one
                                    // without a mark object.
                                    NewPhoneIdentifyResultBean.ContractRootBean.BodyBean.DataBean.MarkObjBean markObj = data != null ? data.getMarkObj() : null;
                                    if (markObj != null) {
                                        NewPhoneIdentifyResultBean.ContractRootBean.BodyBean.DataBean.MarkObjBean.YellowPageBean yellowPage = markObj.getYellowPage();
                                        NewPhoneIdentifyResultBean.ContractRootBean.BodyBean.DataBean.MarkObjBean.PersonalBean personal = markObj.getPersonal();
                                        // The yellow-page mark wins when it is non-empty. The
                                        // personal mark is used only when the yellow page has no
                                        // usable mark. If there is a yellow page with an empty
                                        // mark and no personal entry, the row is saved and
                                        // reported as "未标记".
                                        if (yellowPage != null) {
                                            // Only a non-null, non-empty yellow-page mark is
                                            // taken. An empty string counts as no mark, and
                                            // control falls to the personal check.
                                            String mark = yellowPage.getMark();
                                            if (mark != null && mark.length() > 0) {
                                                String markNumber = yellowPage.getMarkNumber();
                                                receivePhoneGreenDaoBean.setLabelNumber(markNumber);
                                                receivePhoneGreenDaoBean.setNumberLabel(mark);
                                                // The row is saved before the callback runs, so a
                                                // callback that reads the database already sees this
                                                // entry.
                                                ReceivePhoneController.getInstance(context).insertOrReplace(receivePhoneGreenDaoBean);
                                                // "yellow" is passed only on this path. Every other
                                                // path, including failures and errors, reports
                                                // "person".
                                                callBack.checkPhoneData(phone, time, location, carrier, mark, markNumber, "yellow");
                                                Log.i(logTag, "onNext: mark != null && mark.length() > 0");
                                                // Each path that saves a row posts InterceptEvent(2,
                                                // 4) on the default RxBus as its last step, after
                                                // the callback. The error path below posts nothing.
                                                RxBus.getDefault().post(new InterceptEvent(2, 4));
                                            } else if (personal != null) {
                                                Log.i(logTag, "onNext: personal != null ");
                                                // The personal mark and number are stored and
                                                // reported as they come, with no empty check. A
                                                // personal entry with an empty or null mark is saved
                                                // that way rather than as "未标记".
                                                String mark2 = personal.getMark();
                                                String markNumber = personal.getMarkNumber();
                                                receivePhoneGreenDaoBean.setNumberLabel(mark2);
                                                receivePhoneGreenDaoBean.setLabelNumber(markNumber);
                                                ReceivePhoneController.getInstance(context).insertOrReplace(receivePhoneGreenDaoBean);
                                                callBack.checkPhoneData(phone, time, location, carrier, mark2, markNumber, "person");
                                                RxBus.getDefault().post(new InterceptEvent(2, 4));
                                            } else {
                                                // Only the label is set here. The label number stays
                                                // unset on the row, while the callback gets "" for
                                                // it.
                                                receivePhoneGreenDaoBean.setNumberLabel("未标记");
                                                ReceivePhoneController.getInstance(context).insertOrReplace(receivePhoneGreenDaoBean);
                                                callBack.checkPhoneData(phone, time, location, carrier, "未标记", "", "person");
                                                RxBus.getDefault().post(new InterceptEvent(2, 4));
                                            }
                                        } else {
                                            // With no yellow page, the personal mark is used. When
                                            // both are absent, the row is saved and reported as
                                            // "未标记".
                                            if (personal != null) {
                                                // Same handling as the personal case above, reached
                                                // when the response has no yellow page at all.
                                                Log.i(logTag, "查询个人信息：onNext: personal != null ");
                                                String mark1 = personal.getMark();
                                                String markNumber = personal.getMarkNumber();
                                                receivePhoneGreenDaoBean.setNumberLabel(mark1);
                                                receivePhoneGreenDaoBean.setLabelNumber(markNumber);
                                                ReceivePhoneController.getInstance(context).insertOrReplace(receivePhoneGreenDaoBean);
                                                callBack.checkPhoneData(phone, time, location, carrier, mark1, markNumber, "person");
                                                RxBus.getDefault().post(new InterceptEvent(2, 4));
                                            } else {
                                                receivePhoneGreenDaoBean.setNumberLabel("未标记");
                                                ReceivePhoneController.getInstance(context).insertOrReplace(receivePhoneGreenDaoBean);
                                                callBack.checkPhoneData(phone, time, location, carrier, "未标记", "", "person");
                                                RxBus.getDefault().post(new InterceptEvent(2, 4));
                                            }
                                        }
                                    } else {
                                        // Reached when data or markObj is missing. The location
                                        // and carrier from this response are still saved and
                                        // reported; only the mark is "未标记".
                                        Log.i(logTag, "查询个人信息：onNext: markObj == null ");
                                        receivePhoneGreenDaoBean.setNumberLabel("未标记");
                                        // Here location is copied from the field. When province or
                                        // city was missing, the field holds the placeholder set
                                        // above.
                                        receivePhoneGreenDaoBean.setNumberLocation(location);
                                        ReceivePhoneController.getInstance(context).insertOrReplace(receivePhoneGreenDaoBean);
                                        callBack.checkPhoneData(phone, time, location, carrier, "未标记", "", "person");
                                        RxBus.getDefault().post(new InterceptEvent(2, 4));
                                    }
                                } else {
                                    // On failure the callback runs before the row is saved, the
                                    // reverse of the success paths, and it gets fixed
                                    // placeholders. The location and carrier fields are not
                                    // touched, so they keep whatever an earlier success left.
                                    callBack.checkPhoneData(phone, time, "位置未知", "运营商未知", "未标记", "", "person");
                                    receivePhoneGreenDaoBean.setNumberLabel("未标记");
                                    receivePhoneGreenDaoBean.setNumberLocation("位置未知");
                                    // The carrier placeholder here is "运营商未知", not the "未知" the
                                    // switch uses for unknown codes, so the two cases store
                                    // different strings.
                                    receivePhoneGreenDaoBean.setNumberChannel("运营商未知");
                                    ReceivePhoneController.getInstance(context).insertOrReplace(receivePhoneGreenDaoBean);
                                    RxBus.getDefault().post(new InterceptEvent(2, 4));
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A network or parsing error is only logged and reported through
                                // the callback. Unlike onNext, it saves no row and posts no event.
                                Log.e(logTag, "服务异常: " + e);
                                callBack.checkPhoneData(phone, time, "", "位置未知", "未标记", "", "person");
                            }

                            // Nothing is done at completion, because every result is handled in
                            // onNext or onError.
                            @Override
                            public void onComplete() {

                            }
                        });
            } catch (Exception e) {
                // An exception while encrypting or building the JSON is printed and swallowed. No
                // request is sent, and callBack is never invoked for this number.
                e.printStackTrace();
            }
        }
    }

    /**
     * Same request and response handling as identifyPhone, but the response stays on a background
     * thread. The contact lookup, database write, callback and RxBus post all run off the main
     * thread, so a callback that touches views must switch threads itself.
     */
    public void identifyPhoneInBackground(final Context context, final String phone, final String time, final long millisecond, final PhoneIdentifyHttp.HttpCallBack callBack) {
        // As in identifyPhone, an empty phone does nothing and a null one throws before the try.
        if (phone.length() > 0) {
            JSONObject dataJsonObject = new JSONObject();
            JSONObject jsonObject = new JSONObject();
            try {
                JSONObject bodyJsonObject = new JSONObject();
                // Uses the same key and Base64 step as identifyPhone.
                byte[] rsaEncrypt7 = AESUtil.encrypt(phone.getBytes(), "REPLACE_WITH_KEY".getBytes());
                BASE64Encoder base64Encoder = new BASE64Encoder();
                bodyJsonObject.put("phone", base64Encoder.encode(rsaEncrypt7));
                bodyJsonObject.put("requestType", "android");
                jsonObject.put("head", buildHead(context));
                jsonObject.put("body", bodyJsonObject);
                dataJsonObject.put("contractRoot", jsonObject);
                RequestBody requestBody = SignRequestBody.buildRequestBody(MediaType.parse("application/json; charset=utf-8"), dataJsonObject);
                MainModel mainModel = new MainModel();
                // This is the only difference from identifyPhone: results are observed on the io
                // scheduler instead of the main thread.
                mainModel.identifyNewPhone(requestBody)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe(new DisposableObserver<NewPhoneIdentifyResultBean>() {
                            @Override
                            public void onNext(NewPhoneIdentifyResultBean newPhoneIdentifyResultBean) {
                                if (newPhoneIdentifyResultBean == null || newPhoneIdentifyResultBean.getContractRoot() == null) {
                                    return;
                                }
                                NewPhoneIdentifyResultBean.ContractRootBean.BodyBean body = newPhoneIdentifyResultBean.getContractRoot().getBody();
                                String resultCode = body.getResultCode();
                                boolean success = body.isSuccess();

                                ReceivePhoneGreenDaoBean receivePhoneGreenDaoBean = new ReceivePhoneGreenDaoBean();
                                // This runs on an io thread here, so the contacts query does not
                                // block the main thread.
                                String contactName = SafeDefendHelper.getInstance().findContactName(context, phone);
                                if (contactName != null) {
                                    if (contactName.length() > 0) {
                                        receivePhoneGreenDaoBean.setNumber(contactName);
                                    } else {
                                        receivePhoneGreenDaoBean.setNumber(phone);
                                    }
                                } else {
                                    receivePhoneGreenDaoBean.setNumber(phone);
                                }
                                receivePhoneGreenDaoBean.setTime(time);
                                receivePhoneGreenDaoBean.setOrderTime(millisecond);
                                // Success needs both the flag and "0000". Anything else, including
                                // a null code, takes the placeholder branch at the end.
                                if (success && "0000".equals(resultCode)) {
                                    NewPhoneIdentifyResultBean.ContractRootBean.BodyBean.DataBean data = body.getData();
                                    String province = body.getProvince();
                                    String city = body.getCity();
                                    if (province != null && city != null) {
                                        // For province "P" and city "C" this gives "P C", the same
                                        // format as identifyPhone and unlike the unspaced form in
                                        // WhiteBlackPhoneIdentifyHttp.
                                        location = province + " " + city;
                                        receivePhoneGreenDaoBean.setNumberLocation(location);
                                    } else {
                                        location = "位置未知";
                                        receivePhoneGreenDaoBean.setNumberLocation(location);
                                    }

                                    String reteMirabile = body.getReteMirabile();
                                    // A code outside "0" to "3", including a null code, sets
                                    // carrier to "未知".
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
                                    // The carrier is saved before the mark branches, so every
                                    // success path stores it.
                                    receivePhoneGreenDaoBean.setNumberChannel(carrier);
                                    // A success response without data is handled like one
                                    // without a mark object.
                                    NewPhoneIdentifyResultBean.ContractRootBean.BodyBean.DataBean.MarkObjBean markObj = data != null ? data.getMarkObj() : null;
                                    if (markObj != null) {
                                        NewPhoneIdentifyResultBean.ContractRootBean.BodyBean.DataBean.MarkObjBean.YellowPageBean yellowPage = markObj.getYellowPage();
                                        NewPhoneIdentifyResultBean.ContractRootBean.BodyBean.DataBean.MarkObjBean.PersonalBean personal = markObj.getPersonal();
                                        // The yellow-page mark wins when it is non-empty. If the
                                        // yellow page has an empty mark and there is no personal
                                        // entry, the row is saved and reported as "未标记".
                                        if (yellowPage != null) {
                                            String mark = yellowPage.getMark();
                                            // An empty yellow-page mark is treated like no mark,
                                            // so the personal entry, if any, decides.
                                            if (mark != null && mark.length() > 0) {
                                                String markNumber = yellowPage.getMarkNumber();
                                                receivePhoneGreenDaoBean.setLabelNumber(markNumber);
                                                receivePhoneGreenDaoBean.setNumberLabel(mark);
                                                ReceivePhoneController.getInstance(context).insertOrReplace(receivePhoneGreenDaoBean);
                                                // As in identifyPhone, "yellow" is reported only on
                                                // this path.
                                                callBack.checkPhoneData(phone, time, location, carrier, mark, markNumber, "yellow");
                                                Log.i(logTag, "onNext: mark != null && mark.length() > 0");
                                                RxBus.getDefault().post(new InterceptEvent(2, 4));
                                            } else if (personal != null) {
                                                Log.i(logTag, "onNext: personal != null ");
                                                String mark2 = personal.getMark();
                                                String markNumber = personal.getMarkNumber();
                                                // The personal mark and number are saved unchecked,
                                                // so an empty personal mark is stored empty rather
                                                // than as "未标记".
                                                receivePhoneGreenDaoBean.setNumberLabel(mark2);
                                                receivePhoneGreenDaoBean.setLabelNumber(markNumber);
                                                ReceivePhoneController.getInstance(context).insertOrReplace(receivePhoneGreenDaoBean);
                                                callBack.checkPhoneData(phone, time, location, carrier, mark2, markNumber, "person");
                                                RxBus.getDefault().post(new InterceptEvent(2, 4));
                                            } else {
                                                // The label number is left unset on the row, and the
                                                // callback reports it as "".
                                                receivePhoneGreenDaoBean.setNumberLabel("未标记");
                                                ReceivePhoneController.getInstance(context).insertOrReplace(receivePhoneGreenDaoBean);
                                                callBack.checkPhoneData(phone, time, location, carrier, "未标记", "", "person");
                                                RxBus.getDefault().post(new InterceptEvent(2, 4));
                                            }
                                        } else {
                                            if (personal != null) {
                                                Log.i(logTag, "查询个人信息：onNext: personal != null ");
                                                String mark1 = personal.getMark();
                                                String markNumber = personal.getMarkNumber();
                                                receivePhoneGreenDaoBean.setNumberLabel(mark1);
                                                receivePhoneGreenDaoBean.setLabelNumber(markNumber);
                                                ReceivePhoneController.getInstance(context).insertOrReplace(receivePhoneGreenDaoBean);
                                                callBack.checkPhoneData(phone, time, location, carrier, mark1, markNumber, "person");
                                                RxBus.getDefault().post(new InterceptEvent(2, 4));
                                            } else {
                                                receivePhoneGreenDaoBean.setNumberLabel("未标记");
                                                ReceivePhoneController.getInstance(context).insertOrReplace(receivePhoneGreenDaoBean);
                                                callBack.checkPhoneData(phone, time, location, carrier, "未标记", "", "person");
                                                RxBus.getDefault().post(new InterceptEvent(2, 4));
                                            }
                                        }
                                    } else {
                                        // Missing data or mark object: the row keeps this
                                        // response's location and carrier and is labelled "未标记".
                                        Log.i(logTag, "查询个人信息：onNext: markObj == null ");
                                        receivePhoneGreenDaoBean.setNumberLabel("未标记");
                                        // Uses the shared location field, set above for this
                                        // call.
                                        receivePhoneGreenDaoBean.setNumberLocation(location);
                                        ReceivePhoneController.getInstance(context).insertOrReplace(receivePhoneGreenDaoBean);
                                        callBack.checkPhoneData(phone, time, location, carrier, "未标记", "", "person");
                                        RxBus.getDefault().post(new InterceptEvent(2, 4));
                                    }
                                } else {
                                    // The callback runs first, then the save, with placeholder
                                    // strings. The shared fields are not updated.
                                    callBack.checkPhoneData(phone, time, "位置未知", "运营商未知", "未标记", "", "person");
                                    receivePhoneGreenDaoBean.setNumberLabel("未标记");
                                    receivePhoneGreenDaoBean.setNumberLocation("位置未知");
                                    receivePhoneGreenDaoBean.setNumberChannel("运营商未知");
                                    ReceivePhoneController.getInstance(context).insertOrReplace(receivePhoneGreenDaoBean);
                                    RxBus.getDefault().post(new InterceptEvent(2, 4));
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // The error is logged and reported only, with no row and no RxBus
                                // event, as in identifyPhone.
                                Log.e(logTag, "服务异常: " + e);
                                callBack.checkPhoneData(phone, time, "", "位置未知", "未标记", "", "person");
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
            } catch (Exception e) {
                // Encryption or JSON errors stop the call here, with no request and no callback.
                e.printStackTrace();
            }
        }
    }

    /**
     * Has the same seven-argument shape as the checkPhoneData calls in this class. Those pass the
     * phone, the caller's time string, location, carrier, mark text, mark number and a category of
     * "yellow" or "person". The identify methods themselves take PhoneIdentifyHttp.HttpCallBack.
     */
    public interface HttpCallBack {
        void checkPhoneData(String phone, String time, String location, String carrier, String markTag, String markNumber, String markCategory);
    }

    /**
     * Builds the "head" object used by both identify methods: fixed apiCode and channelCode values
     * plus the session token DataUtil returns for this context. It is static, so it needs no
     * instance.
     */
    public static JSONObject buildHead(Context context) {
        try {
            JSONObject headJsonObject = new JSONObject();
            headJsonObject.put("apiCode", "123456");
            headJsonObject.put("channelCode", "XXXXXXX");
            // The token is read on each call, so every request carries whatever DataUtil returns
            // at that moment.
            headJsonObject.put("sessionToken", DataUtil.getSessionToken(context));
            return headJsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only if a put throws JSONException. Callers then put null as the head, which
        // drops the "head" key.
        return null;
    }

}
