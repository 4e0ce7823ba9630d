/*
 * Pairs a RelativeLayout with a boolean flag and exposes both through getters and setters. Unlike
 * the neighbouring beans, it is not Serializable.
 */
package com.cmic.supersim.bean;

import android.widget.RelativeLayout;

public class AnimBean {

    /**
     * Stores the caller's layout reference as given; the bean does not create or copy the view.
     */
    private RelativeLayout mRelativeLayout;
    private boolean openAnim;

    public AnimBean() {
    }

    public AnimBean(RelativeLayout mRelativeLayout, boolean openAnim) {
        this.mRelativeLayout = mRelativeLayout;
        this.openAnim = openAnim;
    }

    public RelativeLayout getRelativeLayout() {
        return mRelativeLayout;
    }

    public boolean isOpenAnim() {
        return openAnim;
    }

    public void setOpenAnim(boolean openAnim) {
        this.openAnim = openAnim;
    }

    public void setRelativeLayout(RelativeLayout relativeLayout) {
        this.mRelativeLayout = relativeLayout;
    }
}
