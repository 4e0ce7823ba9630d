/*
 * Pairs an action type with a difficulty and parcels both as enum ordinals, which the parcel
 * constructor turns back into constants by indexing values().
 */
package com.dalvavex.sdk.live.widget.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalvavex.sdk.live.enums.ActionDifficult;
import com.dalvavex.sdk.live.enums.ActionType;

/**
 * One step of the live check, passed to the live screen in the "actionArray" extra.
 */
public class Action implements Parcelable {

    private final ActionType type;
    private final ActionDifficult difficult;

    public Action(ActionType type, ActionDifficult difficult) {
        this.type = type;
        this.difficult = difficult;
    }

    protected Action(Parcel in) {
        // Read in the same order writeToParcel writes them; reordering the enum constants between
        // writing and reading would map to a different constant.
        this.type = ActionType.values()[in.readInt()];
        this.difficult = ActionDifficult.values()[in.readInt()];
    }

    public ActionType getType() {
        return type;
    }

    public ActionDifficult getDifficult() {
        return difficult;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Ordinals, not the getValue() codes, go into the parcel, so a null type or difficulty
        // throws here.
        dest.writeInt(type.ordinal());
        dest.writeInt(difficult.ordinal());
    }

    public static final Creator<Action> CREATOR = new Creator<Action>() {
        @Override
        public Action createFromParcel(Parcel source) {
            return new Action(source);
        }

        @Override
        public Action[] newArray(int size) {
            return new Action[size];
        }
    };
}
