/*
 * Dialog that shows a business card's link as a QR code, together with the card holder's name. In
 * onCreate the layout is inflated and the window is centred at 65% of screen width. showContent
 * then fills the views, which it looks up in that layout.
 */
package com.cmic.supersim.ui.vphone.card.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cmic.supersim.R;
import com.cmic.supersim.greendaobean.card.DBBusinessCard;
import com.cmic.supersim.ui.vphone.card.utils.QRCodeUtil;
import com.cmic.supersim.util.AESUtil;
import com.cmic.supersim.util.Utils;

/**
 * @desc 生成名片二维码弹窗
 */
public class BusShareQRCodeDialog extends Dialog {

    private final Context context;
    private final DBBusinessCard businessCard;

    public BusShareQRCodeDialog(@NonNull Context context, DBBusinessCard businessCard) {
        super(context, R.style.DialogStyle);
        this.context = context;
        this.businessCard = businessCard;
    }

    /**
     * 初始化页面内容
     */
    private void showContent() {
        ImageView ivQRCode = findViewById(R.id.iv_share_qrcode);
        // The QR image encodes the card URL as stored, at a size of 210 dp converted to pixels for
        // the current screen.
        ivQRCode.setImageBitmap(QRCodeUtil.createQRCode(businessCard.getUrl(), Utils.dp2px(context, 210)));

        TextView tvName = findViewById(R.id.tv_share_name);
        // The name is stored encrypted on the card and is decrypted only for display.
        tvName.setText(AESUtil.decryptString(businessCard.getName()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bus_share_qrcode);
        if (getWindow() != null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            WindowManager.LayoutParams params = getWindow().getAttributes();
            getWindow().setGravity(Gravity.CENTER);
            // 65% of a 1080 px wide screen, truncated, gives 702 px.
            params.width = (int) (dm.widthPixels * 0.65);
            getWindow().setAttributes(params);
        }
        setCanceledOnTouchOutside(true);
        showContent();
    }

}
