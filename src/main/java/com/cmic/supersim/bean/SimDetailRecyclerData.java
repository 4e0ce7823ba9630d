/*
 * Holds one row of a detail list: whether the entry is signed, a single combined name-and-phone
 * string, and a sign time string.
 */
package com.cmic.supersim.bean;

public class SimDetailRecyclerData {
    private boolean isAsigned;
    private String nameAndTele;
    private String signedTime;

    /**
     * This is the only constructor; all three values are required positionally and stored without
     * checks.
     */
    public SimDetailRecyclerData(boolean isAsigned, String nameAndTele, String signedTime) {
        this.isAsigned = isAsigned;
        this.nameAndTele = nameAndTele;
        this.signedTime = signedTime;
    }

    public String getNameAndTele() {
        return nameAndTele;
    }

    public String getSignedTime() {
        return signedTime;
    }

    public boolean isAsigned() {
        return isAsigned;
    }

    public void setAsigned(boolean asigned) {
        isAsigned = asigned;
    }

    public void setNameAndTele(String nameAndTele) {
        this.nameAndTele = nameAndTele;
    }

    public void setSignedTime(String signedTime) {
        this.signedTime = signedTime;
    }

    /**
     * Quotes the two strings and prints the flag bare.
     */
    @Override
    public String toString() {
        return "SimDetailRecyclerData{" +
                "isAsigned=" + isAsigned +
                ", nameAndTele='" + nameAndTele + '\'' +
                ", signedTime='" + signedTime + '\'' +
                '}';
    }
}
