/*
 * Receives the push SDK's callbacks for pass-through messages, notification clicks and tokens.
 * onPushMsg decodes the payload as a JSON array and calls handleMessages with type "13"; onEvent
 * does the same for clicks with type "11". For each array element handleMessages reads ids, then
 * either forwards the inner message or opens a landing activity, and reports delivery when a token
 * is stored. onToken forwards a prefixed token unless an error flag recorded by
 * HuaweiCallback.processError is present.
 */
package com.cmcc.aoe.tp.huawei;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cmcc.aoe.ds.AoiPushSetting;
import com.cmcc.aoe.sdk.AoiCallback;
import com.cmcc.aoe.sdk.AoiSDK;
import com.cmcc.aoe.tp.TPUtil;
import com.cmcc.aoe.util.Log;
import com.huawei.hms.support.api.push.PushReceiver;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 华为push下行消息接收类
 *
 */
@NBSInstrumented
public class HuaweiPushReceiver extends PushReceiver {

	/**
	 * 处理透传消息和通知栏点击消息
	 */
	private synchronized void handleMessages(Context context, JSONArray array, String type) {
		Log.showTestInfo("HuaweiPushReceiver", "sendMsg:"
				+ (!(array instanceof JSONArray) ? array.toString() : NBSJSONArrayInstrumentation.toString(array)));
		// The push service is asked to start before the null check, so it runs even for an empty
		// payload.
		TPUtil.getInstance().startService2InitTpPush(context, false);

		if (array == null) {
			return;
		}

		try {
			// Each element is handled in turn; a JSONException from a missing "taskId", "msgId" or
			// "mseq" aborts the rest of the array through the outer catch.
			for (int i = 0; i < array.length(); i++) {
				JSONObject sd = array.getJSONObject(i);
				String taskId = sd.getString("taskId");
				String msgId = sd.getString("msgId");
				String mseq = sd.getString("mseq");

				// Pass-through messages ("13") hand their "msg" text to TPUtil as UTF-8 bytes; an
				// empty message is skipped but still logged and reported.
				if ("13".equals(type)) {
					String msg = sd.getString("msg");
					if (!TextUtils.isEmpty(msg)) {
						TPUtil.getInstance().handlePushMsg(context, msg.getBytes("UTF-8"));
					}
					Log.showTestInfo("HuaweiPushReceiver", "huawei handlePushMsg msg=" + msg);
				} else if ("11".equals(type)) {
					try {
						String pushType = sd.getString("pushType");
						String pushProperty = sd.getString("pushProperty");
						if (!TextUtils.isEmpty(pushProperty) && !TextUtils.isEmpty(pushType)) {
							Intent intent = new Intent();
							intent.putExtra("active_type", 2004);
							Bundle bundle = new Bundle();
							bundle.putString("mseq", mseq);
							bundle.putString("taskId", taskId);
							bundle.putString("msgId", msgId);
							bundle.putString("pushProperty", pushProperty);
							// A non-numeric pushType makes Integer.valueOf throw, which is caught
							// by the inner handler and only logged; unlike the other receiver, no
							// app launch fallback happens here.
							bundle.putInt("pushType", Integer.valueOf(pushType));
							bundle.putString("key_activate", type);
							intent.putExtra("key_bundle", bundle);
							TPUtil.getInstance().startAssistStandardActivity(context, intent);
						}
					} catch (Exception e) {
						Log.showTestInfo("HuaweiPushReceiver", "parse pushMsg Exception " + e);
					}
				}

				// Delivery is reported per element and only when a stored token exists.
				String token = AoiPushSetting.PstSharedPreferences.getToken(context);
				if (!TextUtils.isEmpty(token)) {
					Log.showTestInfo("HuaweiPushReceiver", "formatLogCont log misgid =" + msgId);
					TPUtil.getInstance().formatLogCont(context, TPUtil.getMyAppidFromManifest(context), token, type,
							new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis())), taskId, msgId);
				} else {
					Log.showTestInfo("HuaweiPushReceiver", "token is null ,don't formatLogCont log misgid =" + msgId);
				}
				Log.showTestInfo("HuaweiPushReceiver",
						"huawei sendMsg taskid=" + taskId + " ,msgid=" + msgId + " ,mseq=" + mseq + ",type" + type);
			}


		} catch (Exception e) {
			e.printStackTrace();
			Log.showTestInfo("HuaweiPushReceiver", "onPushMsg JSONException=" + e);
		}
	}

	/**
	 * 处理通知栏消息点击事件
	 */
	@Override
	public void onEvent(Context context, Event event, Bundle extras) {
		Log.showTestInfo("HuaweiPushReceiver", "huawei receiver onEvent");
		if (Event.NOTIFICATION_OPENED.equals(event) || Event.NOTIFICATION_CLICK_BTN.equals(event)) {
			// A missing notify id defaults to 0, which skips cancelling the notification.
			int notifyId = extras.getInt("pushNotifyId", 0);
			Log.showTestInfo("HuaweiPushReceiver", "收到通知栏消息点击事件,notifyId:" + notifyId);
			if (notifyId != 0) {
				NotificationManager notificationMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				notificationMgr.cancel(notifyId);
			}
			String msg = extras.getString("pushMsg");
			try {
				// The click payload is parsed as a JSON array; invalid JSON is logged and the
				// message dropped, while super.onEvent still runs afterwards.
				handleMessages(context, NBSJSONArrayInstrumentation.init(msg), "11");
			} catch (JSONException e) {
				e.printStackTrace();
				Log.showTestInfo("HuaweiPushReceiver", "onEvent JSONException=" + e);
			}
		}
		super.onEvent(context, event, extras);
	}

	/**
	 * 接收透传消息 通知栏状态栏不展示消息
	 */
	@Override
	public boolean onPushMsg(Context context, byte[] data, Bundle extras) {
		String downMsg = null;
		JSONArray array = null;
		try {
			// Decoding and parsing share one try so that the fallback below can still use the raw
			// bytes.
			downMsg = new String(data, "UTF-8");
			array = NBSJSONArrayInstrumentation.init(downMsg);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
			// A payload that is not a JSON array is handed to TPUtil unchanged as raw bytes, so
			// plain messages still get delivered.
			TPUtil.getInstance().handlePushMsg(context, data);
			Log.showTestInfo("HuaweiPushReceiver", "huawei onPushMsg msg=" + downMsg);
			return true;
		}
		handleMessages(context, array, "13");
		// true is returned on every path, including the raw fallback.
		return true;
	}

	/**
	 * 监测华为的连接状态
	 */
	@Override
	public void onPushState(Context context, boolean pushState) {
		Log.showTestInfo("HuaweiPushReceiver", "Push连接状态为:" + pushState);

	}

	/**
	 * 获取TOKEN
	 */
	@Override
	public void onToken(Context context, String token, Bundle extras) {
		try {
			String errorCode = AoiPushSetting.PstSharedPreferences.getTPPushErrorFlag(context);
			String belongId = extras.getString("belongId");

			String msg = context.getPackageName() + " , belongId:" + belongId + " ,TPToken:" + token + " ,errorCode" + errorCode;
			Log.showTestInfo("HuaweiPushReceiver", msg);

			// An empty error flag means the agent connected normally, so a non-empty token is
			// passed on with a "TP01" prefix; for token "xyz" TPUtil receives "TP01xyz".
			if (TextUtils.isEmpty(errorCode)) {
				if (!TextUtils.isEmpty(token)) {
					TPUtil.getInstance().handleToken(context, TPUtil.getMyAppidFromManifest(context), "TP01" + token);
				}
			} else {
				// With an error flag set, the new token is not used; the previously stored token
				// is reported instead, exactly as processError does.
				String currentToken = AoiPushSetting.PstSharedPreferences.getToken(context);
				AoiCallback callback = AoiSDK.getAoiCallback();
				if (!TextUtils.isEmpty(currentToken) && callback != null) {
					callback.onInit(0, currentToken);
				}
			}
		} catch (Exception e) {
			Log.showTestInfo("HuaweiPushReceiver", "huawei onToken ERROR ," + e);
		}
	}

}
