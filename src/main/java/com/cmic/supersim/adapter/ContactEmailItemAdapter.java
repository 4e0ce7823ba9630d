/*
 * Shows a plain list of email strings, one per row, with no click targets registered.
 */
package com.cmic.supersim.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cmic.supersim.R;

import java.util.List;

public class ContactEmailItemAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    int size = 0;
    List<String> mData;
    public ContactEmailItemAdapter(List<String> mData) {
        super(R.layout.item_show_contact_email, mData);
        this.mData = mData;
        size = mData.size();
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The row text is the string itself, with no formatting applied.
        helper.setText(R.id.contact_email,item);
    }
}
