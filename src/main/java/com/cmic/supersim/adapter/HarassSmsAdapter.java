/*
 * Lists stored SMS entries with phone, time and content, plus an adapter-wide edit mode that shows
 * a selection marker on each row.
 */
package com.cmic.supersim.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cmic.supersim.R;
import com.cmic.supersim.greendaobean.SMSDaoBean;

import java.util.List;

public class HarassSmsAdapter extends BaseQuickAdapter<SMSDaoBean, BaseViewHolder> {
    private boolean isEditStates = false;

    public HarassSmsAdapter(int layoutResId, List<SMSDaoBean> data) {
        super(R.layout.item_harass_sms, data);
    }

    /**
     * Rebinds all rows so every marker's visibility follows the new mode at once.
     */
    public void setEditStates(boolean editStates) {
        this.isEditStates = editStates;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, SMSDaoBean item) {
        helper
                .setText(R.id.harass_sms_number, item.getPhone())
                .setText(R.id.harass_sms_time, item.getTime())
                .setText(R.id.harass_sms_data, item.getContent())
                .setGone(R.id.ivSelect,!isEditStates);
        // The selected state comes from the item on each bind, so a recycled view carries no other
        // row's selection.
        helper.getView(R.id.ivSelect).setSelected(item.isSelected());
    }
}
