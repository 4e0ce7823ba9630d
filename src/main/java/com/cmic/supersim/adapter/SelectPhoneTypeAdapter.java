/*
 * Lists phone type options as text with a check mark that is shown only for items whose selection
 * flag is set.
 */
package com.cmic.supersim.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cmic.supersim.R;
import com.cmic.supersim.bean.SelectPhoneTypeBean;

import java.util.List;

public class SelectPhoneTypeAdapter extends BaseQuickAdapter<SelectPhoneTypeBean, BaseViewHolder> {
    public SelectPhoneTypeAdapter(int items, List<SelectPhoneTypeBean> data) {
        super(R.layout.item_phone_type, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, SelectPhoneTypeBean item) {
        helper.setText(R.id.list_text_type,item.getText());

        // The check mark is gone when the item is not selected and visible when it is.
        helper.setGone(R.id.iv_click_true,!item.isSelectStatue());
    }
}
