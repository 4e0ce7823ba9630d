/*
 * Shows one editable row per phone entry and writes each edit straight back into its
 * PhoneTypeBean, so the list passed in always holds the typed numbers. Each row's label is the
 * text StrUtil builds from the entry's type id. Each bind removes the watcher left on the reused
 * input, loads the bean's number, and then attaches a new watcher tied to that bean.
 */
package com.cmic.supersim.ui.vphone.card.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cmic.supersim.R;
import com.cmic.supersim.bean.card.PhoneTypeBean;
import com.cmic.supersim.util.StrUtil;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 添加电话adapter
 */
public class AddPhoneAdapter extends BaseQuickAdapter<PhoneTypeBean, BaseViewHolder> {

    private final Context mContext;

    /**
     * 创建名片，电话内容adapter
     *
     * @param context     上下文参数
     * @param phoneBeans  电话号码内容信息
     */
    public AddPhoneAdapter(Context context, @Nullable ArrayList<PhoneTypeBean> phoneBeans) {
        super(R.layout.item_bus_add_phone, phoneBeans);
        this.mContext = context;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, PhoneTypeBean phoneDataBean) {
        // The order below matters. The old watcher is removed before setText, because setText
        // fires afterTextChanged and a still-attached watcher would copy this number into the
        // previously bound bean. The new watcher is added after setText, so loading the text does
        // not echo back into the bean.
        final EditText etInput = baseViewHolder.getView(R.id.et_bus_phone);
        baseViewHolder.setText(R.id.tv_bus_phone_type,
                StrUtil.typeToLabel(mContext, phoneDataBean.getPhoneTypeId()));

        // 复用的输入框先移除旧的监听，避免写入其他条目
        if (etInput.getTag() instanceof TextWatcher) {
            etInput.removeTextChangedListener((TextWatcher) etInput.getTag());
        }
        etInput.setText(phoneDataBean.getPhone());

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Null or empty text is stored as "" rather than null.
                if (!TextUtils.isEmpty(editable)) {
                    phoneDataBean.setPhone(editable.toString());
                } else {
                    phoneDataBean.setPhone("");

                }
            }
        };
        etInput.addTextChangedListener(textWatcher);
        // The tag holds the watcher so the next bind of this EditText can find and remove it.
        etInput.setTag(textWatcher);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type number, so RecyclerView pools holders per position
        // and binds a holder only at the position it was created for.
        return position;
    }
}
