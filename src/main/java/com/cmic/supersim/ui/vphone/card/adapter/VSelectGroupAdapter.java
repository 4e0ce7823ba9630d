/*
 * Lists groups that can be picked for a V card, with each row's name and count formatted through
 * the group_content string. A group whose enable value is 2 is shown disabled and greyed out with
 * an unchecked icon. For other groups, the check icon follows isCheck.
 */
package com.cmic.supersim.ui.vphone.card.adapter;

import android.annotation.SuppressLint;
import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cmic.supersim.R;
import com.cmic.supersim.bean.card.VCardGroupBean;

import java.util.ArrayList;

/**
 * v卡选择群组adapter
 */
public class VSelectGroupAdapter extends BaseQuickAdapter<VCardGroupBean, BaseViewHolder> {
    public static final String TAG = VSelectGroupAdapter.class.getName();
    private final Context context;

    /**
     * adapter构造函数
     *
     * @param context 上下文
     */
    public VSelectGroupAdapter(Context context) {
        super(R.layout.item_connection_group, new ArrayList<>());
        this.context = context;
    }

    @SuppressLint("StringFormatMatches")
    @Override
    protected void convert(BaseViewHolder holder, VCardGroupBean item) {
        holder.setText(R.id.tv_add_grout_content, context.getString(R.string.group_content, item.getGroupName(), item.getNum()));
        // 状态为2时不可选
        if (2 == item.getEnable()) {
            holder.itemView.setEnabled(false);
            holder.setTextColorRes(R.id.tv_add_grout_content, R.color.color_999999);
            holder.setBackgroundResource(R.id.iv_select_group, R.drawable.vector_unchecked_gray);
        } else {
            holder.itemView.setEnabled(true);
            holder.setTextColorRes(R.id.tv_add_grout_content, R.color.color_333333);
            holder.setBackgroundResource(R.id.iv_select_group, item.isCheck() ? R.drawable.vector_checked_blue : R.drawable.vector_unchecked_gray);
        }
    }
}
