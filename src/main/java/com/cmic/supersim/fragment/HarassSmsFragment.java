/*
 * Lists intercepted harassment SMS records from SMSDbController in a RecyclerView and lets the
 * user open, select and delete them. Data loads when the views are built, and loadData can be
 * called again to reload everything. An edit mode, toggled from outside through toggleEditMode,
 * shows a bottom bar and turns item taps into selection toggles. Deleting first asks for
 * confirmation. It then removes each selected record from the database and from the list. Finally
 * it posts an InterceptEvent on RxBus if at least one record was removed.
 */
package com.cmic.supersim.fragment;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.rxbus.RxBus;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.cmic.supersim.R;
import com.cmic.supersim.activity.InterceptSmsDataActivity;
import com.cmic.supersim.adapter.HarassSmsAdapter;
import com.cmic.supersim.bean.InterceptEvent;
import com.cmic.supersim.db.SMSDbController;
import com.cmic.supersim.greendaobean.SMSDaoBean;
import com.cmic.supersim.util.UMUtil;
import com.cmic.supersim.widget.CustomDialog;
import com.cmic.supersim.widget.EmptyView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class HarassSmsFragment extends BaseLazyFragment implements View.OnClickListener {

    private HarassSmsAdapter adapter;
    private RecyclerView recyclerView;
    private View llSelectAll;
    private View llDel;
    /**
     * Decides what an item tap does and whether the bottom bar and the adapter's edit state are
     * shown.
     */
    private boolean editMode = false;
    private View llBottom;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_harass_sms;
    }

    @Override
    protected void initViews(View contentView) {
        recyclerView = contentView.findViewById(R.id.rv_list);
        llBottom = contentView.findViewById(R.id.llBottom);
        llSelectAll = contentView.findViewById(R.id.llSelectAll);
        llDel = contentView.findViewById(R.id.llDel);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        llSelectAll.setOnClickListener(this);
        llDel.setOnClickListener(this);
        initAdapter();
    }

    private void initAdapter() {
        // The adapter starts empty, and loadData fills it at the end of this method.
        adapter = new HarassSmsAdapter(R.layout.item_harass_sms, new ArrayList<SMSDaoBean>());
        EmptyView emptyView = new EmptyView(getContext());
        // This view is shown while the list has no records.
        emptyView.setTip("无骚扰短信哦~");
        emptyView.setImage(R.mipmap.no_intercept_data);
        adapter.setEmptyView(emptyView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                SMSDaoBean daoBean = HarassSmsFragment.this.adapter.getItem(position);
                // In edit mode a tap flips the item's selection and refreshes the select-all
                // button; otherwise it opens the detail screen for that record.
                if (editMode) {
                    daoBean.setSelected(!daoBean.isSelected());
                    HarassSmsFragment.this.adapter.notifyItemChanged(position);
                    updateSelectAllState();
                } else {
                    Intent intent = new Intent(getActivity(), InterceptSmsDataActivity.class);
                    intent.putExtra("smsPhone", daoBean.getPhone());
                    intent.putExtra("smsTime", daoBean.getTime());
                    // The message content is sent under the key smsDate, next to the phone and
                    // time extras.
                    intent.putExtra("smsDate", daoBean.getContent());
                    getActivity().startActivity(intent);
                }
            }
        });
        loadData();
    }

    /**
     * Needs initViews to have run, since it uses the bottom bar and the adapter. It returns the
     * new mode so the caller can update its own controls.
     */
    public boolean toggleEditMode() {
        editMode = !editMode;
        llBottom.setVisibility(editMode ? View.VISIBLE : View.GONE);
        adapter.setEditStates(editMode);
        return editMode;
    }

    public void loadData() {
        // Replaces the adapter's whole list with every record returned by searchAll.
        List<SMSDaoBean> smsDaoBeans = SMSDbController.getInstance(getContext()).searchAll();
        adapter.setNewInstance(smsDaoBeans);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        switch (id) {
            case R.id.llSelectAll:
                // Works as a toggle: if every item is selected, all are cleared, and otherwise all
                // are selected. With 2 of 3 selected the check gives false, so selectAll(true)
                // runs. An empty list counts as all selected and is cleared, which changes
                // nothing.
                selectAll(!updateSelectAllState());
                break;
            case R.id.llDel:
                // Two event labels are recorded for the delete tap before the confirmation dialog
                // opens.
                UMUtil.onEventWithLabel(getContext(), "s_txaqfh_SMSinter", "s_delmessage");
                UMUtil.onEventWithLabel(getContext(), "s_txaqfh_SMS_bianji", "s_delmessage");
                showDeleteDialog();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Returns true when no item is unselected, which includes an empty list, and mirrors that
     * result in the select-all button's selected state.
     */
    private boolean updateSelectAllState() {
        boolean isAllSelected = true;
        for (SMSDaoBean datum : adapter.getData()) {
            if (!datum.isSelected()) {
                isAllSelected = false;
                break;
            }
        }
        llSelectAll.setSelected(isAllSelected);
        return isAllSelected;
    }

    private void showDeleteDialog() {
        CustomDialog customDialog = new CustomDialog(getContext(), "删除提醒", "是否确认删除勾选消息？", "取消", "确认", R.mipmap.tixingcopy);
        customDialog.setListener(new CustomDialog.OnDialogListener() {
            @Override
            public void onConfirm(boolean istrue) {
                // Only a confirmed dialog deletes; when istrue is false the list stays as it is.
                if (istrue) {
                    UMUtil.onEventWithLabel(getContext(), "s_txaqfh_SMSinter", "s_sucmessage");
                    deleteSelected();
                }
            }
        });
        customDialog.show();
    }

    private void deleteSelected() {
        List<SMSDaoBean> allData = adapter.getData();
        boolean deleted = false;
        // Walks by index over the adapter's data list. Removing item i shifts the rest down, so
        // i-- makes the loop check the item that moved into slot i. With selected items at 0 and
        // 1, both are removed and the old item 2 ends up at index 0.
        for (int i = 0; i < allData.size(); i++) {
            SMSDaoBean smDaoBean = allData.get(i);
            if (smDaoBean.isSelected()) {
                try {
                    // Each record is deleted by its date value. If the database delete throws, the
                    // exception is dropped and the item stays in the list, still selected.
                    SMSDbController.getInstance(getContext()).deleteItem(smDaoBean.getDate());
                    adapter.remove(i);
                    i--;
                    deleted = true;
                } catch (Exception e) {
                }
            }
        }
        // Refreshes the select-all button for what remains; a list emptied by the delete shows it
        // as selected.
        updateSelectAllState();
        if (deleted) {
            // Posted once per delete action, and only when at least one record was removed.
            RxBus.getDefault().post(new InterceptEvent(1, 1));
        }
    }

    private void selectAll(boolean isSelectedAll) {
        UMUtil.onEventWithLabel(getContext(), "s_txaqfh_SMSinter", "s_all");
        UMUtil.onEventWithLabel(getContext(), "s_txaqfh_SMS_bianji", "s_all");
        for (SMSDaoBean smDaoBean : adapter.getData()) {
            smDaoBean.setSelected(isSelectedAll);
        }
        // Sets the button state directly instead of rescanning, then redraws every row so the
        // checkmarks update.
        llSelectAll.setSelected(isSelectedAll);
        adapter.notifyDataSetChanged();
    }
}
