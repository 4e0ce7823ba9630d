/*
 * Edits a list of phone entries, one AddPhoneTypeBean per row, each with a number field, a type
 * label and a delete control whose taps reach the host as child clicks. While the user types, each
 * row's watcher replaces the bean at the row's current position in the caller's list with a new
 * one holding the typed text. As a result, that list follows what is in the fields. Each bind also
 * appends the row's EditText to saveEditTextList, which callers read through getEditTextList.
 */
package com.cmic.supersim.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cmic.supersim.R;
import com.cmic.supersim.bean.AddPhoneTypeBean;

import java.util.ArrayList;
import java.util.List;

public class AddContractPhoneAdapter extends BaseQuickAdapter<AddPhoneTypeBean, BaseViewHolder> {
    final String TAG = "info";
    List<AddPhoneTypeBean> dataList;

    /**
     * Grows by one EditText on every bind, whether or not that view is already in the list.
     */
    public List<EditText> saveEditTextList;

    public AddContractPhoneAdapter(int layoutResId, List<AddPhoneTypeBean> data) {
        super(R.layout.item_new_contract_phone, data);
        addChildClickViewIds(R.id.type_number);
        addChildClickViewIds(R.id.type_style);
        addChildClickViewIds(R.id.delete_number);

        this.dataList = data;
        this.saveEditTextList = new ArrayList<>();
    }

    /**
     * Schedules a rebind of all rows and then returns the shared list itself. Binds run on a later
     * layout pass, so their additions come after this call returns.
     */
    public List<EditText> getEditTextList() {
        notifyDataSetChanged();
        return saveEditTextList;
    }


    /**
     * Maps a stored type, either a label or a numeric code string, to the label shown in the type
     * view. A code and a label for the same type give the same result; for example, "3" and "工作"
     * both return "工作". Any unlisted value, such as "9", falls to the default and returns "住宅".
     * type must not be null, because switching on a null String throws NullPointerException.
     * convert checks for null before calling.
     */
    public String stringTypeChangeAndroidType(String type) {
        switch (type) {
            case "手机":
            case "2":
                return "手机";
            case "学校":
                return "学校";
            case "工作":
            case "3":
                return "工作";
            case "传真":
            case "4":
                return "传真";
            case "住宅":
            case "1":
            case "5":
            default:
                return "住宅";
            case "其他":
            case "7":
                return "其他";
            case "主要":
            case "12":
                return "主要";
        }
    }


    @Override
    protected void convert(BaseViewHolder helper, AddPhoneTypeBean item) {
        EditText editText = helper.getView(R.id.edit_number);
        // A new watcher is added on each bind; the one from the previous bind of a recycled
        // EditText is removed first, so one keystroke fires only the current item's watcher.
        Object oldWatcher = editText.getTag(R.id.edit_number);
        if (oldWatcher instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.i(TAG, "recycleview afterTextChanged: " + s.toString());
                // Reads the position when the text changes rather than capturing it at bind time,
                // so the write lands at the row's current index. The bean is replaced by a remove
                // followed by an add at the same index instead of being changed in place. The type
                // comes from the item as bound, with null stored as "住宅".
                if (dataList.get(helper.getAdapterPosition()) != null) {
                    dataList.remove(helper.getAdapterPosition());
                    if (item.getType() == null) {
                        dataList.add(helper.getAdapterPosition(), new AddPhoneTypeBean("住宅", s.toString(), helper.getAdapterPosition()));
                    } else {
                        dataList.add(helper.getAdapterPosition(), new AddPhoneTypeBean(item.getType(), s.toString(), helper.getAdapterPosition()));
                    }

                }

            }
        };
        editText.addTextChangedListener(watcher);
        editText.setTag(R.id.edit_number, watcher);
        // setText here also fires the watcher above, writing the shown number back into the list.
        if (item.getType() == null) {
            if (item.getNumber() == null) {
                helper.setText(R.id.edit_number, "");
            } else {
                helper.setText(R.id.edit_number, item.getNumber());
            }
            // A null type is shown as "住宅", the same value the watcher stores for such a row.
            helper.setText(R.id.type_number, "住宅");
        } else {
            if (item.getNumber() == null) {
                helper.setText(R.id.edit_number, "");
                helper.setText(R.id.type_number, stringTypeChangeAndroidType(item.getType()));
            } else {
                helper.setText(R.id.edit_number, item.getNumber());
                helper.setText(R.id.type_number, stringTypeChangeAndroidType(item.getType()));
            }

        }
        saveEditTextList.add(editText);
    }

}
