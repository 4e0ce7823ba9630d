/*
 * Minimal view contract: every view can show a titled message.
 */
package com.cmic.supersim.mvpbase;

public interface BaseView {
    void showMessage(String title, String message);
}
