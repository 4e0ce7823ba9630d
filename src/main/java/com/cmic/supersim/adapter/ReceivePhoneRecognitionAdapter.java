/*
 * Displays recorded incoming-call entries. For each one, convert looks up a contact name through
 * SafeDefendHelper with the application instance and falls back to the raw number. It then fills
 * the label, the time and the location. Fixed placeholder texts stand in for missing label or
 * location data.
 */
package com.cmic.supersim.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cmic.supersim.MainApplication;
import com.cmic.supersim.R;
import com.cmic.supersim.greendaobean.ReceivePhoneGreenDaoBean;
import com.cmic.supersim.util.SafeDefendHelper;

import java.util.List;

public class ReceivePhoneRecognitionAdapter extends BaseQuickAdapter<ReceivePhoneGreenDaoBean, BaseViewHolder> {
    private final int mSize;

    public ReceivePhoneRecognitionAdapter(int items, List<ReceivePhoneGreenDaoBean> data) {

        super(R.layout.item_recognition_phone, data);
        mSize = data.size();
    }



    @Override
    protected void convert(BaseViewHolder helper, ReceivePhoneGreenDaoBean item) {
        //来电号码
        String number = item.getNumber();
        //查找安全防御联系人的联系人
        String contactsName = SafeDefendHelper.getInstance().findContactName(MainApplication.getInstance(), number);
        // Null and empty names both fall back to the number, so only a non-empty contact name
        // replaces it.
        if(contactsName!=null){
            if(contactsName.length()>0){
                helper.setText(R.id.recognition_number, contactsName);
            }else {
                helper.setText(R.id.recognition_number,number);
            }
        }else {
            helper.setText(R.id.recognition_number, number);
        }
        //号码标签
        if (item.getNumberLabel() != null) {
            if (item.getNumberLabel().length() > 0) {
                // A label of "0" is treated like a missing one and gets the same placeholder as
                // null or empty; any other value is shown unchanged.
                if("0".equals(item.getNumberLabel())){
                    helper.setText(R.id.recognition_lable, "未标记");
                }else{
                    helper.setText(R.id.recognition_lable, "" + item.getNumberLabel());
                }
            } else {
                helper.setText(R.id.recognition_lable, "未标记");
            }
        } else {
            helper.setText(R.id.recognition_lable, "未标记");
        }
        //    记录时间
        helper.setText(R.id.recognition_time, item.getTime());

        // Location and channel are joined with one space only when both are non-null; a location
        // with a null channel still shows the unknown-location placeholder.
        if(item.getNumberLocation()!=null&&item.getNumberChannel()!=null){
            helper.setText(R.id.recognition_location, "" + item.getNumberLocation() + " " +item.getNumberChannel());
        }else {
            helper.setText(R.id.recognition_location, "位置未知");
        }


    }
}
