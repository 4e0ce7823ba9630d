/*
 * Bridges the generic third-party push callback to vivo push: tpInit keeps the given Context and
 * hands it to the vivo initializer singleton, while tpHandle does nothing.
 */
package com.cmcc.aoe.tp.vivo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.cmcc.aoe.tp.TPCallback;

/**
 * vivo回调实现
 */
public class VIVOCallback implements TPCallback {
    private Context context;

    /**
     * @see TPCallback#tpInit(Context)
     */
    @Override
    public void tpInit(Context c) {
        this.context = c;
        VivoPushInitializer.getInstance().init(this.context);
    }

    /**
     * @see TPCallback#tpHandle(Activity, Bundle)
     */
    @Override
    public void tpHandle(Activity activity, Bundle bundle) {
    }
}
