/*
 * Renders name rows with group hints in the no_contact_phone_item layout. Each item's hint is
 * shown only where it differs from the previous list entry's hint. The layout position is used
 * directly as the list index.
 */
package com.cmic.supersim.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cmic.supersim.R;
import com.cmic.supersim.bean.PhoneEntity;

import java.util.List;

public class NoContactGroupPhoneAdapter extends BaseQuickAdapter<PhoneEntity, BaseViewHolder> {
    List<PhoneEntity> mData;
    int size=0;

    public NoContactGroupPhoneAdapter(List<PhoneEntity> data) {
        super(R.layout.no_contact_phone_item,data);
        this.mData=data;
        size=data.size();

    }

    @Override
    protected void convert(BaseViewHolder helper, PhoneEntity item) {
        // Used as the mData index with no offset, so rows and list entries are expected to line up
        // one to one.
        int position=helper.getLayoutPosition();

        helper.setText(R.id.name,item.getName())
                .setGone(R.id.nameHint,true);//常规提示

       if(position==0){
            helper.setVisible(R.id.nameHint,true);
            helper.setText(R.id.nameHint,item.getNameHint());
       }else {
           // Compares with the preceding entry; a row with hint "C" after one with "B" shows "C",
           // a second "C" row does not.
           String hintName=mData.get(position-1).getNameHint();

           if(hintName.equals(item.getNameHint())){
               helper.setGone(R.id.nameHint,true);
           }else {
               helper.setVisible(R.id.nameHint,true);
               helper.setText(R.id.nameHint,item.getNameHint());
           }
       }
    }
}
