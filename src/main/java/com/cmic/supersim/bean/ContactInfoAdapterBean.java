/*
 * Row model holding a number type, number, number location and a display flag. Five constructors
 * fill different subsets. Any constructor that does not take the flag keeps its default of true.
 * All string fields stay null unless given.
 */
package com.cmic.supersim.bean;

public class ContactInfoAdapterBean {

    private String numberType;

    private String number;

    private String numberLocation;

    /**
     * Starts as true, so the no-arg, number-only and three-string constructors all yield true.
     * ContactInfoLogsAdapterBean's field of the same name starts false instead.
     */
    private boolean showSecondContend = true;

    public ContactInfoAdapterBean() {
    }

    /**
     * Sets only number; type and location stay null and the flag stays true.
     */
    public ContactInfoAdapterBean(String number) {
        this.number = number;
    }
    /**
     * Lets the caller turn the flag off while giving only a number.
     */
    public ContactInfoAdapterBean(String number, boolean showSecondContend) {
        this.number = number;
        this.showSecondContend = showSecondContend;
    }

    /**
     * Sets all three strings and leaves the flag at its default of true.
     */
    public ContactInfoAdapterBean(String numberType, String number, String numberLocation) {
        this.numberType = numberType;
        this.number = number;
        this.numberLocation = numberLocation;
    }

    public ContactInfoAdapterBean(String numberType, String number, String numberLocation, boolean showSecondContend) {
        this.numberType = numberType;
        this.number = number;
        this.numberLocation = numberLocation;
        this.showSecondContend = showSecondContend;
    }

    public String getNumber() {
        return number;
    }

    public String getNumberLocation() {
        return numberLocation;
    }

    public String getNumberType() {
        return numberType;
    }

    public boolean isShowSecondContend() {
        return showSecondContend;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setNumberLocation(String numberLocation) {
        this.numberLocation = numberLocation;
    }

    public void setNumberType(String numberType) {
        this.numberType = numberType;
    }

    public void setShowSecondContend(boolean showSecondContend) {
        this.showSecondContend = showSecondContend;
    }

    @Override
    public String toString() {
        // Quotes the three strings and prints the flag bare, for example showSecondContend=true.
        return "ContactInfoAdapterBean{" +
                "numberType='" + numberType + '\'' +
                ", number='" + number + '\'' +
                ", numberLocation='" + numberLocation + '\'' +
                ", showSecondContend=" + showSecondContend +
                '}';
    }
}
