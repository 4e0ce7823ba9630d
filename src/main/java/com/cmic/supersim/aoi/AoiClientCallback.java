/*
 * Receives push client callbacks and relays two of them to the React Native layer through
 * ToolsModule events: the registration token from onInit and each notified payload from
 * onNotifyData. The other callbacks only log what they receive.
 */
package com.cmic.supersim.aoi;

import android.content.Context;

import com.cmcc.aoe.sdk.AoiCallback;
import com.cmic.supersim.module.ToolsModule;
import com.cmic.supersim.util.MLogUtil;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

public class AoiClientCallback extends AoiCallback {
    private Context context;

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void onInit(int i, String s) {
        MLogUtil.log("有推onInit->result::" + i + "token:" + s);
        WritableMap map = Arguments.createMap();
        // A result of 0 means the token is usable. Any other result still fires the event, with an
        // explicit null token.
        if (i == 0) {
            map.putString("token", s);
        } else {
            map.putString("token", null);
        }
        ToolsModule.sendEventToRN("EventAoiToken", map);
    }

    @Override
    public void onNotifyData(int i, byte[] bytes) {
        MLogUtil.log("有推onNotifyData-> result:" + i + "bytes:" + new String(bytes));
        // The payload is decoded with the platform default charset and sent as a plain string,
        // under the same event name that AoiUtil.handleIntent uses for its JSON.
        ToolsModule.sendEventToRN("ReceiveAoiMessageAndroid", new String(bytes));
    }


    @Override
    public void onPostData(int i, byte[] bytes) {
        MLogUtil.log("有推onPostData-> i:" + i + "bytes:" + new String(bytes));
    }

    @Override
    public void onState(int i) {
        MLogUtil.log("有推onState-> state:" + i);
    }

    @Override
    public void onFindToken(int i, String s) {
        MLogUtil.log("有推onFindToken-> result:" + i + "token:" + s);
    }

    @Override
    public void onUnregister(int i) {
        MLogUtil.log("有推onUnregister-> error:" + i);
    }
}
