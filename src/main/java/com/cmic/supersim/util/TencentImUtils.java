/*
 * Wraps the Tencent IM SDK behind one lazily created shared object so the app can start the SDK,
 * sign in and out with a phone number, and pass incoming messages to the React Native layer. The
 * connection callbacks registered by init log state changes, except when the user signature
 * expires, where the number saved under ORIGIN_NUMBER is read and login2 runs again. login2
 * derives a signature from the number through GenerateTencentUserSign and uses that same number as
 * the IM user ID. registerMessageListener turns each new message into a small map and emits it
 * through ToolsModule.
 */
package com.cmic.supersim.util;

import android.content.Context;
import android.util.Log;

import com.cmic.supersim.module.ToolsModule;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageReceipt;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TencentImUtils {

    private static TencentImUtils instance = null;

    final String tag = "im";

    private TencentImUtils() {

    }

    /**
     * Double-checked creation: the outer null test skips the lock once the object exists, and the
     * inner test inside the lock stops two threads that both saw null from each building an
     * instance.
     */
    public static TencentImUtils getInstance() {
        if (instance == null) {
            synchronized(TencentImUtils.class) {
                if (instance == null) {
                    instance = new TencentImUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化im
     */
    public void init(Context context) {
        // Only the SDK log level is set on the config; the listener passed to initSDK captures the
        // context so onUserSigExpired can read saved preferences later.
        V2TIMSDKConfig config = new V2TIMSDKConfig();
        config.setLogLevel(4);
        // 腾讯IM SDKAppID
        V2TIMManager.getInstance().initSDK(context,0, config,new V2TIMSDKListener() {


            @Override
            public void onConnectFailed(int code, String error) {
                Log.i(tag,"onConnectFailed: 腾讯IM连接腾讯云服务器失败、当前网络连接不可用。");
                super.onConnectFailed(code, error);
            }

            @Override
            public void onConnecting() {
                Log.i(tag,"onConnecting: 腾讯IM正在连接到腾讯云服务器");
                super.onConnecting();
            }


            @Override
            public void onConnectSuccess() {
                Log.i(tag,"onConnectSuccess: 腾讯IM已经成功连接到腾讯云服务器");
                super.onConnectSuccess();

            }

            @Override
            public void onSelfInfoUpdated(V2TIMUserFullInfo info) {
                super.onSelfInfoUpdated(info);
            }

            @Override
            public void onKickedOffline() {
                Log.i(tag,"onKickedOffline: 腾讯IM已经在其他端登录了当前账号，是否重新登录");
                super.onKickedOffline();
            }

            @Override
            public void onUserSigExpired() {
                // 票据过期时用保存的号码重新登录
                Log.i(tag,"onKickedOffline: 腾讯IM登录票据已经过期");
                // The empty default stands for no saved number, and the length check then skips
                // the re-login instead of calling login2 with an empty user ID.
                String phoneOri = SPUtils.getString(context,"ORIGIN_NUMBER","");
                if(phoneOri.length() > 0) {
                    login2(phoneOri);
                }
                super.onUserSigExpired();
            }
        });
    }


    /**
     * 退出
     */
    public void logout2(){
        // The outcome is only logged; nothing the app saved, such as the number under
        // ORIGIN_NUMBER, is cleared here.
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onSuccess() {
                Log.i(tag, "腾讯IM退出成功  -->");
            }

            @Override
            public void onError(int code, String desc) {
                Log.i(tag, "腾讯IM退出失败 code -->" +code );
                Log.i(tag, "腾讯IM退出失败 desc -->" +desc );
            }
        });
    }


    /**
     * 登录
     */
    public void login2(String number){
        String originPhone = number;
        // The signature is produced on the device from the number itself, so login2 needs nothing
        // but the number; a failed login is only logged and not retried.
        String userSig = GenerateTencentUserSign.generateUserSig(originPhone);
        //登录
        V2TIMManager.getInstance().login(originPhone, userSig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                Log.i(tag,"腾讯IM登录成功 onSuccess: ");
            }

            @Override
            public void onError(int i, String s) {
                Log.i(tag,"腾讯IM登录失败 code ==" + i + ", desc ==" + s);
            }
        });
    }


    /**
     * 注册消息监听
     */
    public void registerMessageListener() {
        // Each call adds another listener object to the message manager, and this class never
        // removes one.
        V2TIMManager.getMessageManager().addAdvancedMsgListener(new V2TIMAdvancedMsgListener() {
            @Override
            public void onRecvNewMessage(V2TIMMessage v2TIMMessage) {
                Log.i(tag,"腾讯IM收到消息 onRecvNewMessage: -->");
                super.onRecvNewMessage(v2TIMMessage);
                // The substring checks below search this string form of the text element, so a tag
                // counts wherever it appears.
                String str = v2TIMMessage.getTextElem().toString();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("type", str);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // If neither tag is found, the map stays empty and the event is still sent. If the
                // text holds both, the second put wins, so text containing simMessage and 5Gsign
                // is reported as type 5Gsign.
                WritableMap map = Arguments.createMap();
                if(str.contains("simMessage")) {
                    map.putString("type","simMessage");
                }

                if(str.contains("5Gsign")) {
                    map.putString("type","5Gsign");
                }
                Log.i(tag,"腾讯IM收到消息 onRecvNewMessage: --> 回调map" + map);
                // Sent unconditionally, so React Native gets this event for tagged and untagged
                // messages alike.
                ToolsModule.sendEventToRN("UpdateRedPointCountNotice",map);
            }

            @Override
            public void onRecvC2CReadReceipt(List<V2TIMMessageReceipt> list) {
                Log.i(tag,"腾讯IM收到消息 onRecvC2CReadReceipt: -->" + list);
                super.onRecvC2CReadReceipt(list);
            }

            @Override
            public void onRecvMessageRevoked(String msgID) {
                Log.i(tag,"腾讯IM收到消息 onRecvMessageRevoked: -->" + msgID);
                super.onRecvMessageRevoked(msgID);
            }

        });
    }


}
