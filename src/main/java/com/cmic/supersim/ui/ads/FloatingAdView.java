/*
 * A draggable floating ad with two images: a wide expanded picture and a narrow collapsed tab. It
 * starts GONE, and bindAd loads both images and sets their heights in dp. Taps arrive through
 * onLayoutClick from DragFloatLayout. When expanded, a tap within 30 dp of the right edge
 * collapses it, and a tap elsewhere opens the ad through ADOpenHelper. When collapsed, any tap
 * expands it. Collapsing slides the wide image right by its own width and then swaps which image
 * is visible. Expanding shows the wide image first and slides it back in.
 */
package com.cmic.supersim.ui.ads;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.cmic.supersim.R;
import com.cmic.supersim.bean.ads.FloatingAdContent;
import com.cmic.supersim.ui.ads.helper.ADOpenHelper;
import com.cmic.supersim.util.GlideUtil;
import com.cmic.supersim.util.StatusBarUtil;

public class FloatingAdView extends DragFloatLayout implements DragFloatLayout.LayoutClickListener {

    private ImageView ivAdShow;
    private ImageView ivAdHide;

    /**
     * Set at the start of collapse and expand, before the animation ends, so a tap during the
     * slide already sees the new state.
     */
    private boolean expand = true;
    //扩展图宽
    private int expandAdWidth;
    //收缩图宽
    private int hideAdWidth;

    /**
     * Stays null until bindAd runs; an open attempt before that throws inside onLayoutClick, which
     * catches it, so the tap does nothing.
     */
    private FloatingAdContent.AdContent adContent;

    private final Context context;

    public FloatingAdView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public FloatingAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflated with a null parent, so the layout_ attributes of the inflated root are not
        // applied when it is added.
        View adView = LayoutInflater.from(getContext()).inflate(R.layout.view_slide_ad, null);
        addView(adView);
        ivAdShow = adView.findViewById(R.id.ivAdShow);
        ivAdHide = adView.findViewById(R.id.ivAdHide);
        bindListener();
        setVisibility(GONE);
    }

    private void bindListener(){
        this.setListener(this);
    }

    private void collapse() {
        expand = false;
        // The width is measured once, on the first collapse while the wide image is still visible,
        // and then reused in both directions. expand can only run after a collapse, so the width
        // is always set by then.
        if (expandAdWidth == 0) {
            expandAdWidth = ivAdShow.getWidth();
        }
        animateSlide(false, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ivAdShow.setVisibility(GONE);
                ivAdHide.setVisibility(VISIBLE);
                super.onAnimationEnd(animation);
            }
        });

    }

    private void expand() {
        expand = true;
        ivAdShow.setVisibility(VISIBLE);
        ivAdHide.setVisibility(INVISIBLE);
        if (hideAdWidth == 0) {
            hideAdWidth = ivAdHide.getWidth();
        }
        animateSlide(true, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
    }

    private void animateSlide(boolean expand, AnimatorListenerAdapter listener) {
        // Expanding animates from expandAdWidth to 0, and collapsing from 0 to expandAdWidth. For
        // example, with a width of 300 px, a collapse slides the image 300 px to the right over
        // 300 ms.
        ObjectAnimator slideAnim = ObjectAnimator.ofFloat(ivAdShow, "translationX",
                expand ? expandAdWidth : 0,
                expand ? 0 : expandAdWidth);
        slideAnim.setDuration(300);
        slideAnim.addListener(listener);
        slideAnim.start();
    }

    @Override
    public void onLayoutClick(MotionEvent event) {
        try {
            if (expand) {
                //当前View的宽
                int width = getWidth();
                //获取点在这个View中的像素位置
                float touchX = event.getX();
                //转换单位，dp换px (误差30dp)
                int errCount = StatusBarUtil.dpToPx(getContext(), 30);
                //是否关闭广告
                if (width - touchX <= errCount) {
                    collapse();
                } else {
                    ADOpenHelper.getInstance().openAd(getContext(), adContent.getName(), adContent.getLink());
                }
            } else {
                expand();
            }
        }catch (Exception e){

        }
    }

    public void bindAd(FloatingAdContent.AdContent adContent) {
        this.adContent = adContent;
        GlideUtil.loadUrl(ivAdShow, adContent.getExtendedImage());
        GlideUtil.loadUrl(ivAdHide, adContent.getImage());
        // Only the heights come from the content, converted from dp; the widths keep their values
        // from the layout.
        ivAdShow.getLayoutParams().height = StatusBarUtil.dpToPx(getContext(), adContent.getExtendedImageHeight());
        ivAdHide.getLayoutParams().height = StatusBarUtil.dpToPx(getContext(), adContent.getImageHeight());
    }
}
