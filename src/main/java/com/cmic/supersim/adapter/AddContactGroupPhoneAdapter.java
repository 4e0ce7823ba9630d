/*
 * Lists PhoneEntity rows, each showing a name, with a nameHint header shown only on the first row
 * of each run of equal hints. Taps on the tvDel view are registered as child clicks for the host
 * to handle.
 */
package com.cmic.supersim.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cmic.supersim.R;
import com.cmic.supersim.bean.PhoneEntity;

import java.util.List;

public class AddContactGroupPhoneAdapter extends BaseQuickAdapter<PhoneEntity, BaseViewHolder> {
    int size = 0;
    List<PhoneEntity> mData;

    public AddContactGroupPhoneAdapter(List<PhoneEntity> mData) {
        super(R.layout.add_contact_phone_item, mData);
        this.mData = mData;
        size = mData.size();
        addChildClickViewIds(R.id.tvDel);
    }

    @Override
    protected void convert(BaseViewHolder helper, PhoneEntity item) {
        int position = helper.getLayoutPosition();
        helper.setText(R.id.name, item.getName());
        // Hides the header first so that a recycled row starts from a known state. The branch
        // below then shows it where needed.
        helper.setGone(R.id.nameHint,true);
        if (position == 0) {
            helper.setVisible(R.id.nameHint, true);
            helper.setText(R.id.nameHint, item.getNameHint());
        } else {
            // Compares this row's hint with the previous row's hint in the list passed to the
            // constructor. For example, hints A, A, B show a header on rows 0 and 2 only. The
            // previous hint must not be null, since equals is called on it.
            String preHint = mData.get(position - 1).getNameHint();
            if (preHint.equals(item.getNameHint())) {
                helper.setGone(R.id.nameHint, true);
            } else {
                helper.setVisible(R.id.nameHint, true);
                helper.setText(R.id.nameHint, item.getNameHint());
            }
        }
    }
}
