/*
 * Downloads the SMS filter keywords from the server and stores them in the network-keyword table
 * that SMSFilterUtil reads. request builds a JSON envelope with a signed head and a body that
 * carries startTime only once a keyword date has been saved. It sends the envelope through
 * MainModel on the io scheduler and handles the reply on the main thread. A reply with result code
 * 0000 is passed to insertKeyword, which saves the date and writes the keywords on a background
 * thread. A static flag drops calls made while a request is still in flight.
 */
package com.cmic.supersim.sms;

import android.content.Context;
import android.text.TextUtils;

import com.cmic.supersim.bean.SMSKeywordBean;
import com.cmic.supersim.bean.SMSKeywordResponseBean;
import com.cmic.supersim.db.SMSNetKeywordDbController;
import com.cmic.supersim.retrofitnet.MainModel;
import com.cmic.supersim.retrofitnet.SignRequestBody;
import com.cmic.supersim.util.DataUtil;
import com.cmic.supersim.util.Utils;
import com.youth.banner.util.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class SMSKeywordRequest {

    /**
     * Guards against overlapping requests; it is reset in onError and onComplete.
     */
    private static boolean isLoading;

    /**
     * The date is saved on the calling thread before the worker starts, so it is kept even if the
     * inserts later fail. Inside the worker, a failure such as a null list is logged and the
     * remaining keywords are skipped.
     */
    private static void insertKeyword(final Context context, final List<SMSKeywordBean> data, String date) {
        DataUtil.saveNetKeywordDate(context.getApplicationContext(),date);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    new ArrayList<>();
                    LogUtils.e("resultCode关键词原始size=：" + data.size());
                    for (SMSKeywordBean bean : data){
                        LogUtils.e("resultCode关键词value=：" + bean.getKeyContent() + "key=：" + bean.getKeyType());
                        // insertOrReplace keeps the table free of duplicates across repeated
                        // downloads, so an incremental reply can overlap earlier ones without
                        // adding copies.
                        SMSNetKeywordDbController.getInstance(context.getApplicationContext()).insertOrReplace(bean);
                    }
                    LogUtils.e("resultCode关键词数据库size：" + SMSNetKeywordDbController.getInstance(context.getApplicationContext()).queryTotalCount());
                }catch (Exception e){
                    LogUtils.e("resultCode关键词error：" + e.getMessage());
                }
            }
        }).start();
    }

    public static void request(final Context context) {
        // The flag is not reset when the envelope fails to build, only by the observer callbacks,
        // so a second call returns at once until the first request finishes.
        if (isLoading) {
            return;
        }
        isLoading = true;
        JSONObject rootjson = new JSONObject();
        JSONObject contractRoot = new JSONObject();
        String date = DataUtil.getNetKeywordDate(context.getApplicationContext());
        try {
            final JSONObject body = new JSONObject();
            // Without a saved date the body is empty, which asks for the full keyword set. After
            // that the saved date is sent as startTime.
            if (!TextUtils.isEmpty(date)) {
                body.put("startTime", date);
            }
            contractRoot.put("head", Utils.buildRequestHead(context.getApplicationContext(),"ISA082"));
            contractRoot.put("body", body);
            rootjson.put("contractRoot", contractRoot);
        } catch (Exception e) {
            // A JSON failure is only printed, and the request is still sent with whatever parts of
            // rootjson were filled in.
            e.printStackTrace();
        }

        RequestBody requestBody = SignRequestBody.buildRequestBody(MediaType.parse("application/json; charset=utf-8"), rootjson);
        MainModel model = new MainModel();
        model.getSmsKeywords(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<SMSKeywordResponseBean>() {
                    @Override
                    public void onNext(SMSKeywordResponseBean bean) {
                        // Anything other than a body with result code 0000 is ignored and leaves
                        // the table and the saved date unchanged.
                        if (bean.getContractRoot() != null && bean.getContractRoot().getBody() != null
                                && TextUtils.equals(bean.getContractRoot().getBody().getResultCode(),"0000")){
                            final List<SMSKeywordBean> list = bean.getContractRoot().getBody().getData();

                            // onNext runs on the main thread, so the database writes are handed to
                            // insertKeyword's worker thread.
                            insertKeyword(context.getApplicationContext(),list,date);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        isLoading = false;
                    }

                    @Override
                    public void onComplete() {
                        isLoading = false;
                    }
                });
    }
}
