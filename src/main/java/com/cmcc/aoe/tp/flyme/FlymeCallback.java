/*
 * Starts one vendor push channel. tpInit stores the context, reads an id and key pair from the
 * manifest and passes it to the register singleton; tpHandle does nothing.
 */
package com.cmcc.aoe.tp.flyme;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.cmcc.aoe.tp.TPCallback;
import com.cmcc.aoe.tp.TPUtil;
import com.cmcc.aoe.util.Log;

/**
 * 魅族通道初始化回调
 */
public class FlymeCallback implements TPCallback {

	private Context appContext;

	@Override
	public void tpInit(Context context) {
		appContext = context;
		String[] tpAppKeyAndId = TPUtil.getFlymeAppidAndkeyFromManifest(appContext);
		Log.showTestInfo("FlymeCallback", "init tp appid=" + tpAppKeyAndId);
		// If the manifest yields no pair, the channel is not registered; otherwise element 0 and
		// element 1 are passed in that order.
		if (tpAppKeyAndId == null)
			return;
		FlymePushRegister.getInstance().register(context, tpAppKeyAndId[0], tpAppKeyAndId[1]);
	}

	@Override
	public void tpHandle(Activity activity, Bundle bundle) {
	}

}
