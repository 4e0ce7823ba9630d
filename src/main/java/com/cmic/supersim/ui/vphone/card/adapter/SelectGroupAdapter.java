/*
 * Lists chosen groups, each row showing the group's name and count formatted through the
 * group_content string, with a delete button per row. A delete tap removes that group, refreshes
 * the list and reports the groups left to the listener set through setDeleteListener.
 */
package com.cmic.supersim.ui.vphone.card.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cmic.supersim.R;
import com.cmic.supersim.bean.card.VCardGroupBean;
import com.cmic.supersim.util.log.JLog;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 选择群组的adapter
 */
public class SelectGroupAdapter extends BaseQuickAdapter<VCardGroupBean, BaseViewHolder> implements OnItemChildClickListener {
    /**
     * TAG
     */
    public static final String TAG = SelectGroupAdapter.class.getName();

    private final Context context;
    private IDeleteGroupListener deleteListener;

    /**
     * 构造函数，初始化数据
     *
     * @param context 上下文参数
     * @param data    选择群组数据信息
     */
    public SelectGroupAdapter(Context context, List<VCardGroupBean> data) {
        // The delete view id is registered as a clickable child and this adapter handles those
        // clicks itself.
        super(R.layout.item_select_group, data);
        this.context = context;
        addChildClickViewIds(R.id.tv_group_delete);
        setOnItemChildClickListener(this);
    }

    @SuppressLint("StringFormatMatches")
    @Override
    protected void convert(@NotNull BaseViewHolder holder, VCardGroupBean item) {
        // The group name and count fill the group_content format string in that order.
        holder.setText(R.id.tv_select_group_name, context.getString(R.string.group_content, item.getGroupName(), item.getNum()));
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        if (view.getId() == R.id.tv_group_delete) {
            // After the removal the list is fully refreshed, and the listener then gets the live
            // data list holding the remaining groups.
            remove(position);
            notifyDataSetChanged();
            JLog.debug(TAG, "getData().size = " + getData().size());
            deleteListener.onGroupsDeleted(getData());
        }
    }

    /**
     * 删除群组监听
     *
     * @param listener 对删除群组的监听器
     */
    public void setDeleteListener(IDeleteGroupListener listener) {
        deleteListener = listener;
    }

    public interface IDeleteGroupListener {
        /**
         * 删除组内容的回调
         *
         * @param data 组信息
         */
        void onGroupsDeleted(List<VCardGroupBean> data);
    }
}
