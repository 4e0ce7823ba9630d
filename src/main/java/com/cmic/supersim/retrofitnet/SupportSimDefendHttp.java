/*
 * Builds the contractRoot request from the caller's account type and paging strings plus a head
 * from Utils.buildHead, signs it with SignRequestBody and sends it through MainModel on an io
 * thread. The loading dialog is shown before sending and dismissed in both the result path and the
 * error path, before the callback runs on the main thread.
 */
package com.cmic.supersim.retrofitnet;

import android.content.Context;
import android.util.Log;

import com.cmic.supersim.bean.IsSupportSimBean;
import com.cmic.supersim.dialog.LoadingDialog;
import com.cmic.supersim.util.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Asks (ISA124) whether the account can sign with the SIM defend certificate. Only a "0000"
 * success with supported "1" and at least one certificate counts as supported; every other
 * answer, and a failed request, is unsupported.
 */
public class SupportSimDefendHttp {
    private static final SupportSimDefendHttp instance = new SupportSimDefendHttp();

    private SupportSimDefendHttp() {
    }

    public static SupportSimDefendHttp getInstance() {
        return instance;
    }

    public void checkSimDefendSupport(Context context, String accountType, String pageSize, String pageNo,
                                      final LoadingDialog loadingDialog, final HttpCallBack callBack) {
        // The dialog is shown on the caller's thread before any network work starts; onNext and
        // onError each dismiss it.
        loadingDialog.show();
        JSONObject jRoot = new JSONObject();
        try {
            JSONObject jBody = new JSONObject();
            jBody.put("accountType", accountType);
            jBody.put("pageSize", pageSize);
            // pageSize and pageNo go into the body as strings, exactly as given.
            jBody.put("pageNo", pageNo);
            JSONObject jContractRoot = new JSONObject();
            jContractRoot.put("head", Utils.buildHead(context, "ISA124"));
            jContractRoot.put("body", jBody);
            jRoot.put("contractRoot", jContractRoot);
        } catch (Exception e) {
            // A failure while building is only printed, and the request is still signed and sent
            // with whatever jRoot holds.
            e.printStackTrace();
        }
        RequestBody body = SignRequestBody.buildRequestBody(MediaType.parse("application/json; charset=utf-8"), jRoot);
        new MainModel().checkSimSupport(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<IsSupportSimBean>() {
            @Override
            public void onNext(IsSupportSimBean bean) {
                // Dismissed first so the dialog is gone before the callback runs, whatever the
                // answer.
                loadingDialog.dismiss();
                IsSupportSimBean.ContractRootBean.BodyBean result = bean.getContractRoot() == null ? null : bean.getContractRoot().getBody();
                // All five checks must hold: resultCode "0000" with supported "1" but an empty or
                // null bean list still calls onUnsupported.
                if (result != null && result.isSuccess() && "0000".equals(result.getResultCode())
                        && "1".equals(result.getSupported()) && result.getBeans() != null && !result.getBeans().isEmpty()) {
                    callBack.onSupported();
                } else {
                    callBack.onUnsupported();
                }
            }

            @Override
            public void onError(Throwable e) {
                loadingDialog.dismiss();
                Log.e("ERROR", "是否支持SIM盾 onError" + e);
                callBack.onUnsupported();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public interface HttpCallBack {
        void onUnsupported();

        void onSupported();
    }
}
