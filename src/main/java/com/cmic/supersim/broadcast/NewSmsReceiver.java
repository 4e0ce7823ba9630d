/*
 * Logs the outcome of SMS send and delivery broadcasts, chosen by whether the intent action equals
 * SMS_SEND_ACTION or SMS_DELIVERED_ACTION. In each branch the broadcast result code is matched to
 * a success or failure message. A private helper reads a list of sent messages through SmsTools
 * and forwards its first entry to the React Native side as a sendNewSms event.
 */
package com.cmic.supersim.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.util.Log;

import com.cmic.supersim.bean.NewSmsConversationBean;
import com.cmic.supersim.module.ToolsModule;
import com.cmic.supersim.util.sms.SmsTools;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

import java.util.List;

public class NewSmsReceiver extends BroadcastReceiver {
    final String TAG = "sms";
    /**
     * An intent whose action equals one of these strings selects the matching branch in onReceive;
     * any other action is ignored.
     */
    public static String SMS_SEND_ACTION = "SMS_SEND_ACTION";
    public static String SMS_DELIVERED_ACTION = "SMS_DELIVERED_ACTION";


    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(SMS_SEND_ACTION)) {
            Log.i(TAG, "onReceive: 收到短信对应广播");
            Log.i(TAG, "onReceive: 收到的resultCode:" + getResultCode());
            try {
                // The result code is the one attached when the broadcast was sent. Codes not
                // listed here, such as other SmsManager errors, fall through the switch with only
                // the earlier log lines.
                switch (getResultCode()) {
                    case Activity.RESULT_OK:
                        Log.i(TAG, "onReceive: 新版本-短信发送成功 i == ");
                        break;
                    case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                        Log.i(TAG, "新版本-短信发送失败 RESULT_ERROR_GENERIC_FAILURE");
                        break;
                    case SmsManager.RESULT_ERROR_RADIO_OFF:
                        Log.i(TAG, "新版本-短信发送失败 RESULT_ERROR_RADIO_OFF ");
                        break;
                    case SmsManager.RESULT_ERROR_NULL_PDU:
                        Log.i(TAG, "onReceive: 新版本-短信发送失败 -No-PDU -- RESULT_ERROR_NULL_PDU");
                        break;

                }
            } catch (Exception e) {
                Log.i(TAG, "onReceive: 新版本- Exception" + e);
                e.printStackTrace();
            }

        } else if (intent.getAction().equals(SMS_DELIVERED_ACTION)) {
            Log.i(TAG, "onReceive: SMS_DELIVERED_ACTION 短信送达广播");
            // Same result-code mapping as the send branch but without a try block; unlisted codes
            // produce no message beyond the entry log.
            switch (getResultCode()) {
                case Activity.RESULT_OK:
                    Log.i(TAG, "新版本 - SMS_DELIVERED_ACTION 短信已送达");
                    break;
                case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                    Log.i(TAG, "新版本 - SMS_DELIVERED_ACTION 短信未送达");
                    break;
                case SmsManager.RESULT_ERROR_RADIO_OFF:
                    Log.i(TAG, "onReceive: 新版本 - 短信送达 - RESULT_ERROR_RADIO_OFF");
                    break;
                case SmsManager.RESULT_ERROR_NULL_PDU:
                    Log.i(TAG, "onReceive: 新版本 -  短信送达 - RESULT_ERROR_NULL_PDU ");
                    break;
            }


        }
    }

    /**
     * Builds the map from element 0 of the list returned by SmsTools. smsType is fixed to "2", and
     * userImageUrl and userName are left blank.
     */
    private void sendRNSmsData(Context context) {
        List<NewSmsConversationBean> newSendSuccessSmsListData = SmsTools.getInstance().getNewSendSmsList(context);
        //最新一条数据发给rn
        if (newSendSuccessSmsListData != null) {
            // An empty list sends and logs nothing; only a null list reaches the else branch.
            if (newSendSuccessSmsListData.size() >0) {
                WritableMap event = Arguments.createMap();
                NewSmsConversationBean newSmsConversationBean = newSendSuccessSmsListData.get(0);
                Log.i(TAG, "sendRNSmsData: 最新一条数据："+ newSmsConversationBean);
                event.putString("smsThreadId", newSmsConversationBean.getSmsThreadId());
                event.putString("userNumber", newSmsConversationBean.getUserNumber());
                event.putString("smsType", "2");
                event.putString("smsContent", newSmsConversationBean.getSmsContent());
                event.putString("time", newSmsConversationBean.getTime());
                event.putString("userImageUrl", "");
                event.putString("userName", "");
                event.putString("smsId", newSmsConversationBean.getSmsId());
                // "sendNewSms" is the event name the JavaScript side must subscribe to in order to
                // receive this map.
                ToolsModule.sendEventToRN("sendNewSms", event);
            }
        } else {
            Log.i("info", "sendRNSmsData: newSendSuccessSmsListData == null");
        }

    }
}
