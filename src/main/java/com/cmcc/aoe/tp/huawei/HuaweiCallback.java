/*
 * Starts a second vendor push channel and drives its connection. tpInit reads an app id from the
 * manifest and starts registration. tpHandle reacts to a handle-type string in the bundle; the
 * agent-init type initializes and connects the agent with the given activity. A connect result in
 * the error list goes to processError, which stores the code as an error flag and reports the
 * already stored token through the SDK callback; any other result requests a token.
 */
package com.cmcc.aoe.tp.huawei;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.cmcc.aoe.ds.AoiPushSetting;
import com.cmcc.aoe.sdk.AoiCallback;
import com.cmcc.aoe.sdk.AoiSDK;
import com.cmcc.aoe.tp.TPCallback;
import com.cmcc.aoe.tp.TPUtil;
import com.cmcc.aoe.util.Log;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;

import java.util.Arrays;

/**
 * 华为通道初始化回调
 */
public class HuaweiCallback implements TPCallback {

	private Context appContext;
	public static final String TAG = "HuaweiCallback";
	public static final String HWS_RESOLVE_ERROR = "hws_resolve_error";
	public static final String ERROR_CODE = "error_code";
	public static final String HWS_AGENT_INIT = "hws_agent_init";
	// HMS 连接失败的错误码
	private Integer[] errorCodes = { 1, 2, 3, 9, 13, 14, 19, 21, 6003 };



	@Override
	public void tpInit(Context context) {
		appContext = context;
		String tpAppId = TPUtil.getInstance().getHuaweiAppidFromManifest(appContext);
		// Without an app id in the manifest the channel is never registered.
		if (tpAppId == null) {
			return;
		}
		HuaweiPushRegister.getInstance().register(context, tpAppId);
	}

	@Override
	public void tpHandle(Activity activity, Bundle bundle) {
		if (bundle == null) {
			return;
		}
		String type = bundle.getString("key_handle_type");
		// A resolve-error request is accepted but deliberately ignored here.
		if (HWS_RESOLVE_ERROR.equals(type)) {
			return;
		}

		if (HWS_AGENT_INIT.equals(type)) {
			// init must run before connect, since connect relies on the agent being set up with
			// this activity.
			HMSAgent.init(activity);

			HMSAgent.connect(activity, new ConnectHandler() {
				@Override
				public void onConnect(int rst) {
					Log.showTestInfo(TAG, "HMS connect end:" + rst);
					//先检查错误码
					if (Arrays.asList(errorCodes).contains(rst)) {
						// The code is stored as a string, for example "6003", and the receiver's
						// onToken later checks this flag before using any new token.
						processError(appContext, "" + rst);
					} else {
						// 获取token
						requestToken();
					}
				}
			});
			return;
		}
	}

	private void requestToken() {
		// The handler only logs the return code; the token value itself is not handled in this
		// class.
		HMSAgent.Push.getToken(new GetTokenHandler() {
			@Override
			public void onResult(int rtnCode) {
				Log.showTestInfo(TAG, "HWS getToken result " + rtnCode);
			}
		});
	}

	public static void processError(Context context, String errorCode) {
		// Setting the flag first means later token callbacks take the fallback path instead of
		// registering a new token.
		AoiPushSetting.PstSharedPreferences.setTPPushErrorFlag(context, errorCode);
		Log.showTestInfo(TAG, "===> activity errorCode " + errorCode);
		String token = AoiPushSetting.PstSharedPreferences.getToken(context);
		AoiCallback callback = AoiSDK.getAoiCallback();
		// The callback fires only when both a stored token and a registered SDK callback exist,
		// reporting result 0 with the existing token.
		if (!TextUtils.isEmpty(token) && callback != null) {
			callback.onInit(0, token);
		}
	}

}
