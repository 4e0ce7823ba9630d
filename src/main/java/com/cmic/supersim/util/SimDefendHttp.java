/*
 * Runs SIM-shield contract signing through one shared instance. checkSupportAndSign asks whether
 * the SIM shield is supported (ISA124), picks the largest numeric certId and calls
 * applySimContract (ISA095). When the server accepts, applySimContract stores signSimId and starts
 * a Timer that calls pollSignStatus (ISA098) every 2 seconds. When polling reports status "1", the
 * Timer is stopped and signContract (ISA096) fetches the signed result and passes it to the static
 * callback with code 302. The context, accountType, signDate and signSimId fields carry state
 * between these steps, and each new application overwrites them. Requests run on the io scheduler,
 * and replies are handled on the main thread.
 */
package com.cmic.supersim.util;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cmic.supersim.bean.IsSupportSimBean;
import com.cmic.supersim.bean.PdfFileResultBean;
import com.cmic.supersim.bean.SimDefendBean;
import com.cmic.supersim.bean.SimDefendSignResultBean;
import com.cmic.supersim.bean.SimSignBean;
import com.cmic.supersim.bean.SimSignCallbackResultBean;
import com.cmic.supersim.bean.TopBean;
import com.cmic.supersim.dialog.LoadingDialog;
import com.cmic.supersim.retrofitnet.MainModel;
import com.cmic.supersim.retrofitnet.SignRequestBody;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实现SIM盾
 */
public class SimDefendHttp {
    /**
     * Used for only some log calls; the others pass the literal directly.
     */
    final String logTag = "ERROR";
    private Context context;
    private String accountType;

    /**
     * Set from the apply reply and read by the timer task at each run. It must be set before
     * polling starts.
     */
    private String signSimId;
    /**
     * Later passed to signContract as its returnPdfFlag argument.
     */
    private String signDate;

    /**
     * Counts replies that say signing is still pending. Reaching 30 stops polling.
     */
    private int pollCount = 0; // 轮询计数器
    private Timer pollTimer; // 轮询定时器
    private TimerTask pollTask; // 轮询任务
    /**
     * Stops startPolling from starting a second timer. It also lets pollSignStatus ignore a
     * success reply that arrives after polling was reset.
     */
    private boolean polling = false; // 避免重复轮询

    private static SimDefendHttp instance;
    private SimDefendHttp(){

    }

    /**
     * Creates the single instance on first use. It checks again inside the lock so two racing
     * callers create only one.
     */
    public static SimDefendHttp getInstance() {
        if (instance == null) {
            synchronized (SimDefendHttp.class) {
                if (instance == null) {
                    instance = new SimDefendHttp();
                }
            }
        }
        return instance;
    }

    /**
     * sim盾申请接口
     */
    public void applySimContract(Context context, String accountType, String contractId, String sealId, String imageBase64Data, String lx, String ly, String certId, String pageNo, String signDate, String addDate, LoadingDialog loadingDialog) {
        // Every failure path dismisses this dialog. On success it stays open through polling and
        // is closed by the polling or signing step.
        loadingDialog.showWithMessage("签署中，请稍候");
        this.context = context;
        this.accountType = accountType;
        this.signDate = signDate;
        Log.i("ERROR", "ISA - 095 SIM盾签署申请接口");
        JSONObject jRoot = new JSONObject();
        JSONObject jContractRoot = new JSONObject();
        String height = "";
        String width = "";
        // Stamp size depends on accountType and addDate. "0" gives width 113 with height 138 with
        // a date or 113 without. "1" gives width 85 with height 68 or 43. Any other account type
        // sends empty strings.
        if("0".equals(accountType)){
            width = "113";
            if(TextUtils.equals(addDate,"1")){
                height = "138";
            }else{
                height = "113";
            }
        }else if("1".equals(accountType)){
            width = "85";
            if(TextUtils.equals(addDate,"1")){
                height = "68";
            }else{
                height="43";
            }
        }

        try {
            // 入参一
            JSONObject jBody = new JSONObject();
            jBody.put("accountType", accountType);
            jBody.put("contractId", contractId);
            jBody.put("sealId", sealId);
            jBody.put("imageBase64Data", imageBase64Data);
            jBody.put("lx", lx);
            jBody.put("ly", ly);
            jBody.put("width", width);
            jBody.put("height", height);
            jBody.put("certId", certId);
            jBody.put("pageNo", pageNo);
            jBody.put("addDate", addDate);

            // The head comes from Utils.buildHead with the interface code. The same envelope shape
            // is used by every request in this class.
            jContractRoot.put("head", Utils.buildHead(context, "ISA095"));
            jContractRoot.put("body", jBody);

            jRoot.put("contractRoot", jContractRoot);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // JSON errors above are only printed, and the request is still sent with whatever was
        // built.
        RequestBody body = SignRequestBody.buildRequestBody(MediaType.parse("application/json; charset=utf-8"),
                jRoot);
        MainModel mainModel = new MainModel();
        Observable<SimDefendBean> simDurationObservable = mainModel.simDefend(body);
        Observer<SimDefendBean> simDurationObserver = new DisposableObserver<SimDefendBean>() {
            @Override
            public void onNext(SimDefendBean simDurationBean) {
                Log.e("ERROR", simDurationBean.toString());
                if (simDurationBean == null || simDurationBean.getContractRoot() == null || simDurationBean.getContractRoot().getBody() == null) {
                    Log.e("error", " SIM盾签署申请接口 bean为null");
                    loadingDialog.dismiss();
                } else {
                    SimDefendSignResultBean resultBeans = simDurationBean.getContractRoot().getBody();
                    String resultCode = resultBeans.getResultCode();
                    String status = resultBeans.getStatus();
                    String statusDesc = resultBeans.getStatusDesc();

                    // Acceptance needs resultCode "0000" and status "0". signSimId is saved before
                    // startPolling because the timer task reads the field.
                    if ("0000".equals(resultCode) && "0".equals(status)) {
                        Log.e("ERROR", "SIM盾签署申请成功");
                        ToastUtil.show(context, "正在为您签署请稍等");
                        signSimId = resultBeans.getSignSIMId();
                        startPolling(loadingDialog);
                    } else {
                        loadingDialog.dismiss();
                        Log.e("ERROR", "SIM盾签署申请失败" + "statueCode：" + status + ", statusDesc: " + statusDesc);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                loadingDialog.dismiss();
                Log.e("ERROR", "SIM盾签署申请失败 onError" + e.toString());
            }

            @Override
            public void onComplete() {
            }
        };
        // The network call runs on the io thread. The observer runs on the main thread so the
        // dialog and toast calls happen there.
        simDurationObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(simDurationObserver);
    }

    /**
     * 是否支持sim盾
     *
     * @param accountType 账户类型
     * @param pageSize 每页记录数
     * @param pageNo 页码
     */
    public void checkSupportAndSign(Context context, String accountType, String contractId, String sealId, String imageBase64Data, String lx, String ly, String pageSize, String pageNo, String signDate, String addDate, LoadingDialog loadingDialog) {
        // Shown without a message. It is dismissed as soon as a reply arrives, and
        // applySimContract reopens it with its own message.
        loadingDialog.show();
        Log.i("ERROR", "ISA-124 SIM签 是否支持SIM盾");
        JSONObject jRoot = new JSONObject();
        JSONObject jContractRoot = new JSONObject();
        try {
            // 入参一
            JSONObject jBody = new JSONObject();
            jBody.put("accountType", accountType);
            jBody.put("pageSize", pageSize);
            jBody.put("pageNo", pageNo);

            jContractRoot.put("head", Utils.buildHead(context, "ISA124"));
            jContractRoot.put("body", jBody);

            jRoot.put("contractRoot", jContractRoot);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = SignRequestBody.buildRequestBody(MediaType.parse("application/json; charset=utf-8"),
                jRoot);
        MainModel mainModel = new MainModel();
        Observable<IsSupportSimBean> simDurationObservable = mainModel.checkSimSupport(body);
        Observer<IsSupportSimBean> simDurationObserver = new DisposableObserver<IsSupportSimBean>() {
            @Override
            public void onNext(IsSupportSimBean simSupportBean) {
                loadingDialog.dismiss();
                if (simSupportBean == null || simSupportBean.getContractRoot() == null || simSupportBean.getContractRoot().getBody() == null) {
                    Log.e("ERROR", "SIM签 是否支持SIM盾 bean为null");
                } else {
                    IsSupportSimBean.ContractRootBean.BodyBean resultBeans = simSupportBean.getContractRoot().getBody();
                    String resultCode = resultBeans.getResultCode();
                    boolean isSuccess = resultBeans.isSuccess();
                    String resultDesc = resultBeans.getResultDesc();
                    if (isSuccess && "0000".equals(resultCode)) {
                        // Only "1" counts as supported. Every other value shows the not-supported
                        // toast.
                        if (resultBeans.getSupported().equals("1")) {//支持SIM盾
                            Log.e(logTag, "onNext: SIM签支持SIM盾");
                            List<IsSupportSimBean.ContractRootBean.BodyBean.BeansBean> listBeans = resultBeans.getBeans();
                            List<Integer> intList=new ArrayList<>();
                            //放到list集合中取最大值
                            for(int i=0;i<listBeans.size();i++){
                                Log.i(logTag, "onNext: SIM签支持SIM盾 certId:" + listBeans.get(i).getCertId());
                                intList.add(Integer.parseInt(listBeans.get(i).getCertId()));
                            }
                            if (intList.isEmpty()) {
                                Log.e(logTag, "onNext: SIM签支持SIM盾 certId列表为空");
                                return;
                            }
                            // For certIds "3", "12" and "7" this gives 12, which is passed on as
                            // the string "12".
                            Integer maxNum = Collections.max(intList);
                            // The same pageNo goes into this apply request; pageSize is used only
                            // in the support query.
                            applySimContract(context, accountType, contractId, sealId, imageBase64Data, lx, ly, maxNum+"", pageNo, signDate, addDate, loadingDialog);
                        } else {//不支持SIM盾
                            Log.e(logTag, "onNext: SIM签不支持SIM盾");
                            ToastUtil.show(context, "应用不支持SIM盾");
                        }
                    } else {
                        // Any other outcome shows the server's resultDesc to the user.
                        ToastUtil.show(context, resultDesc);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                loadingDialog.dismiss();
                Log.e("ERROR", "云证书签署 onError" + e.toString());
            }

            @Override
            public void onComplete() {
            }
        };
        simDurationObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(simDurationObserver);
    }

    /**
     * sim签接口
     */
    public void pollSignStatus(Context context, String accountType, String signSIMId, String signDate, Dialog dialog) {
        JSONObject jRoot = new JSONObject();
        JSONObject jContractRoot = new JSONObject();
        try {
            // 入参一
            JSONObject jBody = new JSONObject();
            jBody.put("accountType", accountType);
            jBody.put("signSIMId", signSIMId);
            jContractRoot.put("head", Utils.buildHead(context, "ISA098"));
            jContractRoot.put("body", jBody);

            jRoot.put("contractRoot", jContractRoot);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = SignRequestBody.buildRequestBody(MediaType.parse("application/json; charset=utf-8"),
                jRoot);
        MainModel mainModel = new MainModel();
        Observable<SimSignBean> simDurationObservable = mainModel.signSim(body);
        Observer<SimSignBean> simDurationObserver = new DisposableObserver<SimSignBean>() {
            @Override
            public void onError(Throwable e) {
                // A network error ends polling and closes the dialog.
                Log.e("ERROR", "SIM盾签署申请失败 onError" + e.toString());
                resetPolling();
                dialog.dismiss();
            }

            @Override
            public void onNext(SimSignBean simSignBean) {
                Log.e("ERROR", simSignBean.toString());
                if (simSignBean == null || simSignBean.getContractRoot() == null || simSignBean.getContractRoot().getBody() == null) {
                    Log.e("ERROR", "查询sim签名回调状态接口 bean为null");
                    dialog.dismiss();
                } else {
                    SimSignCallbackResultBean resultBeans = simSignBean.getContractRoot().getBody();
                    String resultCode = resultBeans.getResultCode();
                    String status = resultBeans.getStatus();
                    String statusDesc = resultBeans.getStatusDesc();

                    // Replies to overlapping requests can all report success. The polling check
                    // lets only the first one, which resets polling, call signContract.
                    if ("0000".equals(resultCode) && "1".equals(status)) {
                        if (!polling) {
                            return;
                        }
                        Log.e("ERROR", "查询sim签名回调状态接口 成功");
                        resetPolling();
                        signContract(context,accountType,signSIMId,signDate,dialog);
                    } else if ("3001".equals(resultCode) && TextUtils.equals("99", status)) {
                        pollCount++;
                        if (pollCount >= 30) {
                            resetPolling();
                            dialog.dismiss();
                        }
                    } else {
                        resetPolling();
                        dialog.dismiss();
                        Log.e("ERROR", "查询sim签名回调状态接口 失败：" + "statueCode：" + status + ", statusDesc: " + statusDesc);
                    }
                }
            }

            @Override
            public void onComplete() {

            }
        };
        simDurationObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(simDurationObserver);
    }

    /*
     * 开始轮询查询回调状态接口
     * */
    public void startPolling(Dialog dialog) {
        // A second call while a run is active is ignored, which keeps the first run's count and
        // timer.
        if (polling) {
            return;
        }
        pollCount = 0; // 重置轮询计数器
        // Clears any leftover timer and task. schedulePolling must come next because it creates
        // the pollTimer and pollTask used by schedule.
        cancelTimers();
        schedulePolling(dialog);
        // Runs the first query at once, then every 2000 ms with fixed delay.
        pollTimer.schedule(pollTask, 0, 2000);
        polling = true;
    }

    /*
     * 查询轮询
     * */
    public void schedulePolling(Dialog dialog) {
        // The task reads the fields at each run rather than capturing them, so a later apply
        // changes what it sends.
        pollTask = new TimerTask() {
            @Override
            public void run() {
                pollSignStatus(context, accountType, signSimId, signDate, dialog);
            }
        };
        pollTimer = new Timer();
    }

    /*
     * 取消定时器
     * */
    public void cancelTimers() {
        // Nulls both references so the next startPolling builds fresh objects.
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
        if (pollTask != null) {
            pollTask.cancel();
            pollTask = null;
        }
    }


    /*
     * 重置轮询
     * */
    public void resetPolling() {
        // Cancels the timer but keeps the references; the next startPolling clears them through
        // cancelTimers. Setting polling to false re-enables startPolling and blocks late success
        // replies.
        if (pollTask != null) {
            pollTimer.cancel();
            polling = false;
        }
    }

    /**
     * Shared by all callers; the last setCallback wins. When it is null, a signed result is
     * dropped.
     */
    private static PdfDefendRequestCallback callback;

    public interface PdfDefendRequestCallback {
        /**
         * resultCode is 302 for a completed SIM-shield signing; data carries the contract data and
         * signStatue the reply status.
         */
        void onResult(int resultCode, String data, String signStatue);
    }

    public static void setCallback(PdfDefendRequestCallback callbackResult) {
        callback = callbackResult;
    }

    /**
     * SIM盾签署合同接口
     */
    public void signContract(Context context, String accountType, String signSIMId, String returnPdfFlag, Dialog dialog ) {
        Log.i("ERROR", "signContractSigning: ISA - 096 SIM盾签署合同接口");
        JSONObject jRoot = new JSONObject();
        JSONObject jContractRoot = new JSONObject();
        try {
            // 入参一
            JSONObject jBody = new JSONObject();
            jBody.put("accountType", accountType); // 账户类型
            jBody.put("signSIMId", signSIMId); // 签名SIM ID
            jBody.put("returnPdfFlag", returnPdfFlag);

            jContractRoot.put("head", Utils.buildHead(context, "ISA096"));
            jContractRoot.put("body", jBody);

            jRoot.put("contractRoot", jContractRoot);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = SignRequestBody.buildRequestBody(MediaType.parse("application/json; charset=utf-8"),
                jRoot);
        MainModel mainModel = new MainModel();
        Observable<TopBean> simDurationObservable = mainModel.queryTopThree(body);
        Observer<TopBean> simDurationObserver = new DisposableObserver<TopBean>() {
            @Override
            public void onNext(TopBean simBean) {
                // The dialog closes on every reply, because this is the last request in the flow.
                dialog.dismiss();
                if (simBean == null || simBean.getContractRoot() == null || simBean.getContractRoot().getBody() == null) {
                    Log.e("ERROR", "SIM盾签署合同 bean为null");
                } else {
                    PdfFileResultBean resultBeans = simBean.getContractRoot().getBody();
                    String resultCode = resultBeans.getResultCode();
                    String status = resultBeans.getStatus();
                    String statusDesc = resultBeans.getStatusDesc();
                    // On "0000" with status "0", the contract data goes to the callback. The
                    // status passed along is therefore always "0".
                    if ("0000".equals(resultCode) && "0".equals(status)) {
                        Log.e("ERROR", "SIM盾签署合同 成功");
                        String contractData = simBean.getContractRoot().getBody().getContractData();

                        if (callback != null) {
                            callback.onResult(302, contractData,simBean.getContractRoot().getBody().getStatus());
                            // 第一个参数用于传递状态码，第二个参数用于传递数据
                        }
                    } else {
                        // A failure is only logged; the callback is not called.
                        Log.e("ERROR", "查询sim签名回调状态接口 失败：" + "statueCode：" + status + ", statusDesc: " + statusDesc);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                dialog.dismiss();
                Log.e("ERROR", "SIM盾签署合同 onError" + e.toString());
            }

            @Override
            public void onComplete() {
            }
        };
        simDurationObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(simDurationObserver);
    }
}
