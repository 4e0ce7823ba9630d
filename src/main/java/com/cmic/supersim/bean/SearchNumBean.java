/*
 * Holds one phone-number search hit: the typed key, the contact name and number, and the parts of
 * the number before and after the key. The constructor computes those parts once so a display can
 * highlight the match. tobeMap copies all six values into a React Native map, and equals treats
 * two hits as the same when their phone numbers match.
 */
package com.cmic.supersim.bean;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

public class SearchNumBean {
    private String key; // 关键词
    private String name; // 名字
    private String phone; // 手机号码

    private boolean hasName;

    private String frontStr;// 关键词前面的字符串
    private String endStr;// 关键词后面的字符串

    public SearchNumBean(String key, boolean hasName, String name, String phone) {
        this.key = key;
        this.hasName = hasName;
        this.name = name;
        this.phone = phone;

        try {
            // split treats key as a regular expression. With the key in the middle, e.g. phone
            // "13812345678" and key "1234", it gives ["138","5678"] and both parts are filled
            // directly.
            String[] split = phone.split(key);
            if(split.length == 2){
                frontStr = split[0];
                endStr = split[1];

            }else {
                // 判断输入的字符串是否在开头
                int index = phone.indexOf(key);
                // This branch runs when split does not give exactly two parts. With the key at the
                // end, e.g. "5678123" and "123", split leaves one part, so frontStr is "5678" and
                // endStr is "". A key that is not found leaves the whole phone as frontStr. A
                // phone equal to the key gives an empty array with index 0, so both parts become
                // "".
                if(index == 0){
                    frontStr = "";
                    endStr = phone.substring(key.length());

                }else {
                    frontStr = split[0];
                    endStr = "";

                }

            }
        } catch (Exception e) {
            // A null phone or key, or a key that is not a valid regular expression, throws inside
            // the try and leaves both parts empty.
            frontStr = "";
            endStr = "";
        }
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if(obj == this){
            return true;
        }
        if(obj instanceof  SearchNumBean){
            SearchNumBean item = (SearchNumBean) obj;

            // Only the phone is compared, so hits for the same number with different names or keys
            // count as equal.
            return TextUtils.equals(phone , item.getPhone());
        }
        return false;
    }

    public String getEndStr() {
        return endStr;
    }

    public String getFrontStr() {
        return frontStr;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isHasName() {
        return hasName;
    }

    public void setEndStr(String endStr) {
        this.endStr = endStr;
    }

    public void setFrontStr(String frontStr) {
        this.frontStr = frontStr;
    }

    public void setHasName(boolean hasName) {
        this.hasName = hasName;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public WritableMap tobeMap() {
        WritableMap one = Arguments.createMap();
        one.putString("key", key);
        one.putBoolean("hasName", hasName);
        one.putString("name", name);
        one.putString("phone", phone);
        one.putString("frontStr", frontStr);
        one.putString("endStr", endStr);
        return one;
    }


}
