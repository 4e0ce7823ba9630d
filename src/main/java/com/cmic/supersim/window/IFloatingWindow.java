/*
 * Defines the contract for an overlay window. Content is set from a layout id or from a View, and
 * child views are found by id. WindowManager layout params can be passed in, or a default set can
 * be fetched, before show places the window. isShowing reports whether it is displayed, and
 * dismiss removes it.
 */
package com.cmic.supersim.window;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

public interface IFloatingWindow {

    /**
     * 显示一个特定位置及大小的窗口
     */
    void show();

    /**
     * 消除窗口
     */
    void dismiss();

    /**
     * 传入布局资源id及窗口特征（大小及位置），设置窗口要显示的内容
     *
     * @param layoutId 布局资源id
     */
    void setContentView(int layoutId);

    /**
     * 传入设好的布局资源View及窗口特征（大小及位置），设置窗口要显示的内容
     *
     * @param view     布局资源View
     */
    void setContentView(View view);

    /**
     * 获得窗口要展现的View
     */
    View getContentView();

    /**
     * 根据id，获得窗口View中的子View
     */
    <T extends View> T findViewById(int viewId);

    /**
     * 传入WindowManager.LayoutParams
     */
    void setParams(WindowManager.LayoutParams params);

    /**
     * 获得该窗口实际使用的params
     */
    WindowManager.LayoutParams getLayoutParams();

    /**
     * 获得一个默认的params
     */
    WindowManager.LayoutParams getDefaultLayoutParams();

    /**
     * 获得创建这个实例的Context
     */
    Context getContext();

    /**
     * 判断窗口是否在展示
     */
    boolean isShowing();
}
