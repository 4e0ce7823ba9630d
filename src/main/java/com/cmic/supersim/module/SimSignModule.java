/*
 * Bridges document-signing screens to React Native under the name SimSignModule: it opens
 * local-file, file-picker, handwriting and PDF-signing Activities and lists PDF files found on
 * external storage. The file methods that touch storage first request the STORAGE group through
 * XXPermissions and act inside its callbacks. getPdfFlieList scans storage on an RxJava io thread
 * and delivers the array to JS on the main thread. handwrittenSignature and openFileManagement
 * pass their Callback on to an Activity, through a static field or a start method, so that
 * Activity answers JS.
 */
package com.cmic.supersim.module;

import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import com.cmic.supersim.R;
import com.cmic.supersim.activity.HandwrittenSignActivity;
import com.cmic.supersim.activity.LocalFileListActivity;
import com.cmic.supersim.activity.PdfSignActivity;
import com.cmic.supersim.activity.SelectFileActivity;
import com.cmic.supersim.base.BaseReactContextBaseJavaModule;
import com.cmic.supersim.util.FileUtil;
import com.cmic.supersim.util.ToastUtil;
import com.cmic.supersim.util.ToolsUtil;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.annotation.Nonnull;

public class SimSignModule extends BaseReactContextBaseJavaModule {

    public SimSignModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Nonnull
    @Override
    public String getName() {
        return "SimSignModule";
    }

    @ReactMethod()
    public void openLocalPDFFileLists() {
        // Opens LocalFileListActivity without first requesting storage access, unlike the other
        // file methods.
        getActivity().startActivity(new Intent(getActivity(), LocalFileListActivity.class));
    }

    @ReactMethod()
    public void openWeChatMiniProgram() {
        // Only passes the Activity to ToolsUtil.noop; nothing is returned to JS.
        ToolsUtil.noop(getActivity());
    }

    @ReactMethod()
    public void openFileManagement(Callback callback) {
        XXPermissions.with(getActivity())
                .permission(Permission.Group.STORAGE)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        // A full grant opens the picker here, and noPermission opens it too, so
                        // the picker is reached even when storage is denied.
                        if (isAll) {
                            SelectFileActivity.start2(getActivity(), callback);
                        }

                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        SelectFileActivity.start2(getActivity(), callback);
                    }

                });
    }

    @ReactMethod()
    public void getPdfFlieList(Callback callback) {
        XXPermissions.with(getActivity())
                .permission(Permission.Group.STORAGE)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        // A partial grant is answered by noPermission alone.
                        if (!isAll) {
                            return;
                        }
                        // findPdfFiles scans from the external storage root on an io thread, and
                        // the result is observed on the main thread and given to the callback. A
                        // throw inside the scan reaches onError, which sends an empty array so JS
                        // still gets an answer.
                        Observable.create((ObservableEmitter<WritableArray> e) -> {
                            e.onNext(FileUtil.findPdfFiles(Environment.getExternalStorageDirectory().getAbsolutePath(), null));
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<WritableArray>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(WritableArray writableArray) {
                                        callback.invoke(writableArray);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        callback.invoke(Arguments.createArray());
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        // A denial shows a toast and answers with an empty array, the same shape
                        // JS gets from a failed scan.
                        ToastUtil.showResource(getReactApplicationContext(), R.string.permissionTip);
                        callback.invoke(Arguments.createArray());
                    }

                });
    }

    @ReactMethod()
    public void handwrittenSignature(Callback callback) {
        // The callback is stored in HandwrittenSignActivity's static field before the Activity
        // starts, so the Activity can reach it; calling again before it finishes replaces the
        // stored one.
        HandwrittenSignActivity.callback = callback;
        getActivity().startActivity(new Intent(getActivity(), HandwrittenSignActivity.class));
    }

    // contractId,
    // contractName,
    // accountType,
    // status
    @ReactMethod()
    public void openSignPDF(ReadableMap params) {
        // The outer try only guards building and sending the request; failures inside the
        // callbacks are handled there.
        try {
            XXPermissions.with(getActivity())
                    .permission(Permission.Group.STORAGE)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            // Only a full grant opens the signing screen, and each field is copied
                            // from params into an Intent extra under the same key.
                            if (isAll) {
                                try {
                                    Log.e("info", params.toString());
                                    Intent i = new Intent(getActivity(), PdfSignActivity.class);
                                    i.putExtra("contractId", params.getString("contractId"));
                                    i.putExtra("contractName", params.getString("contractName"));
                                    i.putExtra("accountType", params.getString("accountType"));
                                    i.putExtra("status", params.getString("status"));
                                    getActivity().startActivity(i);
                                } catch (Exception e) {
                                    // If reading a field throws, the error is logged here and the
                                    // signing screen is not opened.
                                    Log.e("error", "字段解析异常");
                                    e.printStackTrace();
                                }
                            }

                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            // A denial only shows a toast; openSignPDF takes no callback, so JS is
                            // not told.
                            ToastUtil.showResource(getActivity(), R.string.no_external_storage_permission);
                        }

                    });

        } catch (Exception e) {

        }
    }
}
