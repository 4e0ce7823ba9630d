/*
 * Lists PDF files from a fixed local directory, with name search, per-item delete and a batch edit
 * mode. After storage permission is granted, loadLocalFiles reads the directory on an IO thread
 * and refills allFiles on the main thread. It then reposts the search. allFiles is the master list
 * the adapter starts with. Typing swaps the adapter's data for a filtered copy after a 500 ms
 * pause, or restores allFiles at once when the box is cleared. In edit mode, item taps toggle
 * selection, and batch delete removes the selected files and then reloads the list from disk.
 */
package com.cmic.supersim.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.cmic.supersim.R;
import com.cmic.supersim.adapter.LocalFileAdapter;
import com.cmic.supersim.base.BaseActivity;
import com.cmic.supersim.bean.LocalFile;
import com.cmic.supersim.util.ConstantModel;
import com.cmic.supersim.util.FileUtil;
import com.cmic.supersim.util.ToastUtil;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

@NBSInstrumented
public class LocalFileListActivity extends BaseActivity implements TextWatcher {
    private EditText searchEdit;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TextView editButton, selectTipView;
    private View deleteView, selectAllView;
    /**
     * Created in initView from allFiles; its data may later be a filtered list, so selection,
     * delete and select-all act on what is currently shown.
     */
    private LocalFileAdapter adapter = null;
    /**
     * Toggled by tvEdit; it decides whether an item tap toggles selection or opens the detail
     * screen.
     */
    private boolean editMode = false;//是否编辑模式
    /**
     * Unfiltered master list, changed on the main thread in onNext and by per-item delete, and
     * read by filterFiles from a worker thread.
     */
    private List<LocalFile> allFiles = new ArrayList<>();
    public NBSTraceUnit nbsTraceUnit;

    /**
     * Besides returning the result, this refreshes the select-all control. An empty list counts as
     * all selected; three items with one unselected give false and the "全选" label.
     */
    private boolean isAllSelected() {
        boolean isAll = true;
        for (LocalFile file : adapter.getData()) {
            if (!file.isSelected()) {
                isAll = false;
                break;
            }
        }
        updateSelectAllState(isAll);
        return isAll;
    }

    //删除选中的
    private void deleteSelected() {
        // The index steps back after each removal so the next item, which shifts into slot i, is
        // still checked. With [A selected, B selected, C], A is removed at 0, i returns to 0, B is
        // removed, then C is checked at 0.
        progressBar.setVisibility(View.VISIBLE);
        for (int i = 0; i < adapter.getData().size(); i++) {
            LocalFile item = adapter.getItem(i);
            if (item.isSelected()) {
                try {
                    item.getFile().delete();
                    adapter.remove(i);
                    i--;
                } catch (Exception e) {
                    //ignore
                }
            }
        }
        progressBar.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
        updateSelectAllState(false);
        // The removals above touched only the adapter's data, so this permission request leads to
        // loadLocalFiles, which rebuilds allFiles from disk and reapplies any search.
        requestStoragePermission();
    }

    /**
     * Used both at start-up and after batch delete; a grant triggers a reload, and a denial shows
     * a tip and closes the screen.
     */
    private void requestStoragePermission() {
        XXPermissions.with(this)
                .permission(Permission.Group.STORAGE)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        loadLocalFiles();
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        ToastUtil.showResource(LocalFileListActivity.this, R.string.permissionStorageTip);
                        finish();
                    }
                });
    }

    //加载本地保存的pdf文件
    private void loadLocalFiles() {
        // The directory scan runs on an IO thread and emits a single Vector; results are handled
        // on the main thread, and onComplete is never signalled.
        Observable.create((ObservableOnSubscribe<Vector<LocalFile>>) e -> e.onNext(FileUtil.getLocalFiles(ConstantModel.PDFLOCALFILES))).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Vector<LocalFile>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Vector<LocalFile> localFiles) {
                        // Clearing and refilling keeps the same list instance the adapter was
                        // built with and that afterTextChanged restores.
                        allFiles.clear();
                        allFiles.addAll(localFiles);
                        adapter.notifyDataSetChanged();
                        progressBar.setVisibility(View.GONE);
                        // Reapplies a non-empty search keyword to the fresh list; with an empty
                        // box the runnable returns at once.
                        searchEdit.post(searchRunnable);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the spinner is hidden and the list keeps its previous
                        // contents.
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // This debounces the search: any pending search is cancelled on every edit. Typing "abc"
        // quickly therefore runs one filter 500 ms after the last key, while clearing the box
        // restores allFiles at once.
        String keyword = searchEdit.getText().toString();
        searchEdit.removeCallbacks(searchRunnable);
        if (TextUtils.isEmpty(keyword)) {
            adapter.setNewInstance(allFiles);
        } else {
            searchEdit.postDelayed(searchRunnable, 500);
        }
    }

    @Override
    protected int getLayoutId() {
        initStatusBar();
        return R.layout.activity_local_file_list;
    }

    @Override
    protected void initView() {
        editButton = findViewById(R.id.tvEdit);
        selectTipView = findViewById(R.id.tvSelectTip);
        searchEdit = findViewById(R.id.etSearch);
        recyclerView = findViewById(R.id.mRecycler);
        progressBar = findViewById(R.id.progressBar);
        selectAllView = findViewById(R.id.llSelectAll);
        deleteView = findViewById(R.id.llDel);
        searchEdit.addTextChangedListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts on allFiles, which is still empty here; it is filled once permission
        // is granted.
        adapter = new LocalFileAdapter(allFiles);
        // Both child ids must be registered for onItemChildClick to receive their clicks.
        adapter.addChildClickViewIds(R.id.tvDel);
        adapter.addChildClickViewIds(R.id.vItem);

        View emptyView = LayoutInflater.from(this).inflate(R.layout.view_list_empty, null, false);
        adapter.setEmptyView(emptyView);

        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // The position indexes the adapter's current data, which may be a filtered list
                // rather than allFiles.
                LocalFile localFile = LocalFileListActivity.this.adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.vItem:
                        if (editMode) {
                            localFile.changeSelected();
                            isAllSelected();
                            LocalFileListActivity.this.adapter.notifyDataSetChanged();
                        } else {
                            Intent intent = new Intent(LocalFileListActivity.this, LocalFileDetailActivity.class);
                            intent.putExtra("filePath", localFile.getFile().getAbsolutePath());
                            startActivity(intent);
                        }
                        break;

                    case R.id.tvDel:
                        try {
                            localFile.getFile().delete();
                            LocalFileListActivity.this.adapter.remove(position);
                            // Removing from allFiles too keeps a deleted file from reappearing
                            // when the search box is cleared.
                            allFiles.remove(localFile);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });
        recyclerView.setAdapter(adapter);
        requestStoragePermission();
    }

    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.ivClose:
                finish();
                break;

            case R.id.tvEdit:
                editMode = !editMode;
                adapter.setEdit(editMode);
                editButton.setText(editMode ? "完成" : "编辑");
                if (editMode) {//切换为批量删除
                    // Entering edit mode resets only the select-all control; each item's own
                    // selected flag is left unchanged.
                    updateSelectAllState(false);
                }
                selectAllView.setVisibility(editMode ? View.VISIBLE : View.GONE);
                deleteView.setVisibility(editMode ? View.VISIBLE : View.GONE);
                break;

            case R.id.llDel:
                deleteSelected();
                break;

            case R.id.llSelectAll:
                // isAllSelected refreshes the control and returns the current state, which is then
                // inverted. If every shown item is selected, all are cleared; otherwise all are
                // selected.
                selectAll(!isAllSelected());
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * true marks the control selected and shows "全不选"; false shows "全选".
     */
    private void updateSelectAllState(boolean select) {
        selectAllView.setSelected(select);
        selectTipView.setText(select ? "全不选" : "全选");
    }

    //全选、全不选
    private void selectAll(boolean select) {
        // Works only on the adapter's current data, so with a search active, only the matching
        // files change.
        for (LocalFile file : adapter.getData()) {
            file.setSelected(select);
        }
        updateSelectAllState(select);
        adapter.notifyDataSetChanged();
    }

    //过滤文件
    private List filterFiles(String keyword) {
        List<LocalFile> files = new ArrayList<>();
        for (int i = 0; i < allFiles.size(); i++) {
            LocalFile item = allFiles.get(i);
            if (item.getFile().getName().contains(keyword)) {
                files.add(item);
            }
        }
        return files;
    }

    Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            // The keyword is read again when the runnable fires, so only the latest text is used;
            // empty text returns without showing the spinner.
            String keyword = searchEdit.getText().toString();
            if (TextUtils.isEmpty(keyword)) {
                return;
            }
            progressBar.setVisibility(View.VISIBLE);
            // Filtering runs on a new thread, and the result is handed back through runOnUiThread
            // before it touches the adapter or the spinner.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List list = filterFiles(keyword);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.setNewInstance(list);
                            progressBar.setVisibility(View.GONE);
                        }
                    });
                }
            }).start();
        }
    };

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate, so initView and the first permission request fall
        // inside the traced span.
        NBSTraceEngine.startTracing(LocalFileListActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, LocalFileListActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(LocalFileListActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(LocalFileListActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(LocalFileListActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(LocalFileListActivity.class.getName());
        super.onStop();
    }
}
