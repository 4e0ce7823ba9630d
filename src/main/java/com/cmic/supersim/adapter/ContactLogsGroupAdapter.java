/*
 * Lists groups by name and number text, switching each row between view and edit layouts by the
 * item's isEdit flag, with taps on the toggle, edit control and name registered as child clicks.
 */
package com.cmic.supersim.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cmic.supersim.R;
import com.cmic.supersim.bean.SetGroupBean;

import java.util.List;

public class ContactLogsGroupAdapter extends BaseQuickAdapter<SetGroupBean, BaseViewHolder> {

    public ContactLogsGroupAdapter(List<SetGroupBean> data) {
        super(R.layout.contact_logs_group_item, data);
        addChildClickViewIds(R.id.selectStatue);
        addChildClickViewIds(R.id.edit);
        addChildClickViewIds(R.id.name);
    }

    @Override
    protected void convert(BaseViewHolder helper, SetGroupBean item) {
        // In edit mode the select toggle and edit control show and the number hides; otherwise it
        // is the reverse. The toggle's background follows isSelectItem.
        helper.setGone(R.id.selectStatue, !item.isEdit());
        helper.setGone(R.id.edit, !item.isEdit());
        helper.setText(R.id.name, item.getGroupName());
        helper.setText(R.id.number, item.getGroupNameNumber());
        helper.setGone(R.id.number, item.isEdit());
        helper.setBackgroundResource(R.id.selectStatue, item.isSelectItem() ? R.mipmap.in_select_con : R.mipmap.no_select_icon);
    }
}
