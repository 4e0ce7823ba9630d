/*
 * Edits or creates a card's name and signature in a dialog placed near the top of the screen, then
 * hands the result to CardRequest. The constructor sets the signature length cap and the starting
 * remaining count before any view exists. onCreate sizes the window, and initViews fills both
 * fields and attaches the focus hint listeners, the live counter and the length filter. Cancel and
 * save both end in dismiss. Save first checks the trimmed fields, then picks the request mode by
 * whether the card already has an id.
 */
package com.cmic.supersim.ui.vphone.card.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.cmic.supersim.R;
import com.cmic.supersim.greendaobean.card.DBVCard;
import com.cmic.supersim.ui.vphone.card.CardRequest;
import com.cmic.supersim.util.DataUtil;
import com.cmic.supersim.util.SPUtils;
import com.cmic.supersim.util.ScreenUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.Objects;

@NBSInstrumented
public class InputCardDialog extends Dialog implements View.OnClickListener {
    private final Context context;
    /**
     * Characters left for the signature when the dialog opens, shown by the counter until the
     * first edit recomputes it.
     */
    private final int remainingLength;
    private int maxLength = 48;
    private DBVCard card;
    private final CardRequest cardRequest;
    private EditText nameEditText;
    private TextView characterLimitView;
    private String cardName;
    private String inputSignature;
    private EditText signatureEditText;

    public InputCardDialog(@NonNull Context context, CardRequest cardRequest, DBVCard card, int maxLength) {
        super(context, R.style.DialogStyle);
        this.context = context;
        this.cardRequest = cardRequest;
        this.card = card;
        // A nonzero argument wins and is stored under KEY_V_MAX_LEN for later dialogs. Zero falls
        // back to the stored value, and a stored zero keeps the default of 48.
        if (0 != maxLength){
            SPUtils.put(context, "KEY_V_MAX_LEN", maxLength);
            this.maxLength = maxLength;
        }else {
            int max = SPUtils.getInt(context, "KEY_V_MAX_LEN", 0);
            if (0 != max){
                this.maxLength = max;
            }
        }
        if (null != card) {
            cardName = card.getCardName();
            inputSignature = card.getInputSign();
            // For example, a cap of 48 and a 10-character stored signature leave 38.
            remainingLength = this.maxLength - inputSignature.length();
        }else {
            remainingLength = this.maxLength;
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.tv_input_cancel:
                break;
            case R.id.tv_input_save:
                saveCard();
                break;
        }
        // Runs after either button, so the dialog also closes when saveCard stops early on an
        // empty field.
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input_card);
        if (null != getWindow()) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            WindowManager.LayoutParams params = getWindow().getAttributes();
            getWindow().setGravity(Gravity.TOP);
            // At a screen width of 1080 px this gives 918 px; params.y then moves the top-aligned
            // window 100 dp down.
            params.width = (int) (dm.widthPixels * 0.85);
            params.y = ScreenUtils.dpToPx(context, 100F);
            getWindow().setAttributes(params);
        }
        setCanceledOnTouchOutside(true);
        initViews();
    }

    private void initViews() {
        nameEditText = findViewById(R.id.et_input_v_name);
        if (!TextUtils.isEmpty(cardName)) {
            nameEditText.setText(cardName);
        }
        characterLimitView = findViewById(R.id.tv_character_limit);
        characterLimitView.setText(context.getString(R.string.character_limit_tips, remainingLength));
        signatureEditText = findViewById(R.id.et_input_v_signature);
        signatureEditText.setOnFocusChangeListener(signatureFocusListener);
        nameEditText.setOnFocusChangeListener(nameFocusListener);
        if (!TextUtils.isEmpty(inputSignature)) {
            signatureEditText.setText(inputSignature);
        }
        signatureEditText.addTextChangedListener(new TextWatcher() {
            CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                temp = charSequence;
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                int editStart = signatureEditText.getSelectionStart();
                int editEnd = signatureEditText.getSelectionEnd();
                // The counter follows the current length, e.g. 45 characters under a cap of 48
                // shows 3.
                characterLimitView.setText(context.getString(R.string.character_limit_tips, (maxLength - editable.length())));
                // temp is the text captured in beforeTextChanged, so this trims only when that
                // text was already over the cap. The span removed runs from one character before
                // the selection start, read above, to the selection end.
                if (temp.length() > maxLength) {
                    editable.delete(editStart - 1, editEnd);
                }
            }
        });
        // Added after the preset text is written, so the filter caps typing and pasting but does
        // not cut the loaded signature.
        signatureEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        findViewById(R.id.tv_input_cancel).setOnClickListener(this);
        findViewById(R.id.tv_input_save).setOnClickListener(this);
    }

    private void saveCard() {
        // Both fields are trimmed, so input made only of spaces counts as empty and is rejected
        // with a toast.
        String name = nameEditText.getText().toString().trim();
        String signature = signatureEditText.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(context, R.string.name_null, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(signature)) {
            Toast.makeText(context, R.string.signature_null, Toast.LENGTH_SHORT).show();
            return;
        }
        if (null == card) {
            // A dialog opened without a card builds a fresh one to carry the entered fields.
            card = new DBVCard();
        }
        card.setCardName(name);
        card.setInputSign(signature);
        // A card with no id gets the current user's phone, encrypted by DataUtil, and isDefault
        // "0", then is sent with mode "1"; a card with an id is sent with mode "2". requireNonNull
        // throws if no user info is available.
        if (TextUtils.isEmpty(card.getVId())) {
            card.setPhone(DataUtil.encryptText(Objects.requireNonNull(DataUtil.getUserInfo()).getPhone()));
            card.setIsDefault("0");
            cardRequest.editVCard("1", card,true);
        } else {
            cardRequest.editVCard("2", card,true);
        }
    }

    public View.OnFocusChangeListener signatureFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // The cast assumes the listener is attached to an EditText. On focus loss the fixed
            // hint is restored; on focus gain the current hint is saved as the view's tag and
            // cleared.
            EditText et = (EditText) view;
            if (!hasFocus) {
                et.setHint("祝您心想事成、万事如意！");
            } else {
                et.setTag(et.getHint().toString());
                et.setHint("");
            }
        }
    };

    public View.OnFocusChangeListener nameFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // Same pattern as the signature listener, but on focus loss the hint is written to
            // nameEditText rather than to the passed view.
            EditText et = (EditText) view;
            if (!hasFocus) {
                nameEditText.setHint("请输入名片名称");
            } else {
                et.setTag(et.getHint().toString());
                et.setHint("");
            }
        }
    };
}
