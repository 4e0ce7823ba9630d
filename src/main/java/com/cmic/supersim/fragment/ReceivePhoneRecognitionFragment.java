/*
 * Shows the list of identified incoming calls. When the view is created, a READ_CALL_LOG check
 * gates everything; without that permission the empty layout is shown. On the first run that finds
 * call-log entries, each non-empty number is sent to WasPhoneIdentifyHttp, a stored flag marks the
 * run as done, and the local database is read 1.5 s later. On later runs the database is read at
 * once. The read runs on an RxJava io thread and rows are bound on the main thread, with the empty
 * layout shown when there are no rows or the read fails.
 */
package com.cmic.supersim.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.cmic.supersim.R;
import com.cmic.supersim.adapter.ReceivePhoneRecognitionAdapter;
import com.cmic.supersim.bean.NewCallLogInfo;
import com.cmic.supersim.db.ReceivePhoneController;
import com.cmic.supersim.dialog.ProgressDialog;
import com.cmic.supersim.greendaobean.ReceivePhoneGreenDaoBean;
import com.cmic.supersim.retrofitnet.PhoneIdentifyHttp;
import com.cmic.supersim.retrofitnet.WasPhoneIdentifyHttp;
import com.cmic.supersim.util.ReceivePhoneHelper;
import com.cmic.supersim.util.SPUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 来电识别
 */
public class ReceivePhoneRecognitionFragment extends BaseLazyFragment {


    /**
     * 进度dialog
     */
    ProgressDialog progressDialog;
    /**
     * 加载进度
     **/
    private LinearLayout progressLayout;
    /**
     * 空布局
     **/
    private LinearLayout noDataLayout;
    /**
     * 背景图
     **/
    private ImageView progressBackground;
    RecyclerView recyclerView;
    ReceivePhoneRecognitionAdapter adapter;
    ImageView noDataImage;

    /**
     * Set inside the background read rather than up front, so it is null until
     * loadCallRecordsFromDb has run at least once.
     */
    private ReceivePhoneController controller;
    /**
     * Written on the io thread and read on the main thread in onNext and in the item click
     * handler; the click position indexes this same list the adapter was built with.
     */
    private List<ReceivePhoneGreenDaoBean> callRecords;


    /**
     * 懒加载
     */
    private void lazyLoad() {
        //判断有无权限
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
            //是否加载过？
            if (SPUtils.getBoolean(getContext(), "SAFE_FIRST_LOADING", false)) {
                // The flag is set only by recognizeRecentCalls once it finds at least one call-log
                // entry, so every later view creation skips the network step.
                Log.i("info", "ReceivePhoneRecognitionFragment 只加载一次 后续不加载");
                progressDialog.dismiss();
                loadCallRecordsFromDb(); //读取数据库展示即可

            } else {
                // The flag is still unset here either because this is the first run or because
                // earlier runs found no call-log entries.
                Log.i("info", "ReceivePhoneRecognitionFragment  之前没加载过...现在接口加载");
                recognizeRecentCalls();
            }
        } else {
            // Without the permission nothing is queried; the list is hidden in favour of the empty
            // layout.
            noDataLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

    }

    /**
     * 加载完接口后的后续逻辑操作
     */
    private void onFirstHide() {
        Log.i("info", "initData: 开始填充数据");
        //延迟读取数据库数据
        Handler handler = new Handler();
        // Runs on the Looper of the thread that built the Handler; that is the main thread, since
        // the chain starts in initViews.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                loadCallRecordsFromDb();
            }
        };
        // The requests sent by recognizeRecentCalls are not awaited, because their callbacks only
        // log, so this 1500 ms delay is the only time they get before the database is shown.
        handler.postDelayed(runnable, 1500);
    }

    /**
     * 自动识别最近的通话记录(只需要识别一次)
     */
    private void recognizeRecentCalls() {
        progressDialog.show();
        progressLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);

        // The result can be null or empty, and the two are handled differently below.
        List<NewCallLogInfo> files = ReceivePhoneHelper.getInstance().queryAllCallLogs(getContext());
        if (files != null) {
            Log.i("info", "ReceivePhoneRecognitionFragment : 7天内的接听记录：" + files);

            //判断有无结果
            if (files.size() > 0) {
                //有则遍历识别
                SPUtils.put(getContext(), "SAFE_FIRST_LOADING", true); //记录已经加载一次
                // Each entry's number, date and time go to identifyPhone, which is asynchronous,
                // so the loop issues every request back to back without waiting.
                for (int i = 0; i < files.size(); i++) {
                    Log.i("info", "ReceivePhoneRecognitionFragment : 执行：i == +" + i);
                    String number = files.get(i).getNumber();
                    String date = files.get(i).getDate();
                    long time = files.get(i).getTime();
                    // Entries with an empty number are skipped, so three entries with one empty
                    // number produce two requests.
                    if (number.length() > 0) { //号码不为空才识别请求
                        //逐个调用VPhone识别
                        WasPhoneIdentifyHttp.getInstance().identifyPhone(getContext(), number, date, time, new PhoneIdentifyHttp.HttpCallBack() {
                            @Override
                            public void checkPhoneData(String result, String phoneNumber, String time, String position, String name, String description, String markType) {
                                Log.i("info", "ReceivePhoneRecognitionFragment : 回调：--->" + result);
                            }
                        });
                    }
                }
                // Called once after all requests are issued, not once per response.
                onFirstHide();
            } else {
                // An empty result leaves the flag unset, so the call log is queried again on the
                // next view creation.
                progressDialog.dismiss();
                noDataLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // A null result only dismisses the dialog and leaves the layouts as they were set
            // above.
            progressDialog.dismiss();
            Log.i("info", "initLocalContract: == null");
        }

    }

    /**
     * 初始化recyclerView配置
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * 读取数据库，加载通话记录
     */
    private void loadCallRecordsFromDb() {
        //读取数据库
        Log.i("info", "uiLogic: 开始读取数据库数据");
        // The dialog may already be dismissed by lazyLoad; the list is made visible before the
        // data arrives, and onNext or onError decides the final state.
        progressDialog.dismiss();
        recyclerView.setVisibility(View.VISIBLE);
        //开启异步线程
        Observable.create(new ObservableOnSubscribe<List<ReceivePhoneGreenDaoBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ReceivePhoneGreenDaoBean>> emitter) throws Exception {
                // Both the controller and the query run inside subscribe, so the database access
                // happens on Schedulers.io().
                controller = ReceivePhoneController.getInstance(getContext());
                callRecords = controller.searchAll();
                Log.i("info", "subscribe: 来电识别：" + callRecords);
                // Emits the list exactly once; onComplete is never signalled, and the observer's
                // onComplete is empty anyway.
                emitter.onNext(callRecords);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<ReceivePhoneGreenDaoBean>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<ReceivePhoneGreenDaoBean> receivePhoneGreenDaoBean) {
                // Uses the callRecords field, which holds the same list as the emitted value.
                if (callRecords.size() > 0) { //判断列表有无数据
                    progressDialog.dismiss();
                    recyclerView.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                    //有数据
                    adapter = new ReceivePhoneRecognitionAdapter(R.layout.item_harass_sms, callRecords);
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    adapter.addChildClickViewIds(R.id.recognition_number);
                    adapter.addChildClickViewIds(R.id.recognition_lable);
                    adapter.addChildClickViewIds(R.id.recognition_location);
                    adapter.addChildClickViewIds(R.id.recognition_time);
                    // The click handler only looks up and logs the record at the clicked position.
                    adapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                            ReceivePhoneGreenDaoBean bean = callRecords.get(position);
                            Log.i("info", "onItemClick: 条目被点击：position：bean-->" + bean);
                        }
                    });
                } else {
                    //无数据
                    recyclerView.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable e) {
                // On a failed read the list is hidden and the empty layout is shown.
                progressDialog.dismiss();
                recyclerView.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected void onHidden() {
    }

    @Override
    protected void onVisibleAgain() {
        Log.i("info", "HarassSmsFragment --》onUserVisible: ");
    }

    @Override
    protected void onLazyLoad() {

    }

    /**
     * Dismisses the dialog on every visibility change, whether hiding or showing, before the base
     * class handles the change.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        Log.i("info", "onHiddenChanged: --->");
        if (progressDialog != null) {
            progressDialog.dismiss();
        } else {
            Log.i("info", "onHiddenChanged: mProgressDialog == null");
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        // Assumes initViews has already run, since progressDialog is only created there.
        progressDialog.dismiss();
        super.onPause();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_receive_phone_recognition;
    }

    @Override
    protected void initViews(View view) {
        Log.i("info", "ReceivePhoneRecognitionFragment --》initViewsAndEvents: ");
        // The views must be looked up and the dialog created before lazyLoad, because every branch
        // in it uses them.
        recyclerView = view.findViewById(R.id.rv_list);
        noDataImage = view.findViewById(R.id.intercept_no_data);
        noDataLayout = view.findViewById(R.id.intercept_no_data_all);
        //初始化等待框
        progressDialog = new ProgressDialog(getActivity(), "请稍等", (float) 0.45);
        progressLayout = view.findViewById(R.id.progress_layout);
        progressBackground = view.findViewById(R.id.progress_bg);

        //初始化配置
        initRecyclerView();
        //懒加载
        lazyLoad();

    }

    @Override
    protected void release() {

    }
}
