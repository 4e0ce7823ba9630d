/*
 * Initializes the Tencent X5 web engine and publishes whether it succeeded. downloadOrInit,
 * reached through prepare, either initializes at once or starts a core download and initializes
 * later. The download path runs when a download is needed or the "x5webFirstInit" flag is set.
 * There, init runs after install finishes, and also five seconds after the download finishes. Each
 * initialization stores its result in the shared initStatus field and then posts an
 * X5WebInitStatusEvent on RxBus, so listeners can read the result.
 */
package com.cmic.supersim.util;

import android.content.Context;
import android.os.Handler;

import com.blankj.rxbus.RxBus;
import com.cmic.supersim.bean.X5WebInitStatusEvent;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsDownloader;
import com.tencent.smtt.sdk.TbsListener;
import com.youth.banner.util.LogUtils;

public class X5WebViewUtil {
    // 初始化结果
    public static final int INIT_UNKNOWN = -1;
    public static final int INIT_SUCCESS = 1;
    public static final int INIT_FAILURE = 0;
    /**
     * Stays INIT_UNKNOWN until onViewInitFinished runs, so readers can tell "not finished" from
     * "failed".
     */
    public static int initStatus = INIT_UNKNOWN;

    static void init(Context context){
        initX5Environment(context);
    }

    private static void initX5Environment(Context context){
        QbSdk.initX5Environment(context, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                MLogUtil.printLong("X5webView-onCoreInitFinished");
            }

            @Override
            public void onViewInitFinished(boolean success) {
                MLogUtil.printLong("X5webView-X5onCoreInitFinished初始化："+success);
                // Set before the event is posted so subscribers reading initStatus see the new
                // value.
                initStatus = success ? INIT_SUCCESS : INIT_FAILURE;
                RxBus.getDefault().post(new X5WebInitStatusEvent());
            }
        });
    }

    public static void prepare(Context context){
        downloadOrInit(context);
    }

    private static int downloadState;

    public static void downloadOrInit(Context context){

        boolean x5FirstInit = DataUtil.takeBooleanFlag(context, "x5webFirstInit");
        boolean needDownload = TbsDownloader.needDownload(context, TbsDownloader.DOWNLOAD_OVERSEA_TBS);
        LogUtils.e("X5webView-X5load："+"needDownload："+needDownload);
        // Initializes directly only when both are false; either a pending download or the
        // first-init flag sends control to the download branch.
        if (!needDownload && !x5FirstInit) {
            initX5Environment(context);
        }else{
            TbsDownloader.startDownload(context);
            QbSdk.setTbsListener(new TbsListener() {
                @Override
                public void onDownloadFinish(int i) {
                    LogUtils.e("X5webView-X5load："+"    内核下载完成");
                    // The Handler binds to the thread that delivers this callback, which must have
                    // a Looper; init then runs 5000 ms later.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            init(context);
                        }
                    },5 * 1000);

                }

                @Override
                public void onInstallFinish(int i) {
                    LogUtils.e("X5webView-X5load："+"    内核安装完成");
                    // Both this callback and the delayed runnable above call init, so
                    // initX5Environment can run more than once for one download.
                    init(context);
                }

                @Override
                public void onDownloadProgress(int i) {
                    LogUtils.e("X5webView-X5load："+"   内核下载进度:"+i);
                }
            });
        }
    }


}
