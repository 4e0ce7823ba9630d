/*
 * Full-width preview dialog that shows a business card in one of four template layouts. initFields
 * decrypts the card's stored fields into instance fields and keeps the first phone number.
 * fillViews writes the same values into all four templates and shows only the one matching the
 * card's styleId. Both run from onCreate in that order, after the layout is inflated, because
 * fillViews reads the fields initFields sets and looks up views in that layout.
 */
package com.cmic.supersim.ui.vphone.card.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cmic.supersim.R;
import com.cmic.supersim.bean.card.PhoneTypeBean;
import com.cmic.supersim.greendaobean.card.DBBusinessCard;
import com.cmic.supersim.util.AESUtil;
import com.cmic.supersim.util.GlideUtil;
import com.cmic.supersim.util.GsonUtil;
import com.cmic.supersim.util.StrUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 名片展示预览弹窗
 */
public class BusinessPreviewDialog extends Dialog {

    private final Context context;
    private final DBBusinessCard businessCard;

    /**
     * 基础参数定义
     */
    private String headImg, name, company, position, emails, address;
    /**
     * Holds only the first number from the card's phone list, before formatting.
     */
    private String phone;

    public BusinessPreviewDialog(@NonNull Context context, DBBusinessCard businessCard) {
        super(context, R.style.DialogStyle);
        this.context = context;
        this.businessCard = businessCard;
    }

    /**
     * 初始化数据
     */
    private void initFields() {
        // The head image value is used as stored, unlike the text fields below, which are all
        // decrypted.
        headImg = businessCard.getHeadImg();
        name = AESUtil.decryptString(businessCard.getName());
        // The phone field decrypts to a JSON list of phone entries; it must hold at least one,
        // because only entry 0 is read.
        ArrayList<PhoneTypeBean> phoneTypeBeans = (ArrayList<PhoneTypeBean>) GsonUtil.fromJson(AESUtil.decryptString(businessCard.getPhone()), new TypeToken<List<PhoneTypeBean>>() {
        });
        phone = phoneTypeBeans.get(0).getPhone();
        company = AESUtil.decryptString(businessCard.getCompany());
        position = AESUtil.decryptString(businessCard.getPosition());
        emails = AESUtil.decryptString(businessCard.getEmails());
        address = AESUtil.decryptString(businessCard.getAddress());
    }

    /**
     * 填充数据
     */
    private void fillViews() {
        // Each template is an included layout with its own numbered view ids, so every lookup
        // below goes through its container.
        ConstraintLayout clTemplate1 = findViewById(R.id.include_template_1);
        ConstraintLayout clTemplate2 = findViewById(R.id.include_template_2);
        ConstraintLayout clTemplate3 = findViewById(R.id.include_template_3);
        ConstraintLayout clTemplate4 = findViewById(R.id.include_template_4);
        ImageView ivCheck1 = clTemplate1.findViewById(R.id.check1);
        ImageView ivCheck2 = clTemplate2.findViewById(R.id.check2);
        ImageView ivCheck3 = clTemplate3.findViewById(R.id.check3);
        ImageView ivCheck4 = clTemplate4.findViewById(R.id.check4);
        // Check marks are hidden in all four templates, leaving only the card content in the
        // preview.
        ivCheck1.setVisibility(View.GONE);
        ivCheck2.setVisibility(View.GONE);
        ivCheck3.setVisibility(View.GONE);
        ivCheck4.setVisibility(View.GONE);

        // Only templates 1, 2 and 4 get a head image; template 3 is not given one here.
        ImageView ivHead1 = clTemplate1.findViewById(R.id.iv_photo1);
        ImageView ivHead2 = clTemplate2.findViewById(R.id.iv_photo2);
        ImageView ivHead4 = clTemplate4.findViewById(R.id.iv_photo4);

        // With no image, each template gets its own gray, green or black placeholder. Otherwise
        // the image is loaded rounded, with 25 passed to the sized loader for templates 1 and 2
        // and the plain rounded loader used for template 4.
        if (TextUtils.isEmpty(headImg)) {
            ivHead1.setImageResource(R.mipmap.icon_photo_gray);
            ivHead2.setImageResource(R.mipmap.icon_photo_green);
            ivHead4.setImageResource(R.mipmap.icon_photo_black);
        } else {
            GlideUtil.loadRoundedPictureSized(ivHead1, headImg, 25);
            GlideUtil.loadRoundedPictureSized(ivHead2, headImg, 25);
            GlideUtil.loadRoundedPicture(ivHead4, headImg);
        }

        TextView tvName1 = clTemplate1.findViewById(R.id.tv_name1);
        TextView tvName2 = clTemplate2.findViewById(R.id.tv_name2);
        TextView tvName3 = clTemplate3.findViewById(R.id.tv_name3);
        TextView tvName4 = clTemplate4.findViewById(R.id.tv_name4);
        // Name, company and position are written as they are, so empty values show as blank text,
        // unlike email and address below.
        tvName1.setText(name);
        tvName2.setText(name);
        tvName3.setText(name);
        tvName4.setText(name);

        TextView tvCompany1 = clTemplate1.findViewById(R.id.tv_company1);
        TextView tvCompany2 = clTemplate2.findViewById(R.id.tv_company2);
        TextView tvCompany3 = clTemplate3.findViewById(R.id.tv_company3);
        TextView tvCompany4 = clTemplate4.findViewById(R.id.tv_company4);
        tvCompany1.setText(company);
        tvCompany2.setText(company);
        tvCompany3.setText(company);
        tvCompany4.setText(company);

        TextView tvNum1 = clTemplate1.findViewById(R.id.tv_num1);
        TextView tvNum2 = clTemplate2.findViewById(R.id.tv_num2);
        TextView tvNum3 = clTemplate3.findViewById(R.id.tv_num3);
        TextView tvNum4 = clTemplate4.findViewById(R.id.tv_num4);
        // Formatted once and shared by all four number views.
        String str = StrUtil.formatMobileNumber(phone);
        tvNum1.setText(str);
        tvNum2.setText(str);
        tvNum3.setText(str);
        tvNum4.setText(str);

        TextView tvPosition1 = clTemplate1.findViewById(R.id.tv_position1);
        TextView tvPosition2 = clTemplate2.findViewById(R.id.tv_position2);
        TextView tvPosition3 = clTemplate3.findViewById(R.id.tv_position3);
        TextView tvPosition4 = clTemplate4.findViewById(R.id.tv_position4);
        tvPosition1.setText(position);
        tvPosition2.setText(position);
        tvPosition3.setText(position);
        tvPosition4.setText(position);

        TextView tvEmail1 = clTemplate1.findViewById(R.id.tv_email1);
        TextView tvEmail2 = clTemplate2.findViewById(R.id.tv_email2);
        TextView tvEmail3 = clTemplate3.findViewById(R.id.tv_email3);
        TextView tvEmail4 = clTemplate4.findViewById(R.id.tv_email4);
        // An empty or null email shows the no-email string instead of a blank line.
        if (TextUtils.isEmpty(emails)) {
            tvEmail1.setText(R.string.not_email);
            tvEmail2.setText(R.string.not_email);
            tvEmail3.setText(R.string.not_email);
            tvEmail4.setText(R.string.not_email);
        } else {
            tvEmail1.setText(emails);
            tvEmail2.setText(emails);
            tvEmail3.setText(emails);
            tvEmail4.setText(emails);
        }

        // Templates 1, 2 and 4 use tvd_ ids for the address while template 3 uses tv_address3;
        // each id must match its own layout.
        TextView tvAddress1 = clTemplate1.findViewById(R.id.tvd_address1);
        TextView tvAddress2 = clTemplate2.findViewById(R.id.tvd_address2);
        TextView tvAddress3 = clTemplate3.findViewById(R.id.tv_address3);
        TextView tvAddress4 = clTemplate4.findViewById(R.id.tvd_address4);
        // Same fallback as email: an empty or null address shows the no-address string.
        if (TextUtils.isEmpty(address)) {
            tvAddress1.setText(R.string.not_address);
            tvAddress2.setText(R.string.not_address);
            tvAddress3.setText(R.string.not_address);
            tvAddress4.setText(R.string.not_address);
        } else {
            tvAddress1.setText(address);
            tvAddress2.setText(address);
            tvAddress3.setText(address);
            tvAddress4.setText(address);
        }

        // styleId picks the single visible template. Any value other than "1" to "4", including
        // null, changes no visibility and leaves each template as the layout defines it.
        if ("1".equals(businessCard.getStyleId())) {
            clTemplate1.setVisibility(View.VISIBLE);
            clTemplate2.setVisibility(View.GONE);
            clTemplate3.setVisibility(View.GONE);
            clTemplate4.setVisibility(View.GONE);
        } else if ("2".equals(businessCard.getStyleId())) {
            clTemplate1.setVisibility(View.GONE);
            clTemplate2.setVisibility(View.VISIBLE);
            clTemplate3.setVisibility(View.GONE);
            clTemplate4.setVisibility(View.GONE);
        } else if ("3".equals(businessCard.getStyleId())) {
            clTemplate1.setVisibility(View.GONE);
            clTemplate2.setVisibility(View.GONE);
            clTemplate3.setVisibility(View.VISIBLE);
            clTemplate4.setVisibility(View.GONE);
        } else if ("4".equals(businessCard.getStyleId())) {
            clTemplate1.setVisibility(View.GONE);
            clTemplate2.setVisibility(View.GONE);
            clTemplate3.setVisibility(View.GONE);
            clTemplate4.setVisibility(View.VISIBLE);
        }

        // Only the close icon gets a click handler; touches outside also dismiss because of
        // setCanceledOnTouchOutside.
        findViewById(R.id.iv_preview_close).setOnClickListener(v -> dismiss());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_business_preview);
        if (getWindow() != null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            WindowManager.LayoutParams params = getWindow().getAttributes();
            getWindow().setGravity(Gravity.CENTER);
            // A factor of 1.0 makes the dialog the full screen width, for example 1080 px on a
            // 1080 px wide screen.
            params.width = (int) (dm.widthPixels * 1.0);
            getWindow().setAttributes(params);
        }
        setCanceledOnTouchOutside(true);
        initFields();
        fillViews();
    }

}
