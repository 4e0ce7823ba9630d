/*
 * String helpers: checking for digits only, grouping phone numbers, joining with commas, mapping
 * localized phone label strings to int codes 0–6 and back, and appending the session token to a
 * URL as a Base64 "tk" parameter.
 */
package com.cmic.supersim.util;

import android.content.Context;
import android.text.TextUtils;

import com.cmic.supersim.R;

import java.util.List;
import java.util.regex.Pattern;

public class StrUtil {
    /**
     * 判断一个字符串是否都为数字
     */
    public static boolean isDigits(String strNum) {
        // matches() requires the whole string to be digits, so "12a" is false while the empty
        // string is true.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(strNum).matches();
    }

    /**
     * 格式化手机号：纯数字时使用空格隔开3、4、4(手机号码)
     */
    public static String formatMobileNumber(String mobile){
        if(TextUtils.isEmpty(mobile)){
            return "";
        }
        // Puts a space before indices 3 and 7. "13812345678" becomes "138 1234 5678" and "1234"
        // becomes "123 4". Input with any non-digit is returned unchanged.
        if(isDigits(mobile)){
            StringBuilder sbNumber = new StringBuilder();
            for(int i=0; i<mobile.length();i++){
                if(i == 3 || i == 7){
                    sbNumber.append(' ');
                }
                sbNumber.append(mobile.charAt(i));
            }
            mobile = sbNumber.toString();
        }
        return mobile;
    }


    /**
     * 用逗号连接 string list
     */
    public static String join(List<String> list){
        // Null or empty gives "". ["a","b","c"] gives "a,b,c". Commas inside elements are not
        // escaped.
        StringBuilder sb = new StringBuilder();
        if(list != null && list.size() > 0){
            for(int i=0; i<list.size();i++){
                if(i < list.size() - 1){
                    sb.append(list.get(i));
                    sb.append(',');
                }else{
                    sb.append(list.get(i));
                }
            }
            return sb.toString();
        }else{
            return "";
        }

    }
    /**
     * Compares against resource strings in the current locale, so a label saved under another
     * locale maps to -1. Unknown labels also give -1.
     */
    public static int labelToType(Context context, String label){
        if(context.getString(R.string.house).equals(label)){
            return 0;
        }else if(context.getString(R.string.work).equals(label)){
            return 1;
        }else if(context.getString(R.string.school).equals(label)){
            return 2;
        }else if(context.getString(R.string.mobile_phone).equals(label)){
            return 3;
        }else if(context.getString(R.string.main).equals(label)){
            return 4;
        }else if(context.getString(R.string.fax).equals(label)){
            return 5;
        }else if(context.getString(R.string.other).equals(label)){
            return 6;
        }else{
            return -1;
        }
    }

    /**
     * Inverse of labelToType for 0–6. Any other type, including -1, gives "".
     */
    public static String typeToLabel(Context context, int type){
        switch (type){
            case 0:
                return context.getString(R.string.house);
            case 1:
                return context.getString(R.string.work);
            case 2:
                return context.getString(R.string.school);
            case 3:
                return context.getString(R.string.mobile_phone);
            case 4:
                return context.getString(R.string.main);
            case 5:
                return context.getString(R.string.fax);
            case 6:
                return context.getString(R.string.other);
        }
        return "";
    }

    /**
     * A null token becomes empty. The token bytes come from the platform default charset and are
     * encoded with BASE64Encoder. A "?" already in the URL switches the separator to "&", e.g.
     * "a?x=1" gives "a?x=1&tk=...".
     */
    public static String appendToken(Context context, String url){
        String token = DataUtil.getSessionToken(context);
        token = token == null ? "" : token;
        return url + (url.contains("?") ? "&" : "?") + "tk=" + new BASE64Encoder().encode(token.getBytes());
    }
}
