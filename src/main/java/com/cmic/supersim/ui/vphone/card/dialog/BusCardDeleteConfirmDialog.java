/*
 * Second confirmation before deleting a business card, built on CustomDialog with an info title, a
 * delete message, cancel and confirm labels and a warning icon; confirming sends the card through
 * CardRequest.editBusCard with operation code "3".
 */
package com.cmic.supersim.ui.vphone.card.dialog;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.cmic.supersim.R;
import com.cmic.supersim.greendaobean.card.DBBusinessCard;
import com.cmic.supersim.ui.vphone.card.CardRequest;
import com.cmic.supersim.widget.CustomDialog;

/**
 * @desc 删除卡片二次确认弹窗
 */
public class BusCardDeleteConfirmDialog extends CustomDialog implements CustomDialog.OnDialogListener {

    private final CardRequest cardRequest;
    private final DBBusinessCard businessCard;

    public BusCardDeleteConfirmDialog(@NonNull Context context, CardRequest cardRequest, DBBusinessCard businessCard) {
        super(context, context.getString(R.string.info), context.getString(R.string.v_card_delete),
                context.getString(R.string.cancel), context.getString(R.string.confirm), R.mipmap.icon_warning);
        this.cardRequest = cardRequest;
        this.businessCard = businessCard;
    }

    @Override
    public void onConfirm(boolean b) {
        // Only a true value sends the delete request; false does nothing.
        if (b) {
            cardRequest.editBusCard("3", businessCard, true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog registers itself as the listener after the base setup has run, so onConfirm
        // receives the button result.
        setListener(this);
    }

}
