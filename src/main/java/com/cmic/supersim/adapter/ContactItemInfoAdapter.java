/*
 * Shows a contact's phone numbers, one ContactInfoAdapterBean per row, each with a type label, the
 * number and a location obtained through PhonePlaceUtil. The row count is taken once in the
 * constructor and decides how every row treats its secondary content. Taps on the number and on
 * the call and message areas are registered as child clicks for the host to handle.
 */
package com.cmic.supersim.adapter;

import android.util.Log;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cmic.supersim.MainApplication;
import com.cmic.supersim.R;
import com.cmic.supersim.bean.ContactInfoAdapterBean;
import com.cmic.supersim.greendaobean.DBPhoneAttribution;
import com.cmic.supersim.util.PhonePlaceUtil;

import java.util.List;

public class ContactItemInfoAdapter extends BaseQuickAdapter<ContactInfoAdapterBean, BaseViewHolder> {
    final String TAG = "info";
    /**
     * List size at construction time. Later additions or removals to the list do not change it.
     */
    private final int mSize;

    public ContactItemInfoAdapter(int layoutResId, List<ContactInfoAdapterBean> data) {
        super(R.layout.item_show_contact_info, data);
        addChildClickViewIds(R.id.show_number_content);
        addChildClickViewIds(R.id.v_phone_linear);
        addChildClickViewIds(R.id.n_phone_linear);
        addChildClickViewIds(R.id.n_sms_linear);
        mSize = data.size();
        Log.i(TAG, "convert: ---mSize-->" + mSize);
    }

    /**
     * Turns a label or numeric code string into the label to show, using the same mapping as
     * AddContractPhoneAdapter. For example, "4" gives "传真", and any unlisted code gives "住宅". A
     * null type would throw NullPointerException from the switch, so convert tests for null first.
     */
    public String stringTypeChangeAndroidType(String type) {
        String number_type;
        switch (type) {
            case "手机":
            case "2":
                number_type = "手机";
                break;
            case "学校":
                number_type = "学校";
                break;
            case "工作":
            case "3":
                number_type = "工作";
                break;
            case "传真":
            case "4":
                number_type = "传真";
                break;
            case "住宅":
            case "1":
            case "5":
            default:
                number_type = "住宅";
                break;
            case "其他":
            case "7":
                number_type = "其他";
                break;

            case "主要":
            case "12":
                number_type = "主要";
                break;
        }
        return number_type;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ContactInfoAdapterBean item) {
        helper.getLayoutPosition();
        // With more than one number, each row may show its secondary content per item; a single
        // number always shows it.
        if (mSize > 1) {
            if (item.getNumberType() == null) {
                // A missing type shows "住宅", the same label the mapping gives for unlisted codes.
                helper.setText(R.id.sj, "住宅");
            } else {
                String number_type = item.getNumberType();
                helper.setText(R.id.sj, stringTypeChangeAndroidType(number_type));
            }

            helper.setText(R.id.contract_phone, item.getNumber());
            // The location view is set inside the callback, not here. A non-empty attribution is
            // shown in parentheses; a null or empty one clears the view, so a recycled row drops
            // its previous location.
            PhonePlaceUtil.getPlace(MainApplication.getInstance(), item.getNumber(), new PhonePlaceUtil.PlaceCallback() {
                @Override
                public void onPlaceCallback(String phone, DBPhoneAttribution place) {
                    String attributionAll = place.getAttributionAll();
                    if (attributionAll != null && attributionAll.length() > 0) {
                        helper.setText(R.id.contract_phone_location, "(" + attributionAll + ")");
                    } else {
                        helper.setText(R.id.contract_phone_location, "");
                    }
                }
            });
            // With several numbers, the secondary content is hidden unless this item's
            // isShowSecondContend flag is set.
            helper.setGone(R.id.show_content, !item.isShowSecondContend());
        } else {

                if (item.getNumberType() == null) {
                    helper.setText(R.id.sj, "住宅");
                } else {
                    String number_type = item.getNumberType();
                    helper.setText(R.id.sj, stringTypeChangeAndroidType(number_type));
                }
                helper.setText(R.id.contract_phone, item.getNumber());
            PhonePlaceUtil.getPlace(MainApplication.getInstance(), item.getNumber(), new PhonePlaceUtil.PlaceCallback() {
                @Override
                public void onPlaceCallback(String phone, DBPhoneAttribution place) {
                    String attributionAll = place.getAttributionAll();
                    if (attributionAll != null && attributionAll.length() > 0) {
                        helper.setText(R.id.contract_phone_location, "(" + attributionAll + ")");
                    } else {
                        helper.setText(R.id.contract_phone_location, "");
                    }
                }
            });
            helper.setGone(R.id.show_content, false);
        }
    }

}
