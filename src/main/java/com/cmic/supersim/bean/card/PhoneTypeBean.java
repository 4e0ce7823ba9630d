/*
 * Holds a phone number and an int type id and can be passed between Android components as a
 * Parcelable. writeToParcel writes phoneTypeId then phone, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order.
 */
package com.cmic.supersim.bean.card;

import android.os.Parcel;
import android.os.Parcelable;

public class PhoneTypeBean implements Parcelable {

    public PhoneTypeBean() {
    }

    /**
     * Reads must match the write order in writeToParcel exactly; swapping them would read the
     * string slot as an int.
     */
    protected PhoneTypeBean(Parcel in) {
        phoneTypeId = in.readInt();
        phone = in.readString();
    }

    public static final Creator<PhoneTypeBean> CREATOR = new Creator<PhoneTypeBean>() {
        @Override
        public PhoneTypeBean createFromParcel(Parcel source) {
            return new PhoneTypeBean(source);
        }

        @Override
        public PhoneTypeBean[] newArray(int size) {
            return new PhoneTypeBean[size];
        }
    };

    public String getPhone() {
        return phone;
    }

    public int getPhoneTypeId() {
        return phoneTypeId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoneTypeId(int phoneTypeId) {
        this.phoneTypeId = phoneTypeId;
    }

    private int phoneTypeId;
    private String phone;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(phoneTypeId);
        dest.writeString(phone);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    public PhoneTypeBean(int phoneTypeId, String phone) {
        this.phoneTypeId = phoneTypeId;
        this.phone = phone;
    }
}
