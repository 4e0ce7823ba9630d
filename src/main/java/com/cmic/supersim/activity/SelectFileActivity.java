/*
 * Lets the user pick one PDF of at most 20 MB and hands its name, path and size in MB back through
 * a statically held Callback. The list is filled off the main thread from a MediaStore query for
 * paths ending in .pdf, plus a scan of fixed directories. Index 0 of the list holds a placeholder
 * entry that opens a file picker instead. Typing in the search box filters the list after a 500 ms
 * pause. Choosing a file opens a detail screen, and only when that screen returns RESULT_OK is the
 * callback invoked with resultMap and this activity finished.
 */
package com.cmic.supersim.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.cmic.supersim.R;
import com.cmic.supersim.adapter.PdfFileAdapter;
import com.cmic.supersim.base.BaseActivity;
import com.cmic.supersim.bean.LocalFile;
import com.cmic.supersim.util.FileUtil;
import com.cmic.supersim.util.ToastUtil;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.WritableMap;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.rosuh.filepicker.config.FilePickerManager;

@NBSInstrumented
public class SelectFileActivity extends BaseActivity implements TextWatcher {
    /**
     * Request code for the detail screen; onActivityResult compares against it to tell that result
     * apart from the picker's 10401.
     */
    private int requestCode = 666;
    /**
     * Static so start2 can hand it over before the instance exists; cleared in onDestroy, and
     * selectFile just finishes the screen when it is null.
     */
    private static Callback resultCallback;
    /**
     * Filled by selectFile and sent unchanged once the detail screen confirms.
     */
    private WritableMap resultMap = Arguments.createMap();
    private EditText searchEditText;
    private RecyclerView recyclerView;
    /**
     * Full result list; after a load, index 0 is the placeholder that opens the picker, so real
     * files start at index 1.
     */
    private List<LocalFile> fileList = new ArrayList<>();
    private PdfFileAdapter pdfAdapter = null;
    /**
     * Guards loadPdfFiles against starting a second load while one is still running.
     */
    private boolean isLoading = false;
    private View progressBar;
    public NBSTraceUnit traceUnit;

    //常见应用的文件接收目录(WPS、文档、微信、QQ、TIM、飞信)
    List<String> scanDirs = Arrays.asList("/Android/data/cn.wps.moffice_eng/", "/documents/",
            "/DownLoad/WeiXin/", "/Android/data/com.tencent.mobileqq/Tencent/QQfile_recv/",
            "/tencent/TIMfile_recv/", "/andFetion/download/files/");

    /**
     * Builds a new list with a fresh placeholder first, then copies matching files from index 1 on
     * so the old placeholder is not duplicated. Matching is a case-sensitive substring test on the
     * file name only: keyword "inv" keeps "invoice.pdf" but not "Invoice.pdf".
     */
    private List filterFiles(String keyword){
        List<LocalFile> newFileList = new ArrayList<LocalFile>();
        newFileList.add(new LocalFile(new File("我的文件夹")));
        for (int i=1;i<fileList.size();i++){
            LocalFile localFile = fileList.get(i);
            if (localFile.getFile().getName().contains(keyword)){
                newFileList.add(localFile);
            }
        }
        return newFileList;
    }

    /**
     * Debounced search body posted by afterTextChanged. It reads the keyword on the UI thread,
     * filters on a plain background thread, and posts the result back because the adapter and
     * progress bar are touched only on the UI thread.
     */
    Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            String keyword = searchEditText.getText().toString();
            progressBar.setVisibility(View.VISIBLE);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<LocalFile> newFileList = filterFiles(keyword);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Swaps the adapter to the filtered list while fileList itself stays
                            // intact, so clearing the search can restore it.
                            pdfAdapter.setNewInstance(newFileList);
                            progressBar.setVisibility(View.GONE);
                        }
                    });
                }
            }).start();
        }
    };

    private void requestStoragePermission() {
        XXPermissions.with((this)).permission(Permission.Group.STORAGE).request(new OnPermission() {
            @Override
            public void hasPermission(List<String> granted, boolean isAll) {
                // Loads only when every permission in the storage group was granted; a partial
                // grant leaves the list empty.
                if (isAll) {
                    loadPdfFiles();
                }
            }

            @Override
            public void noPermission(List<String> denied, boolean quick) {
                // On a quick denial the user is sent to the app's permission settings instead of
                // being asked again.
                if (quick) {
                    XXPermissions.gotoPermissionSettings(SelectFileActivity.this);
                }
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Any pending search is cancelled first, so only the text present 500 ms after the last
     * keystroke is searched. An empty box restores the full list at once without a background
     * pass.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String keyword = searchEditText.getText().toString();
        searchEditText.removeCallbacks(searchRunnable);
        if (TextUtils.isEmpty(keyword)) {
            pdfAdapter.setNewInstance(fileList);
        } else {
            searchEditText.postDelayed(searchRunnable, 500);
        }
    }

    @Override
    protected int getLayoutId() {
        // Status bar setup runs here, before the layout id is returned.
        initStatusBar();
        return R.layout.activity_select_file;
    }

    @Override
    protected void initView() {
        searchEditText = findViewById(R.id.etSearch);
        recyclerView = findViewById(R.id.mRecycler);
        progressBar = findViewById(R.id.progressBar);
        searchEditText.addTextChangedListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built over fileList itself, which is why loadPdfFiles can refill that
        // list and just call notifyDataSetChanged.
        pdfAdapter = new PdfFileAdapter(fileList);
        recyclerView.setAdapter(pdfAdapter);

        pdfAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                // Row 0 is the placeholder: it opens the external file picker limited to one
                // selection, answered in onActivityResult under code 10401.
                if (position == 0) {
                    FilePickerManager.INSTANCE.from(SelectFileActivity.this).maxSelectable(1).forResult(10401);
                } else {
                    File file = ((LocalFile) pdfAdapter.getItem(position)).getFile();
                    selectFile(file);
                }
            }
        });

        // With permission already held the list loads right away; otherwise loading waits for the
        // permission button.
        if (XXPermissions.isHasPermission(this, Permission.Group.STORAGE)) {
            loadPdfFiles();
        }
    }

    public void loadPdfFiles() {
        // A second call while loading returns at once; isLoading is set in onSubscribe and cleared
        // in onNext or onError.
        if (isLoading) return;
        Observable.create((ObservableOnSubscribe<List<LocalFile>>) e -> {
            List<LocalFile> files = new ArrayList<>();

            String[] projection = new String[]{MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.MIME_TYPE,
                    MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.DATE_MODIFIED, MediaStore.Files.FileColumns.DATA
            };
            // Matches by path suffix only, with the LIKE pattern applied by the media provider.
            String selection = "(" + MediaStore.Files.FileColumns.DATA + " LIKE '%.pdf')";
            Cursor cursor = getContentResolver().query(MediaStore.Files.getContentUri("external"),
                    projection,
                    selection,
                    null,
                    null);

            // A null cursor is skipped, so the directory scan below still runs.
            if (cursor != null) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                while (cursor.moveToNext()) {
                    String filePath = cursor.getString(column_index);
                    File file = new File(filePath);
                    files.add(new LocalFile(file));
                }
                cursor.close();
            }

            // Adds files from each fixed directory under the external storage root; List.contains
            // drops a file only when LocalFile's equals matches one already found by the media
            // query.
            for (String scanDir : scanDirs) {
                List<LocalFile> filterList = FileUtil.getLocalFiles(Environment.getExternalStorageDirectory().getAbsolutePath() + scanDir);
                if (filterList != null && filterList.size() > 0) {
                    for (LocalFile localFile : filterList) {
                        if (!files.contains(localFile)) {
                            files.add(localFile);
                        }
                    }
                }
            }

            // Emits the whole list in a single onNext; onComplete is never signalled.
            e.onNext(files);
        })
                .subscribeOn(Schedulers.io())//子线程读取pdf文件，防止阻塞
                .observeOn(AndroidSchedulers.mainThread())//切回主线程加载更新UI
                .subscribe(new Observer<List>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        isLoading = true;
                        findViewById(R.id.llNoPermission).setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNext(List files) {
                        // Rebuilds in place with the placeholder first, then the results, so 3
                        // found files give 4 rows.
                        fileList.clear();
                        fileList.add(new LocalFile(new File("我的文件夹")));
                        fileList.addAll(files);
                        pdfAdapter.notifyDataSetChanged();
                        progressBar.setVisibility(View.GONE);
                        isLoading = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Hides the spinner and allows another load; the list keeps its previous
                        // contents.
                        progressBar.setVisibility(View.GONE);
                        isLoading = false;
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Picker result: only the first path is used, and the .pdf check is case-sensitive, so
            // "a.PDF" is rejected with a toast.
            if (RESULT_OK == resultCode && 10401 == requestCode) {
                List<String> imgSelectList = FilePickerManager.INSTANCE.obtainData();
                if (imgSelectList.size() > 0) {
                    String filePath = imgSelectList.get(0);
                    if (filePath.endsWith(".pdf")) {
                        File file = new File(filePath);
                        selectFile(file);
                    } else {
                        ToastUtil.showResource(this, R.string.only_support_pdf);
                    }
                }
            } else {
                // Detail-screen result: only RESULT_OK delivers resultMap to the callback and
                // closes this screen; any other result leaves the user here to choose again.
                if (RESULT_OK == resultCode && SelectFileActivity.this.requestCode == requestCode) {
                    SelectFileActivity.this.setResult(RESULT_OK);
                    SelectFileActivity.resultCallback.invoke(resultMap);
                    SelectFileActivity.this.finish();
                }
            }
        } catch (Exception e) {
            // Any exception in either branch, including one thrown by the callback, shows as a
            // single failure toast.
            ToastUtil.showResource(this, R.string.select_pdf_fail);
        }

    }

    /**
     * Handles the close button and the grant-permission button; any other id only passes through
     * the instrumentation calls.
     */
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.ivClose:
                finish();
                break;
            case R.id.btnOpenPermission:
                requestStoragePermission();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static callback so it is not held past this screen.
        SelectFileActivity.resultCallback = null;
    }

    /**
     * Entry point: the callback is stored before startActivity because selectFile reads it when a
     * file is chosen.
     */
    public static void start2(Activity activity, Callback callback) {
        SelectFileActivity.resultCallback = callback;

        Intent intent = new Intent(activity, SelectFileActivity.class);
        activity.startActivity(intent);
    }

    private void selectFile(File file) {
        // Size is compared in MB at 1024*1024 bytes per MB: 15,728,640 bytes is 15.0 and passes,
        // while 22,020,096 bytes is 21.0 and shows the over-limit toast.
        if (file.length() / (1024 * 1024.0) <= 20) {
            if (SelectFileActivity.resultCallback != null) {
                resultMap.putString("fileName", file.getName());
                resultMap.putString("filePath", file.getAbsolutePath());
                resultMap.putDouble("fileSize", file.length()/(1024 *1024.0));
                // The result is delivered only after the detail screen returns RESULT_OK under
                // requestCode.
                startActivityForResult(new Intent(this, ShowPdfFileDetailActivity.class)
                        .putExtra("filePath", file.getPath()), requestCode);
            } else {
                // With no callback there is nothing to receive the file, so the screen simply
                // closes.
                SelectFileActivity.this.finish();
            }
        } else {
            ToastUtil.showResource(this, R.string.more_than_20M);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The lifecycle overrides from here on only wrap the superclass calls with tracing hooks.
        NBSTraceEngine.startTracing(SelectFileActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, SelectFileActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SelectFileActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SelectFileActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(SelectFileActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SelectFileActivity.class.getName());
        super.onStop();
    }
}
