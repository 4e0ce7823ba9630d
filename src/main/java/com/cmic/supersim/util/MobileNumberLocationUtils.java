/*
 * Maps a small fixed set of service and hotline numbers to a display label and returns null for
 * any other number.
 */
package com.cmic.supersim.util;

public class MobileNumberLocationUtils {

    /**
     * 获取号码归属地
     */
    public static String getNumberLocation(String phoneNum) {
        // Nothing reassigns location, so every number that no test below matches, including a null
        // phoneNum, returns null.
        String location = null;
        // Each test calls equals on the literal, so a null input simply fails every test. Matching
        // is exact, so numbers with a country prefix, spaces or dashes don't match. Both 10086 and
        // 1008611 give the same label.
        if ("10086".equals(phoneNum) || "1008611".equals(phoneNum)) {
            return "中国移动";
        } else if ("10000".equals(phoneNum)) {
            return "中国电信";
        } else if ("10010".equals(phoneNum)) {
            return "中国联通";
        } else if ("12306".equals(phoneNum)) {
            return "中国铁路";
        } else if ("95566".equals(phoneNum)) {
            return "中国银行";
        } else if ("95588".equals(phoneNum)) {
            return "工商银行";
        } else if ("95533".equals(phoneNum)) {
            return "建设银行";
        } else if ("95555".equals(phoneNum)) {
            return "招商银行";
        } else if ("95599".equals(phoneNum)) {
            return "农业银行";
        } else if ("95568".equals(phoneNum)) {
            return "民生银行";
        } else if ("95559".equals(phoneNum)) {
            return "交通银行";
        } else if ("95188".equals(phoneNum)) {
            return "支付宝";
        } else if ("110".equals(phoneNum)) {
            return "匪警电话";
        } else if ("119".equals(phoneNum)) {
            return "消防报警";
        } else if ("120".equals(phoneNum)) {
            return "急救";
        } else if ("122".equals(phoneNum)) {
            return "交通报警";
        } else if ("95017".equals(phoneNum)) {
            return "微信支付";
        } else if ("12345".equals(phoneNum)) {
            return "政府服务热线";
        } else if ("12350".equals(phoneNum)) {
            return "安全生产举报投诉";
        } else if ("12358".equals(phoneNum)) {
            return "价格监督举报";
        } else if ("12315".equals(phoneNum)) {
            return "消费者投诉举报";
        } else if ("999".equals(phoneNum)) {
            return "红十字会急救";
        }
        return location;
    }


}
