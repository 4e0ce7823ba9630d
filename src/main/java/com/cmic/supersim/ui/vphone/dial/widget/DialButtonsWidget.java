/*
 * Holds the typed number in one string and routes every change through setNumber, which strips
 * spaces, updates the display and delete icon, and reports a status to the DialCallbackListener.
 * Key, delete and paste input all feed setNumber, while the call buttons hand the number to the
 * listener's onConfirm.
 */
package com.cmic.supersim.ui.vphone.dial.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmic.supersim.R;
import com.cmic.supersim.bean.event.DialEvent;
import com.cmic.supersim.ui.vphone.dial.listener.DialCallbackListener;
import com.cmic.supersim.util.ToolsUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 拨号面板: digit keys, the typed number, delete, hide and the two call buttons (normal and 加V).
 * Each change of the number reports a status: none while empty, pending while it is shorter than a
 * mobile number (the page matches contacts and records), done from 11 digits (the page shows cards).
 */
public class DialButtonsWidget extends LinearLayout implements View.OnClickListener {
    private final TextView inputView;
    private final View deleteView;
    private final CopyPasteWidget copyPaste;
    private DialCallbackListener listener;
    /**
     * Kept free of spaces and never null; setNumber maps null to an empty string.
     */
    private String number = "";

    public DialButtonsWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.widget_dial_buttons, this, true);
        inputView = findViewById(R.id.tvInput);
        deleteView = findViewById(R.id.ivDelete);
        copyPaste = findViewById(R.id.copyPaste);
        // Digit keys are found anywhere in the inflated tree, so layout nesting does not matter.
        bindKeys(this);
        deleteView.setOnClickListener(this);
        // Long-pressing delete clears the whole number without opening the panel.
        deleteView.setOnLongClickListener(v -> {
            clearInput();
            return true;
        });
        findViewById(R.id.btnHide).setOnClickListener(this);
        findViewById(R.id.btnCall).setOnClickListener(this);
        findViewById(R.id.btnCallV).setOnClickListener(this);
        inputView.setOnLongClickListener(v -> {
            // With nothing typed there is nothing to copy, so only paste is offered.
            if (number.isEmpty()) {
                copyPaste.showPasteOnly();
            } else {
                copyPaste.showAll();
            }
            return true;
        });
        copyPaste.setListener(new CopyPasteWidget.CopyPasteListener() {
            @Override
            public void onPaste(String content) {
                setNumber(content, true);
            }

            @Override
            public void copy() {
                ToolsUtil.copyToClipboard(getContext(), number);
            }
        });
    }

    private void bindKeys(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ButtonWidget) {
                child.setOnClickListener(this);
            } else if (child instanceof ViewGroup && !(child instanceof ButtonCallWidget)) {
                bindKeys((ViewGroup) child);
            }
        }
    }

    public void setListener(DialCallbackListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (view instanceof ButtonWidget) {
            setNumber(number + ((ButtonWidget) view).getNumber(), true);
        } else if (view.getId() == R.id.ivDelete) {
            if (!number.isEmpty()) {
                setNumber(number.substring(0, number.length() - 1), true);
            }
        } else if (view.getId() == R.id.btnHide) {
            hidePanel();
        } else if (!number.isEmpty() && listener != null) {
            boolean isV = view.getId() == R.id.btnCallV;
            // The tip event is posted only after the listener accepts a normal call; a V call
            // never posts it.
            if (listener.onConfirm(isV, number) && !isV) {
                EventBus.getDefault().post(new DialEvent(DialEvent.V_PHONE_TIP_SHOW));
            }
        }
    }

    /**
     * Puts a number into the panel and reports the new status.
     * @param show also opens the panel
     */
    public void setNumber(String phone, boolean show) {
        // For example, a pasted "138 0013 8000" becomes 13800138000, 11 digits, so the status is
        // done; "1380" gives pending and "" gives none. Numbers longer than 11 digits also count
        // as done.
        number = phone == null ? "" : phone.replace(" ", "");
        inputView.setText(number);
        deleteView.setVisibility(number.isEmpty() ? GONE : VISIBLE);
        if (show) {
            showPanel();
        }
        if (listener != null) {
            int status = number.isEmpty() ? DialCallbackListener.STATUS_NONE
                    : number.length() < 11 ? DialCallbackListener.STATUS_PENDING : DialCallbackListener.STATUS_DONE;
            listener.onStatusChanged(status, number);
        }
    }

    public void clearInput() {
        setNumber("", false);
    }

    public boolean isPanelShown() {
        return getVisibility() == VISIBLE;
    }

    public void showPanel() {
        setVisibility(VISIBLE);
    }

    public void hidePanel() {
        copyPaste.setVisibility(GONE);
        setVisibility(GONE);
    }
}
