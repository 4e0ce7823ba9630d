/*
 * Carries an ICCID and a phone number across Binder as a Parcelable; writeToParcel writes both
 * strings in order and the Parcel constructor, reached through CREATOR, reads them back the same
 * way, with a null string read back as null.
 */
package com.cmcc.uiccacaidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Card info sent by the SIM-shield service; phoneNumber stays null until the card is personalized.
 */
public class DevCardInfo implements Parcelable {
    public String iccid;
    public String phoneNumber;

    public DevCardInfo(String iccid, String phoneNumber) {
        this.iccid = iccid;
        this.phoneNumber = phoneNumber;
    }

    /**
     * Swapping these two reads would put the phone number into iccid and the ICCID into
     * phoneNumber.
     */
    protected DevCardInfo(Parcel in) {
        iccid = in.readString();
        phoneNumber = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(iccid);
        dest.writeString(phoneNumber);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DevCardInfo> CREATOR = new Creator<DevCardInfo>() {
        @Override
        public DevCardInfo createFromParcel(Parcel in) {
            return new DevCardInfo(in);
        }

        @Override
        public DevCardInfo[] newArray(int size) {
            return new DevCardInfo[size];
        }
    };
}
