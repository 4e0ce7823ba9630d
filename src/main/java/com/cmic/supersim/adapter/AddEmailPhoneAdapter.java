/*
 * Edits a list of email addresses, one AddEmailTypeBean per row. Each bind attaches a watcher
 * that, on every change, replaces the bean at the row's current adapter position in the caller's
 * list with a new bean holding the typed text. Reading that list afterwards therefore gives the
 * fields' contents.
 */
package com.cmic.supersim.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cmic.supersim.R;
import com.cmic.supersim.bean.AddEmailTypeBean;

import java.util.ArrayList;
import java.util.List;

public class AddEmailPhoneAdapter extends BaseQuickAdapter<AddEmailTypeBean, BaseViewHolder> {
    final String TAG = "info";
    List<AddEmailTypeBean> dataList;

    public List<EditText> saveEditTextList;

    public AddEmailPhoneAdapter(int layoutResId, List<AddEmailTypeBean> data) {
        super(R.layout.item_new_contract_email, data);
        addChildClickViewIds(R.id.delete_email);
        this.dataList = data;
        this.saveEditTextList = new ArrayList<>();
    }

    /**
     * Schedules a rebind of every row, then returns the shared list object rather than a copy.
     */
    public List<EditText> getEditEmailTextList() {
        notifyDataSetChanged();
        return saveEditTextList;
    }


    @Override
    protected void convert(BaseViewHolder helper, AddEmailTypeBean item) {
        EditText editEmailText = helper.getView(R.id.edit_email);
        editEmailText.setInputType(android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        editEmailText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Takes the position when the text changes, so each edit goes to the row's current
                // index. The bean is swapped by a remove then an add at that index.
                if (dataList.get(helper.getAdapterPosition()) != null) {
                    dataList.remove(helper.getAdapterPosition());
                    AddEmailTypeBean bean = new AddEmailTypeBean(s.toString(), helper.getAdapterPosition());
                    dataList.add(helper.getAdapterPosition(), bean);
                }

            }
        });
        // setText runs after the watcher is attached, so the bound value is written back into the
        // list on each bind. A null address is shown as empty text and then stored as an empty
        // string.
        if (item.getEmailData() == null) {
            helper.setText(R.id.edit_email, "");
        } else {
            helper.setText(R.id.edit_email, item.getEmailData());
        }
    }

}
