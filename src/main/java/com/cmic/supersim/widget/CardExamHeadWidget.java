/*
 * Shows the header panel of a card check screen, inflated from a layout into this LinearLayout. An
 * integer status drives it: resetState sets -1, meaning a check in progress with a percentage and
 * a stop button, and each show method sets its own code (0, 1, 2, 3 or -2) before calling
 * updateState. updateState first resets the shared visibility, then applies the theme, texts and
 * buttons for that code. Share and help clicks go to the listener, and both action buttons report
 * the status current at click time, so the caller can tell what the button meant.
 */
package com.cmic.supersim.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmic.supersim.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.text.DecimalFormat;

public class CardExamHeadWidget extends LinearLayout {

    private TextView progressText, tipText, tipText2;
    private ViewGroup checkingLayout, helpLayout, rootLayout;
    private ImageView iconView, shareView;
    private Button actionButton, actionButton2;

    private ActionsListener listener;

    /**
     * -1 means checking and -2 means a plain message; 0 to 3 are set by the matching show methods.
     */
    private int status = -1;

    public CardExamHeadWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initViews must run first, because updateState touches the inflated views.
        initViews();
        resetState();
    }

    private void initViews() {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        this.addView(inflater.inflate(R.layout.widget_card_exam_head, null));
        rootLayout = findViewById(R.id.llRoot);
        shareView = findViewById(R.id.ivShare);
        helpLayout = findViewById(R.id.llHelp);
        iconView = findViewById(R.id.ivIcon);
        checkingLayout = findViewById(R.id.llChecking);
        progressText = findViewById(R.id.tvProgress);
        tipText = findViewById(R.id.tvTip);
        tipText2 = findViewById(R.id.tvTip2);
        actionButton = findViewById(R.id.btnAction);
        actionButton2 = findViewById(R.id.btnAction2);
    }

    /**
     * No view has a click handler until this is called, so earlier taps do nothing; a later call
     * replaces the handlers.
     */
    public void setListener(ActionsListener listener) {
        this.listener = listener;
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                listener.onShareClick();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        helpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                listener.onHelpClick();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Reads the status at click time, not the status when the listener was set.
                listener.onActionClick(CardExamHeadWidget.this.status);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        actionButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                listener.onApplyClick(CardExamHeadWidget.this.status);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * For example, 45 is shown as "45%".
     */
    public void setProgress(int progress) {
        progressText.setText(progress + "%");
    }

    private void setYellowTheme() {
        rootLayout.setBackgroundResource(R.mipmap.exam_yellow_bg);
        helpLayout.setBackgroundResource(R.drawable.shape_exam_yellow);
        iconView.setImageResource(R.drawable.selector_exam_yellow_logo);
    }

    private void setBlueTheme() {
        rootLayout.setBackgroundResource(R.mipmap.exam_blue_bg);
        helpLayout.setBackgroundResource(R.drawable.shape_exam_help_bg);
        iconView.setImageResource(R.drawable.selector_exam_blue_logo);
    }

    public void showNotMobileCard() {
        status = 0;
        updateState("非移动卡不支持监测", "");
    }

    public void showMessage(String msg) {
        status = -2;
        updateState(msg, "");
    }

    public void showNotSuperSim() {
        status = 1;
        updateState("非超级SIM卡", "");
    }

    public void showUpgradable(String speed, String expectSpeed) {
        status = 2;
        // Both speeds are parsed and shown with one decimal place by formatNumber.
        updateState("超级SIM " + formatNumber(speed), "可升级为超级SIM " + formatNumber(expectSpeed));
    }

    public void showErrorWithTip(String msg, String tip) {
        status = 3;
        updateState(msg, tip);
    }

    private void updateState(String tip, String tip2) {
        // Baseline shared by every state: checking hidden, icon selected, main tip shown, second
        // tip and second button hidden. Each case then turns on only what it needs, so views from
        // a previous state do not linger.
        checkingLayout.setVisibility(GONE);
        iconView.setSelected(true);
        tipText.setVisibility(VISIBLE);
        tipText2.setVisibility(GONE);
        actionButton2.setVisibility(GONE);

        switch (status) {
            // Only state -1 shows the checking layout and an unselected icon; the tip texts are
            // left untouched.
            case -1:
                tipText.setVisibility(GONE);
                checkingLayout.setVisibility(VISIBLE);
                iconView.setSelected(false);
                actionButton.setText("停止检测");
                actionButton.setBackgroundResource(R.drawable.shape_exam_red);
                break;
            case 0:
                setYellowTheme();
                tipText.setText(tip);
                actionButton.setText("重新检测");
                actionButton.setBackgroundResource(R.drawable.shape_exam_gray);
                break;
            case 2:
                setBlueTheme();
                tipText2.setVisibility(VISIBLE);
                actionButton2.setVisibility(VISIBLE);
                tipText.setText(tip);
                tipText2.setText(tip2);
                actionButton.setText("重新检测");
                actionButton.setBackgroundResource(R.drawable.shape_exam_blue);

                actionButton2.setText("申请换卡");
                actionButton2.setBackgroundResource(R.drawable.shape_exam_green);
                break;
            case 1:
                setYellowTheme();
                actionButton2.setVisibility(VISIBLE);
                tipText.setText(tip);
                actionButton.setText("重新检测");
                actionButton.setBackgroundResource(R.drawable.shape_exam_blue);

                actionButton2.setText("申请换卡");
                actionButton2.setBackgroundResource(R.drawable.shape_exam_green);
                break;
            case 3:
                setBlueTheme();
                tipText.setText(tip);
                if (!TextUtils.isEmpty(tip2)) {
                    tipText2.setVisibility(VISIBLE);
                    tipText2.setText(tip2);
                }
                actionButton.setText("重新检测");
                actionButton.setBackgroundResource(R.drawable.shape_exam_blue);
                break;
            // Calls neither theme method, so whatever theme the previous state set stays in place.
            case -2:
                tipText.setText(tip);
                checkingLayout.setVisibility(GONE);
                actionButton.setText("重新检测");
                actionButton.setBackgroundResource(R.drawable.shape_exam_blue);
                break;
            default:
        }
    }

    /**
     * For example, "12.34" gives "12.3" and "0.5" gives "0.5", while any value equal to zero
     * returns "0" early. Parsing sits outside the try, so a non-numeric string throws to the
     * caller; only a formatting failure falls back to an empty string.
     */
    private String formatNumber(String s) {
        double n = Double.parseDouble(s);
        if (n == 0)
            return "0";
        try {
            DecimalFormat df = new DecimalFormat("##0.0");
            return "" + df.format(n);
        } catch (Exception ignore) {
        }
        return "";
    }

    /**
     * Returns to the checking state with status -1, 0% progress and empty tips.
     */
    public void resetState() {
        status = -1;
        setProgress(0);
        updateState("", "");
    }

    public interface ActionsListener {
        void onShareClick();
        void onHelpClick();
        void onActionClick(int state);
        void onApplyClick(int state);
    }
}
