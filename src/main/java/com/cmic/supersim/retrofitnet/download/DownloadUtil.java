/*
 * Downloads one URL into the local documents folder and reports each stage to a DownloadListener.
 * The constructor splits the URL into a base and a last segment and binds an APIService to that
 * base. download() then builds the target path and skips the request if the file exists. Otherwise
 * it enqueues an async Retrofit call, and writeToFile copies the response to disk on a new thread.
 * filePath and file are fields set by download() and read later by the callbacks.
 */
package com.cmic.supersim.retrofitnet.download;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.cmic.supersim.retrofitnet.APIService;
import com.cmic.supersim.retrofitnet.RetrofitServiceManager;
import com.cmic.supersim.util.ConstantModel;
import com.cmic.supersim.util.MLogUtil;
import com.youth.banner.util.LogUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DownloadUtil {
    protected APIService apiService;//下载API
    private Call<ResponseBody> call;
    private String baseUrl;
    private String pathUrl;
    private String filePath;// 存储文件路径及文件名
    private Thread thread;
    private File file;
    private String fileName;
    private String fileType = "";

    public DownloadUtil(String url, String fileName) {
        int fileTypePosition = url.lastIndexOf(".");
        int tp = url.lastIndexOf("/");
        this.fileName = fileName;
        if (tp != -1) {
            baseUrl = url.substring(0, tp + 1);
            pathUrl = url.substring(tp + 1);
            LogUtils.e("baseUrl=" + baseUrl + " pathUrl=" + pathUrl);
            apiService = RetrofitServiceManager.getInstance().create(baseUrl, APIService.class);
        }
        if (fileTypePosition != -1) {
            fileType = url.substring(fileTypePosition);
            LogUtils.e("fileType=" + fileType);
        }
    }

    public void download(final DownloadListener listener) {
        if (DownLoadFileUtils.createOrExistsDir(ConstantModel.DOCLOCALFILES)) {
            filePath = ConstantModel.DOCLOCALFILES + fileName + fileType;// 存储文件路径及文件名

            MLogUtil.printLong("文件路径:" + filePath);
        } else {
            listener.onFail("创建文件夹失败！");
        }
        // Stops here when the folder step above left no path to write to.
        if (TextUtils.isEmpty(filePath)) {
            listener.onFail("存储路径为空！");
            return;
        }
        file = new File(filePath);//构建File对象
        // An existing file counts as already downloaded and is reported complete at once. Creating
        // an empty file first gives the failure paths something to delete, so a failed attempt is
        // not mistaken for a finished one next time.
        if (!DownLoadFileUtils.isFileExists(file) && DownLoadFileUtils.createFile(file)) {//如果文件已经存在,不重新下载
            if (apiService == null) {
                listener.onFail("下载接口为空！");
                return;
            }
            listener.onStart();// 开始下载
            call = apiService.downloadFile(pathUrl);
            call.enqueue(new Callback<ResponseBody>() {//异步请求
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    // Retrofit on Android delivers onResponse on the main thread, so the blocking
                    // disk copy runs on a separate thread instead.
                    thread = new Thread() {//开new线程写入sd卡
                        @Override
                        public void run() {
                            super.run();
                            writeToFile(response, file, listener);
                        }
                    };
                    thread.start();
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Deletes the empty file created before the request, so a retry downloads
                    // again instead of reporting completion.
                    file.delete();
                    listener.onFail("网络错误！");
                }
            });
        } else {
            listener.onComplete(filePath);
        }
    }

    /**
     * A response that is not successful or has no body is reported as a failure and the file is
     * removed.
     */
    private void writeToFile(Response<ResponseBody> response, File file, DownloadListener listener) {
        InputStream is = null;
        OutputStream os = null;
        try {
            if (!response.isSuccessful() || response.body() == null) {
                file.delete();
                listener.onFail("网络错误！");
                return;
            }
            is = response.body().byteStream();//获取输入流
            long total = response.body().contentLength();//获取总长度
            os = new FileOutputStream(file);//构建输出流
            int current = 0;
            // Copies in 1024-byte chunks, and sum counts the bytes written so far.
            byte[] bytes = new byte[1024];
            long sum = 0;
            while ((current = is.read(bytes)) != -1) {
                os.write(bytes, 0, current);
                sum += current;
                // Percent is sum*100/total in long arithmetic, e.g. 512 of 2048 bytes gives 25. It
                // is reported only when the length is known and positive.
                if (total > 0) {
                    listener.onProgress((int) (sum * 100 / total));
                    // Integer division truncates, so 2047 of 2048 bytes gives 99, and completion
                    // fires only when the percent reaches exactly 100.
                    if ((int) (sum * 100 / total) == 100) {
                        listener.onComplete(filePath);
                    }
                }
            }
            // An unknown length (contentLength returns -1) sends no progress, and completion is
            // reported once the stream ends.
            if (total <= 0) {
                listener.onComplete(filePath);
            }
        } catch (final java.io.FileNotFoundException e) {
            // Removing the partial file keeps the existence check in download() from treating it
            // as complete on the next call.
            file.delete();
            listener.onFail("未找到文件！");
            e.printStackTrace();
        } catch (final IOException e) {
            file.delete();
            listener.onFail("IO错误！");
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
