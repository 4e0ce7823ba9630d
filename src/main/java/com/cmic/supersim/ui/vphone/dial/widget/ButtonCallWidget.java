/*
 * A dial-pad call button whose look is chosen from XML attributes. It inflates its layout, then
 * reads an icon and one of three styles (normal, VIP fold, edit) from the ButtonWidget styleable.
 * Its height is always derived from its width.
 */
package com.cmic.supersim.ui.vphone.dial.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmic.supersim.R;
import com.cmic.supersim.util.ScreenUtils;

public class ButtonCallWidget extends LinearLayout {
    private ViewGroup buttonContainer;
    private ViewGroup containLayout;
    private TextView tipView;
    private ImageView iconView;
    private ImageView backgroundView;

    public ButtonCallWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initViews must run first, because applyAttributes writes to the views it looks up.
        initViews();
        applyAttributes(context, attrs);
    }

    private void initViews() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The layout is inflated without a parent, so its root layout params are ignored;
        // match_parent params are supplied in addView instead.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_call_button, null);
        addView(view, layoutParams);

        containLayout = findViewById(R.id.llContain);
        buttonContainer = findViewById(R.id.llButton);
        tipView = findViewById(R.id.tvTip);
        iconView = findViewById(R.id.ivIcon);
        backgroundView = findViewById(R.id.ivBg);
    }

    /**
     * A button 300 px wide is measured exactly 120 px high, whatever height the parent offers.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度固定为宽度的0.4倍
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4), MeasureSpec.EXACTLY));
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ButtonWidget);
        // Attributes are read by index; a missing icon falls back to ic_launcher, and missing
        // flags fall back to false.
        int icon = array.getResourceId(0, R.mipmap.ic_launcher);
        boolean isNormal = array.getBoolean(1, false);
        boolean isEdit = array.getBoolean(2, false);
        boolean isFold = array.getBoolean(3, false);
        // Only the first true flag applies, in the order normal, fold, edit; with none set, the
        // layout's defaults stay and only the icon changes.
        if(isNormal){
            tipView.setText("普通");
            backgroundView.setImageResource(R.mipmap.call_btn_common_bg);
        }else if(isFold){
            tipView.setText("加V");

            //设置containLayout的padding 5dp
            int padding= ScreenUtils.dp2px(getContext(),5.0F);
            containLayout.setPadding(0,padding,0,padding);
            tipView.setTextColor(Color.WHITE);
            backgroundView.setImageResource(R.drawable.call_btn_vip_bg);
        }else if(isEdit){
            tipView.setVisibility(GONE);
            buttonContainer.setBackgroundColor(Color.TRANSPARENT);
            setBackgroundResource(R.drawable.selector_dial_button);
        }

        iconView.setImageResource(icon);
        // Recycled only after every read; the array must not be touched afterwards.
        array.recycle();
    }
}
