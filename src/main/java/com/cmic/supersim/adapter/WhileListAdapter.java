/*
 * Binds whitelist entries in the item_blackdelete layout: number, location, and a remark line
 * built from the contact name.
 */
package com.cmic.supersim.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cmic.supersim.R;
import com.cmic.supersim.greendaobean.WhiteGreenDaoBean;

import java.util.List;

public class WhileListAdapter extends BaseQuickAdapter<WhiteGreenDaoBean, BaseViewHolder> {
    private final int mSize;

    public WhileListAdapter(int items, List<WhiteGreenDaoBean> data) {

        super(R.layout.item_blackdelete, data);
        mSize = data.size();
    }


    @Override
    protected void convert(BaseViewHolder helper, WhiteGreenDaoBean item) {

        // The value is prefixed with an empty string, so a null number or location appears as the
        // text "null".
        helper.setText(R.id.list_number, "" + item.getContractNumber());
        helper.setText(R.id.list_number_location, "" + item.getContractLocation());

        // Null or empty names set an empty string, so a reused row never keeps an earlier entry's
        // remark.
        if (item.getContractName() != null) {
            if (item.getContractName().length() > 0) {
                helper.setText(R.id.list_number_name, "备注：" + item.getContractName());
            } else {
                //姓名
                helper.setText(R.id.list_number_name, "");
            }

        } else {
            //姓名
            helper.setText(R.id.list_number_name, "");
        }
    }
}
