/*
 * Lists stored keyword entries by their content text and registers taps on each row's delete view
 * as child clicks for the host.
 */
package com.cmic.supersim.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cmic.supersim.R;
import com.cmic.supersim.greendaobean.SMSKeywordDaoBean;

import java.util.List;

public class InterceptSmsDataAdapter extends BaseQuickAdapter<SMSKeywordDaoBean, BaseViewHolder> {

    private final int mSize;

    public InterceptSmsDataAdapter(int layoutResId, List<SMSKeywordDaoBean> data) {
        super(R.layout.item_intercept_sms, data);
        addChildClickViewIds(R.id.delete_number);
        mSize = data.size();
    }

    @Override
    protected void convert(BaseViewHolder helper, final SMSKeywordDaoBean item) {
        // Only the content text is bound; nothing else in the row changes per item.
        helper.setText(R.id.list_number, item.getContent());
    }

}
