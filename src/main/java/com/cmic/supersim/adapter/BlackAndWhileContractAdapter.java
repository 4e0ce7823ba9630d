/*
 * Shows stored contact entries as rows holding a number, a location and an optional remark line
 * built from the contact name.
 */
package com.cmic.supersim.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cmic.supersim.R;
import com.cmic.supersim.greendaobean.ContractGreenDaoBean;

import java.util.List;

public class BlackAndWhileContractAdapter extends BaseQuickAdapter<ContractGreenDaoBean, BaseViewHolder> {
    private final int mSize;

    public BlackAndWhileContractAdapter(int layoutResId, List<ContractGreenDaoBean> data) {
        super(R.layout.item_blackdelete, data);
        mSize = data.size();
    }

    @Override
    protected void convert(BaseViewHolder helper, final ContractGreenDaoBean item) {
        // Concatenating with "" turns a null number or location into the text "null" instead of
        // throwing.
        helper.setText(R.id.list_number, item.getContractNumber() + "");
        helper.setText(R.id.list_number_location, item.getContractLocation() + "");
        // Only a non-empty name gets the "备注：" prefix. A null or empty name sets empty text, so a
        // recycled row shows no previous remark.
        if (item.getContractName() != null) {
            if (item.getContractName().length() > 0) {
                helper.setText(R.id.list_number_name, "备注：" + item.getContractName() + "");
            } else {
                helper.setText(R.id.list_number_name, "");
            }
        } else {
            helper.setText(R.id.list_number_name, "");
        }
    }

}
