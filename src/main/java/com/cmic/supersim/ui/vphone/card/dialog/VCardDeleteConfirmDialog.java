package com.cmic.supersim.ui.vphone.card.dialog;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.cmic.supersim.R;
import com.cmic.supersim.greendaobean.card.DBVCard;
import com.cmic.supersim.ui.vphone.card.CardRequest;
import com.cmic.supersim.widget.CustomDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 名片删除弹窗
 */

public class VCardDeleteConfirmDialog extends CustomDialog implements CustomDialog.OnDialogListener {
    private final CardRequest cardRequest;
    private final int position;

    private List<DBVCard> cards = new ArrayList<>();

    public VCardDeleteConfirmDialog(@NonNull Context context, CardRequest cardRequest, List<DBVCard> cards, int position) {
        super(context, "提示", context.getString(R.string.v_card_delete), "取消", "确定", R.mipmap.icon_warning);
        this.cardRequest = cardRequest;
        this.cards.clear();
        // Copies the list, so later changes to the caller's list do not affect which card is
        // deleted.
        this.cards.addAll(cards);
        this.position = position;
    }

    private void deleteCard() {
        //如果被删除的名片是默认名片
        if ("1".equals(cards.get(position).getIsDefault())) {
            //则将剩余的第1张名片设置为默认名片
            DBVCard dbvCard = position == 0 ? (cards.size() > 1 ? cards.get(1) : null) : cards.get(0);
            // The first remaining card becomes the default only when its modify flag is "0";
            // otherwise no card is made the default. If the deleted card is itself the first card,
            // the second card is used, and if no other card remains none is made the default.
            if (dbvCard != null && "0".equals(dbvCard.getIsModify())) {
                dbvCard.setIsDefault("1");
                cardRequest.editVCard("2", dbvCard,false);
            }
        }
        //删除名片

        if(cards.size() > position) {
            // Action "3" removes the card; it is sent after any default change.
            cardRequest.editVCard("3", cards.get(position), true);
        }

    }

    @Override
    public void onConfirm(boolean isOk) {
        if (isOk) {
            deleteCard();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this dialog as its own listener, so confirming runs deleteCard.
        setListener(this);
    }
}
