/*
 * Lazily created singleton that maps a phone-number type, given as its numeric code or as a
 * Chinese label, to the numeric code string the backend expects.
 */
package com.cmic.supersim.util;

public class GetPhoneTypeTag {
    final String typeKey = "type";
    private static GetPhoneTypeTag mInstance;

    private GetPhoneTypeTag() {
    }

    public static GetPhoneTypeTag getInstance() {
        // The instance is created on the first call, taking the class lock only while it is still
        // null.
        if (mInstance == null) {
            synchronized (GetPhoneTypeTag.class) {
                if (mInstance == null) {
                    mInstance = new GetPhoneTypeTag();
                }
            }
        }
        return mInstance;
    }

    /**
     *   将正常的类型转化为后台需要的数字标识类型
     * @param oldType 旧的标识类型
     * @return 新的标识类型
     */
    public  String mapPhoneType(String oldType) {
        // Any value not listed falls back to "1". For example, "学校" maps to "1", "主要" to "12", and
        // "5" to "1". A null oldType throws NullPointerException, because a String switch cannot
        // take null.
        String phoneType = "1";
        switch (oldType) {
            case "1":
            case "住宅":
            case "学校":
                phoneType = "1";
                break;
            case "2":
            case "手机":
                phoneType = "2";
                break;
            case "3":
            case "工作":
                phoneType = "3";
                break;
            case "4":
            case "传真":
                phoneType = "4";
                break;
            case "7":
            case "其他":
                phoneType = "7";
                break;
            case "12":
            case "主要":
                phoneType = "12";
                break;
        }
        return phoneType;
    }
}
