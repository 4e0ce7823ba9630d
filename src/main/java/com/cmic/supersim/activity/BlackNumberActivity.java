/*
 * Black-list screen that lists stored numbers, deletes them and adds new ones. The list comes from
 * DbController.searchAll. A row's delete icon removes the row from the database and the adapter.
 * Adding takes two dialogs: AddBlackListNumberDialog, then AddSignNumberDialog. The number is then
 * sent to WhiteBlackPhoneIdentifyHttp, and only its callback stores the row and refreshes the
 * list. Deletions and adds each post InterceptEvent(4, 7) on RxBus and record a SafeEventUtil
 * event.
 */
package com.cmic.supersim.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.rxbus.RxBus;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.cmic.supersim.R;
import com.cmic.supersim.adapter.BlackAndWhileContractAdapter;
import com.cmic.supersim.bean.InterceptEvent;
import com.cmic.supersim.db.DbController;
import com.cmic.supersim.dialog.AddBlackListNumberDialog;
import com.cmic.supersim.dialog.AddSignNumberDialog;
import com.cmic.supersim.dialog.ProgressDialog;
import com.cmic.supersim.greendaobean.ContractGreenDaoBean;
import com.cmic.supersim.retrofitnet.WhiteBlackPhoneIdentifyHttp;
import com.cmic.supersim.util.SafeEventUtil;
import com.cmic.supersim.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * @description: 黑名单：列表、手动添加（号码经服务端识别归属地后入库）、删除。
 * Same screen as WhiteNumberActivity, on the black-list table; adding posts InterceptEvent(4, 7).
 */
public class BlackNumberActivity extends AppCompatActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    /**
     * Shown while the identify request runs and dismissed only inside its callback.
     */
    private ProgressDialog progressDialog;
    private DbController dbController;
    private BlackAndWhileContractAdapter adapter;
    /**
     * Recreated on each add tap; the field keeps the latest dialog so its listener can dismiss it.
     */
    private AddBlackListNumberDialog addBlackListDialog;
    private AddSignNumberDialog addSignNumberDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The white-list layout is reused, and its progress bar is hidden below.
        setContentView(R.layout.activity_whitelist);
        dbController = DbController.getInstance(this);
        recyclerView = findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        findViewById(R.id.progressBar).setVisibility(View.GONE);
        findViewById(R.id.addBlackList).setOnClickListener(this);
        findViewById(R.id.ivBack).setOnClickListener(this);
        progressDialog = new ProgressDialog(this, "请稍等", 0.45f);
        // Starts with every stored row. Adds reload the whole list; deletes drop one row in place.
        adapter = new BlackAndWhileContractAdapter(R.layout.item_blackdelete, dbController.searchAll());
        // Only taps on delete_number reach the child click listener below.
        adapter.addChildClickViewIds(R.id.delete_number);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter baseQuickAdapter, @NonNull View view, int i) {
                // The database row is deleted by its number, so removal is keyed by number rather
                // than by adapter position.
                ContractGreenDaoBean bean = adapter.getItem(i);
                dbController.deleteBlack(bean.getContractNumber());
                adapter.remove(bean);
                SafeEventUtil.getInstance().eventBlackOnClickDelete(BlackNumberActivity.this);
                RxBus.getDefault().post(new InterceptEvent(4, 7));
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        // The instrumentation enter and exit calls bracket the switch; neither branch returns
        // early, so exit always runs.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.addBlackList:
                showAddBlackListDialog();
                break;
            case R.id.ivBack:
                finish();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void showAddBlackListDialog() {
        addBlackListDialog = new AddBlackListNumberDialog(this);
        addBlackListDialog.show();
        addBlackListDialog.setCanceledOnTouchOutside(true);
        // Only onAddSignNumber leads anywhere; the other three choices just close the dialog.
        addBlackListDialog.setClickListener(new AddBlackListNumberDialog.ClickListenerInterface() {
            @Override
            public void cancel() {
                addBlackListDialog.dismiss();
            }

            @Override
            public void onAddContract() {
                addBlackListDialog.dismiss();
            }

            @Override
            public void onAddContractLogo() {
                addBlackListDialog.dismiss();
            }

            @Override
            public void onAddSignNumber() {
                addBlackListDialog.dismiss();
                // The first dialog is dismissed before the number dialog opens, so only one is on
                // screen.
                showAddSignNumberDialog();
            }
        });
    }

    /**
     * An empty number or one already on the list is refused with a toast; searchByWhere needs
     * the number to be unique in the table.
     */
    private void showAddSignNumberDialog() {
        addSignNumberDialog = new AddSignNumberDialog(this);
        addSignNumberDialog.show();
        addSignNumberDialog.setCanceledOnTouchOutside(true);
        addSignNumberDialog.setClickListener(new AddSignNumberDialog.ClickListenerInterface() {
            @Override
            public void onConfirm(String number, String name) {
                // The checks return before dismiss at 242, so on a refusal the dialog stays open
                // for the user to correct the number.
                if (number.length() == 0) {
                    ToastUtil.show(BlackNumberActivity.this, "请检查号码长度");
                    return;
                }
                if (dbController.searchByWhere(number) != null) {
                    ToastUtil.show(BlackNumberActivity.this, "该号码已在黑名单中");
                    return;
                }
                // The order is close the input, show progress, then build the row, which is stored
                // only when the lookup answers.
                addSignNumberDialog.dismiss();
                progressDialog.show();
                // The bean is final so the HTTP callback can fill in the location and store it.
                final ContractGreenDaoBean bean = new ContractGreenDaoBean();
                bean.setContractNumber(number);
                // "BLACK_LIST" marks the row as a black-list entry in the shared table.
                bean.setContractTag("BLACK_LIST");
                bean.setContractName(name);
                WhiteBlackPhoneIdentifyHttp.getInstance().identifyPhone(BlackNumberActivity.this, number, new WhiteBlackPhoneIdentifyHttp.HttpCallBack() {
                    @Override
                    public void onPhoneChecked(String phone, String time, String location, String carrier, String markTag, String markNumber) {
                        // An empty location from the lookup is stored as "位置未知"; for example ""
                        // becomes "位置未知".
                        bean.setContractLocation(location.length() > 0 ? location : "位置未知");
                        dbController.insertOrReplace(bean);
                        // The list is reloaded from the table instead of appending, so the new row
                        // shows in the table's order.
                        adapter.setNewInstance(dbController.searchAll());
                        RxBus.getDefault().post(new InterceptEvent(4, 7));
                        SafeEventUtil.getInstance().eventAddBlackSingeOnClick(BlackNumberActivity.this);
                        progressDialog.dismiss();
                    }
                });
            }
        });
    }
}
