/*
 * Builds a list of recent incoming and missed calls from the device call log, keeping one entry
 * per phone number. queryAllCallLogs checks READ_CALL_LOG and, when granted, runs loadCallLogs,
 * which queries the CallLog provider newest first and filters rows against the seven-day cutoff
 * from getCutoffTimeMillis. The result list and the number map live on the singleton, so every
 * caller gets the same list object. That list is refilled in place on each successful load.
 */
package com.cmic.supersim.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.cmic.supersim.bean.NewCallLogInfo;
import com.cmic.supersim.util.sms.SimTimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReceivePhoneHelper {
    final String logTag = "info";

    /**
     * Returned directly by queryAllCallLogs; callers holding it will see its contents replaced by
     * later loads.
     */
    List<NewCallLogInfo> callLogList ;
    /**
     * Holds the numbers already kept in the current load. Rows arrive newest first, so the first
     * kept row for a number is its latest incoming or missed call. A null number counts as a
     * single key.
     */
    private Map<String, NewCallLogInfo> numberToCallLog;
    private long cutoffTime;

    private static ReceivePhoneHelper Instance;
    private ReceivePhoneHelper() {
        callLogList = new ArrayList<>();
        numberToCallLog = new HashMap<>();

    }
    public static ReceivePhoneHelper getInstance() {
        if (Instance == null) {
            synchronized (ReceivePhoneHelper.class) {
                if (Instance == null) {
                    Instance = new ReceivePhoneHelper();
                }
            }
        }
        return Instance;
    }


    /**
     * A checkSelfPermission result of 0 is PERMISSION_GRANTED. Without the permission nothing is
     * reloaded, and the list from the last load (empty at first) is returned.
     */
    public List<NewCallLogInfo> queryAllCallLogs(Context context){
        if (ContextCompat.checkSelfPermission(context, "android.permission.READ_CALL_LOG") == 0) {
            Log.i(logTag, "queryAllCallLogs: 有权限");
            loadCallLogs(context);
        }else {
            Log.i(logTag, "queryAllCallLogs: 没有权限");
        }
        return callLogList;
    }

    /**
     * Example: called at noon on the 10th, this returns the epoch milliseconds for noon on the 3rd
     * in the device's default time zone.
     */
    public long getCutoffTimeMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -7); // 回溯7天

        Date cutoffDate = calendar.getTime();
        return cutoffDate.getTime();
    }

    private void loadCallLogs(Context context) {
        cutoffTime =getCutoffTimeMillis();

        String[] callLogProjection = new String[]{
                CallLog.Calls.CACHED_NAME, // 获取通话记录中的名称
                CallLog.Calls.NUMBER,// 获取通话记录中的电话号码
                CallLog.Calls.DATE,// 获取通话记录中的日期
                CallLog.Calls.TYPE // 获取通话记录中的通话类型

        };

        // 按日期降序排序获取最近的通话记录
        String sortOrder = CallLog.Calls.DATE + " DESC";
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(CallLog.Calls.CONTENT_URI, callLogProjection, null,
                null, sortOrder);

        if (cursor != null) {
            // The clearing happens only after a cursor exists, so a null cursor leaves the
            // previous results untouched.
            callLogList.clear();
            numberToCallLog.clear();
            while (cursor.moveToNext()) {
                NewCallLogInfo callLogInfo = new NewCallLogInfo();

                String name = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME));
                String number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
                long dateLong = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE));
                int type = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE));

                // 只保留7天内的来电和未接来电，同一号码只取最近一条
                if (dateLong > cutoffTime){
                    // The map is checked before the type, and it only ever holds incoming or
                    // missed calls. An outgoing row therefore never blocks an older incoming call
                    // from the same number.
                    if (numberToCallLog.containsKey(number)){
                    }else {
                        //判断是否是来电或者未接来电
                        if (type == 1 || type == 3){
                            callLogInfo.setNumber(number);
                            String formatCallTime = SimTimeUtils.formatTime(dateLong);
                            callLogInfo.setDate(formatCallTime);
                            callLogInfo.setType(type);
                            callLogInfo.setTime(dateLong);
                            callLogList.add(callLogInfo);
                            numberToCallLog.put(number,callLogInfo);
                        }
                    }
                }else {
                    Log.i(logTag, "loadCallLogs: 不满足 不添加");
                }

            }
            cursor.close(); // 关闭Cursor

        }
    }
}
