/*
 * Shows search results. The one-list constructor uses the search_item layout and leaves context
 * null, so no avatars are loaded. The other constructors use main_contact_phone_item with Glide
 * circle-cropped avatars, and the three-argument form can reveal a selection marker. Group hints
 * follow the previous-entry comparison, indexing mData by the raw layout position.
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

/**
 *@describe  搜索结果adapter
 *@file  SearchAdapter
 */
public class SearchAdapter extends BaseQuickAdapter<PhoneEntity, BaseViewHolder> {
    /**
     * Null after the one-argument constructor, which skips both Glide calls in convert.
     */
    Context context;
    List<PhoneEntity> mData;
    int size=0;
    /**
     * Controls only whether the selection view is visible; its icon is still set from the item on
     * every bind.
     */
    boolean showSelectStatue=false;

    /**
     * Uses search_item rather than the contact row layout and leaves context unset.
     */
    public SearchAdapter(List<PhoneEntity> data) {
        super(R.layout.search_item,data);
        this.mData=data;
        size=data.size();
    }


    public SearchAdapter(Context context,List<PhoneEntity> data) {
        super(R.layout.main_contact_phone_item,data);
        this.mData=data;
        this.context=context;
        size=data.size();
    }

    public SearchAdapter(Context context,List<PhoneEntity> data,boolean showSelectStatue) {
        super(R.layout.main_contact_phone_item,data);
        this.mData=data;
        this.context=context;
        size=data.size();
        this.showSelectStatue=showSelectStatue;
    }

    @Override
    protected void convert(BaseViewHolder helper, PhoneEntity item) {
        int position=helper.getLayoutPosition();

        helper.setText(R.id.name,item.getName())
                .setGone(R.id.nameHint,true);//常规提示

        if (showSelectStatue){
            // setGone(false) shows the marker and setGone(true) hides it, so the marker appears
            // only when the flag was passed as true.
            helper.setGone(R.id.selectStatue,false);
        }else {
            helper.setGone(R.id.selectStatue,true);
        }

        //头像地址
        String imgPath=item.getImageUri();

       //设置选择资源的选中状态
       helper.setBackgroundResource(R.id.selectStatue,item.isSelectStatue()? R.mipmap.in_select_con:R.mipmap.no_select_icon);

        ImageView imageView=helper.getView(R.id.img);

        // Empty or null image paths load the default avatar resource instead.
        if(imgPath==null||imgPath.length()<=0){
            if(context!=null)
                  Glide.with(context).load(R.mipmap.rentou).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imageView);
         }else{
            if(context!=null)
                  Glide.with(context).load(imgPath).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imageView);
         }

        // Results "Ann" and "Amy" with hint "A" followed by "Bob" with "B" show a hint on rows 0
        // and 2 only.
        if(position==0){
            helper.setVisible(R.id.nameHint,true);
            helper.setText(R.id.nameHint,item.getNameHint());
       }else {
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
