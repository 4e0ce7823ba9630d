/*
 * Shows the call log, where one row can stand for a group of calls to the same number whose record
 * ids are held in commonIds. Binding picks the icon from the call type and the VIP flag, and also
 * sets the name with the group count, the attribution, the card-status label and the date text.
 * Row taps hand the number to a listener, open the contact detail, show the card through
 * ShowCardHelper, or delete the whole group after a second tap. addRecord adds a new or merged
 * record to the front on the UI thread. It then looks up the attribution in the background and
 * rebinds the list when the lookup returns. records is the list handed to the base adapter, so
 * changing it changes what is shown.
 */
package com.cmic.supersim.ui.vphone.dial.adapter;

import android.app.Activity;
import android.content.Context;
import android.provider.CallLog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cmic.supersim.R;
import com.cmic.supersim.greendaobean.DBCallRecord;
import com.cmic.supersim.ui.vphone.dial.listener.ActionsCallbackListener;
import com.cmic.supersim.ui.vphone.dial.utils.CallRecordUtil;
import com.cmic.supersim.ui.vphone.dial.utils.DialUtil;
import com.cmic.supersim.ui.vphone.dial.utils.ShowCardHelper;
import com.cmic.supersim.util.GsonUtil;
import com.cmic.supersim.util.MLogUtil;
import com.cmic.supersim.util.PhonePlaceUtil;
import com.cmic.supersim.util.TimeUtils;
import com.cmic.supersim.widget.MSwipeMenuLayout;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class RecordAdapter extends BaseQuickAdapter<DBCallRecord, BaseViewHolder> implements OnItemChildClickListener {

    private List<DBCallRecord> records;
    private Context context;
    private ActionsCallbackListener listener;

    public RecordAdapter(Context context, List records) {
        super(R.layout.adapter_record, records);
        this.context = context;
        this.records = records;
        addChildClickViewIds(R.id.llRecord, R.id.llCard, R.id.ivDetail, R.id.tvDel);
        setOnItemChildClickListener(this);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, DBCallRecord item) {
        bindRecord(holder, item);
    }

    private void bindRecord(@NotNull BaseViewHolder holder, DBCallRecord record) {
        int commonSize = record.getCommonSize();

        // Outgoing calls get the out icon, missed and rejected calls get the red in icon, and
        // every other type gets the plain in icon. VIP records use their own set of the same three
        // icons.
        int type = record.getType();
        if (record.isVip()) {
            if (type == CallLog.Calls.OUTGOING_TYPE) {
                holder.setImageResource(R.id.ivIcon, R.mipmap.dial_call_out_v);
            } else if (type == CallLog.Calls.MISSED_TYPE || type == CallLog.Calls.REJECTED_TYPE) {
                holder.setImageResource(R.id.ivIcon, R.mipmap.dial_call_in_v_red);
            } else {
                holder.setImageResource(R.id.ivIcon, R.mipmap.dian_call_in_v);
            }
        } else {

            if (type == CallLog.Calls.OUTGOING_TYPE) {
                holder.setImageResource(R.id.ivIcon, R.mipmap.dial_call_out);
            } else if (type == CallLog.Calls.MISSED_TYPE || type == CallLog.Calls.REJECTED_TYPE) {
                holder.setImageResource(R.id.ivIcon, R.mipmap.dial_call_in_red);
            } else {
                holder.setImageResource(R.id.ivIcon, R.mipmap.dial_call_in);
            }
        }

        // Grouped consecutive calls show their count after the name
        if (record.isHasName()) {
            // The count is only added for groups of two or more. For example, a commonSize of 3
            // shows the name followed by "(3)", and a size of 1 shows the bare name.
            holder.setText(R.id.tvName, record.getName() + (commonSize > 1 ? "(" + commonSize + ")" : ""));
        } else {
            holder.setText(R.id.tvName, record.getNumber() + (commonSize > 1 ? "(" + commonSize + ")" : ""));
        }

        // Only missed calls turn the name red; rejected calls keep the normal colour even though
        // they share the red icon.
        holder.setTextColorRes(R.id.tvName, type == CallLog.Calls.MISSED_TYPE ? R.color.color_ef6a73 : R.color.color_333333);

        String attribution = record.getAttribution();
        // The attribution view is hidden when the value is null or empty, so the layout leaves no
        // blank space for it.
        holder.setText(R.id.tvAttribution, attribution).setGone(R.id.tvAttribution, TextUtils.isEmpty(attribution));
        holder.setGone(R.id.tvCard, !record.isVip());
        if (record.isVip()) {
            // For VIP rows, a sent card shows the view-card label and a failed send shows the
            // send-failed label. Sent cards are styled one way for outgoing calls and another way
            // for all other types. Failed sends always use the red failure style.
            holder.setText(R.id.tvCard, record.isCardSent() ? "查看名片" : "发送失败")
                    .setTextColorRes(R.id.tvCard, record.isCardSent() ? (record.getType() == CallLog.Calls.OUTGOING_TYPE ? R.color.color_ee9e47 : R.color.theme) : R.color.color_ef6a73)
                    .setBackgroundResource(R.id.tvCard, record.isCardSent() ? (record.getType() == CallLog.Calls.OUTGOING_TYPE ? R.drawable.shape_card_sent : R.drawable.shape_card_sent_in) : R.drawable.shape_card_send_fail);
        }

        // The date text is worked out before binding; addRecord fills it for new records.
        holder.setText(R.id.tvDate, record.getDateDes());
    }

    /**
     * Sets the listener that receives the number when a row is tapped. While it is null, row taps
     * do nothing.
     */
    public void setListener2(ActionsCallbackListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        DBCallRecord item = getItem(position);
        final int id = view.getId();
        if (id == R.id.llRecord) {
            if (listener != null) {
                listener.onActionSelected(item.getNumber());
            }
        } else if (id == R.id.ivDetail) {
            DialUtil.openContactInfo(context, item.getNumber());
        } else if (id == R.id.llCard) {
            ShowCardHelper.getInstance().showCard(context, item);
        } else if (id == R.id.tvDel) {
            // First tap asks for confirmation, the second one deletes
            final TextView textView = (TextView) view;
            // The current label tells which step this tap is: the plain delete text moves to the
            // confirm text, and any other text carries out the delete.
            if (TextUtils.equals(textView.getText(), "删除")) {
                textView.setText("确认删除");
                ((MSwipeMenuLayout) view.getParent()).setListener(new MSwipeMenuLayout.SwipeMenuStateListener() {
                    @Override
                    public void onClose() {
                        textView.setText("删除");
                    }

                    @Override
                    public void onOpen() {

                    }
                });
            } else {
                // Every record id in the group is deleted before the single merged row is removed,
                // so one delete removes all the grouped calls.
                CallRecordUtil.deleteRecordsByIds(context, item.getCommonIds());
                remove(position);
            }

        }

    }


    /**
     * Posts the work to the activity's UI thread, so the list change and every notify call run on
     * the main thread.
     */
    public void addRecord(Activity activity, DBCallRecord record) {
        activity.runOnUiThread(() -> {
            record.setDateDes(TimeUtils.formatRelativeTime(record.getDate(), false));
            // When the list is empty, the record is added as it is, without setting commonIds or
            // commonSize.
            if (records.size() == 0) {
                records.add(record);
            } else {
                // A call to the same number as the latest entry is merged into it
                DBCallRecord firstRecord = records.get(0);
                if (!TextUtils.equals(firstRecord.getNumber(), record.getNumber())) {
                    // Starts a new group holding only this record's id, so commonSize is 1 and the
                    // row shows no count.
                    List<String> ids = new ArrayList<>();
                    ids.add(record.getRecordId());
                    record.setCommonIds(ids);
                    record.setCommonSize(ids.size());
                    records.add(0, record);
                } else {
                    // Reuses the first record's id list. For example, if it holds a and b and the
                    // new record is c, the list becomes a, b, c with size 3, and the new record
                    // replaces the old front row.
                    List<String> ids = firstRecord.getCommonIds();
                    ids.add(record.getRecordId());
                    record.setCommonIds(ids);
                    record.setCommonSize(ids.size());

                    records.remove(0);
                    records.add(0, record);
                }
            }

            MLogUtil.printLong("通话结束-拨出update：" + GsonUtil.toJson(record));
            notifyDataSetChanged();
            // Only 11-digit numbers are looked up. The callback stores the attribution and rebinds
            // only when the lookup returns a non-empty value.
            if (record.getNumber().length() == 11) {
                PhonePlaceUtil.fetchPlace(context, record.getNumber(), false, (phoneNum, attribution) -> {
                    if (attribution != null && !TextUtils.isEmpty(attribution.getAttributionAll())) {
                        record.setAttribution(attribution.getAttributionAll());
                        notifyDataSetChanged();
                    }
                });
            }
        });

    }

    public void clear() {
        records.clear();
        notifyDataSetChanged();
    }


    /**
     * A null or empty list clears the rows. Otherwise the elements are copied into the shared
     * list, so the instance held by the base adapter stays the same.
     */
    public void replaceAll(List otherData) {
        if (otherData == null || otherData.size() == 0) {
            clear();
        } else {
            records.clear();
            records.addAll(otherData);
            notifyDataSetChanged();
        }
    }


}
