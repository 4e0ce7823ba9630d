/*
 * Lists call records for one contact, each row showing its title text, the time of day, the
 * getCallTime value as text, and an icon chosen by call type and VIP flag. VIP records also show a
 * card button whose text, color and background depend on whether the card was sent. Title,
 * timeTitleView and the delete button are first hidden, then re-shown by comparing each row's
 * title with the previous row's in the list given to the constructor.
 */
package com.cmic.supersim.adapter;

import android.provider.CallLog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cmic.supersim.R;
import com.cmic.supersim.bean.ContactInfoLogsAdapterBean;
import com.cmic.supersim.greendaobean.DBCallRecord;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ContactItemLogsAdapter extends BaseQuickAdapter<ContactInfoLogsAdapterBean, BaseViewHolder> {

    List<ContactInfoLogsAdapterBean> mData;
    private int mSize = 0;
    private static String TAG = "详情通话记录";

    public ContactItemLogsAdapter(List<ContactInfoLogsAdapterBean> data) {
        super(R.layout.item_show_contact_info_logs, data);
        addChildClickViewIds(R.id.delete_contact);
        addChildClickViewIds(R.id.show_card);
        mSize = data.size();
        this.mData = data;
    }

    /**
     * Formats an epoch-millisecond value as a 24-hour "HH:mm" string in the default time zone; for
     * example, 0 in UTC gives "00:00". A new formatter is built on each call.
     */
    public String getTime(long time) {
        return new SimpleDateFormat("HH:mm").format(new Date(time)).trim();
    }

    @Override
    protected void convert(BaseViewHolder helper, ContactInfoLogsAdapterBean item) {
        DBCallRecord record = item.getRecord();
        int position = helper.getLayoutPosition();
        helper.setText(R.id.timeTitle, item.getTimeTitle());
        helper.setText(R.id.time, this.getTime(item.getTime()));
        helper.setText(R.id.timeInfo, item.getCallTime() + "");
        // These start hidden so that a recycled row keeps no header from a previous bind. The
        // position check below turns them back on where needed.
        helper.setGone(R.id.timeTitle, true);
        helper.setGone(R.id.timeTitleView, true);
        helper.setGone(R.id.delete_contact, true);
        // Outgoing calls get the out icon, missed and rejected calls share the red incoming icon,
        // and any other type gets the plain incoming icon. The VIP branch makes the same three-way
        // choice from its own icons.
        int type = record.getType();
        if (record.isVip()) {
            if (type == CallLog.Calls.OUTGOING_TYPE) {
                helper.setImageResource(R.id.image_type, R.mipmap.dial_call_out_v);
            } else if (type == CallLog.Calls.MISSED_TYPE || type == CallLog.Calls.REJECTED_TYPE) {
                helper.setImageResource(R.id.image_type, R.mipmap.dial_call_in_v_red);
            } else {
                helper.setImageResource(R.id.image_type, R.mipmap.dian_call_in_v);
            }
        } else {
            if (type == CallLog.Calls.OUTGOING_TYPE) {
                helper.setImageResource(R.id.image_type, R.mipmap.dial_call_out);
            } else if (type == CallLog.Calls.MISSED_TYPE || type == CallLog.Calls.REJECTED_TYPE) {
                helper.setImageResource(R.id.image_type, R.mipmap.dial_call_in_red);
            } else {
                helper.setImageResource(R.id.image_type, R.mipmap.dial_call_in);
            }
        }
        // The card button shows only for VIP records. For a sent card, color and background differ
        // between outgoing and other calls. A failed send gets the failure text, color and
        // background whatever the direction.
        helper.setGone(R.id.show_card, !record.isVip());
        if (record.isVip()) {
            helper.setText(R.id.show_card, record.isCardSent() ? "查看名片" : "发送失败")
                    .setTextColorRes(R.id.show_card, record.isCardSent() ? (record.getType() == CallLog.Calls.OUTGOING_TYPE ? R.color.color_ee9e47 : R.color.theme) : R.color.color_ef6a73)
                    .setBackgroundResource(R.id.show_card, record.isCardSent() ? (record.getType() == CallLog.Calls.OUTGOING_TYPE ? R.drawable.shape_card_sent : R.drawable.shape_card_sent_in) : R.drawable.shape_card_send_fail);
        }
        // Row 0 shows its title, timeTitleView and delete button. Later rows show title and
        // timeTitleView only when the title differs from the previous row's, and keep delete
        // hidden. For example, titles T1, T1, T2 give headers on rows 0 and 2.
        if (position == 0) {
            helper.setVisible(R.id.timeTitle, true);
            helper.setVisible(R.id.timeTitleView, true);
            helper.setVisible(R.id.delete_contact, true);
        } else {
            ContactInfoLogsAdapterBean info = mData.get(position - 1);
            String preTitle = info.getTimeTitle();
            if (item.getTimeTitle().equals(preTitle)) {
                helper.setGone(R.id.timeTitle, true);
                helper.setGone(R.id.timeTitleView, true);
                helper.setGone(R.id.delete_contact, true);
            } else {
                helper.setVisible(R.id.timeTitle, true);
                helper.setVisible(R.id.timeTitleView, true);
                helper.setGone(R.id.delete_contact, true);
            }
        }
    }
}
