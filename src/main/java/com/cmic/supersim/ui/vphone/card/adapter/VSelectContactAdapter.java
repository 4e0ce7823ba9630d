/*
 * Lists contacts that can be picked for a V card, under the same letter-group headers used
 * elsewhere. A contact whose enable value is 2 is shown greyed out, disabled and unchecked. For
 * other contacts, the check icon follows isSelectStatue.
 */
package com.cmic.supersim.ui.vphone.card.adapter;

import android.annotation.SuppressLint;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cmic.supersim.R;
import com.cmic.supersim.bean.PhoneEntity;

import java.util.ArrayList;

/**
 * V卡选择联系人adapter
 */
public class VSelectContactAdapter extends BaseQuickAdapter<PhoneEntity, BaseViewHolder> {
    /**
     * TAG
     */
    public static final String TAG = VSelectContactAdapter.class.getName();

    /**
     * 初始化
     */
    public VSelectContactAdapter() {
        super(R.layout.item_connection_contact, new ArrayList<>());
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void convert(BaseViewHolder holder, PhoneEntity item) {
        int layoutPosition = holder.getLayoutPosition();
        holder.setText(R.id.tv_contact_name, item.getName());
        // 状态为2时不可选
        if (2 == item.getEnable()) {
            holder.itemView.setEnabled(false);
            holder.setTextColorRes(R.id.tv_contact_name, R.color.color_999999);
            holder.setBackgroundResource(R.id.iv_select_contact, R.drawable.vector_unchecked_gray);
        } else {
            holder.itemView.setEnabled(true);
            holder.setTextColorRes(R.id.tv_contact_name, R.color.color_333333);
            holder.setBackgroundResource(R.id.iv_select_contact, item.isSelectStatue() ? R.drawable.vector_checked_blue : R.drawable.vector_unchecked_gray);
        }
        // The header is hidden first and shown again only for row 0 or when nameHint differs from
        // the previous item. For example, hints B, B, C give headers on rows 0 and 2.
        holder.setGone(R.id.tv_index_title, true);
        // 这里实现分类名称
        if (layoutPosition == 0) { // 第一个总是要显示分类title
            holder.setVisible(R.id.tv_index_title, true);
            holder.setText(R.id.tv_index_title, item.getNameHint());
        } else {
            // 只显示不同的分组类别标题
            if (getData().get(layoutPosition - 1).getNameHint().equals(item.getNameHint())) {
                holder.setGone(R.id.tv_index_title, true);
            } else {
                holder.setVisible(R.id.tv_index_title, true);
                holder.setText(R.id.tv_index_title, item.getNameHint());
            }
        }
    }

}
