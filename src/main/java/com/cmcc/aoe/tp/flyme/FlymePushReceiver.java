/*
 * Receives push SDK callbacks and turns notification arrival and click into local actions and
 * delivery logs. Both notification callbacks funnel into handleMessage with a different type code:
 * arrival passes "17", click passes "18". handleMessage first asks TPUtil to start its push
 * service, then parses the message's custom JSON content. For clicks it may open a landing
 * activity, and for both it reports the event when a stored token exists. A successful
 * registration forwards a prefixed push id to TPUtil.handleToken; the other callbacks only log.
 */
package com.cmcc.aoe.tp.flyme;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cmcc.aoe.ds.AoiPushSetting;
import com.cmcc.aoe.tp.TPUtil;
import com.cmcc.aoe.util.Log;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * 魅族接收器
 *
 */
@NBSInstrumented
public class FlymePushReceiver extends MzPushMessageReceiver {

	/**
	 * 处理通知消息的到达和点击
	 */
	private synchronized void handleMessage(final Context context, MzPushMessage mzPushMessage, String pushtype) {
		Log.showTestInfo("FlymePushReceiver", "flyme msg = " + mzPushMessage);
		// The service is started before parsing, so it runs even when the custom content turns out
		// to be unparseable.
		TPUtil.getInstance().startService2InitTpPush(context, false);
		String str = mzPushMessage.getSelfDefineContentString();
		try {
			JSONObject jsonObject = NBSJSONObjectInstrumentation.init(str);
			// getString throws if "clickType" is missing, which jumps to the outer catch and skips
			// both activity launch and logging for this message.
			String clickType = jsonObject.getString("clickType");
			if (!TextUtils.isEmpty(clickType)) {
				// The nested "jsonInfo" value is itself a JSON string, so it is parsed a second
				// time; its "taskId", "msgId" and "mseq" keys are required by the same getString
				// rule.
				JSONObject infoJson = NBSJSONObjectInstrumentation.init(jsonObject.getString("jsonInfo"));
				String taskId = infoJson.getString("taskId");
				String msgId = infoJson.getString("msgId");
				String mseq = infoJson.getString("mseq");
				// Only a click ("18") whose clickType is "3" opens anything; arrivals and other
				// click types fall through to logging only.
				if ("3".equals(clickType) && "18".equals(pushtype)) {
					String property = infoJson.getString("pushProperty");
					String type = infoJson.getString("pushType");
					Log.showTestInfo("FlymePushReceiver", "handle flyme click property=" + property + " ,pushType=" + type);
					// Both the property and type strings must be non-empty to build the routed
					// intent; otherwise the app's own launch intent is started instead.
					if (!TextUtils.isEmpty(property) && !TextUtils.isEmpty(type)) {
						try {
							Intent intent = new Intent();
							intent.putExtra("active_type", 2004);
							Bundle bundle = new Bundle();
							bundle.putString("mseq", mseq);
							bundle.putString("taskId", taskId);
							bundle.putString("msgId", msgId);
							bundle.putString("pushProperty", property);
							// Integer.valueOf throws on a non-numeric pushType such as "abc",
							// which lands in the inner catch and falls back to launching the app
							// rather than losing the click.
							bundle.putInt("pushType", Integer.valueOf(type));
							bundle.putString("key_activate", pushtype);
							intent.putExtra("key_bundle", bundle);
							TPUtil.getInstance().startAssistStandardActivity(context, intent);
						} catch (Exception e) {
							//跳转失败时直接启动应用
							Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
							context.startActivity(intent);
							Log.showTestInfo("FlymePushReceiver", "flyme start activity error");
						}
					} else {
						Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
						context.startActivity(intent);
					}
				}

				// Delivery is reported only when a token has been stored; with an empty token the
				// event is just logged and nothing is sent.
				String token = AoiPushSetting.PstSharedPreferences.getToken(context);
				if (!TextUtils.isEmpty(token)) {
					Log.showTestInfo("FlymePushReceiver", "formatLogCont log misgid =" + msgId);
					// The timestamp is built at the moment of handling, for example 20240101093005
					// for 09:30:05, so it records receipt time rather than send time.
					TPUtil.getInstance().formatLogCont(context, TPUtil.getMyAppidFromManifest(context), token, pushtype,
							new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis())), taskId, msgId);
				} else {
					Log.showTestInfo("FlymePushReceiver", "token is null ,don't formatLogCont log misgid =" + msgId);
				}
				Log.showTestInfo("FlymePushReceiver",
						"mlog FLYME sendMsg taskid=" + taskId + " ,msgid=" + msgId + " ,mseq=" + mseq + ",type" + pushtype);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.showTestInfo("FlymePushReceiver", "FLYME sendMsg JSONException=" + e);
		}
	}

	/**
	 * 接收透传消息 通知栏状态栏不展示消息
	 */
	@Override
	public void onMessage(Context context, String s) {
		Log.showTestInfo("FlymePushReceiver", "onMessage String = " + s);
	}

	/**
	 * 处理展示消息
	 */
	@Override
	public void onNotificationArrived(final Context context, MzPushMessage mzPushMessage) {
		// "17" marks arrival; handleMessage uses it only for logging, never to open an activity.
		handleMessage(context, mzPushMessage, "17");
	}

	/**
	 * 检测通知栏消息点击事件
	 */
	@Override
	public void onNotificationClicked(final Context context, final MzPushMessage mzPushMessage) {
		// "18" marks a click; it is the only type that can reach the activity-launch branch.
		handleMessage(context, mzPushMessage, "18");
	}

	@Override
	public void onNotificationDeleted(Context context, MzPushMessage mzPushMessage) {
		Log.showTestInfo("FlymePushReceiver", "onNotificationDeleted = " + mzPushMessage.toString());
	}

	@Override
	public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
		Log.showTestInfo("FlymePushReceiver", "onPushStatus = " + pushSwitchStatus);
	}

	/**
	 * 注册
	 */
	@Override
	@Deprecated
	public void onRegister(Context context, String s) {
		Log.showTestInfo("FlymePushReceiver", "onRegister = " + s);
	}

	/**
	 * 注册结果信息 id
	 */
	@Override
	public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
		Log.showTestInfo("FlymePushReceiver", "onRegisterStatus = " + registerStatus);
		String pushId = registerStatus.getPushId();
		// Registration callbacks without a push id are ignored, so no empty token is forwarded.
		if (TextUtils.isEmpty(pushId))
			return;
		// The id is prefixed with "TP02" before being passed on, so the stored token carries its
		// channel tag; for an id "abc" the handled token is "TP02abc".
		TPUtil.getInstance().handleToken(context, TPUtil.getMyAppidFromManifest(context), "TP02" + pushId);
	}

	@Override
	public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
		Log.showTestInfo("FlymePushReceiver", "onSubAliasStatus = " + subAliasStatus);
	}

	@Override
	public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
		Log.showTestInfo("FlymePushReceiver", "onSubTagsStatus = " + subTagsStatus);
	}

	/**
	 * unregister结果返回
	 */
	@Override
	@Deprecated
	public void onUnRegister(Context context, boolean b) {
		Log.showTestInfo("mlog", "onUnRegister = " + b);
	}

	@Override
	public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
		Log.showTestInfo("mlog", "onUnRegisterStatus = " + unRegisterStatus);
	}

	@Override
	public void onUpdateNotificationBuilder(PushNotificationBuilder pushNotificationBuilder) {
		Log.showTestInfo("FlymePushReceiver", "onUpdateNotificationBuilder = " + pushNotificationBuilder);
	}

	@Override
	public void onMessage(Context context, String s, String s1) {
		Log.showTestInfo("FlymePushReceiver", "onMessage = " + s + s1);
	}

	@Override
	public void onMessage(Context context, Intent intent) {
		Log.showTestInfo("FlymePushReceiver", "onMessage Intent = " + intent.getExtras().toString());
	}
}
