/*
 * Turns telephony state changes passed to `onPhoneStatusChanged` into end-of-call notifications
 * built from the newest call-log entry read through `CallLogHelper`. `CALL_STATE_RINGING` and
 * `CALL_STATE_OFFHOOK` only record what kind of call is in progress. `CALL_STATE_IDLE` starts one
 * background thread that waits 500 ms, reads the last record and notifies either the outgoing-call
 * listener set with `setCallEndListener` or the answer-end listener. `lastRecordId` is shared by
 * both paths so one log entry is delivered at most once.
 */
package com.cmic.supersim.ui.vphone.dial.helper;

import android.content.Context;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.cmic.supersim.greendaobean.DBCallRecord;
import com.cmic.supersim.util.CallLogHelper;
import com.cmic.supersim.util.CallNumberTools;
import com.cmic.supersim.util.MLogUtil;

/**
 * Describe：电话状态监听工具类
 */

public class DialStatusListenerHelper {
    private static DialStatusListenerHelper instance;
    private final String logTag = "[通话监听工具类]";
    /**
     * -1 means no call seen, 0 means ringing was seen, 1 means off-hook was seen; the idle worker
     * resets it to -1.
     */
    private int phoneStatus = -1;
    private CallNumberTools.CallPhoneEndListener callPhoneEndListener;
    private CallNumberTools.AnswerEndListener answerEndListener;
    /**
     * Number the outgoing listener waits for; cleared when a call rings and after the outgoing
     * listener is matched.
     */
    private String callNumber;
    private String lastRecordId;
    /**
     * Set while an idle worker runs; further `CALL_STATE_IDLE` events arriving meanwhile are
     * dropped.
     */
    private boolean threadRunning = false;

    public static DialStatusListenerHelper getInstance() {
        if (instance == null) {
            synchronized (DialStatusListenerHelper.class) {
                if (instance == null) {
                    instance = new DialStatusListenerHelper();
                }
            }
        }
        return instance;
    }

    /**
     * The listener and number are consulted only when an idle event follows off-hook; a ringing
     * event discards both.
     */
    public void setCallEndListener(
            CallNumberTools.CallPhoneEndListener l, String called) {
        this.callPhoneEndListener = l;
        this.callNumber = called;
    }

    public void setAnswerEndListener(CallNumberTools.AnswerEndListener l) {
        this.answerEndListener = l;
    }

    /**
     * Skips records whose id equals the last delivered one. Otherwise it passes the record when
     * its type is not outgoing, and null for an outgoing record.
     */
    private void notifyAnswerEnd(Context context) {
        DBCallRecord dbCallRecord = CallLogHelper.getInstance().getLastCallRecord(context);
        String recordId = dbCallRecord.getRecordId();
        if (TextUtils.equals(lastRecordId, recordId)) {
            return;
        }
        lastRecordId = recordId;
        if (answerEndListener != null) {
            if (dbCallRecord != null && dbCallRecord.getType() != CallLog.Calls.OUTGOING_TYPE) {
                MLogUtil.printLong(logTag + "通话结束回调=onAnswerEnd1");
                answerEndListener.onAnswerEnd(dbCallRecord);
            } else {
                MLogUtil.printLong(logTag + "通话结束回调=onAnswerEnd2");
                answerEndListener.onAnswerEnd(null);
            }
        }
    }

    /**
     * 通话状态变化
     */
    public synchronized void onPhoneStatusChanged(int state, final Context context) {
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                // An incoming call drops any pending outgoing listener, so the call that ends next
                // is reported through the answer path.
                callPhoneEndListener = null;
                callNumber = null;
                MLogUtil.printLong(logTag + "通话来电响铃回调");
                phoneStatus = 0;
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                MLogUtil.printLong(logTag + "接通或拨号时回调");
                phoneStatus = 1;
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                if (threadRunning) {
                    return;
                }
                threadRunning = true;
                // 在子线程中延迟读取最新通话记录
                new Thread(() -> {
                    try {
                        MLogUtil.printLong(logTag + "通话结束回调0=phoneStatus=" + phoneStatus + (phoneStatus == 0 ? "【来电】" : "【拨出】") + "callNumber=" + callNumber);
                        if (phoneStatus == 1) {
                            // The newest call-log entry is read only after this 500 ms wait.
                            Thread.sleep(500);
                            DBCallRecord dbCallRecord = CallLogHelper.getInstance().getLastCallRecord(context);
                            if (!TextUtils.isEmpty(callNumber)) {
                                // If the newest record's number differs or it is not outgoing,
                                // nothing is delivered and the listener and number stay set for a
                                // later idle event.
                                if (TextUtils.equals(callNumber, dbCallRecord.getNumber())) {
                                    //加V拨号 类型为发出
                                    if (dbCallRecord.getType() == CallLog.Calls.OUTGOING_TYPE && callPhoneEndListener != null) {
                                        String recordId = dbCallRecord.getRecordId();
                                        if (!TextUtils.equals(lastRecordId, recordId)) {
                                            lastRecordId = recordId;
                                            callPhoneEndListener.onCallEnd(dbCallRecord);
                                            MLogUtil.printLong(logTag + "通话结束回调=onCallEnd" + callNumber);
                                        }
                                        // Cleared even when the record id was already delivered,
                                        // so one dial triggers `onCallEnd` at most once.
                                        callPhoneEndListener = null;
                                        callNumber = null;
                                    }
                                }
                            } else {
                                // Off-hook without a dialled number, such as an answered call,
                                // goes to the answer-end path.
                                notifyAnswerEnd(context);
                            }
                        } else if (phoneStatus == 0) {
                            Thread.sleep(500);
                            notifyAnswerEnd(context);
                        }
                    } catch (Exception e) {
                    } finally {
                        // Runs even after a swallowed exception, so a failed read never blocks
                        // later idle events; an idle event with status -1 does nothing.
                        phoneStatus = -1;
                        threadRunning = false;
                    }
                }).start();
                break;
        }
    }
}
