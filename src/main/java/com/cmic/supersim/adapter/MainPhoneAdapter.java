/*
 * Binds contact rows into the main contact list using the main_contact_phone_item layout. Each row
 * gets a name, a circle-cropped avatar loaded by Glide, and a group hint. convert first hides the
 * hint and the selection marker. It then shows the hint again only where the item's hint differs
 * from the hint of the entry before it in the shared list.
 */
package com.cmic.supersim.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cmic.supersim.R;
import com.cmic.supersim.bean.PhoneEntity;

import java.util.List;

public class MainPhoneAdapter extends BaseQuickAdapter<PhoneEntity, BaseViewHolder> {
    /**
     * Set only by the two-argument constructor; while it is null, convert issues no Glide request
     * for the avatar.
     */
    Context context;
    /**
     * Same list handed to the base adapter; convert reads the previous entry from it by index.
     */
    List<PhoneEntity> mData;
    int size=0;

    public MainPhoneAdapter(List<PhoneEntity> data) {
        super(R.layout.main_contact_phone_item,data);
        this.mData=data;
        size=data.size();
    }


    public MainPhoneAdapter(Context context,List<PhoneEntity> data) {
        super(R.layout.main_contact_phone_item,data);
        this.mData=data;
        this.context=context;
        size=data.size();
    }

    @Override
    protected void convert(BaseViewHolder helper, PhoneEntity item) {
        // One is subtracted from the layout position to get a data index; the row at layout
        // position 3 gets position 2 and compares against mData index 1.
        int position=helper.getLayoutPosition()-1;
        //头像地址
        String imgPath=item.getImageUri();
         helper.setText(R.id.name,item.getName())
                .setGone(R.id.nameHint,true)//常规提示
                .setGone(R.id.selectStatue,true);

         ImageView imageView=helper.getView(R.id.img);

         // A null or empty URI falls back to the bundled default avatar resource instead of a path
         // load.
         if(imgPath==null||imgPath.length()<=0){
            if(context!=null)
                  Glide.with(context).load(R.mipmap.rentou).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imageView);
         }else{
             if(context!=null)
                  Glide.with(context).load(imgPath).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imageView);

         }

        // The first data row always opens a group, so its hint is always shown.
        if(position==0){
            helper.setVisible(R.id.nameHint,true);
            helper.setText(R.id.nameHint,item.getNameHint());
       }else {
           String hintName=mData.get(position-1).getNameHint();

           // Matching hints mean the same group, so the hint stays hidden; hints "A","A","B" show
           // a label on the first and third rows only.
           if(hintName.equals(item.getNameHint())){
               helper.setGone(R.id.nameHint,true);
           }else {
               helper.setVisible(R.id.nameHint,true);
               helper.setText(R.id.nameHint,item.getNameHint());
           }
       }
    }
}
