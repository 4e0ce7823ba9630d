/*
 * On every broadcast it receives, registers a call-state listener with TelephonyManager and starts
 * CallListenerService if floating-window permission is granted. The listener passes every
 * call-state change to DialStatusListenerHelper, using the context saved from the latest
 * broadcast. On the idle state it starts the service again under the same permission check.
 * mContext is shared between onReceive and the listener, so it must be set before listen is
 * called.
 */
package com.cmic.supersim.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.cmic.supersim.ui.vphone.dial.helper.DialStatusListenerHelper;
import com.cmic.supersim.window.CallListenerService;
import com.cmic.supersim.window.IFloatingWindow;
import com.cmic.supersim.window.WindowUtil;

public class CallReceiver extends BroadcastReceiver {
    final String TAG = "info";
    private Context mContext;
    private IFloatingWindow mWindow;
    @Override
    public void onReceive(Context  context, Intent intent) {
        // Stored first because the listener callback reads mContext, and listen may report the
        // current state right away.
        mContext = context;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            telephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

        if (WindowUtil.hasFloatingWindowPermission(context)) {
            Log.i(TAG, "onReceive: 有浮标权限 广播 - 开启服务");
            try {
                // Failures to start the service are caught and logged, so onReceive itself does
                // not throw.
                CallListenerService.startActionService(context);
            } catch (Exception e) {
                Log.i(TAG, "onReceive: --->来电识别 CallReceiver exception:" + e);
                e.printStackTrace();
            }
        }
    }

    private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            // The helper is told about every state before the switch, including ringing, which
            // otherwise does nothing here.
            DialStatusListenerHelper.getInstance().onPhoneStatusChanged(state , mContext);
            switch (state) {
                //电话等待接听
                case TelephonyManager.CALL_STATE_RINGING:
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Log.i(TAG, "广播 - TelephonyManager.CALL_STATE_OFFHOOK:: ");
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    Log.i(TAG, "广播 - TelephonyManager.CALL_STATE_IDLE:: ");
                    if (WindowUtil.hasFloatingWindowPermission(mContext)) {
                        Log.i(TAG, "onReceive: 有浮标权限 广播 - 开启服务");
                        try {
                            CallListenerService.startActionService(mContext);
                        } catch (Exception e) {
                            Log.i(TAG, "onReceive: --->来电识别 挂断后在次开启服务 exception:" + e);
                            e.printStackTrace();
                        }
                    }
                    break;
            }


        }
    };
}
