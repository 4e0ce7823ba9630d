/*
 * Shows a list of seven phone-number types with one marked selected, and returns the chosen type
 * to the caller. The caller's item_position and item_number extras are read at start and echoed
 * back unchanged alongside item_type, so the caller can tell which number the type belongs to.
 * Tapping a row moves the single selection and records its text in selectType. Both the back
 * button and the finish button return that result with RESULT_OK. onCreate has to run initView
 * before initData, because initData attaches its adapter to the RecyclerView that initView finds.
 */
package com.cmic.supersim.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cmic.supersim.R;
import com.cmic.supersim.adapter.SelectPhoneTypeAdapter;
import com.cmic.supersim.bean.SelectPhoneTypeBean;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@NBSInstrumented
public class SelectPhoneActivity extends AppCompatActivity {

    static final String TAG = "info";

    RecyclerView recyclerView;
    private SelectPhoneTypeAdapter typeAdapter;
    private List<SelectPhoneTypeBean> typeList;
    private ImageView backButton;
    private TextView finishInputView;
    /**
     * Default result if the user leaves without tapping a row; it is a string literal, not read
     * from resources like the list labels.
     */
    String selectType = "住宅";

    private int itemPosition;
    private String itemNumber;
    public NBSTraceUnit traceUnit;

    private void initData() {
        // The first entry is created selected, matching the default selectType.
        typeList = new ArrayList<>();
        typeList.add(new SelectPhoneTypeBean(getString(R.string.house), true));
        typeList.add(new SelectPhoneTypeBean(getString(R.string.work)));
        typeList.add(new SelectPhoneTypeBean(getString(R.string.school)));
        typeList.add(new SelectPhoneTypeBean(getString(R.string.mobile_phone)));
        typeList.add(new SelectPhoneTypeBean(getString(R.string.main)));
        typeList.add(new SelectPhoneTypeBean(getString(R.string.fax)));
        typeList.add(new SelectPhoneTypeBean(getString(R.string.other)));

        typeAdapter = new SelectPhoneTypeAdapter(R.layout.item_phone_type, typeList);
        recyclerView.setAdapter(typeAdapter);

        typeAdapter.setOnItemClickListener((adapter, view, position) -> {

            // Clears every flag before setting the tapped one, so exactly one row stays selected;
            // notifyDataSetChanged then redraws all rows to show it.
            for (int i = 0; i < typeList.size(); i++) {
                typeList.get(i).setSelectStatue(false);
            }

            typeList.get(position).setSelectStatue(true);
            String phoneType = typeList.get(position).getText();
            selectType = typeList.get(position).getText();
            Log.i(TAG, "onItemClick: ----->" + phoneType);
            typeAdapter.notifyDataSetChanged();

        });
    }

    private void initWindow() {

        // Must run before setContentView, which onCreate calls later.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        // Below Lollipop none of this status bar styling is applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //取消设置 Window 半透明的 Flag
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //设置系统栏的外观
            window.getDecorView().setSystemUiVisibility(//
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //由 Window 负责绘制系统栏背景
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏的背景颜色
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.safe_new_title));
        }

    }

    private void readIntent() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        // requireNonNull throws NullPointerException if the activity was started without extras,
        // and a missing item_position key reads as 0.
        itemPosition = Objects.requireNonNull(bundle).getInt("item_position");
        // Null when the extra is absent, and passed back as is.
        itemNumber = intent.getStringExtra("item_number");

        Log.i(TAG, "intentData: 收到数据位置--" + itemPosition);

    }

    private void initView() {
        backButton = findViewById(R.id.ivBack);
        finishInputView = findViewById(R.id.finish_input);
        // Back returns the current choice with RESULT_OK instead of cancelling, exactly like the
        // finish button below.
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v,this);
                //把选择结果回传给上一个页面
                Intent intent = new Intent();
                intent.putExtra("item_position", itemPosition);
                intent.putExtra("item_number", itemNumber);
                intent.putExtra("item_type", selectType);
                Log.i(TAG, "onClick: --选择联系人返回键-->" + selectType);
                setResult(Activity.RESULT_OK, intent);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        recyclerView = findViewById(R.id.rv_phone_type);
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        findViewById(R.id.finish_input).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v,this);
                Intent intent = new Intent();
                intent.putExtra("item_position", itemPosition);
                intent.putExtra("item_number", itemNumber);
                intent.putExtra("item_type", selectType);
                Log.i(TAG, "onClick: --选择联系人 完成键-->" + selectType);
                setResult(Activity.RESULT_OK, intent);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(SelectPhoneActivity.class.getName());
        super.onCreate(savedInstanceState);
        // Window features are requested before setContentView; ImmersionBar then applies the
        // status bar color again and fits system windows.
        initWindow();
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.safe_new_title)
                .init();
        //设置只能竖屏
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_select_phonetype);
        // Order matters: initView finds recyclerView, which initData needs for its adapter.
        readIntent();
        initView();
        initData();
        onInitComplete();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void onInitComplete() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // These lifecycle overrides only add tracing calls around the superclass methods.
        NBSActionInstrumentation.onKeyDownAction(keyCode, SelectPhoneActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SelectPhoneActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SelectPhoneActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(SelectPhoneActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SelectPhoneActivity.class.getName());
        super.onStop();
    }
}
