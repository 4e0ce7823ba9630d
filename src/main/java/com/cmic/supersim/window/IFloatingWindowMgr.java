package com.cmic.supersim.window;

/**
 * Manages several floating windows; showWindow reports whether display succeeded.
 */
public interface IFloatingWindowMgr {
    /**
     * 展示特定的浮窗
     *
     * @param window 展示的浮窗
     * @return 是否展示成功
     */
    boolean showWindow(IFloatingWindow window);

    /**
     * 隐藏特定的浮窗
     *
     * @param window 隐藏的浮窗
     */
    void hideWindow(IFloatingWindow window);

    /**
     * 移除所有的浮窗
     */
    void removeAllWindow();
}
