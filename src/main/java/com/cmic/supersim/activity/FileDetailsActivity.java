/*
 * Shows one contract's details and its list of signatories. initView binds the views and then
 * calls requestPdfDetail, which reads contractId and accountType from the launching intent. It
 * passes them to the SimSignHttpRequestMethod singleton along with this activity as the
 * PdfRequestCallback. onPdfResult reacts only to request code 306: it fills the text fields and
 * rebuilds the signatory rows in a vertical RecyclerView. The remaining overrides wrap lifecycle
 * calls with tracing instrumentation.
 */
package com.cmic.supersim.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cmic.supersim.R;
import com.cmic.supersim.adapter.SimDetailAdapter;
import com.cmic.supersim.base.BaseActivity;
import com.cmic.supersim.bean.PdfFileResultBean;
import com.cmic.supersim.bean.SignatoryBean;
import com.cmic.supersim.bean.SimDetailRecyclerData;
import com.cmic.supersim.retrofitnet.SimSignHttpRequestMethod;
import com.cmic.supersim.util.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

/**
 * @Desc 合同详情：展示合同信息与签约人列表
 */
@NBSInstrumented
public class FileDetailsActivity extends BaseActivity implements SimSignHttpRequestMethod.PdfRequestCallback{

    private ImageView backButton;
    private TextView fileNameView;
    private TextView contractIdView;
    private TextView authorView;
    private TextView startTimeView;
    private RecyclerView recyclerView;
    private String contractId;
    private String accountType;
    /**
     * Reused across results and cleared before each refill, so repeated callbacks do not duplicate
     * rows.
     */
    private List<SimDetailRecyclerData> signDetailList = new ArrayList<>();
    /**
     * The intent extras are stored in fields and passed as they are; a missing extra arrives as
     * null.
     */
    private void requestPdfDetail() {
        Intent intent = getIntent();
        contractId = intent.getStringExtra("contractId");
        accountType = intent.getStringExtra("accountType");
        // This activity acts both as the context and as the callback that receives the result in
        // onPdfResult.
        SimSignHttpRequestMethod.getInstance().getContractDetailWithCallback(this,accountType,contractId,this);
    }

    @Override
    public void onPdfResult(int requestCode, String requestStr, PdfFileResultBean pdfFileResultBean) {
        // Only request code 306 carries contract details; any other code is ignored and leaves the
        // screen unchanged.
        if (requestCode == 306){
            showContractDetail(pdfFileResultBean);
        }
    }

    @Override
    protected int getLayoutId() {
        // The status bar is set up as a side effect of supplying the layout id.
        initStatusBar();
        return R.layout.activity_file_detail;
    }

    @Override
    protected void initView() {
        fileNameView = findViewById(R.id.file_name);
        backButton = findViewById(R.id.sim_pdf_detail_head_container_return);
        contractIdView = findViewById(R.id.sim_detail_contractId_number);
        authorView = findViewById(R.id.sim_detail_contract_authorname);
        startTimeView = findViewById(R.id.sim_detail_contract_starttime);
        recyclerView = findViewById(R.id.sim_detail_recycler);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enter and exit calls bracket the click handler so it is recorded as a traced
                // user action.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The request is issued last so every view is already bound when the callback fills them.
        requestPdfDetail();
    }
    private void showContractDetail(PdfFileResultBean contractDetailBean){
        fileNameView.setText(contractDetailBean.getContractName());
        contractIdView.setText(contractDetailBean.getContractCode());
        authorView.setText(contractDetailBean.getSender());
        startTimeView.setText(contractDetailBean.getCreateTime());

        //签约人
        List<SignatoryBean> signatoryList = contractDetailBean.getSignatoryList();
        // A null or empty signatory list skips the whole block, so no adapter is set and the list
        // stays blank.
        if (signatoryList != null && signatoryList.size() > 0) {
            signDetailList.clear();
                for (SignatoryBean item : signatoryList) {
                    String signStatus = item.getSignStatus();
                    // Only the status "1" maps to true. "0", any other value, null and empty all
                    // give false; for example, "2" yields false.
                    boolean isSuccessful = (!TextUtils.isEmpty(signStatus) && "0".equals(signStatus)) ? false : (!TextUtils.isEmpty(signStatus) && "1".equals(signStatus)) ? true : false;
                    // Each row's label is built as name, " - ", phone; for example, "A" and "123"
                    // become "A - 123". The sign time is passed separately.
                    signDetailList.add(
                            new SimDetailRecyclerData(isSuccessful, item.getName() + " - " + item.getPhoneNo(), item.getSignTime())
                    );
                }
            // A new layout manager and adapter are installed on every result rather than updating
            // an existing adapter.
            if (signDetailList != null){
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                layoutManager.setOrientation(RecyclerView.VERTICAL);
                recyclerView.setLayoutManager(layoutManager);
                SimDetailAdapter adapter = new SimDetailAdapter(R.layout.sim_details_item, signDetailList);
                recyclerView.setAdapter(adapter);
            }else{
                ToastUtil.show(FileDetailsActivity.this, "数据初始化异常");
            }
        }
    }
public NBSTraceUnit _nbs_trace;
  /**
   * Tracing starts before super.onCreate so that creation, including the base class's view setup,
   * is measured.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {NBSTraceEngine.startTracing(FileDetailsActivity.class.getName()); super.onCreate(savedInstanceState);
  NBSAppInstrumentation.activityCreateEndIns();}
      /**
       * The key and lifecycle overrides that follow only report to the tracing instrumentation
       * around their super calls.
       */
      @Override
      public boolean onKeyDown(int keyCode, KeyEvent event){
        NBSActionInstrumentation.onKeyDownAction(keyCode, FileDetailsActivity.class.getName());
        return super.onKeyDown(keyCode,event);
      }
    @Override
    protected void onRestart() {
      NBSAppInstrumentation.activityRestartBeginIns(FileDetailsActivity.class.getName());
      super.onRestart();
      NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
      NBSAppInstrumentation.activityResumeBeginIns(FileDetailsActivity.class.getName());
      super.onResume();
      NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
      NBSApplicationStateMonitor.getInstance().activityStarted(FileDetailsActivity.class.getName());
      super.onStart();
      NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
      NBSApplicationStateMonitor.getInstance().activityStopped(FileDetailsActivity.class.getName());
      super.onStop();
    }
}
