/*
 * Shows a list of cards in which one row is marked as selected, and lets the user preview a card's
 * signature or edit the card. The index in selectedPosition is shared by binding, click handling
 * and getSelectedCard. Tapping a row moves that index and rebinds every row, so only one row shows
 * the selector and the operation panel. The edit path opens InputCardDialog on a Gson deep copy,
 * together with a CardRequest whose listener shows a retry toast. clear and replaceAll change the
 * same list that the constructor passed to the base adapter.
 */
package com.cmic.supersim.ui.vphone.dial.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cmic.supersim.R;
import com.cmic.supersim.greendaobean.card.DBVCard;
import com.cmic.supersim.ui.UIDataStorage;
import com.cmic.supersim.ui.vphone.card.CardRequest;
import com.cmic.supersim.ui.vphone.card.dialog.InputCardDialog;
import com.cmic.supersim.ui.vphone.card.dialog.SignaturePreviewDialog;
import com.cmic.supersim.util.GsonUtil;
import com.cmic.supersim.util.ToastUtil;
import com.cmic.supersim.util.UMUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DialCardAdapter extends BaseQuickAdapter<DBVCard, BaseViewHolder> implements OnItemChildClickListener {

    /**
     * Starts at 0, so the first card is selected at first. Neither clear nor replaceAll resets it,
     * which is why getSelectedCard checks it against the list size.
     */
    private int selectedPosition = 0;
    private List cards;
    private Context context;

    public DialCardAdapter(Context context, List data) {
        super(R.layout.item_dial_card, data);
        this.cards = data;
        this.context = context;
        // Only these three child views send taps to onItemChildClick; taps anywhere else in the
        // row are not handled.
        addChildClickViewIds(R.id.llCard, R.id.iv_v_preview, R.id.iv_v_edit);
        setOnItemChildClickListener(this);
    }


    @Override
    protected void convert(@NotNull BaseViewHolder holder, DBVCard item) {
        bindCard(holder, item);
    }


    private void bindCard(@NotNull BaseViewHolder holder, final DBVCard vCard) {
        final String isModify = vCard.getIsModify();
        holder.setText(R.id.tv_v_name, vCard.getCardName()).setText(R.id.tv_v_signature, vCard.tidyVCardSign());

        // Cards that cannot be modified hide the edit button and its divider
        holder.setGone(R.id.iv_v_edit, TextUtils.equals(isModify, "0"))
                .setGone(R.id.vLine, TextUtils.equals(isModify, "0"));

        // Every row compares its own adapter position with the shared index. For example, with
        // selectedPosition 2, only the row at position 2 has its selector set.
        holder.getView(R.id.ivSelector).setSelected(selectedPosition == holder.getAdapterPosition());

        // The operation panel is hidden on every row except the selected one, so at most one row
        // shows preview and edit at a time.
        holder.setGone(R.id.cl_card_operate, selectedPosition != holder.getAdapterPosition());
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        switch (view.getId()) {
            case R.id.llCard:
                selectedPosition = position;
                // Every row is rebound, not just the tapped one, so the row that was selected
                // before also loses its selector and panel.
                notifyDataSetChanged();
                break;
            case R.id.iv_v_preview:
                UMUtil.onEventWithLabel(context, "click_see_bc", "click_see_bc_num");
                DBVCard card_for_preview = getItem(position);
                new SignaturePreviewDialog(context, card_for_preview.tidyVCardSign()).show();
                break;
            case R.id.iv_v_edit:
                try {
                    // Edit a copy so the list item is not changed before saving
                    DBVCard vCard = GsonUtil.deepCopy(getItem(position), DBVCard.class);
                    // The count from the UIDataStorage singleton goes to the dialog unchanged.
                    int count = UIDataStorage.getInstance().getCount();
                    final InputCardDialog inputCardDialog = new InputCardDialog(context, createCardRequest(), vCard, count);
                    inputCardDialog.show();
                } catch (Exception ignored) {
                }
                break;
        }

    }

    /**
     * Returns null in three cases: the list is empty, the index is out of range (three cards with
     * selectedPosition 3), or reading the list throws.
     */
    public DBVCard getSelectedCard() {
        try {
            List<DBVCard> data = getData();
            if (data.size() == 0) {
                return null;
            }

            if (data.size() <= selectedPosition) {
                return null;
            }

            return data.get(selectedPosition);
        } catch (Exception e) {
            return null;
        }

    }


    /**
     * Only stores the index and does not refresh the list, so the caller has to trigger a rebind
     * for the selector to move.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;

    }


    public void clear() {
        cards.clear();
        notifyDataSetChanged();
    }


    /**
     * A null or empty list clears the rows. Otherwise the elements are copied into the existing
     * list, so the instance shared with the base adapter stays the same.
     */
    public void replaceAll(List otherData) {
        if (otherData == null || otherData.size() == 0) {
            clear();
        } else {
            cards.clear();
            cards.addAll(otherData);
            notifyDataSetChanged();
        }
    }


    private CardRequest createCardRequest() {
        CardRequest cr = new CardRequest(context);
        // The lambda ignores all three arguments and always shows the same toast asking the user
        // to retry the card edit.
        cr.setVNextListener((phoneNum, msgshow, id) -> ToastUtil.show(getContext(), "名片编辑失败，请重试!"));
        return cr;
    }


}
