/*
 * Lists blocked-call entries: the number, a location or placeholder, the time formatted by
 * SimTimeUtils, and up to two type tags. The blacklist flag is checked last, so it overrides the
 * label tag.
 */
package com.cmic.supersim.adapter;

import android.util.Log;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cmic.supersim.R;
import com.cmic.supersim.greendaobean.WasInterceptPhoneGreenDaoBean;
import com.cmic.supersim.util.sms.SimTimeUtils;

import java.util.List;

public class WasInterceptNumberAdapter extends BaseQuickAdapter<WasInterceptPhoneGreenDaoBean, BaseViewHolder> {
    private final int mSize;

    public WasInterceptNumberAdapter(int items, List<WasInterceptPhoneGreenDaoBean> data) {

        super(R.layout.item_was_intercept_phone, data);
        mSize = data.size();
    }



    @Override
    protected void convert(BaseViewHolder helper, WasInterceptPhoneGreenDaoBean item) {
        //已拦截的号码
        helper.setText(R.id.was_number, item.getNumber());

        String numberLocation = item.getNumberLocation();
        // Null and empty locations both show the unknown-location placeholder.
        if (numberLocation != null) {
            if (numberLocation.length() > 0) {
                //位置信息
                helper.setText(R.id.was_number_location, "" + numberLocation);
            } else {
                helper.setText(R.id.was_number_location, "位置未知");
            }

        } else {
            //位置信息
            helper.setText(R.id.was_number_location, "位置未知");
        }
        //    拦截时间
        helper.setText(R.id.recognition_time, SimTimeUtils.formatTime(item.getTime()));
        //拦截类型
        if (item.getNumberLabel() != null) {
            Log.i("info", "convert: item.getNumberLabel():" + item.getNumberLabel());

            // Only labels longer than three characters are shown; "abcd" appears, "abc" leaves the
            // tag gone.
            if (item.getNumberLabel().length() > 3) {
                helper.setVisible(R.id.sldd_type, true);
                helper.setText(R.id.sldd_type, "" + item.getNumberLabel());
            } else {
                helper.setGone(R.id.sldd_type, true);
            }
        } else {
            helper.setGone(R.id.sldd_type, true);
        }
        //拦截类型的标签，如果是黑名单
        if (item.getIsBlackNumber()) {
            // Blacklisted entries hide the label tag even if it was just made visible above.
            helper.setGone(R.id.sldd_type, true);
            helper.setVisible(R.id.hmd_type, true);
        } else {
            // setVisible(false) makes the view INVISIBLE, so the blacklist tag keeps its space.
            helper.setVisible(R.id.hmd_type, false);
        }
    }
}
