/*
 * Stand-in for the SIM-shield service of another app (com.cmcc.uiccacm / UICCMiddlewareService) on a
 * phone whose SIM carries the shield applet. It holds one card's state in memory (iccid, the number
 * it is personalized to, PIN on or off, shield info) and answers each SimAidlInterface call through
 * its callback from that state: status 0 for success, 1 with a message otherwise.
 */
package com.cmcc.uiccacaidl.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.cmcc.uiccacaidl.CardPersoCallBack;
import com.cmcc.uiccacaidl.CheckDevCardAbilityCallback;
import com.cmcc.uiccacaidl.DevCardAbility;
import com.cmcc.uiccacaidl.DevCardInfo;
import com.cmcc.uiccacaidl.DisablePinCallback;
import com.cmcc.uiccacaidl.GetDevCardInfoCallback;
import com.cmcc.uiccacaidl.GetSimShieldInfoCallback;
import com.cmcc.uiccacaidl.SimAidlInterface;
import com.cmcc.uiccacaidl.SmsVerificationCallBack;

/**
 * Each binder method answers through its callback and returns 0 whatever the outcome, and a null
 * cardIccid counts as matching the card. cardPerso stores the number only while none is stored,
 * and cardPersoWithData calls it with type and profileOID ignored. disablePin reports 0 only on
 * its first call. smsVerification passes only for the stored number, so it never passes before
 * personalization.
 */
public class SimShieldStubService extends Service {
    public String iccid = "89860000000000000001";
    public String phoneNumber = null;
    public boolean pinEnabled = true;

    private final SimAidlInterface.Stub binder = new SimAidlInterface.Stub() {
        @Override
        public int getDevCardInfo(GetDevCardInfoCallback callback) throws RemoteException {
            callback.onGetDevCardInfo(0, "", new DevCardInfo(iccid, phoneNumber));
            return 0;
        }

        @Override
        public int checkDevCardAbility(String appID, String phone, String cardIccid, boolean firstCall,
                                       CheckDevCardAbilityCallback callback) throws RemoteException {
            if (cardIccid != null && !cardIccid.equals(iccid)) {
                callback.onCheckDevCardAbility(1, "iccid does not match the card", null);
            } else {
                callback.onCheckDevCardAbility(0, "", new DevCardAbility(true, phoneNumber != null));
            }
            return 0;
        }

        @Override
        public int cardPerso(String appID, String phone, String cardIccid, CardPersoCallBack callback) throws RemoteException {
            if (cardIccid != null && !cardIccid.equals(iccid)) {
                callback.onPersoResult(1, "iccid does not match the card");
            } else if (phoneNumber != null) {
                callback.onPersoResult(1, "card already personalized");
            } else {
                phoneNumber = phone;
                callback.onPersoResult(0, "");
            }
            return 0;
        }

        @Override
        public int cardPersoWithData(String appID, String phone, String cardIccid, int type, String profileOID,
                                     CardPersoCallBack callback) throws RemoteException {
            return cardPerso(appID, phone, cardIccid, callback);
        }

        @Override
        public int disablePin(String appID, DisablePinCallback callback) throws RemoteException {
            callback.onDisablePin(pinEnabled ? 0 : 1);
            pinEnabled = false;
            return 0;
        }

        @Override
        public int getSimShieldInfo(String appID, GetSimShieldInfoCallback callback) throws RemoteException {
            String info = "{\"iccid\":\"" + iccid + "\",\"personalized\":" + (phoneNumber != null)
                    + ",\"pinEnabled\":" + pinEnabled + "}";
            callback.onGetSimShieldInfo(0, "", info);
            return 0;
        }

        @Override
        public int smsVerification(String appID, String phone, String cardIccid, boolean firstCall,
                                   SmsVerificationCallBack callback) throws RemoteException {
            if (phone.equals(phoneNumber)) {
                callback.onVerificationResult(0, "");
            } else {
                callback.onVerificationResult(1, "number is not the card's");
            }
            return 0;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
