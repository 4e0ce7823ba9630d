/*
 * Contact picker list using the main_contact_phone_item layout. Each row shows the name and a
 * checked or unchecked icon from the item's selection flag. Its group hint appears only where it
 * differs from the previous entry's hint. The layout position serves directly as the list index.
 */
package com.cmic.supersim.adapter;

import android.util.Log;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cmic.supersim.R;
import com.cmic.supersim.bean.PhoneEntity;

import java.util.List;

public class SelectContactPhoneAdapter extends BaseQuickAdapter<PhoneEntity, BaseViewHolder> {
    List<PhoneEntity> mData;
    int size=0;

    public SelectContactPhoneAdapter(List<PhoneEntity> data) {
        super(R.layout.main_contact_phone_item,data);
        this.mData = data;
        size = data.size();
        // Logs the list size once, at construction.
        Log.i("info","号码适配器的长度: "+size);
    }

    @Override
    protected void convert(BaseViewHolder helper, PhoneEntity item) {
        int position=helper.getLayoutPosition();


        helper.setText(R.id.name,item.getName())
                .setGone(R.id.nameHint,true);//常规提示

        // The icon is recomputed from the flag on every bind, so changing the flag and rebinding
        // the row is what updates it.
        helper.setBackgroundResource(R.id.selectStatue,item.isSelectStatue()? R.mipmap.in_select_con:R.mipmap.no_select_icon);

       if(position==0){
            helper.setVisible(R.id.nameHint,true);
            helper.setText(R.id.nameHint,item.getNameHint());
       }else {
           Log.i("info","layoutPosition : != 0");
           // Hint of the entry one index earlier; equal hints keep this row's label hidden, a new
           // hint starts a group.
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
