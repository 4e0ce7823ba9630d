/*
 * Carries two flags across Binder as a Parcelable: writeToParcel stores each as an int, 1 for true
 * and 0 for false, and the Parcel constructor, reached through CREATOR, reads them back in the
 * same order, treating any nonzero int as true.
 */
package com.cmcc.uiccacaidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Whether the card carries the shield applet and whether it is already personalized.
 */
public class DevCardAbility implements Parcelable {
    public boolean supported;
    public boolean personalized;

    public DevCardAbility(boolean supported, boolean personalized) {
        this.supported = supported;
        this.personalized = personalized;
    }

    /**
     * The reads must follow the write order, supported first and personalized second, or the two
     * flags swap.
     */
    protected DevCardAbility(Parcel in) {
        supported = in.readInt() != 0;
        personalized = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(supported ? 1 : 0);
        dest.writeInt(personalized ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DevCardAbility> CREATOR = new Creator<DevCardAbility>() {
        @Override
        public DevCardAbility createFromParcel(Parcel in) {
            return new DevCardAbility(in);
        }

        @Override
        public DevCardAbility[] newArray(int size) {
            return new DevCardAbility[size];
        }
    };
}
