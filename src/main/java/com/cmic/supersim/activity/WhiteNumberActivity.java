/*
 * Manages the whitelist of phone numbers stored in a local database and shows it in a
 * RecyclerView. onCreate sets up the status bar, views and list, then loadWhiteList reads every
 * row on an io thread and builds an adapter on the main thread. Each row's delete button removes
 * the number from the database and the list. Adding a number is a two-step dialog flow:
 * AddWhiteListNumberDialog opens AddSignNumberDialog. After a duplicate check, AddSignNumberDialog
 * asks WhiteBlackPhoneIdentifyHttp for the carrier, stores the entry and reloads the list. Both
 * delete and add post InterceptEvent(3,6) on RxBus so that other subscribers can react.
 */
package com.cmic.supersim.activity;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.rxbus.RxBus;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.cmic.supersim.R;
import com.cmic.supersim.adapter.WhileListAdapter;
import com.cmic.supersim.bean.InterceptEvent;
import com.cmic.supersim.db.WhiteListDbController;
import com.cmic.supersim.dialog.AddSignNumberDialog;
import com.cmic.supersim.dialog.AddWhiteListNumberDialog;
import com.cmic.supersim.dialog.ProgressDialog;
import com.cmic.supersim.greendaobean.WhiteGreenDaoBean;
import com.cmic.supersim.retrofitnet.WhiteBlackPhoneIdentifyHttp;
import com.cmic.supersim.util.SafeEventUtil;
import com.cmic.supersim.util.ToastUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

@NBSInstrumented
public class WhiteNumberActivity extends AppCompatActivity implements View.OnClickListener {
    private Toolbar toolbar;
    final String logTag = "info";
    private TextView addBlackListButton;
    private RecyclerView recyclerView;
    private ImageView backButton;
    private ProgressBar progressBar;
    private ProgressDialog progressDialog;
    /**
     * This list is assigned on the io thread in loadWhiteList and read on the main thread by the
     * adapter and the delete handler. Adapter positions index into it.
     */
    private List<WhiteGreenDaoBean> whiteList;
    private WhiteListDbController dbController;

    private AddWhiteListNumberDialog addWhiteListDialog;
    private AddSignNumberDialog addSignNumberDialog;
    private WhileListAdapter adapter;

    public NBSTraceUnit traceUnit;

    /**
     * Called after setContentView, since it looks up views. The toolbar is registered as a click
     * listener, but onClick has no case for its id.
     */
    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        addBlackListButton = findViewById(R.id.addBlackList);
        recyclerView = findViewById(R.id.rv_list);
        backButton = findViewById(R.id.ivBack);
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        toolbar.setOnClickListener(this);
        addBlackListButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        progressDialog = new ProgressDialog(this, "请稍等",0.45f);
    }


    @Override
    public void onClick(View view) {
        // The enter and exit calls bracket the switch, so every click is recorded, including
        // clicks on ids with no case.
        NBSActionInstrumentation
                .onClickEventEnter(view, this);

        int id = view.getId();
        switch (id) {
            case R.id.addBlackList:
                showAddWhiteListDialog();
                break;
            case R.id.ivBack:
                this.finish();
                break;
        }
        NBSActionInstrumentation
                .onClickEventExit();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(WhiteNumberActivity.class.getName());
        super.onCreate(savedInstanceState);

        // initStatusBar calls supportRequestWindowFeature, which must run before setContentView.
        // That is why it comes first here.
        initStatusBar();
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.theme)
                .init();

        //强制为竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_whitelist);


        // dbController must exist before loadWhiteList, because the background task reads it.
        dbController = WhiteListDbController.getInstance(this);

        initView();

        initRecyclerView();

        loadWhiteList();

        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    private void initStatusBar() {
        this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = this.getWindow();

        //获取当前的sdk版本号
        int version = Build.VERSION.SDK_INT;
        // Status bar colour can only be set from API 21. Older devices keep their default bar,
        // apart from what ImmersionBar applies afterwards.
        if (version >= 21) {
            //5.0以及以上才可以修改状态栏颜色
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            );
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.theme));
        }
    }

    private void loadWhiteList() {
        // Emits one list and never calls onComplete. The subscriber receives the list on the main
        // thread.
        Observable.create(new ObservableOnSubscribe<List<WhiteGreenDaoBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<WhiteGreenDaoBean>> emitter) throws Exception {
                whiteList = dbController.searchAll();
                emitter.onNext(whiteList);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<WhiteGreenDaoBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<WhiteGreenDaoBean> list) {
                        // Each call builds a new adapter and click listener. Reloading after an
                        // add therefore replaces the list contents wholesale instead of inserting
                        // one row.
                        adapter = new WhileListAdapter(
                                R.layout.item_blackdelete,whiteList
                        );
                        recyclerView.setAdapter(adapter);

                        adapter.addChildClickViewIds(R.id.delete_number);
                        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                            @Override
                            public void onItemChildClick(@NonNull BaseQuickAdapter baseQuickAdapter, @NonNull View view, int i) {
                                // The number is deleted from the database by value, and the same
                                // event as after an add is posted. A row whose number is null or
                                // empty is only removed from the list, not from the database.
                                if (view.getId() == R.id.delete_number) {
                                    if (whiteList != null && whiteList.size() > 0) {
                                        String phoneNumber = whiteList.get(i).getContractNumber();
                                        Log.i("info", "onItemChildClick: phoneNumber-->"+phoneNumber);
                                        if (phoneNumber != null && phoneNumber.length() > 0) {
                                            dbController.deleteBlack(phoneNumber);
                                            RxBus.getDefault().post(new InterceptEvent(3,6));
                                        }
                                    }
                                    adapter.remove(whiteList.get(i));
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("info", "onError: ");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    private void showAddSignNumberDialog() {

        addSignNumberDialog = new AddSignNumberDialog(this);
        addSignNumberDialog.show();
        addSignNumberDialog.setCanceledOnTouchOutside(true);
        addSignNumberDialog.setClickListener(new AddSignNumberDialog.ClickListenerInterface() {

            // Flow: reject a duplicate, close this dialog, show progress, look up the carrier,
            // then save, reload and notify inside the callback.
            @Override
            public void onConfirm(String number,String location) {
                // A number already listed is refused: searchByWhere needs it unique in the table.
                if (number.length() > 0 && dbController.searchByWhere(number) != null) {
                    ToastUtil.show(WhiteNumberActivity.this,"该号码已在白名单中");
                    return;
                }
                // Empty input skips the duplicate lookup above and ends in the toast branch below.
                if (number.length() > 0) {
                    addSignNumberDialog.dismiss();
                    progressDialog.show();
                    // The bean reaches the database only inside the identifyPhone callback. The
                    // tag is fixed to "WHITE_LIST", and the name field holds the location text
                    // from the dialog.
                    final WhiteGreenDaoBean bean = new WhiteGreenDaoBean();
                    bean.setContractNumber(number);
                    bean.setContractTag("WHITE_LIST");
                    bean.setContractName(location);
                    WhiteBlackPhoneIdentifyHttp.getInstance().identifyPhone(WhiteNumberActivity.this,number,new WhiteBlackPhoneIdentifyHttp.HttpCallBack() {
                        @Override
                        public void onPhoneChecked(String phoneNumber, String carrierShort, String carrierFull, String sdkPhoneNumber, String code, String msg) {

                            // An empty carrierFull falls back to the fixed text "位置未知".
                            if (carrierFull.length() > 0) {
                                bean.setContractLocation(carrierFull);
                            }else {
                                bean.setContractLocation("位置未知");
                            }
                            // After insertOrReplace, loadWhiteList re-reads the whole table, so
                            // the new entry appears through a fresh adapter.
                            dbController.insertOrReplace(bean);
                            loadWhiteList();

                            RxBus.getDefault().post(new InterceptEvent(3,6));
                            // The progress dialog is closed only here, so it stays up until the
                            // carrier lookup answers.
                            SafeEventUtil.getInstance().eventAddWhiteSingeOnClick(WhiteNumberActivity.this);
                            progressDialog.dismiss();
                        }
                    });

                }else {
                    progressDialog.dismiss();
                    ToastUtil.show(WhiteNumberActivity.this,"请检查号码长度");
                }
            }
        });
    }
    /**
     * First step of adding: this dialog only chooses the kind of entry, and the single-number
     * choice leads on to AddSignNumberDialog.
     */
    private void showAddWhiteListDialog(){

        addWhiteListDialog = new AddWhiteListNumberDialog(this);
        addWhiteListDialog.show();
        addWhiteListDialog.setCanceledOnTouchOutside(true);
        addWhiteListDialog.setClickListener(new AddWhiteListNumberDialog.ClickListenerInterface() {
            @Override
            public void onAddSignNumber() {
                // Dismissed before the next dialog opens, so only one dialog is on screen at a
                // time.
                addWhiteListDialog.dismiss();
                showAddSignNumberDialog();
            }

            // The contract-logo option does nothing on this screen.
            @Override
            public void onAddContractLogo() {

            }

            @Override
            public void cancel() {
                addWhiteListDialog.dismiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This and the lifecycle overrides below only add NBS tracing around the super calls.
        NBSActionInstrumentation.onKeyDownAction(keyCode, WhiteNumberActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(WhiteNumberActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(WhiteNumberActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(WhiteNumberActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(WhiteNumberActivity.class.getName());
        super.onStop();
    }
}
