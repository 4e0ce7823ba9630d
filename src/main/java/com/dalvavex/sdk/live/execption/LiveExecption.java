/*
 * Carries a liveness failure as a code plus a message prefix, and turns it into text.
 * describeError maps engine result codes, such as the -5003 that LiveManager returns before
 * initialisation, to Chinese descriptions, falling back to an unknown-error text with the number
 * appended. getStatusText handles the two local timeout and wrong-action codes before consulting
 * describeError. getCode folds every other code into CODE_GENERAL_ERROR, so callers see only three
 * public codes while getFullMessage still carries the specific description.
 */
package com.dalvavex.sdk.live.execption;

public class LiveExecption {

    /**
     * The three public codes are positive, which keeps them apart from the negative engine codes
     * handled by describeError.
     */
    public static final int CODE_TIMEOUT = 10000;
    public static final int CODE_GENERAL_ERROR = 10001;
    public static final int CODE_WRONG_ACTION = 10002;
    /**
     * Holds either one of the constants above or a raw engine code; getCode and getStatusText
     * branch on it.
     */
    public int code;
    public String message;

    /**
     * The message is taken first but stored second; it later serves as the prefix in
     * getFullMessage.
     */
    public LiveExecption(String message, int code){
        this.code = code;
        this.message = message;
    }

    /**
     * A code with no case falls through the switch to the final return, so 10001, for example,
     * gives the unknown-error text followed by 10001.
     */
    public static String describeError(int errorCode)
    {
        switch (errorCode) {
            case -1: {
                return "一般性错误";
            }
            case -10500: {
                return "jni 调用函数错误(GetMethodID)";
            }
            case -10501: {
                return "jni 调用函数错误(GetObjectClass)";
            }
            case -10606: {
                return "光线昏暗";
            }
            case -10607: {
                return "阴阳脸";
            }
            case -10618: {
                return "错误动作（做了其他非指令动作）";
            }
            case -10105: {
                return "流程状态发生错误";
            }
            case -10602: {
                return "人脸姿态不正确";
            }
            case -10603: {
                return "人脸位置太偏";
            }
            case -10601: {
                return "人脸过小";
            }
            case -10600: {
                return "人脸过大（距离屏幕太近）";
            }
            case -10604: {
                return "检测到多张人脸";
            }
            case -10104: {
                return "没有最优人脸帧";
            }
            case -10103: {
                return "没有Begin";
            }
            case -10605: {
                return "眼睛不水平";
            }
            case -8004: {
                return "特征值大小不正确";
            }
            case -6005: {
                return "数据包里面没有活体抓拍照";
            }
            case -6004: {
                return "数据包里面没有自拍照";
            }
            case -6003: {
                return "数据包格式不正确";
            }
            case -6002: {
                return "数据包类型不正确";
            }
            case -6001: {
                return "数据包大小不正确";
            }
            case -8003: {
                return "内存 Item 的 ID 不存在";
            }
            case -8002: {
                return "要创建的内存 Item 的 ID 已经存在";
            }
            case -8001: {
                return "内存 DB 的 ID 不存在";
            }
            case -8000: {
                return "要创建的内存 DB 的 ID 已经存在";
            }
            case -7003: {
                return "License过期";
            }
            case -7002: {
                return "不支持此操作";
            }
            case -7001: {
                return "License无效";
            }
            case -6006: {
                return "数据解析失败";
            }
            case -5004: {
                return "图片上没有人脸";
            }
            case -5003: {
                return "未初始化";
            }
            case -5008: {
                return "任务超时";
            }
            case -5007: {
                return "算法调用失败";
            }
            case -5006: {
                return "算法初始化失败";
            }
            case -5005: {
                return "重复初始化";
            }
            case -5002: {
                return "参数错误";
            }
            case -5001: {
                return "模块加载失败";
            }
            case -5000: {
                return "License初始化失败";
            }
        }
        return "未知错误:" + errorCode;
    }

    /**
     * The timeout and wrong-action codes need their own text because describeError only knows
     * negative codes. CODE_GENERAL_ERROR itself has no case and ends in the unknown-error
     * fallback.
     */
    private String getStatusText() {
        if (code == CODE_TIMEOUT) {
            return "活体检测动作超时";
        } else if (code == CODE_WRONG_ACTION) {
            return "错误动作（做了其他非指令动作）";
        }
        return describeError(code);
    }

    /**
     * Example: a code of -10606 returns 10001, while 10000 and 10002 are returned unchanged.
     */
    public int getCode(){
        if (code == CODE_TIMEOUT || code == CODE_WRONG_ACTION) {
            return code;
        }
        return CODE_GENERAL_ERROR;
    }

    /**
     * The two parts are joined with no separator, so any spacing must already end the message; a
     * null message puts the text "null" in front.
     */
    public String getFullMessage(){
        return message + getStatusText();
    }
}
