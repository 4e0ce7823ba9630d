// Stand-in for PictureSelector 2.x (com.luck.picture.lib): loading state callback of an image engine.
package com.luck.picture.lib.listener;

public interface OnImageCompleteCallback {

    void onShowLoading();

    void onHideLoading();
}
