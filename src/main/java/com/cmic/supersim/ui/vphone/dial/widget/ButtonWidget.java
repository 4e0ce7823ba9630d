/*
 * A dial-pad digit key: it inflates its layout, shows the number and optional letters given as XML
 * attributes, and reports the shown number through getNumber.
 */
package com.cmic.supersim.ui.vphone.dial.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmic.supersim.R;

public class ButtonWidget extends LinearLayout {
    private TextView numberView;
    private TextView letterView;

    public ButtonWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        applyAttributes(context, attrs);
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_button, null);
        setGravity(Gravity.CENTER);
        addView(view);

        numberView = findViewById(R.id.tvNum);
        letterView = findViewById(R.id.tvLetter);

        // The inflated content is made transparent and the pressed-state selector is set on this
        // outer layout, so the whole key area gives feedback.
        view.setBackgroundColor(Color.TRANSPARENT);
        setBackgroundResource(R.drawable.selector_dial_button);

    }

    /**
     * Returns whatever the number view shows, which is the layout's default text when no number
     * attribute was set.
     */
    public String getNumber() {
        return numberView.getText().toString();
    }

    /**
     * Uses the same 0.4 ratio as the call button, so a key 250 px wide is 100 px high.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度固定为宽度的0.4倍
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec((int)(MeasureSpec.getSize(widthMeasureSpec)*0.4), MeasureSpec.EXACTLY));
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ButtonWidget);
        // Indexes 5 and 4 of the shared ButtonWidget styleable hold the digit and the letters; the
        // letter view is only made visible when letters are given.
        String num = array.getString(5);
        String letter = array.getString(4);
        if (!TextUtils.isEmpty(num)) {
            numberView.setText(num);
        }
        if (!TextUtils.isEmpty(letter)) {
            letterView.setVisibility(VISIBLE);
            letterView.setText(letter);
        }
        array.recycle();
    }
}
