/*
 * Shows a name and a phone number per entry in the select_same_phone_item layout. A selected or
 * unselected icon is chosen from each item's own flag.
 */
package com.cmic.supersim.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cmic.supersim.R;
import com.cmic.supersim.bean.SelectSamePhoneBean;

import java.util.List;

public class SelectSamePhoneAdapter extends BaseQuickAdapter<SelectSamePhoneBean, BaseViewHolder> {

    List<SelectSamePhoneBean> mData;
    int size=0;

    public SelectSamePhoneAdapter(List<SelectSamePhoneBean> data) {
        super(R.layout.select_same_phone_item,data);
        mData = data;
        size = data.size();

    }

    @Override
    protected void convert(BaseViewHolder helper, SelectSamePhoneBean item) {
        int position=helper.getLayoutPosition();

        helper.setText(R.id.name, item.getName());
        helper.setText(R.id.phone_number,item.getPhone());

        // The icon follows the item's flag on each bind, so toggling the flag requires rebinding
        // the row to change it.
        helper.setBackgroundResource(R.id.selectStatue,item.isSelectStatue()? R.mipmap.in_select_con:R.mipmap.no_select_icon);
    }
}
