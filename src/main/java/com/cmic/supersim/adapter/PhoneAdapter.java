/*
 * Lists contact names in the phone_item layout with a group hint. The hint shows only where the
 * item's hint differs from the hint of the entry one index earlier. Data indexes are the layout
 * position minus one.
 */
package com.cmic.supersim.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cmic.supersim.R;
import com.cmic.supersim.bean.PhoneEntity;

import java.util.List;

public class PhoneAdapter extends BaseQuickAdapter<PhoneEntity, BaseViewHolder> {
    List<PhoneEntity> mData;
    int size=0;

    public PhoneAdapter(List<PhoneEntity> data) {
        super(R.layout.phone_item,data);
        this.mData=data;
        size=data.size();

    }

    @Override
    protected void convert(BaseViewHolder helper, PhoneEntity item) {
        // The row at layout position 1 becomes position 0 and always shows its hint; layout
        // position 2 compares against mData index 0.
        int position=helper.getLayoutPosition()-1;

        helper.setText(R.id.name,item.getName())
                .setGone(R.id.nameHint,true);//常规提示

       if(position==0){
            helper.setVisible(R.id.nameHint,true);
            helper.setText(R.id.nameHint,item.getNameHint());
       }else {
           // Hint of the previous data entry; equal hints hide this row's label, different ones
           // show it.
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
