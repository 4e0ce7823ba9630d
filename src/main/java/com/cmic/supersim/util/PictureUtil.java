/*
 * Helpers for choosing a profile-style photo and for converting bitmaps to and from Base64 text.
 * openPictureSelector opens PictureSelector for a single cropped, compressed image tinted with the
 * app theme colour, and the pick is delivered to the given listener. decodeBase64ToBitmap accepts
 * raw or data-URI Base64 and returns null on empty or bad input. encodeBitmapToBase64 returns an
 * empty string for a null bitmap.
 */
package com.cmic.supersim.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Base64;

import androidx.core.content.ContextCompat;

import com.cmic.supersim.R;
import com.cmic.supersim.glide.GlideEngine;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureCropParameterStyle;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

@NBSInstrumented
public class PictureUtil {

	@SuppressLint("SourceLockedOrientationActivity")
	public static void openPictureSelector(Activity activity,OnResultCallbackListener listener) {
		// The one theme colour feeds the gallery status bar and title bar and the first two
		// crop-screen colours, so changing R.color.theme restyles both screens.
		int theme = ContextCompat.getColor(activity, R.color.theme);//状态栏和标题栏颜色
		PictureParameterStyle pictureParameterStyle = new PictureParameterStyle();
		pictureParameterStyle.pictureStatusBarColor = theme;
		pictureParameterStyle.pictureTitleBarBackgroundColor = theme;
		// The crop style copies the status-bar font flag from the gallery style, so both screens
		// render status-bar text the same way.
		PictureCropParameterStyle cropParameterStyle = new PictureCropParameterStyle(
				theme,
				theme,
				Color.WHITE,
				pictureParameterStyle.isChangeStatusBarFontColor);
		PictureSelector.create(activity)
				// 只选图片
				.openGallery(PictureMimeType.ofImage())
				// 加载图片、视频引擎
				.imageEngine(GlideEngine.getInstance())
				// 单选模式
				.selectionMode(PictureConfig.SINGLE)
				// 单选时直接返回
				.isSingleDirectReturn(true)
				// 不使用圆形裁剪
				.circleDimmedLayer(false)
				//开启裁剪功能，单选有效。
				.isEnableCrop(true)
				// 不显示gif
				.isGif(false)
				.withAspectRatio(10, 6)//裁剪宽高比
				.rotateEnabled(true)//图片裁剪或拍照是否允许旋转
				.isCompress(true)// 开启压缩
				.minimumCompressSize(1024)// 小于1024kb的图片不压缩
				.setPictureStyle(pictureParameterStyle)//动态自定义相册主题
				.setPictureCropStyle(cropParameterStyle)
				.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)//固定竖屏
				.forResult(listener);
	}

	public static Bitmap decodeBase64ToBitmap(String base64){
		if (TextUtils.isEmpty(base64)) {
			return null;
		}
		Bitmap original = null;
		try {
			// Drops a data-URI prefix, so "data:image/png;base64,<data>" keeps only "<data>";
			// input ending in a comma has no second part, and the resulting index error is caught,
			// returning null.
			if (base64.contains(",")) {
				base64 = base64.split(",")[1];
			}
			// Invalid Base64 throws IllegalArgumentException, which is caught below, so callers
			// get null rather than an exception.
			byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
			original = NBSBitmapFactoryInstrumentation.decodeByteArray(bytes,0, bytes.length);
		}catch (Exception e){
			e.printStackTrace();
		}
		return original;
	}


	/**
	 * Bitmap转base64
	 */
	public static String encodeBitmapToBase64(Bitmap bitmap) {
		String result = "";
		ByteArrayOutputStream baos = null;
		try {
			if (bitmap != null) {
				baos = new ByteArrayOutputStream();
				// PNG is lossless, so the quality value 100 does not change the output.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

				baos.flush();
				baos.close();

				// toByteArray still works after close, because closing a ByteArrayOutputStream has
				// no effect on its buffer.
				byte[] bitmapBytes = baos.toByteArray();
				// DEFAULT breaks the output into lines of 76 characters; Base64.DEFAULT decoding
				// in decodeBase64ToBitmap accepts that form.
				result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (baos != null) {
					baos.flush();
					baos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
