/*
 * Renders one text per entry, the item's right-side hint, in the right_hint_item layout, with no
 * position or grouping logic.
 */
package com.cmic.supersim.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cmic.supersim.R;
import com.cmic.supersim.bean.PhoneEntity;

import java.util.List;

public class RightHintAdapter extends BaseQuickAdapter<PhoneEntity, BaseViewHolder> {

    public RightHintAdapter(List<PhoneEntity> data) {
        super(R.layout.right_hint_item,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PhoneEntity item) {
        helper.setText(R.id.name,item.getNameHintRight());
    }
}
