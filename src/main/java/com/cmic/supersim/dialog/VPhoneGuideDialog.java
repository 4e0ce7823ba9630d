/*
 * Shows a cancelable dialog with a swipeable ViewPager of four fixed guide images. initView
 * inflates the layout, makes the window background transparent and sets the width to 80% of the
 * screen. Only then does it attach GuideImageAdapter. The adapter builds one page per entry in
 * guideImages. A tap on a page's close view or on its background area dismisses the whole dialog.
 */
package com.cmic.supersim.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cmic.supersim.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.Arrays;
import java.util.List;

public class VPhoneGuideDialog extends Dialog {

    private ViewPager viewPager;

    /**
     * Page order follows this list, and its size is the page count.
     */
    private List<Integer> guideImages = Arrays.asList(
            R.mipmap.vphone_guide_1,
            R.mipmap.vphone_guide_2,
            R.mipmap.vphone_guide_3,
            R.mipmap.vphone_guide_4
    );

    public VPhoneGuideDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // The dialog closes on the back key and on any touch outside its window.
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // 获取View
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_vphone_guide, null);
        // 将布局设置给Dialog
        setContentView(view);
        // 获取当前Activity所在的窗体
        Window dialogWindow = getWindow();
        // 使其无边距
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 获取窗口属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 获取屏幕宽高
        DisplayMetrics d = getContext().getResources().getDisplayMetrics();
        // 宽度设置为屏幕宽度的0.8
        lp.width = (int) (d.widthPixels * 0.8);
        // Width is 80% of the screen's pixel width, so 720 px gives 576 px. The attributes must be
        // set back for the change to apply.
        dialogWindow.setAttributes(lp);

        // The ViewPager is looked up after setContentView, because the dialog's findViewById
        // searches the content view set there.
        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new GuideImageAdapter());
    }

    /**
     * Builds each page on demand and uses the page view itself as the key object, which
     * isViewFromObject and destroyItem both rely on.
     */
    class GuideImageAdapter extends PagerAdapter {
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return guideImages.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A fresh page is inflated on each call. It is added to the container here and removed
            // again in destroyItem.
            @SuppressLint("InflateParams") View item = LayoutInflater.from(getContext()).inflate(R.layout.adapter_vphone_guide, null);
            ImageView ivImage = item.findViewById(R.id.ivItem);
            ivImage.setImageResource(guideImages.get(position));
            item.findViewById(R.id.vCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // The background area dismisses the dialog too, so a tap there closes the guide from
            // any page.
            item.findViewById(R.id.rlBg).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            container.addView(item);
            return item;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

}
