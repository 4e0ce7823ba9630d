/*
 * Binds group entries in the item_set_group layout: the group name, the text from
 * getGroupNameNumber, and a select icon picked from isSelectItem.
 */
package com.cmic.supersim.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cmic.supersim.R;
import com.cmic.supersim.bean.SetGroupBean;

import java.util.List;

public class SetGroupAdapter extends BaseQuickAdapter<SetGroupBean, BaseViewHolder> {
    List<SetGroupBean> mData;
    int size=0;

    public SetGroupAdapter( List<SetGroupBean> data) {
        super( R.layout.item_set_group,data);
        mData = data;
        size = data.size();

    }

    @Override
    protected void convert(BaseViewHolder helper, SetGroupBean item) {
         // Each setter returns the holder, so the three bindings chain on one statement.
         helper .setText(R.id.group_name,item.getGroupName())
                 .setText(R.id.group_name_number,item.getGroupNameNumber())
                 .setBackgroundResource(R.id.select_statue,item.isSelectItem()? R.mipmap.in_select_con:R.mipmap.no_select_icon);
    }
}
