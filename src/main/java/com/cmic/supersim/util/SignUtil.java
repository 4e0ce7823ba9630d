/*
 * Signs outgoing request JSON of the form {contractRoot:{head,body}}. sign first refreshes the
 * head with version, a new transaction id, the request time and the client system. It then builds
 * a canonical string from the head and another from the body, and stores md5(head string + secret
 * + body string) as head "sign". In each canonical string the keys are sorted, and every value has
 * its whitespace stripped and its characters sorted. The digest is written as 32 lowercase hex
 * digits.
 */
package com.cmic.supersim.util;

import com.cmic.supersim.MainApplication;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUtil {
    /**
     * Sits between the head and body strings in the signed text, so changing it changes every
     * signature.
     */
    private static String signSecret ="YOUR_SIGN_SECRET";

    /**
     * Overwrites all four fields on every call, so each signing gets a new transactionId and
     * reqTime. JSON errors are only printed.
     */
    private static void fillHead(JSONObject jsonObject) {
        try {
            jsonObject.put("version", PackageUtils.getVersionName(MainApplication.getInstance()));
            jsonObject.put("transactionId", generateTransactionId());
            // Fourteen digits in the device's default time zone, e.g. 20240101093005 for 09:30:05.
            jsonObject.put("reqTime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
            jsonObject.put("clientSystem", "android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 签名 = md5(head拼接串 + 密钥 + body拼接串)，结果写入 head 的 sign 字段
    public static String sign(JSONObject jsonObject) {
        try {
            // If contractRoot, head or body is missing, the NullPointerException is caught below
            // and the JSON is returned unsigned.
            JSONObject contractRoot = jsonObject.optJSONObject("contractRoot");
            JSONObject head = contractRoot.optJSONObject("head");
            JSONObject body = contractRoot.optJSONObject("body");
            fillHead(head);
            // fillHead must run before the head string is built so the new fields are signed.
            // Dropping the old sign keeps a previous signature out of the signed text.
            head.remove("sign");
            String headSign = buildSignString(head);
            String bodySign = buildSignString(body);
            head.put("sign", md5(headSign + signSecret + bodySign));
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return jsonObject.toString();
        }
    }

    // 按 key 排序，拼接 key=值（去除空白后字符排序）
    private static String buildSignString(JSONObject jsonObject) {
        // Pairs are joined with no separator. For {b:"x y", a:"cba"} the result is "a=abcb=xy".
        Iterator iterator = jsonObject.keys();
        List<String> keys = new ArrayList();

        while(iterator.hasNext()) {
            keys.add((String)iterator.next());
        }

        Collections.sort(keys);
        StringBuffer sb = new StringBuffer();

        for(String key : keys) {
            Object value = jsonObject.opt(key);
            // opt gives null only for absent keys. Nested objects and arrays are signed through
            // their toString, with the characters sorted.
            if (value != null) {
                sb.append(key + "=" + sortChars(value.toString().replaceAll(" ", "").replaceAll("\n", "").replaceAll("\t", "").replaceAll("\r", "")));
            }
        }

        return sb.toString();
    }

    public static String generateTransactionId() {
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    /**
     * Prepends "0" until the length is 32. For example, a 30-digit hex string gets two zeros.
     * Input is assumed to be at most 32 characters, which holds for MD5 hex.
     */
    private static String padToLength32(String value) {
        if(value.length() != 32){
            String strCould = "0";
            value = strCould+value;
            if(value.length() != 32){
                value = padToLength32(value);
            }
        }
        return value;
    }

    private static String md5(String value) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] byteValue = value.getBytes("UTF-8");
            md.update(byteValue);
            byte[] byteDigest = md.digest();
            // Signum 1 keeps the value non-negative. toString(16) drops leading zeros, which the
            // padding restores.
            BigInteger bigInt = new BigInteger(1, byteDigest);
            return padToLength32(bigInt.toString(16));
        } catch (Exception e) {
            // Any failure, including an unknown algorithm or encoding, yields null.
            return null;
        }
    }

    /**
     * Sorts UTF-16 chars ascending, e.g. "b2a" becomes "2ab".
     */
    private static String sortChars(String value) {
        char[] arrayChars = value.toCharArray();
        Arrays.sort(arrayChars);
        arrayChars.toString();
        StringBuilder sb = new StringBuilder();

        for(int i = 0; i < arrayChars.length; ++i) {
            sb.append(arrayChars[i]);
        }

        return sb.toString();
    }
}
