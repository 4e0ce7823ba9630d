/*
 * A report dialog in which the user picks one of six category rows, may type a custom category,
 * may tick a checkbox to also block the number, and then submits. Tapping a row gives it the
 * pressed background and gives the other five the normal one. It also records the row's id name in
 * selectedType, and it shows the text input only for the other row. Submit turns the selection and
 * the checkbox state into one onSubmit call on the caller's listener, which must be set
 * beforehand, and the dialog does not close itself.
 */
package com.cmic.supersim.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cmic.supersim.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 号码举报弹窗
 */
public class HaomaJubaoDialog extends Dialog {



    /**
     * The six category rows. After any row tap, exactly one of them has the pressed background.
     */
    private RelativeLayout slddLayout;
    private RelativeLayout zpdhLayout;
    private RelativeLayout kddhLayout;
    private RelativeLayout fczjLayout;
    private RelativeLayout ggtxLayout;
    private RelativeLayout otherLayout;
    /**
     * Container for the custom-category input, hidden until the other row is tapped.
     */
    private LinearLayout addOtherLayout;
    private EditText addOtherEdit;
    private TextView addNumberButton;
    private CheckBox agreeCheckBox;

    private ClickListenerInterface clickListener;


    public HaomaJubaoDialog(@NonNull Context context) {
        super(context, R.style.PrivateDialogStyle);
    }

    /**
     * Tag used by every log line written in submit.
     */
    final String logTag = "info";
    /**
     * Holds the id name of the last tapped row and starts at the first row, so submitting without
     * tapping reports that category. After a submit with the other row selected, it holds the
     * typed text instead.
     */
    String selectedType = "safe_sldd";  // 默认选中的类型
    /**
     * Set by submit from the checkbox and passed to onSubmit.
     */
    boolean blacklistEnabled;  //是否开启拉黑功能

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();

    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_haomajubao, null);
        setContentView(view);
        slddLayout = view.findViewById(R.id.safe_sldd);
        zpdhLayout = view.findViewById(R.id.safe_zpdh);
        kddhLayout = view.findViewById(R.id.safe_kddh);
        fczjLayout = view.findViewById(R.id.safe_fczj);
        ggtxLayout = view.findViewById(R.id.safe_ggtx);
        otherLayout = view.findViewById(R.id.safe_other);
        addOtherLayout = view.findViewById(R.id.addOtherNumber);
        addOtherEdit = view.findViewById(R.id.addOtherText);
        addNumberButton = view.findViewById(R.id.addNumberButton);
        agreeCheckBox = view.findViewById(R.id.cb_agree_plan);

        // Ten views get listeners, but onClick acts only on the submit button and the six rows.
        // Taps on the input container, the text field and the checkbox fall through the switch,
        // and the checkbox still toggles on its own.
        slddLayout.setOnClickListener(new CustomDialogClickListener());
        zpdhLayout.setOnClickListener(new CustomDialogClickListener());
        kddhLayout.setOnClickListener(new CustomDialogClickListener());
        fczjLayout.setOnClickListener(new CustomDialogClickListener());
        ggtxLayout.setOnClickListener(new CustomDialogClickListener());
        otherLayout.setOnClickListener(new CustomDialogClickListener());
        addOtherLayout.setOnClickListener(new CustomDialogClickListener());
        addOtherEdit.setOnClickListener(new CustomDialogClickListener());
        addNumberButton.setOnClickListener(new CustomDialogClickListener());
        agreeCheckBox.setOnClickListener(new CustomDialogClickListener());

        // Starts hidden because the default selection is not the other row.
        addOtherLayout.setVisibility(View.GONE);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = getContext().getResources().getDisplayMetrics();
        // 92% of the screen width, truncated: 1080 px gives 993.6, stored as 993 px.
        lp.width = (int) (d.widthPixels * 0.92); //宽度已经适配
        dialogWindow.setAttributes(lp);


    }

    public void setClickListener(ClickListenerInterface clickListener) {
        this.clickListener = clickListener;
    }

    @NBSInstrumented
    private class CustomDialogClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // Each row case repeats the same pattern with a different pressed row. Adding a row
            // means adding a case and also adding a reset line for it to every other case.
            switch (v.getId()) {
                case R.id.addNumberButton:
                    submit();
                    break;
                case R.id.safe_sldd:
                    addOtherLayout.setVisibility(View.GONE);
                    slddLayout.setBackgroundResource(R.drawable.select_hmjb_press_shape);
                    zpdhLayout.setBackgroundResource(R.drawable.select_hmjb_up_shape);
                    kddhLayout.setBackgroundResource(R.drawable.select_hmjb_up_shape);
                    fczjLayout.setBackgroundResource(R.drawable.select_hmjb_up_shape);
                    ggtxLayout.setBackgroundResource(R.drawable.select_hmjb_up_shape);
                    otherLayout.setBackgroundResource(R.drawable.select_hmjb_up_shape);
                    selectedType = "safe_sldd";
                    break;
                case R.id.safe_zpdh:
                    slddLayout.setBackgroundResource(R.drawable.select_hmjb_up_shape);
                    zpdhLayout.setBackgroundResource(R.drawable.select_hmjb_press_shape);
                    kddhLayout.setBackgroundResource(R.drawable.select_hmjb_up_shape);
                    fczjLayout.setBackgroundResource(R.drawable.select_hmjb_up_shape);
                    ggtxLayout.setBackgroundResource(R.drawable.select_hmjb_up_shape);
                    otherLayout.setBackgroundResource(R.drawable.select_hmjb_up_shape);
                    addOtherLayout.setVisibility(View.GONE);
                    selectedType = "safe_zpdh";
                    break;
                case R.id.safe_kddh:
                    slddLayout.setBackgroundResource(R.drawable.select_hmjb_up_shape);
                    zpdhLayout.setBackgroundResource(R.drawable.select_hmjb_up_shape);
                    kddhLayout.setBackgroundResource(R.drawable.select_hmjb_press_shape);
                    fczjLayout.setBackgroundResource(R.drawable.select_hmjb_up_shape);
                    ggtxLayout.setBackgroundResource(R.drawable.select_hmjb_up_shape);
                    otherLayout.setBackgroundResource(R.drawable.select_hmjb_up_shape);
                    addOtherLayout.setVisibility(View.GONE);
                    selectedType = "safe_kddh";
                    break;
                case R.id.safe_fczj:
                    slddLayout.setBackgroundResource(R.drawable.select_hmjb_up_shape);
                    zpdhLayout.setBackgroundResource(R.drawable.select_hmjb_up_shape);
                    kddhLayout.setBackgroundResource(R.drawable.select_hmjb_up_shape);
                    fczjLayout.setBackgroundResource(R.drawable.select_hmjb_press_shape);
                    ggtxLayout.setBackgroundResource(R.drawable.select_hmjb_up_shape);
                    otherLayout.setBackgroundResource(R.drawable.select_hmjb_up_shape);
                    addOtherLayout.setVisibility(View.GONE);
                    selectedType = "safe_fczj";
                    break;
                case R.id.safe_ggtx:
                    slddLayout.setBackgroundResource(R.drawable.select_hmjb_up_shape);
                    zpdhLayout.setBackgroundResource(R.drawable.select_hmjb_up_shape);
                    kddhLayout.setBackgroundResource(R.drawable.select_hmjb_up_shape);
                    fczjLayout.setBackgroundResource(R.drawable.select_hmjb_up_shape);
                    ggtxLayout.setBackgroundResource(R.drawable.select_hmjb_press_shape);
                    otherLayout.setBackgroundResource(R.drawable.select_hmjb_up_shape);
                    addOtherLayout.setVisibility(View.GONE);
                    selectedType = "safe_ggtx";
                    break;
                case R.id.safe_other:
                    slddLayout.setBackgroundResource(R.drawable.select_hmjb_up_shape);
                    zpdhLayout.setBackgroundResource(R.drawable.select_hmjb_up_shape);
                    kddhLayout.setBackgroundResource(R.drawable.select_hmjb_up_shape);
                    fczjLayout.setBackgroundResource(R.drawable.select_hmjb_up_shape);
                    ggtxLayout.setBackgroundResource(R.drawable.select_hmjb_up_shape);
                    otherLayout.setBackgroundResource(R.drawable.select_hmjb_press_shape);
                    // Only the other row reveals the input, and every other row case hides it
                    // again. Text typed into the field stays there but is ignored unless this row
                    // is selected at submit.
                    addOtherLayout.setVisibility(View.VISIBLE);
                    selectedType = "safe_other";
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    //点击提交操作
    private void submit(){
        // Replaces the marker with the typed text, with no check on it. selectedType keeps that
        // text afterwards, so the other row must be tapped again before a later submit reads the
        // field anew.
        if ("safe_other".equals(selectedType)) {
            selectedType = addOtherEdit.getText().toString();
            Log.i(logTag, "onClick: 新的号码类型：" + selectedType);
        } else {
            Log.i(logTag, "onClick: 号码选中的类型：" + selectedType);
        }

        //是否同意拉黑
        if (agreeCheckBox.isChecked()){
            blacklistEnabled = true;
            Log.i(logTag, "onClick号码类型 - 拦截拉黑");

        } else {
            blacklistEnabled = false;
            Log.i(logTag, "onClick号码类型 - 拦截不拉黑");
        }
        // The listener must be set before submit. The dialog stays open after the call.
        clickListener.onSubmit(selectedType, blacklistEnabled);
    }


    /**
     * Receives either a row id name or the custom text, plus whether blocking was ticked.
     */
    public interface ClickListenerInterface {
        //点击提交操作
        public void onSubmit(String selectedType, boolean blacklistEnabled);

    }


}
