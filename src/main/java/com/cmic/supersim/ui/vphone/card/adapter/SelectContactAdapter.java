/*
 * Lists chosen contacts under letter-group headers, and each row has a delete button. A delete tap
 * removes the row, refreshes the list and hands the remaining contacts to the listener set through
 * setDeleteListener. A header appears on the first row and wherever a row's nameHint differs from
 * the row above it.
 */
package com.cmic.supersim.ui.vphone.card.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cmic.supersim.R;
import com.cmic.supersim.bean.PhoneEntity;
import com.cmic.supersim.util.log.JLog;

import java.util.List;

/**
 * 选择联系人的adapter
 */
public class SelectContactAdapter extends BaseQuickAdapter<PhoneEntity, BaseViewHolder> implements OnItemChildClickListener {
    private static final String TAG = SelectContactAdapter.class.getName();

    private IDeleteContactListener deleteListener;

    /**
     * 构造函数，初始化数据
     *
     * @param data 数据信息
     */
    public SelectContactAdapter(List<PhoneEntity> data) {
        // Registering the delete view and this adapter as its child-click handler is what routes
        // delete taps to onItemChildClick.
        super(R.layout.item_select_contact, data);
        addChildClickViewIds(R.id.tv_contact_delete);
        setOnItemChildClickListener(this);
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        if (view.getId() == R.id.tv_contact_delete) {
            // After removing the row the whole list is refreshed, so the row that moves up
            // recomputes its header against its new neighbour. The listener then receives the
            // adapter's live data list.
            remove(position);
            notifyDataSetChanged();
            JLog.debug(TAG, "getData().size = " + getData().size());
            deleteListener.onContactsDeleted(getData());
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, PhoneEntity item) {

        // The layout position is used directly as the index into getData(), so the two line up
        // only when no header rows sit above the data.
        int layoutPosition = holder.getLayoutPosition();
        holder.setText(R.id.tv_select_contact_name, item.getName());
        // The header is hidden first, so a reused row does not keep a header from its earlier
        // binding.
        holder.setGone(R.id.tv_select_index_title, true);
        // 这里实现分类名称
        if (layoutPosition == 0) { // 第一个总是要显示分类title
            holder.setVisible(R.id.tv_select_index_title, true);
            holder.setText(R.id.tv_select_index_title, item.getNameHint());
        } else {
            // 只显示不同的分组类别标题
            if (getData().get(layoutPosition - 1).getNameHint().equals(item.getNameHint())) {
                holder.setGone(R.id.tv_select_index_title, true);
            } else {
                holder.setVisible(R.id.tv_select_index_title, true);
                holder.setText(R.id.tv_select_index_title, item.getNameHint());
            }
        }
    }

    /**
     * 删除联系人监听
     *
     * @param listener 对删除联系人的监听器
     */
    public void setDeleteListener(IDeleteContactListener listener) {
        deleteListener = listener;
    }

    /**
     * 监听接口，删除联系人后的回调
     */
    public interface IDeleteContactListener {
        /**
         * 删除联系人后对联系人的处理
         *
         * @param data 删除后剩余的联系人信息
         */
        void onContactsDeleted(List<PhoneEntity> data);
    }
}
