package com.cmic.supersim.retrofitnet;

import android.content.Context;

/**
 * Number lookup of the call interception rules. The lookup itself and the callback contract are
 * the ones of NewPhoneIdentifyHttp: checkPhoneData(phone, name, location, carrier, mark,
 * markNumber, "yellow" | "person") on the main thread, empty strings when nothing is known.
 */
public class PhoneIdentifyHttp {
    private static final PhoneIdentifyHttp instance = new PhoneIdentifyHttp();

    private PhoneIdentifyHttp() {
    }

    public static PhoneIdentifyHttp getInstance() {
        return instance;
    }

    /**
     * Only forwards the call. Threading and the empty-result rules all come from
     * NewPhoneIdentifyHttp.
     */
    public void queryPhone(Context context, String number, HttpCallBack callBack) {
        NewPhoneIdentifyHttp.getInstance().queryPhoneIdentity(context, number, callBack);
    }

    /**
     * Extends the NewPhoneIdentifyHttp callback, so an instance passes straight through without
     * adapting.
     */
    public interface HttpCallBack extends NewPhoneIdentifyHttp.HttpCallBack {
    }
}
