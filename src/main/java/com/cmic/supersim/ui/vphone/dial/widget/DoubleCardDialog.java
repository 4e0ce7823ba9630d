/*
 * Lets the user pick one of two SIM slots, mapping the first button to index 0 of simSlots and the
 * second to index 1; the chosen slot goes to CardSelectListener.onCallStart.
 */
package com.cmic.supersim.ui.vphone.dial.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.cmic.supersim.R;

import java.util.List;

/**
 * 双卡选择弹窗: the first button dials with the first slot of the list, the second with the second.
 */
public class DoubleCardDialog extends Dialog implements View.OnClickListener {
    /**
     * Read only when a card is tapped; the second button reads index 1, so the list needs two
     * entries for it.
     */
    private final List<Integer> simSlots;
    private CardSelectListener cardSelectListener;

    public DoubleCardDialog(@NonNull Context context, List<Integer> simSlots) {
        super(context, R.style.PrivateDialogStyle);
        this.simSlots = simSlots;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_double_card);
        findViewById(R.id.tvCard1).setOnClickListener(this);
        findViewById(R.id.tvCard2).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The dialog is 76% of the screen width, cast down to an int: 1080 px gives 820.
        lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.76);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(lp);
    }

    public void setCardSelectListener(CardSelectListener cardSelectListener) {
        this.cardSelectListener = cardSelectListener;
    }

    @Override
    public void onClick(View view) {
        // Every tap closes the dialog first, including cancel, and cancel calls no listener.
        dismiss();
        if (view.getId() != R.id.cancel && cardSelectListener != null) {
            cardSelectListener.onCallStart(simSlots.get(view.getId() == R.id.tvCard1 ? 0 : 1));
        }
    }

    public interface CardSelectListener {
        void onCallStart(int cardSlot);
    }
}
