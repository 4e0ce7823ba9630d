/*
 * Lazily created singleton that configures the PictureSelector library to pick one image from the
 * gallery, optionally crop it to a square, and pass the crop path to an OnSelectorCallback.
 * openGallery2 builds theme-coloured status bar, title bar and crop styles, then starts the
 * picker. The library later calls onResult or onCancel, which are forwarded as onImageSelected or
 * onCancel2.
 */
package com.cmic.supersim.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.cmic.supersim.R;
import com.cmic.supersim.glide.GlideEngine;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureCropParameterStyle;
import com.luck.picture.lib.style.PictureParameterStyle;

import java.io.File;
import java.util.List;

public class ImageSelectorHelper {
    private static ImageSelectorHelper mInstance;

    public static ImageSelectorHelper getInstance() {
        // The instance is created on the first call, taking the class lock only while it is still
        // null.
        if (mInstance == null) {
            synchronized (ImageSelectorHelper.class) {
                if (mInstance == null) {
                    mInstance = new ImageSelectorHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * 选择并裁剪图片
     *
     * @param activity         context
     * @param enableCrop       是否裁剪
     * @param selectorCallback 回调
     */
    private void openGallery2(Activity activity, boolean enableCrop, final OnSelectorCallback selectorCallback) {
        // The theme colour is read once and reused for the status bar, the title bar and the crop
        // screen.
        int mMainColor = ContextCompat.getColor(activity, R.color.theme);
        PictureParameterStyle mPictureParameterStyle = new PictureParameterStyle();

        // 状态栏背景色
        mPictureParameterStyle.pictureStatusBarColor = mMainColor;
        // 设置标题栏背景色
        mPictureParameterStyle.pictureTitleBarBackgroundColor = mMainColor;
        // The crop style reuses the picture style's status-bar font flag so both screens render
        // the status bar the same way.
        PictureCropParameterStyle mCropParameterStyle = new PictureCropParameterStyle(
                mMainColor,
                mMainColor,
                Color.WHITE,
                mPictureParameterStyle.isChangeStatusBarFontColor);

        // Single mode with isSingleDirectReturn returns right after one pick. withAspectRatio(1,
        // 1) with circleDimmedLayer gives a square crop under a circular overlay. GIFs are
        // excluded, rotation is disabled, compression is on, and the picker is locked to portrait.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.getInstance())
                .selectionMode(PictureConfig.SINGLE)
                .isSingleDirectReturn(true)
                .circleDimmedLayer(true)
                .isEnableCrop(enableCrop)
                .isGif(false)
                .withAspectRatio(1, 1)
                .rotateEnabled(false)
                .isCompress(true)//图片压缩
                .minimumCompressSize(300)
                .setPictureStyle(mPictureParameterStyle)
                .setPictureCropStyle(mCropParameterStyle)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)

                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onCancel() {
                        // A null callback is allowed, and the result is then dropped.
                        if (selectorCallback != null) {
                            selectorCallback.onCancel2();
                        }
                    }

                    @Override
                    public void onResult(List<LocalMedia> result) {
                        try {
                            // An empty result makes get(0) throw, and a null crop path makes new
                            // File throw NullPointerException; both are caught below and reported
                            // as a cancel.
                            String path = result.get(0).getCutPath();
                            LocalMedia localMedia = result.get(0);
                            File file = new File(path);
                            if (selectorCallback != null) {
                                // The crop output path is passed on, not the original media path.
                                selectorCallback.onImageSelected(localMedia.getCutPath());
                            }
                        } catch (Exception e) {
                            // Any failure while reading the result reaches the caller as
                            // onCancel2, the same as a user cancel.
                            if (selectorCallback != null) {
                                selectorCallback.onCancel2();
                            }
                        }
                    }
                });
    }

    /**
     * onImageSelected receives the cropped image path; onCancel2 covers both user cancel and
     * result-handling failure.
     */
    public interface OnSelectorCallback {
        /**
         * 回调
         *
         * @param path 图片地址
         */
        void onImageSelected(String path);

        void onCancel2();
    }
}
