/*
 * Shows phone-number search results and colours the part of each number that matched the search
 * key. The adapter starts with an empty list, and rows are bound through bindItem. Tapping a row
 * passes its phone number to an optional ActionsCallbackListener. Tapping the detail icon opens
 * the contact info for that number through DialUtil.
 */
package com.cmic.supersim.ui.vphone.dial.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cmic.supersim.R;
import com.cmic.supersim.bean.SearchNumBean;
import com.cmic.supersim.ui.vphone.dial.listener.ActionsCallbackListener;
import com.cmic.supersim.ui.vphone.dial.utils.DialUtil;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class NumListAdapter extends BaseQuickAdapter<SearchNumBean, BaseViewHolder> implements OnItemChildClickListener {

    /**
     * Can stay null; in that case row taps are ignored, but the detail icon still works.
     */
    private ActionsCallbackListener listener;
    private Context context;

    public NumListAdapter(Context context) {
        super(R.layout.adapter_num_list, new ArrayList<>());
        this.context = context;
        addChildClickViewIds(R.id.llNum, R.id.ivDetail);
        setOnItemChildClickListener(this);
    }


    @Override
    protected void convert(@NotNull BaseViewHolder holder, SearchNumBean item) {
        bindItem(holder, item);
    }


    private void bindItem(@NotNull BaseViewHolder holder, SearchNumBean item) {
        String phone = item.getPhone();
        String key = item.getKey();
        // Highlight the matched search key inside the phone number
        int keyStartIndex = item.getFrontStr().length();
        SpannableString phoneSpan = new SpannableString(phone);
        phoneSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#0061E6")), keyStartIndex, keyStartIndex + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // With a name, the name goes on the first line and the highlighted number on the second.
        // Without a name, the highlighted number takes the name line and the second line is
        // hidden.
        if (item.isHasName()) {
            holder.setText(R.id.tvName, item.getName());

            holder.setText(R.id.tvNumber, phoneSpan);
            holder.setGone(R.id.tvNumber, false);
        } else {
            holder.setText(R.id.tvName, phoneSpan);
            holder.setGone(R.id.tvNumber, true);
        }
    }


    public void setListener(ActionsCallbackListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        // The item is looked up before the view id is checked, so both branches act on the row
        // that was tapped.
        SearchNumBean item = getItem(position);
        final int id = view.getId();
        if (id == R.id.llNum) {
            if (listener != null) {
                listener.onActionSelected(item.getPhone());
            }
        } else if (id == R.id.ivDetail) {
            DialUtil.openContactInfo(context, item.getPhone());
        }
    }

}
