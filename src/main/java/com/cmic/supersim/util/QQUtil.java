/*
 * Shares a web link or a local image to QQ through the QQ SDK and reports the outcome to a React
 * Native Callback. Both share methods use one lazily created Tencent instance held in a static
 * field. Completion invokes the callback with true, and an error or a cancel invokes it with
 * false. When ToolsUtil.isQqOrTimInstalled returns false, they return without sharing or calling
 * back.
 */
package com.cmic.supersim.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.facebook.react.bridge.Callback;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class QQUtil {
	private static Tencent tencent;
	private static Tencent getTencent(Context context){
		if (tencent == null) {
			// Built from the application context, so the cached instance does not hold on to the
			// calling activity.
			tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context.getApplicationContext());
		}
		return tencent;
	}

	public static void shareLinkToQQ(Activity activity, String url, String title, String desc, final Callback callback){
		// Returning here skips the callback entirely, so a caller waiting for true or false gets
		// no answer.
		if (!ToolsUtil.isQqOrTimInstalled(activity)) {
			return;
		}
		Bundle params = new Bundle();
		// The default type is a link card: the title, summary and target URL come from the
		// arguments, while the thumbnail URL and app name are fixed.
		params.putInt( QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT );
		params.putString( QQShare.SHARE_TO_QQ_TITLE, title);
		params.putString( QQShare.SHARE_TO_QQ_SUMMARY, desc);
		params.putString( QQShare.SHARE_TO_QQ_TARGET_URL, url);
		params.putString( QQShare.SHARE_TO_QQ_IMAGE_URL, "http://share.example/app.jpg");
		params.putString( QQShare.SHARE_TO_QQ_APP_NAME, "超级号");
		getTencent(activity).shareToQQ(activity, params, new IUiListener() {
			@Override
			public void onComplete(Object o) {
				if (callback != null) {
					callback.invoke(true);
				}
				MLogUtil.printLong("QQ分享成功");
			}

			@Override
			public void onError(UiError uiError) {
				if (callback != null) {
					callback.invoke(false);
				}
				MLogUtil.printLong("QQ分享失败");
			}

			@Override
			public void onCancel() {
				if (callback != null) {
					callback.invoke(false);
				}
				MLogUtil.printLong("QQ分享取消");
			}
		});
	}

	public static void shareImageToQQ(Activity activity, String localUrl, final Callback callback){
		if (!ToolsUtil.isQqOrTimInstalled(activity)) {
			return;
		}
		final Bundle params = new Bundle();
		params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, localUrl);
		params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "超级号");
		params.putInt( QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE );
		// Image-only share of the file at localUrl, with the extra flag hiding the Qzone entry in
		// the share dialog.
		params.putInt( QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_ITEM_HIDE);
		getTencent(activity).shareToQQ(activity, params, new IUiListener() {
			@Override
			public void onComplete(Object o) {
				if (callback != null) {
					callback.invoke(true);
				}
				MLogUtil.printLong("QQ分享成功");
			}

			@Override
			public void onError(UiError uiError) {
				if (callback != null) {
					callback.invoke(false);
				}
				MLogUtil.printLong("QQ分享失败");
			}

			@Override
			public void onCancel() {
				if (callback != null) {
					callback.invoke(false);
				}
				MLogUtil.printLong("QQ分享取消");
			}
		});
	}
}
