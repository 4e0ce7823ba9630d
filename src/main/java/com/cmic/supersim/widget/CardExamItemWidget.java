/*
 * Shows one expandable row of the card check list, inflated from a layout into this LinearLayout.
 * It starts in the loading state with an endlessly rotating icon. Tapping the title toggles the
 * info section and reports the change to ActionsListener. showSimpleStatus and
 * showStatusWithActions end loading and show a support label plus a subset of buttons chosen by
 * whether the item is actionable and supported, and showLoading returns to loading. The texts of
 * the first two buttons come from XML attributes, and either button is shown only when it has
 * text.
 */
package com.cmic.supersim.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmic.supersim.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class CardExamItemWidget extends LinearLayout implements View.OnClickListener {

    /**
     * expanded flips on each title tap; supported and actionable hold the arguments of the last
     * status call.
     */
    private boolean expanded = false, supported = false, actionable = false;
    private TextView titleText, supportText;
    private View infoLayout, buttonLayout, loadingLayout;
    private ImageView arrowView, iconView, descIcon;
    private Button button1, button2, applyButton;
    private ActionsListener listener;
    private View loadingIcon;

    public CardExamItemWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        // readAttributes writes into the inflated views, so initViews must run first.
        readAttributes(context, attrs);
    }

    public CardExamItemWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
        readAttributes(context, attrs);
    }

    private void initViews() {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        this.addView(inflater.inflate(R.layout.widget_card_exam_item, null));

        findViewById(R.id.llTitle).setOnClickListener(this);
        infoLayout = findViewById(R.id.llInfo);
        iconView = findViewById(R.id.ivIcon);
        arrowView = findViewById(R.id.ivShowed);
        descIcon = findViewById(R.id.ivDesc);
        titleText = findViewById(R.id.tvTitle);

        loadingLayout = findViewById(R.id.llLoading);
        loadingIcon = findViewById(R.id.ivLoading);

        supportText = findViewById(R.id.tvSupport);
        buttonLayout = findViewById(R.id.llButton);
        button1 = findViewById(R.id.btn1);
        button2 = findViewById(R.id.btn2);
        applyButton = findViewById(R.id.btnApply);

        infoLayout.setOnClickListener(this);
        infoLayout.setVisibility(GONE);
        buttonLayout.setVisibility(GONE);
        button1.setVisibility(GONE);
        button2.setVisibility(GONE);

        // The row starts in the loading state, which also keeps the button row hidden.
        startLoadingAnimation();
        setLoadingStatus(true);
    }

    private void startLoadingAnimation() {
        // Turns a full circle about the icon's centre every 1500 ms at constant speed, repeating
        // forever.
        final RotateAnimation r = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        r.setInterpolator(new LinearInterpolator());
        r.setDuration(1500);
        r.setRepeatCount(RotateAnimation.INFINITE);
        r.setFillAfter(true);
        r.setStartOffset(10);
        loadingIcon.setAnimation(r);
        r.start();
    }

    private void readAttributes(Context context, AttributeSet attr) {
        final TypedArray array = context.obtainStyledAttributes(attr, R.styleable.CardExamItemWidget);
        // Values are read by styleable index; the separator flag defaults to true, so the line
        // stays visible unless it is set false.
        final String title = array.getString(5);
        final String text1 = array.getString(0);
        final String text2 = array.getString(1);
        final int resourceId = array.getResourceId(3, 0);
        final int resourceId2 = array.getResourceId(2, 0);
        final boolean isNeedLine = array.getBoolean(4, true);

        if (resourceId != 0)
            iconView.setImageResource(resourceId);
        if (resourceId2 != 0)
            descIcon.setImageResource(resourceId2);
        if (!TextUtils.isEmpty(title))
            titleText.setText(title);
        // Only the button's own visibility is set here; its container stays hidden until a status
        // method shows it.
        if (!TextUtils.isEmpty(text1)) {
            button1.setVisibility(VISIBLE);
            button1.setText(text1);
        }
        if (!TextUtils.isEmpty(text2)) {
            button2.setVisibility(VISIBLE);
            button2.setText(text2);
        }
        if (!isNeedLine)
            findViewById(R.id.line).setVisibility(INVISIBLE);
        array.recycle();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        switch (v.getId()) {
            case R.id.llTitle:
                // The listener is called without a check, so setListeners must run before the
                // title can be tapped.
                expanded = !expanded;
                arrowView.setImageResource(expanded ? R.mipmap.exam_up : R.mipmap.exam_down);
                infoLayout.setVisibility(expanded ? VISIBLE : GONE);
                listener.onExpandChanged(expanded);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void showLoading() {
        setLoadingStatus(true);
    }

    /**
     * The first two buttons pass their current text, so one handler can tell the labels apart; the
     * apply button goes to the separate listener.
     */
    public void setListeners(ActionsListener listener, ApplyActionsListener listener1) {
        this.listener = listener;
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                listener.onButton1Click(button1.getText().toString());
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                listener.onButton2Click(button2.getText().toString());
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                listener1.onApplyClick();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Shows only the first button, greyed out, and only when the item is actionable and the button
     * has text; a non-actionable item hides the whole button row.
     */
    public void showSimpleStatus(boolean actionable, boolean normal) {
        this.actionable = actionable;
        this.supported = normal;
        supportText.setText(normal ? "支持" : "不支持");
        supportText.setTextColor(Color.parseColor(normal ? "#0061E6" : "#EF6A73"));

        buttonLayout.setVisibility(VISIBLE);
        button1.setVisibility(GONE);
        button2.setVisibility(GONE);
        applyButton.setVisibility(GONE);

        if (actionable) {
            if (!TextUtils.isEmpty(button1.getText())) {
                button1.setVisibility(VISIBLE);
                button1.setBackgroundResource(R.drawable.shape_exam_gray3);
                button1.setTextColor(Color.parseColor("#989898"));
            }
        } else
            buttonLayout.setVisibility(GONE);
        setLoadingStatus(false);
    }

    public void showStatusWithActions(boolean actionable, boolean normal) {
        this.actionable = actionable;
        this.supported = normal;
        supportText.setText(normal ? "支持" : "不支持");
        supportText.setTextColor(Color.parseColor(normal ? "#0061E6" : "#EF6A73"));

        buttonLayout.setVisibility(VISIBLE);
        button1.setVisibility(GONE);
        button2.setVisibility(GONE);
        applyButton.setVisibility(GONE);

        // Actionable and supported shows the text buttons that have labels, actionable but
        // unsupported shows only the apply button, and non-actionable hides the row.
        if (actionable && normal) {
            if (!TextUtils.isEmpty(button1.getText()))
                button1.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(button2.getText()))
                button2.setVisibility(VISIBLE);
        } else if (actionable)
            applyButton.setVisibility(VISIBLE);
        else
            buttonLayout.setVisibility(GONE);
        setLoadingStatus(false);
    }

    /**
     * The loading view and the support label are mutually exclusive. Loading also hides the button
     * row, but ending it does not show the row again; the status methods set that themselves.
     */
    private void setLoadingStatus(boolean isLoading) {
        loadingLayout.setVisibility(isLoading ? VISIBLE : GONE);
        supportText.setVisibility(isLoading ? GONE : VISIBLE);

        if (isLoading)
            buttonLayout.setVisibility(GONE);
    }

    public interface ActionsListener {
        void onExpandChanged(boolean expanded);
        void onButton1Click(String text);
        void onButton2Click(String text);
    }

    public interface ApplyActionsListener {
        void onApplyClick();
    }
}
