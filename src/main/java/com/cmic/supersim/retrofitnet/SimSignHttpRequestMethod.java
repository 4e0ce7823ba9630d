/*
 * Builds the JSON requests for contract signing, signing certificates and SMS codes, sends them
 * through MainModel, and handles each reply on the Android main thread. Every request has the same
 * envelope, {"contractRoot": {"head": ..., "body": {...}}}. The head comes from Utils.getHead with
 * a per-operation code, and SignRequestBody turns the envelope into an OkHttp body. Several flows
 * chain one call to the next: applySimSign, then querySimSignStatus, then requestSimSignContract;
 * applySimCert, then queryApplyCertStatus; checkCloudCertStatus, then either applyCloudCert or the
 * face check screen. Contract data and details go to callers only through the static
 * PdfRequestCallback, tagged with the integer codes 300, 301, 305 or 306.
 */
package com.cmic.supersim.retrofitnet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.cmic.supersim.activity.FaceCheckActivity;
import com.cmic.supersim.bean.ApplyCloudCertBean;
import com.cmic.supersim.bean.ApplySIMCertBean;
import com.cmic.supersim.bean.GetApplyCertStatusBean;
import com.cmic.supersim.bean.GetCloundCertStatusBean;
import com.cmic.supersim.bean.PdfFileResultBean;
import com.cmic.supersim.bean.SimDefendBean;
import com.cmic.supersim.bean.SimDefendSignResultBean;
import com.cmic.supersim.bean.SimSignBean;
import com.cmic.supersim.bean.SimSignCallbackResultBean;
import com.cmic.supersim.bean.TopBean;
import com.cmic.supersim.dialog.LoadingDialog;
import com.cmic.supersim.dialog.NewBackRNProgressDialog;
import com.cmic.supersim.dialog.RNProgressDialog;
import com.cmic.supersim.util.DataUtil;
import com.cmic.supersim.util.ToastUtil;
import com.cmic.supersim.util.Utils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SIM盾签名接口请求方法类
 * 提供各种SIM盾签名相关的网络请求方法
 */
public class SimSignHttpRequestMethod {
    /**
     * One callback shared by the whole process, set through setCallback. While it is null,
     * successful signing and download results are dropped quietly, because every call site checks
     * for null first. getContractDetailWithCallback does not use it and reports to its own
     * parameter instead.
     */
    private static PdfRequestCallback callback;
    /**
     * The single lazily created instance. It is returned by getInstance and never replaced after
     * it is first assigned.
     */
    private static SimSignHttpRequestMethod instance;
    /**
     * The request code passed to startActivityForResult when checkCloudCertStatus opens
     * FaceCheckActivity. The calling Activity's onActivityResult must compare against this value
     * to recognise the face check result.
     */
    public static final int FACE_CHECK_REQUEST_CODE = 801;
    /**
     * Holds the subscription from the most recent call to downloadContract or
     * downloadContractWithBackDialog. Each call overwrites it, so it only refers to the latest
     * download. The other request methods subscribe with DisposableObserver and never touch it.
     */
    public static Disposable disposable;
    /**
     * The log tag used by most handlers below. A few handlers log under the literal tags "error",
     * "info" or the method name instead, so filtering on this tag alone misses those lines.
     */
    final String errorTag = "ERROR";

    // 私有构造函数，防止外部实例化
    private SimSignHttpRequestMethod() {
    }

    /**
     * 获取单例实例
     *
     * @return SimSignHttpRequestMethod实例
     */
    public static SimSignHttpRequestMethod getInstance() {
        // The first check lets callers skip the lock once the instance exists. The second check
        // inside the synchronized block stops two threads that both saw null from each creating an
        // instance.
        if (instance == null) {
            synchronized (SimSignHttpRequestMethod.class) {
                if (instance == null) {
                    instance = new SimSignHttpRequestMethod();
                }
            }
        }
        return instance;
    }

    /**
     * 构建合同详情请求体
     *
     * @param mContext    上下文
     * @param accountType 账号类型
     * @param contractId  合同ID
     * @return 构建好的JSON请求体
     */
    @NotNull
    private JSONObject buildContractRoot(Context mContext, String accountType, String contractId) {
        // Builds the envelope for a contract detail request, for example {"contractRoot": {"head":
        // <head>, "body": {"accountType": "0", "contractId": "c1"}}}. It is shared by
        // getContractDetail and getContractDetailWithCallback, so any change to these fields
        // affects both.
        JSONObject data = new JSONObject();
        JSONObject contractRoot = new JSONObject();
        try {
            JSONObject body = new JSONObject();
            body.put("accountType", accountType);
            body.put("contractId", contractId);

            // The head is built by Utils.getHead from the context and an operation code string.
            // That code is the only part of the head that differs between the requests in this
            // class.
            contractRoot.put("head", Utils.getHead(mContext, "ISA107"));
            contractRoot.put("body", body);

            data.put("contractRoot", contractRoot);
        } catch (JSONException e) {
            // A JSONException is only printed. Whatever was built so far is still returned, so the
            // request can go out with an incomplete or empty envelope instead of failing here.
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 锁定合同
     *
     * @param mContext    上下文
     * @param accountType 账号类型
     * @param contractId  合同ID
     */
    private void lockContract(Context mContext, String accountType, String contractId) {
        // Sends a lock request for one contract. The outcome is only written to the log: nothing
        // is returned, no toast is shown and the shared callback is not invoked.
        JSONObject data = new JSONObject();
        JSONObject contractRoot = new JSONObject();
        try {
            JSONObject body = new JSONObject();
            body.put("accountType", accountType);
            body.put("contractId", contractId);
            contractRoot.put("head", Utils.getHead(mContext, "ISA094"));
            contractRoot.put("body", body);
            data.put("contractRoot", contractRoot);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Each method wraps its envelope as a UTF-8 JSON body the same way. The media type string
        // must stay consistent with what the server expects for all of these operations.
        RequestBody requestBody = SignRequestBody.buildRequestBody(MediaType.parse("application/json; charset=utf-8"), data);
        MainModel mainModel = new MainModel();
        // subscribeOn(io) runs the network call off the main thread. observeOn(mainThread)
        // delivers onNext and onError on the UI thread, which the handlers rely on for toasts,
        // dialogs and starting activities.
        mainModel.queryTopEight(requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<TopBean>() {
                    @RequiresApi(api = Build.VERSION_CODES.O)
                    @Override
                    public void onNext(TopBean bean) {
                        Log.e("lockContract", bean.toString());
                        // A reply without a contractRoot or body is treated as malformed. It is
                        // logged, and the handler returns before reading any fields.
                        if (bean == null || bean.getContractRoot() == null || bean.getContractRoot().getBody() == null) {
                            Log.e("error", "锁定合同请求bean为null");
                            return;
                        }

                        PdfFileResultBean body = bean.getContractRoot().getBody();
                        String resultCode = body.getResultCode();
                        String resultDesc = body.getResultDesc();
                        String status = body.getStatus();
                        String statusDesc = body.getStatusDesc();

                        // Success needs both values. For example, resultCode "0000" with status
                        // "1" still takes the failure branch, and so does status "0" with any
                        // other resultCode.
                        if ("0000".equals(resultCode) && "0".equals(status)) {
                            Log.e("info", "锁定合同成功");
                        } else {
                            Log.e("error", "锁定合同请求返回的信息有误");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("error", "lockContract错误" + e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 查询SIM签名状态
     *
     * @param context     上下文
     * @param accountType 账号类型
     * @param signSimId   签名SIMID
     * @param flag        标志位
     */
    public void querySimSignStatus(Context context, String accountType, String signSimId, String flag) {
        // The second step of the SIM shield signing chain, called by applySimSign after the sign
        // application succeeds. It asks for the signing status of signSimId, and only when that
        // status is ready does it move on to requestSimSignContract.
        JSONObject data = new JSONObject();
        JSONObject contractRoot = new JSONObject();
        try {
            JSONObject body = new JSONObject();
            body.put("accountType", accountType);
            // The key is spelled "signSIMId" in this body, with capital letters, and must match
            // the server field exactly.
            body.put("signSIMId", signSimId);
            contractRoot.put("head", Utils.getHead(context, "ISA098"));
            contractRoot.put("body", body);
            data.put("contractRoot", contractRoot);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = SignRequestBody.buildRequestBody(MediaType.parse("application/json; charset=utf-8"), data);
        MainModel mainModel = new MainModel();
        mainModel.signSim(requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<SimSignBean>() {
                    @Override
                    public void onNext(SimSignBean bean) {
                        Log.e(errorTag, bean.toString());
                        if (bean == null || bean.getContractRoot() == null || bean.getContractRoot().getBody() == null) {
                            Log.e(errorTag, "查询sim签名回调状态接口 bean为null");
                            return;
                        }

                        SimSignCallbackResultBean body = bean.getContractRoot().getBody();
                        String resultCode = body.getResultCode();
                        String statueCode = body.getStatus();
                        String statueDesc = body.getStatusDesc();

                        // Unlike most handlers in this class, the awaited status here is "1", not
                        // "0". A reply of "0000" with status "0" therefore shows the failure toast
                        // and ends the chain.
                        if ("0000".equals(resultCode) && "1".equals(statueCode)) {
                            Log.e(errorTag, "查询sim签名回调状态接口 成功");
                            // The flag argument is forwarded as returnPdfFlag, so whatever the
                            // first caller passed to applySimSign finally decides whether contract
                            // data reaches the callback.
                            requestSimSignContract(context, accountType, signSimId, flag);
                        } else {
                            // A failure is shown to the user with the raw status code. The
                            // description goes only to the log, and the chain stops here without
                            // calling the callback.
                            ToastUtil.show(context, "查询sim签名回调状态接口 失败：statueCode：" + statueCode);
                            Log.e(errorTag, "查询sim签名回调状态接口 失败：statueCode：" + statueCode + ", statusDesc: " + statueDesc);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network error only logs. The chain ends silently, and the caller gets
                        // no callback and no toast.
                        Log.e(errorTag, "SIM盾签署申请失败 onError" + e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 请求SIM签名合同
     *
     * @param context     上下文
     * @param accountType 账号类型
     * @param signSimId   签名SIMID
     * @param returnPdfFlag      标志位
     */
    public void requestSimSignContract(Context context, String accountType, String signSimId, String returnPdfFlag) {
        // The final step of the SIM shield signing chain. It asks the server to sign the contract
        // identified by signSimId. returnPdfFlag is sent in the request and is also checked
        // locally in the reply.
        JSONObject data = new JSONObject();
        JSONObject contractRoot = new JSONObject();
        try {
            JSONObject body = new JSONObject();
            body.put("accountType", accountType);
            body.put("signSIMId", signSimId);
            body.put("returnPdfFlag", returnPdfFlag);
            contractRoot.put("head", Utils.getHead(context, "ISA096"));
            contractRoot.put("body", body);
            data.put("contractRoot", contractRoot);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = SignRequestBody.buildRequestBody(MediaType.parse("application/json; charset=utf-8"), data);
        MainModel mainModel = new MainModel();
        mainModel.queryTopThree(requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<TopBean>() {
                    @Override
                    public void onNext(TopBean bean) {
                        if (bean == null || bean.getContractRoot() == null || bean.getContractRoot().getBody() == null) {
                            Log.e(errorTag, "SIM盾签署合同 bean为null");
                            return;
                        }

                        // The root and the body are both checked for null above.
                        PdfFileResultBean body = bean.getContractRoot().getBody();
                        String resultCode = body.getResultCode();
                        String statueCode = body.getStatus();
                        String statueDesc = body.getStatusDesc();

                        // Success is resultCode "0000" with status "0". Any other pair shows a
                        // toast and logs the status description.
                        if ("0000".equals(resultCode) && "0".equals(statueCode)) {
                            Log.e(errorTag, "SIM盾签署合同 成功");
                            // Only the exact string "1" forwards the contract data. Any other
                            // value, including null, ends after the success log and does not
                            // invoke the callback.
                            if ("1".equals(returnPdfFlag)) {
                                String contractData = bean.getContractRoot().getBody().getContractData();
                                if (callback != null) {
                                    // The code 301 marks the result of this SIM shield signing
                                    // path. contractData is passed as it is, even when it is null,
                                    // unlike the download handlers, which stop on a null value.
                                    callback.onPdfResult(301, contractData, null);
                                }
                            }
                        } else {
                            ToastUtil.show(context, "查询sim签名回调状态接口 失败：statueCode：" + statueCode);
                            Log.e(errorTag, "查询sim签名回调状态接口 失败：statueCode：" + statueCode + ", statusDesc: " + statueDesc);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(errorTag, "SIM盾签署合同 onError" + e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 应用SIM签名
     *
     * @param mContext       上下文
     * @param accountType    账号类型
     * @param contractId     合同ID
     * @param sealId         印章ID
     * @param pwd            签章图片Base64数据
     * @param lx             坐标lx
     * @param ly             坐标ly
     * @param certId         证书ID
     * @param viewName       页码
     * @param signSimId      签名SIMID
     * @param returnPdfFlag  是否返回PDF标志
     * @param addDate        日期添加标志
     */
    public void applySimSign(final Context mContext, String accountType, String contractId,
                           String sealId, String pwd, String lx, String ly,
                           String certId, String viewName,
                           final String signSimId, final String returnPdfFlag, String addDate) {
        // The first step of the SIM shield signing chain. It submits the seal, its position, its
        // page and the certificate for the contract. On success it calls querySimSignStatus, which
        // in turn may call requestSimSignContract. signSimId and returnPdfFlag are not sent in
        // this request; they are only carried forward to the later steps.
        JSONObject data = new JSONObject();
        JSONObject contractRoot = new JSONObject();
        try {
            JSONObject body = new JSONObject();
            body.put("accountType", accountType);
            body.put("contractId", contractId);
            body.put("sealId", sealId);
            // The pwd parameter is sent under the key "imageBase64Data", the same key that
            // signWithCloudCert uses.
            body.put("imageBase64Data", pwd);
            body.put("lx", lx);
            body.put("ly", ly);
            body.put("certId", certId);
            body.put("pageNo", viewName);  // 选框所在页数
            // addDate is sent as given. No seal width or height is computed here, unlike
            // signWithCloudCert.
            body.put("addDate", addDate);
            contractRoot.put("head", Utils.getHead(mContext, "ISA095"));
            contractRoot.put("body", body);
            data.put("contractRoot", contractRoot);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = SignRequestBody.buildRequestBody(MediaType.parse("application/json; charset=utf-8"), data);
        MainModel mainModel = new MainModel();
        mainModel.simDefend(requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<SimDefendBean>() {
                    @Override
                    public void onNext(SimDefendBean bean) {
                        Log.e(errorTag, bean.toString());
                        if (bean == null || bean.getContractRoot() == null || bean.getContractRoot().getBody() == null) {
                            Log.e("error", " SIM盾签署申请接口 bean为null");
                            return;
                        }

                        SimDefendSignResultBean body = bean.getContractRoot().getBody();
                        String resultCode = body.getResultCode();
                        String statueCode = body.getStatus();
                        String statueDesc = body.getStatusDesc();

                        // Only resultCode "0000" with status "0" starts the status query. Any
                        // other reply shows a toast and ends the chain.
                        if ("0000".equals(resultCode) && "0".equals(statueCode)) {
                            Log.e(errorTag, "SIM盾签署申请成功");
                            // The step that follows runs as a separate request. Its outcome is
                            // handled in its own observer, and nothing is returned to this one.
                            querySimSignStatus(mContext, accountType, signSimId, returnPdfFlag);
                        } else {
                            ToastUtil.show(mContext, "SIM盾签署申请失败 失败：statueCode：" + statueCode);
                            Log.e(errorTag, "SIM盾签署申请失败" + "statueCode：" + statueCode + ", statusDesc: " + statueDesc);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(errorTag, "SIM盾签署申请失败 onError" + e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 查询申请证书状态
     *
     * @param mContext 上下文
     * @param certId   证书ID
     */
    public void queryApplyCertStatus(Context mContext, String certId) {
        // Asks for the outcome of a SIM shield certificate application, using the certId that
        // applySimCert received. The result is only logged, or shown as a toast on failure.
        // Nothing is passed back to callers.
        JSONObject data = new JSONObject();
        JSONObject contractRoot = new JSONObject();

        try {
            JSONObject body = new JSONObject();
            body.put("certId", certId);
            contractRoot.put("head", Utils.getHead(mContext, "ISA119"));
            contractRoot.put("body", body);
            data.put("contractRoot", contractRoot);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = SignRequestBody.buildRequestBody(MediaType.parse("application/json; charset=utf-8"), data);
        new MainModel().getApplyCertStatus(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<GetApplyCertStatusBean>() {
                    @Override
                    public void onNext(GetApplyCertStatusBean bean) {
                        if (bean == null || bean.getContractRoot() == null || bean.getContractRoot().getBody() == null) {
                            Log.e(errorTag, "SIM签云证书状态查询 bean为null");
                            return;
                        }

                        GetApplyCertStatusBean.ContractRootBean.BodyBean body = bean.getContractRoot().getBody();
                        String resultCode = body.getResultCode();
                        String resultDesc = body.getResultDesc();
                        boolean success = body.isSuccess();
                        String secondaryMsg = body.getSecondaryMsg();

                        // The first gate needs both the success flag and resultCode "0000". If
                        // either fails, resultDesc is shown and the secondary fields are ignored.
                        if (!success || !"0000".equals(resultCode)) {
                            Log.i(errorTag, "onNext:SIM盾证书申请结果查询 失败：" + resultDesc);
                            ToastUtil.show(mContext, resultDesc);
                            return;
                        }

                        String secondaryResultCode = body.getSecondaryResultCode();
                        // Only after the first gate passes is the secondary code checked. "0"
                        // means the application finished; any other value, including null, shows
                        // secondaryMsg to the user.
                        if ("0".equals(secondaryResultCode)) {
                            Log.i(errorTag, "onNext: SIM盾证书申请结果查询 成功：secondaryResultCode == " + secondaryResultCode);
                        } else {
                            ToastUtil.show(mContext, secondaryMsg);
                            Log.i(errorTag, "onNext: SIM盾证书申请结果查询 ：secondaryResultCode == " + secondaryResultCode);
                            Log.i(errorTag, "onNext: SIM盾证书申请结果查询 ：secondaryMsg == " + secondaryMsg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(errorTag, "SIM盾证书申请结果查询 onError" + e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 下载合同
     *
     * @param mContext    上下文
     * @param accountType 账号类型
     * @param contractId  合同ID
     */
    public Disposable downloadContract(final Context mContext, String accountType, String contractId) {
        // Downloads a contract with no progress dialog. It returns the subscription so the caller
        // can cancel it. The data reaches the caller through the shared callback with code 305.
        JSONObject data = new JSONObject();
        JSONObject contractRoot = new JSONObject();
        try {
            JSONObject body = new JSONObject();
            body.put("accountType", accountType);
            body.put("contractId", contractId);
            contractRoot.put("head", Utils.getHead(mContext, "ISA093"));
            contractRoot.put("body", body);
            data.put("contractRoot", contractRoot);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = SignRequestBody.buildRequestBody(MediaType.parse("application/json; charset=utf-8"), data);
        MainModel mainModel = new MainModel();
        // A plain Observer is built, rather than a DisposableObserver, so that onSubscribe can
        // capture the Disposable and the method can return it.
        Observable<TopBean> observable = mainModel.queryTopSix(requestBody);
        Observer<TopBean> observer = new Observer<TopBean>() {
            @Override
            public void onNext(TopBean bean) {
                if (bean == null || bean.getContractRoot() == null || bean.getContractRoot().getBody() == null) {
                    Log.e("error", "合同下载请求有误，bean为null");
                    return;
                }

                String contractData = bean.getContractRoot().getBody().getContractData();
                // A null contractData stops here with a log line. An empty string is not checked,
                // so it is passed on to the callback.
                if (null == contractData) {
                    Log.e("error", "无网络请求有误contractData为null");
                    return;
                }

                if (callback != null) {
                    // The code 305 is shared by all three download methods, so the callback cannot
                    // tell from the code which of them produced the data.
                    callback.onPdfResult(305, contractData, null);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors are only logged, at info level. The callback is not invoked and the user
                // sees nothing.
                Log.i(errorTag, "onError: 签章打开异常");
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {
                // RxJava calls onSubscribe while subscribe is still running, before any network
                // work happens on the io thread. That is why the field is already set when the
                // method returns it.
                disposable = d;
            }
        };
        // The observer is subscribed to the same io and main thread schedulers as the other
        // requests. The observer's callbacks therefore run on the UI thread.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        // This returns the shared static field, not a local variable. Its value is the one written
        // by this call's onSubscribe just above.
        return disposable;
    }

    /**
     * 使用云证书签署合同
     *
     * @param mContext    上下文
     * @param loadingDialog 加载对话框
     * @param accountType 账号类型
     * @param contractId  合同ID
     * @param sealId      印章ID
     * @param pwd         签章图片Base64数据
     * @param lx          坐标lx
     * @param ly          坐标ly
     * @param flag        验证码
     * @param viewName    页码
     * @param returnPdfFlag 是否返回PDF标志
     * @param addDate     日期添加标志
     */
    public void signWithCloudCert(final Context mContext, final LoadingDialog loadingDialog, String accountType, String contractId, String sealId, String pwd, String lx,
                                  String ly, String flag, String viewName, final String returnPdfFlag, String addDate) {

        // The dialog is shown before the request is built. Both onNext and onError dismiss it, so
        // every path through the observer closes it.
        loadingDialog.showWithMessage("签署中，请稍候");
        // These stay empty strings if accountType is neither "0" nor "1". In that case empty width
        // and height values are sent.
        String width = "";
        String height = "";
        //获取印章的宽高
        if ("0".equals(accountType)) {
            // TextUtils.equals accepts a null addDate and returns false, so a missing flag falls
            // back to the sizes without a date.
            if (TextUtils.equals(addDate, "1")) {//增加日期
                height = "138";
                width = "113";
            } else {
                height = "113";
                width = "113";
            }
        } else if ("1".equals(accountType)) {
            if (TextUtils.equals(addDate, "1")) {//增加日期
                height = "68";
                width = "85";
            } else {
                height = "43";
                width = "85";
            }
        }
        JSONObject data = new JSONObject();
        JSONObject contractRoot = new JSONObject();
        try {
            JSONObject body = new JSONObject();
            body.put("accountType", accountType);
            body.put("contractId", contractId);
            body.put("sealId", sealId);
            body.put("imageBase64Data", pwd);
            body.put("lx", lx);
            body.put("ly", ly);
            body.put("width", width);
            body.put("height", height);
            body.put("verificationCode", flag);  // 短信验证码
            body.put("pageNo", viewName);  // 选框所在页数
            body.put("returnPdfFlag", returnPdfFlag);
            body.put("addDate", addDate);
            contractRoot.put("head", Utils.getHead(mContext, "ISA097"));
            contractRoot.put("body", body);
            data.put("contractRoot", contractRoot);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = SignRequestBody.buildRequestBody(MediaType.parse("application/json; charset=utf-8"), data);
        MainModel mainModel = new MainModel();
        mainModel.queryTopTwo(requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<TopBean>() {
                    @Override
                    public void onNext(TopBean bean) {
                        // The dialog is dismissed before the null checks, so it also closes when
                        // the reply is malformed.
                        loadingDialog.dismiss();
                        if (null == bean || bean.getContractRoot() == null || bean.getContractRoot().getBody() == null) {
                            Log.e(errorTag, "云证书签署 bean为null");
                            return;
                        }

                        // The root and the body are both checked for null above.
                        PdfFileResultBean body = bean.getContractRoot().getBody();
                        String resultCode = body.getResultCode();
                        String statueCode = body.getStatus();
                        String statueDesc = body.getStatusDesc();

                        if ("0000".equals(resultCode) && "0".equals(statueCode)) {
                            Log.e(errorTag, "云证书签署 成功");
                            // As in requestSimSignContract, only returnPdfFlag "1" forwards the
                            // signed contract. Any other value ends after the log line.
                            if ("1".equals(returnPdfFlag)) {
                                String contractData = bean.getContractRoot().getBody().getContractData();
                                if (callback != null) {
                                    // The code 300 marks cloud certificate signing, which lets the
                                    // callback tell it apart from SIM shield signing (301).
                                    callback.onPdfResult(300, contractData, null);
                                }
                            }
                        } else {
                            ToastUtil.show(mContext, "云证书签署 失败：statueCode：" + statueCode);
                            Log.e(errorTag, "云证书签署 失败：statueCode：" + statueCode + ", statusDesc: " + statueDesc);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(errorTag, "云证书签署 onError" + e.toString());
                        // This dismisses the dialog on a network error. onComplete does nothing,
                        // so a successful reply relies on onNext to close it.
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 检查云证书状态
     * 云证书状态：0：未申请；1：已申请
     *
     * @param mContext    上下文
     * @param accountType 账号类型
     * @param loadingDialog 加载对话框
     */
    public void checkCloudCertStatus(final Activity mContext, final String accountType, final Dialog loadingDialog) {
        // An Activity, not a plain Context, is needed here because the status 1 path calls
        // startActivityForResult. The dialog is closed in onNext and onError.
        loadingDialog.show();
        JSONObject data = new JSONObject();
        JSONObject contractRoot = new JSONObject();
        try {
            JSONObject body = new JSONObject();
            body.put("accountType", accountType);
            contractRoot.put("head", Utils.getHead(mContext, "ISA104"));
            contractRoot.put("body", body);
            data.put("contractRoot", contractRoot);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = SignRequestBody.buildRequestBody(MediaType.parse("application/json; charset=utf-8"), data);
        MainModel mainModel = new MainModel();
        mainModel.getCloudCertStatus(requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<GetCloundCertStatusBean>() {
                    @Override
                    public void onNext(GetCloundCertStatusBean bean) {
                        loadingDialog.dismiss();
                        if (bean == null || bean.getContractRoot() == null || bean.getContractRoot().getBody() == null) {
                            Log.e(errorTag, "SIM签云证书状态查询 bean为null");
                            return;
                        }

                        GetCloundCertStatusBean.ContractRootBean.BodyBean body = bean.getContractRoot().getBody();
                        String resultCode = body.getResultCode();
                        String resultDesc = body.getResultDesc();
                        boolean success = body.isSuccess();

                        // Both the success flag and resultCode "0000" are required. Otherwise
                        // resultDesc is shown as a toast and no further step is taken.
                        if (success && "0000".equals(resultCode)) {
                            int status = body.getStatus();
                            // The status is an int here, not a string as in the signing replies. 0
                            // leads to applyCloudCert, 1 opens the face check, and any other value
                            // does nothing at all, with no toast and no log.
                            if (status == 0) {
                                ToastUtil.show(mContext, "用户未申请云证书");
                                Log.e(errorTag, "onNext: 用户未申请云证书");
                                // After the toast, the application request runs at once.
                                // applyCloudCert only logs or shows toasts, so this path never
                                // goes on to the face check.
                                applyCloudCert(mContext, accountType);
                            } else if (1 == status) {
                                Log.i(errorTag, "onNext: 用户已申请云证书");
                                //证书已申请 进入人脸识别
                                Intent faceCheckIntent = new Intent(mContext, FaceCheckActivity.class);
                                // The face check result comes back to mContext's onActivityResult
                                // under FACE_CHECK_REQUEST_CODE, not to any code in this class.
                                mContext.startActivityForResult(faceCheckIntent, FACE_CHECK_REQUEST_CODE);
                            }
                        } else {
                            ToastUtil.show(mContext, resultDesc);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingDialog.dismiss();
                        Log.e(errorTag, "云证书签署 onError" + e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 申请云证书
     *
     * @param mContext   上下文
     * @param accountType 账号类型
     */
    public void applyCloudCert(final Context mContext, String accountType) {
        // Applies for a cloud certificate for the given account type. It is called by
        // checkCloudCertStatus when the status is 0. The reply is only logged, or shown as a toast
        // on failure.
        JSONObject data = new JSONObject();
        JSONObject contractRoot = new JSONObject();
        try {
            JSONObject body = new JSONObject();
            body.put("accountType", accountType);
            contractRoot.put("head", Utils.getHead(mContext, "ISA105"));
            contractRoot.put("body", body);
            data.put("contractRoot", contractRoot);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = SignRequestBody.buildRequestBody(MediaType.parse("application/json; charset=utf-8"), data);
        MainModel mainModel = new MainModel();
        mainModel.applyCloudCert(requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<ApplyCloudCertBean>() {
                    @Override
                    public void onNext(ApplyCloudCertBean bean) {
                        if (bean == null || bean.getContractRoot() == null || bean.getContractRoot().getBody() == null) {
                            Log.e(errorTag, "SIM签云证书状态查询 bean为null");
                            return;
                        }

                        ApplyCloudCertBean.ContractRootBean.BodyBean body = bean.getContractRoot().getBody();
                        String resultCode = body.getResultCode();
                        String resultDesc = body.getResultDesc();
                        boolean success = body.isSuccess();

                        // Success needs both the flag and resultCode "0000", and it only writes a
                        // log line. The user gets no message on success.
                        if (success && "0000".equals(resultCode)) {
                            Log.i(errorTag, "onNext: 申请云证书成功：" + resultDesc);
                        } else {
                            // On failure the user sees secondaryMsg, while resultDesc goes only to
                            // the log. This is the opposite of queryApplyCertStatus's first gate.
                            String secondaryMsg = body.getSecondaryMsg();
                            Log.i(errorTag, "onNext: 申请云证书失败：" + resultDesc);
                            ToastUtil.show(mContext, secondaryMsg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(errorTag, "申请云证书失败 onError" + e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 申请  SIM盾证书
     *
     * @param mContext   上下文
     * @param accountType 账号类型
     * @param certType   证书类别
     * @param encrypType 加密类型
     * @param operType   操作类型
     */
    public void applySimCert(final Context mContext, String accountType, String certType, String encrypType, String operType) {

        // Applies for a SIM shield certificate with the given type, encryption type and operation
        // type. On success it passes the returned certId to queryApplyCertStatus.
        JSONObject data = new JSONObject();
        JSONObject contractRoot = new JSONObject();
        try {
            JSONObject body = new JSONObject();
            body.put("accountType", accountType);
            body.put("certType", certType);
            body.put("encrypType", encrypType);
            body.put("operType", operType);
            contractRoot.put("head", Utils.getHead(mContext, "ISA118"));
            contractRoot.put("body", body);
            data.put("contractRoot", contractRoot);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = SignRequestBody.buildRequestBody(MediaType.parse("application/json; charset=utf-8"), data);
        MainModel mainModel = new MainModel();
        mainModel.applySimCert(requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<ApplySIMCertBean>() {
                    @Override
                    public void onNext(ApplySIMCertBean bean) {
                        if (bean == null || bean.getContractRoot() == null || bean.getContractRoot().getBody() == null) {
                            Log.e(errorTag, "SIM签云证书状态查询 bean为null");
                            return;
                        }

                        ApplySIMCertBean.ContractRootBean.BodyBean body = bean.getContractRoot().getBody();
                        String resultCode = body.getResultCode();
                        String resultDesc = body.getResultDesc();
                        boolean success = body.isSuccess();

                        if (success && "0000".equals(resultCode)) {
                            // The certId comes from this reply and is used right away as the only
                            // input of the status query. It is not stored anywhere else.
                            String certId = body.getCertId();
                            Log.i(errorTag, "onNext: 申请SIM盾证书成功：certId == " + certId);
                            //查询证书申请状态
                            queryApplyCertStatus(mContext, certId);
                        } else {
                            Log.i(errorTag, "onNext: 申请SIM盾证书失败：" + resultDesc);
                            ToastUtil.show(mContext, resultDesc);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(errorTag, "申请SIM盾证书 onError" + e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 下载合同并在对话框中显示
     *
     * @param mContext     上下文
     * @param accountType  账号类型
     * @param contractId   合同ID
     * @param rnProgressDialog 进度对话框
     */
    public void downloadContractWithDialog(final Context mContext, String accountType, String contractId,
                                          final RNProgressDialog rnProgressDialog) {
        // This variant shows an RNProgressDialog while downloading, and it returns nothing, so the
        // request cannot be cancelled through this class.
        rnProgressDialog.show();
        JSONObject data = new JSONObject();
        JSONObject contractRoot = new JSONObject();
        try {
            JSONObject body = new JSONObject();
            body.put("accountType", accountType);
            body.put("contractId", contractId);
            contractRoot.put("head", Utils.getHead(mContext, "ISA093"));
            contractRoot.put("body", body);
            data.put("contractRoot", contractRoot);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = SignRequestBody.buildRequestBody(MediaType.parse("application/json; charset=utf-8"), data);
        MainModel mainModel = new MainModel();
        mainModel.queryTopSix(requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<TopBean>() {
                    @Override
                    public void onNext(TopBean bean) {
                        // The dialog is dismissed before the reply is checked, so it closes on
                        // malformed replies too.
                        rnProgressDialog.dismiss();
                        if (bean == null || bean.getContractRoot() == null || bean.getContractRoot().getBody() == null) {
                            Log.e("error", "合同下载请求有误，bean为null");
                            return;
                        }

                        String contractData = bean.getContractRoot().getBody().getContractData();
                        if (null == contractData) {
                            Log.e("error", "无网络请求有误contractData为null");
                            return;
                        }

                        if (callback != null) {
                            // The data is delivered with the same code 305 used by
                            // downloadContract.
                            callback.onPdfResult(305, contractData, null);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // onComplete runs after a successful onNext as well, so this info line
                        // also appears when the download worked.
                        Log.i(errorTag, "onComplete: 签章打开异常");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i(errorTag, "onError: 签章打开异常");
                        // On error the dialog is closed, and only a log line is written. The
                        // callback is not invoked.
                        rnProgressDialog.dismiss();
                    }
                });
    }

    /**
     * 下载合同并在带返回的对话框中显示
     *
     * @param mContext     上下文
     * @param accountType  账号类型
     * @param contractId   合同ID
     * @param rnProgressDialog 带返回的进度对话框
     * @return 订阅对象，用于取消请求
     */
    public Disposable downloadContractWithBackDialog(final Context mContext, String accountType, String contractId,
                                                   final NewBackRNProgressDialog rnProgressDialog) {
        // Combines the two download variants above. It shows a NewBackRNProgressDialog and also
        // returns the subscription for cancelling. The Disposable is stored in the shared static
        // field in the same way as in downloadContract.
        rnProgressDialog.show();
        JSONObject data = new JSONObject();
        JSONObject contractRoot = new JSONObject();
        try {
            JSONObject body = new JSONObject();
            body.put("accountType", accountType);
            body.put("contractId", contractId);
            contractRoot.put("head", Utils.getHead(mContext, "ISA093"));
            contractRoot.put("body", body);
            data.put("contractRoot", contractRoot);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = SignRequestBody.buildRequestBody(MediaType.parse("application/json; charset=utf-8"), data);
        MainModel mainModel = new MainModel();
        Observable<TopBean> observable = mainModel.queryTopSix(requestBody);
        Observer<TopBean> observer = new Observer<TopBean>() {
            @Override
            public void onNext(TopBean bean) {
                // Dismissing first means the dialog closes whether or not the reply carries
                // contract data.
                rnProgressDialog.dismiss();
                if (bean == null || bean.getContractRoot() == null || bean.getContractRoot().getBody() == null) {
                    Log.e("error", "合同下载请求有误，bean为null");
                    return;
                }

                String contractData = bean.getContractRoot().getBody().getContractData();
                if (null == contractData) {
                    Log.e("error", "无网络请求有误contractData为null");
                    return;
                }

                if (callback != null) {
                    callback.onPdfResult(305, contractData, null);
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i(errorTag, "onError: 签章打开异常");
                rnProgressDialog.dismiss();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {
                // The field is overwritten here as well. After this call it holds this download's
                // subscription, whichever download method ran before.
                disposable = d;
            }
        };
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        // The field is already set by the synchronous onSubscribe call, as in downloadContract.
        return disposable;
    }

    /**
     * 发送短信验证码
     *
     * @param context 上下文
     */
    public void sendVerificationCode(Context context) {
        // Requests an SMS verification code for the phone number from DataUtil. The outcome is
        // only logged. signWithCloudCert is the method that sends a code, under
        // "verificationCode".
        JSONObject data = new JSONObject();
        JSONObject contractRoot = new JSONObject();
        try {
            JSONObject body = new JSONObject();
            // type is put as the integer 6, so it is serialised as a JSON number, not a string.
            body.put("type", 6);
            // The phone number is read when the request is built. If DataUtil has no number
            // stored, the request is still sent with whatever value it returns.
            body.put("phoneNo", DataUtil.getPhoneNo(context));
            contractRoot.put("head", Utils.getHead(context, "ISA099"));
            contractRoot.put("body", body);
            data.put("contractRoot", contractRoot);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = SignRequestBody.buildRequestBody(MediaType.parse("application/json; charset=utf-8"), data);
        MainModel mainModel = new MainModel();
        mainModel.queryTopOne(requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<TopBean>() {
                    @RequiresApi(api = Build.VERSION_CODES.O)
                    @Override
                    public void onNext(TopBean bean) {
                        if (bean == null || bean.getContractRoot() == null || bean.getContractRoot().getBody() == null) {
                            Log.e("error", "短信下发无网络请求有误，bean为null");
                            return;
                        }

                        PdfFileResultBean body = bean.getContractRoot().getBody();
                        String resultCode = body.getResultCode();
                        String resultDesc = body.getResultDesc();
                        String status = body.getStatus();
                        String statusDesc = body.getStatusDesc();

                        // The usual success test applies: resultCode "0000" with status "0".
                        // Either branch only logs, and the user is not told whether the SMS was
                        // sent.
                        if ("0000".equals(resultCode) && "0".equals(status)) {
                            Log.e("info", "短信下发成功");
                        } else {
                            Log.e("error", "短信下发无网络请求有误resultCode:" + resultCode);
                        }
                        Log.e("sendVerificationCode", bean.toString());
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("error", "sendVerificationCode方法短验出错" + e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 获取合同详情
     *
     * @param context     上下文
     * @param accountType 账号类型
     * @param contractId  合同ID
     */
    public void getContractDetail(Context context, String accountType, String contractId) {
        // An empty or null account type or contract ID is rejected before any request is built.
        // The user sees a toast and the callback is not invoked.
        if (TextUtils.isEmpty(accountType) || TextUtils.isEmpty(contractId)) {
            Log.e("info", "合同id或type为空, 请求失败");
            ToastUtil.show(context, "合同id或type为空, 请求失败");
            return;
        }
        // 构造请求体
        JSONObject jsonObject = buildContractRoot(context, accountType, contractId);
        RequestBody requestBody = SignRequestBody.buildRequestBody(MediaType.parse("application/json; charset=utf-8"), jsonObject);
        // The reply is passed to handleContractDetail, which reports through the shared static
        // callback.
        new MainModel().queryTopFive(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<TopBean>() {
                    @RequiresApi(api = Build.VERSION_CODES.O)
                    @Override
                    public void onNext(TopBean bean) {
                        // 处理返回的合同详情
                        handleContractDetail(context, bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 处理网络错误
                        ToastUtil.show(context, "获取合同详情网络错误");
                    }

                    @Override
                    public void onComplete() {
                        // 请求完成
                    }
                });
    }

    /**
     * 处理合同详情返回结果
     *
     * @param context 上下文
     * @param bean    合同详情响应bean
     */
    private void handleContractDetail(Context context, TopBean bean) {
        // Forwards a contract detail reply to the shared callback as code 306. The whole body bean
        // is passed, and the string argument is null, unlike the download and signing results,
        // which pass only contract data.
        Log.e("lockContract", bean.toString());
        if (bean == null || bean.getContractRoot() == null || bean.getContractRoot().getBody() == null) {
            Log.e("error", "锁定合同请求bean为null");
            return;
        }

        PdfFileResultBean body = bean.getContractRoot().getBody();
        String resultCode = body.getResultCode();
        String resultDesc = body.getResultDesc();

        // Success here also needs a non-null resultDesc, and no status field is checked. For
        // example, resultCode "0000" with a null resultDesc shows the failure toast.
        if (resultDesc != null && "0000".equals(resultCode)) {
            if (callback != null) {
                callback.onPdfResult(306, null, body);
            }
        } else {
            ToastUtil.show(context, "获取文件详情失败");
        }
    }

    /**
     * 获取合同详情（带回调）
     *
     * @param context     上下文
     * @param accountType 账号类型
     * @param contractId  合同ID
     * @param callback    PDF请求回调
     */
    public void getContractDetailWithCallback(final Context context, String accountType, String contractId, final PdfRequestCallback callback) {
        // This works like getContractDetail, but the result goes to the callback parameter, which
        // hides the static field of the same name inside this method. The shared callback is
        // neither used nor changed, and a null parameter drops the result quietly.
        if (TextUtils.isEmpty(accountType) || TextUtils.isEmpty(contractId)) {
            Log.e("info", "合同id或type为空, 请求失败");
            ToastUtil.show(context, "合同id或type为空, 请求失败");
            return;
        }
        // 构造请求体
        JSONObject jsonObject = buildContractRoot(context, accountType, contractId);
        RequestBody requestBody = SignRequestBody.buildRequestBody(MediaType.parse("application/json; charset=utf-8"), jsonObject);
        new MainModel().queryTopFive(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<TopBean>() {
                    @RequiresApi(api = Build.VERSION_CODES.O)
                    @Override
                    public void onNext(TopBean bean) {
                        if (bean == null || bean.getContractRoot() == null || bean.getContractRoot().getBody() == null) {
                            Log.e("error", "锁定合同请求bean为null");
                            return;
                        }

                        PdfFileResultBean body = bean.getContractRoot().getBody();
                        String resultCode = body.getResultCode();
                        String resultDesc = body.getResultDesc();

                        // The success test is the same as in handleContractDetail: a non-null
                        // resultDesc and resultCode "0000".
                        if (resultDesc != null && "0000".equals(resultCode)) {
                            if (callback != null) {
                                // This call reaches the callback passed to this method, not the
                                // one set with setCallback.
                                callback.onPdfResult(306, null, body);
                            }
                        } else {
                            ToastUtil.show(context, "获取文件详情失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(context, "获取合同详情网络错误");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 设置PDF请求回调
     *
     * @param callback 回调接口
     */
    public static void setCallback(PdfRequestCallback callback) {
        // Replaces the shared callback for every later result of codes 300, 301 and 305, and for
        // 306 from getContractDetail. Passing null stops those results from being delivered. The
        // assignment is not synchronized.
        SimSignHttpRequestMethod.callback = callback;
    }

    /**
     * PDF请求回调接口
     */
    public interface PdfRequestCallback {
        /**
         * PDF请求结果回调
         *
         * @param resultType   结果类型
         * @param oppFileId    合同数据
         * @param pdfFileResultBean PDF文件结果bean
         */
        void onPdfResult(int resultType, String oppFileId, PdfFileResultBean pdfFileResultBean);
    }
}
