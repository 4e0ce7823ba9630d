/*
 * Starts Xiaomi push from the id and key read from the manifest, and only starts it when both are
 * present; tpHandle does nothing.
 */
package com.cmcc.aoe.tp.xiaomi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.cmcc.aoe.tp.TPCallback;
import com.cmcc.aoe.tp.TPUtil;
import com.cmcc.aoe.util.Log;

import java.util.Arrays;

/**
 * 小米回调实现
 */
public class XiaomiCallback implements TPCallback {
    private Context context;

    /**
     * {@inheritDoc}
     * @see com.cmcc.aoe.tp.TPCallback#tpInit(android.content.Context)
     */
    @Override
    public void tpInit(Context c) {
        this.context = c;
        // Index 0 of the returned array is used as the app id and index 1 as the key.
        String[] tpo = TPUtil.getInstance().getXiaomiAppid2keyFromManifest(this.context);
        Log.showTestInfo("XiaomiCallback", "init tp appid="+Arrays.toString(tpo));
        // A null array means the manifest values were not found, so push stays uninitialised.
        if(tpo == null){
            return;
        }
        String appId = tpo[0];
        String appKey = tpo[1];
        // Either part being null also skips initialisation, without an error.
        if(appId!=null&&appKey!=null){
            XiaomiPushInitializer.getInstance().init(c, appId, appKey);
        }
    }
    /**
     * {@inheritDoc}
     * @see com.cmcc.aoe.tp.TPCallback#tpHandle(android.app.Activity,
     *      android.os.Bundle)
     */
    @Override
    public void tpHandle(Activity activity, Bundle bundle) {
        
    }
}
