/*
 * Keeps a database copy of the device call log and turns it into the grouped list the dial screen
 * shows, which is posted as a RefreshCallRecordEvent. syncCallRecords checks call-log permission
 * and starts importCallLog. importCallLog copies call-log rows newer than the stored sync time
 * into CallRecordTableHelper on an io thread, then calls loadRecordList. loadRecordList reads the
 * table, folds adjacent records of the same number into one entry, fills contact names, posts the
 * list, and hands numbers that lack an attribution to matchAttributions. matchAttributions looks
 * those numbers up one by one and then reloads once without matching. The static syncing and
 * resyncPending flags make an import that is requested during a running sync run once more after
 * the current load finishes.
 */
package com.cmic.supersim.ui.vphone.dial.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;
import android.text.TextUtils;

import com.cmic.supersim.bean.event.RefreshCallRecordEvent;
import com.cmic.supersim.db.CallRecordTableHelper;
import com.cmic.supersim.db.PhoneAttributionHelper;
import com.cmic.supersim.greendaobean.DBCallRecord;
import com.cmic.supersim.greendaobean.DBPhoneAttribution;
import com.cmic.supersim.util.DataUtil;
import com.cmic.supersim.util.MLogUtil;
import com.cmic.supersim.util.PhonePlaceUtil;
import com.cmic.supersim.util.SafeDefendHelper;
import com.cmic.supersim.util.TimeUtils;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class CallRecordUtil {

    private static String LOG_TAG = "[通话记录数据操作]:";
    /**
     * Set when an import starts. It is cleared in loadRecordList's observer (onNext or onError,
     * from any caller) or in importCallLog's onError. While it is set, new import requests only
     * mark resyncPending.
     */
    private static boolean syncing = false;
    /**
     * Records that at least one import was requested while syncing was set. Any number of such
     * requests collapses into a single follow-up import, which loadRecordList's onNext starts.
     */
    private static boolean resyncPending = false;
    // 号码与联系人姓名的缓存(同步名称用)
    private static Map<String, String> nameCache = Collections.synchronizedMap(new HashMap<>());

    /**
     * 同步本地通话记录到数据库
     * @param context
     */
    private static void importCallLog(Context context, boolean needScroll, String from) {
        // Checked on the caller's thread before any work is scheduled, so a second request during
        // a sync is deferred and does not run in parallel with the first.
        if (syncing) {
            MLogUtil.printLong(LOG_TAG + from + "-等待同步");
            resyncPending = true;
            return;
        }
        syncing = true;
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                String[] callLogs = new String[]{
                        "subscription_id",
                        CallLog.Calls.CACHED_NAME,
                        CallLog.Calls.NUMBER,
                        CallLog.Calls.DATE,
                        CallLog.Calls.DURATION,
                        CallLog.Calls.TYPE
                };
                // Only rows whose date is strictly greater than this stored time are read. The
                // query orders them by CallLog.Calls.DEFAULT_SORT_ORDER.
                long startTime = DataUtil.getCallLogSyncTime(context);
                MLogUtil.printLong(LOG_TAG + "开始时间：" + TimeUtils.formatRelativeTime(startTime, true));
                Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, callLogs, "date>?", new String[]{startTime + ""}, CallLog.Calls.DEFAULT_SORT_ORDER);
                // A null cursor still emits true, so the load step runs and syncing is reset.
                if (cursor == null) {
                    emitter.onNext(true);
                    return;
                }
                try {
                    while (cursor.moveToNext()) {
                        DBCallRecord callRecord = new DBCallRecord();
                        // 记录id取自通话时间
                        String id = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE)) + "";
                        String name = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME));
                        String number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
                        long time = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE));
                        long duration = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DURATION));
                        String minuteTimeStr = TimeUtils.formatDate(time, "yyyyMMddHHmm");
                        int type = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE));
                        callRecord.setRecordId(id);
                        callRecord.setDate(time);
                        callRecord.setCallTime(minuteTimeStr);
                        // The match flag joins the minute-precision time and the number, so two
                        // calls to the same number within the same minute get the same flag.
                        String matchFlag = minuteTimeStr + number;
                        callRecord.setMatchFlag(matchFlag);
                        // A missing cached name falls back to the number, with hasName false.
                        // Otherwise the cached name is stored with hasName true.
                        if (name == null && number != null) {
                            callRecord.setName(number);
                            callRecord.setHasName(false);
                        } else {
                            callRecord.setName(name);
                            callRecord.setHasName(true);
                        }
                        callRecord.setDuration(duration);
                        callRecord.setType(type);
                        callRecord.setNumber(number);
                        // A null number skips the attribution lookup and the row is still stored.
                        if (number != null && number.length() == 11) {
                            // Only the local attribution table is searched, and the first match's
                            // full text is used. With no match, attribution stays empty so that
                            // needsAttribution picks the number up later.
                            List<DBPhoneAttribution> localList = PhoneAttributionHelper.getInstance().getAll(number);
                            if (localList.size() > 0) {
                                callRecord.setAttribution(localList.get(0).getAttributionAll());
                            }
                        }
                        // The catch is per row: a failing insert is logged and the loop continues
                        // with the next row.
                        try {
                            CallRecordTableHelper.getInstance().insertOrUpdate(callRecord);
                        } catch (Exception e) {
                            MLogUtil.printLong(LOG_TAG+"插入报错："+e.getMessage());
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MLogUtil.printLong(LOG_TAG+"插入报错2："+e.getMessage());
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                    // Emitted in finally, so the load runs even after the loop fails. The cursor
                    // is closed first.
                    emitter.onNext(true);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Boolean o) {
                // needMatch is true here, so this load may queue attribution lookups. syncing is
                // only reset when this load's observer runs.
                loadRecordList(context, true, needScroll, "本地通话记录同步完成-" + from);
            }

            @Override
            public void onError(Throwable e) {
                // An error here resets syncing without loading. resyncPending stays set until a
                // later load consumes it.
                syncing = false;
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     *  每次获取新通话记录 - 先同步本地， 再取数据库通话记录(必须获取到权限才执行)
     * @param context
     * @param needScroll 通话记录成功后是否滚动到第一个位置
     * @param from 来源
     */
    public static void syncCallRecords(Context context, boolean needScroll, String from) {
        // 判断权限
        if (XXPermissions.isHasPermission(context, Permission.READ_CALL_LOG, Permission.WRITE_CALL_LOG)) {
            // 本地通话记录同步到数据库
            CallRecordUtil.importCallLog(context, needScroll,from);
        } else {
            // Without permission the screen still gets an event, with an empty list and no scroll.
            EventBus.getDefault().post(new RefreshCallRecordEvent(new ArrayList<>(), false));
        }
    }

    /**
     * 批量匹配归属地
     */
    private static void matchAttributions(Context context, Set phoneSet) {
        // Each call handles only the first number in the set. The callback removes it and
        // recurses, so lookups run one at a time in set iteration order.
        Iterator iterator = phoneSet.iterator();
        if(iterator.hasNext()){
            String number = iterator.next().toString();
            PhonePlaceUtil.fetchPlace(context, number, true, new PhonePlaceUtil.PlaceCallback() {
                @Override
                public void onPlaceCallback(String addressPlace, DBPhoneAttribution addressStr) {
                    phoneSet.remove(number);
                    // The final reload passes needMatch false, so it cannot start another matching
                    // round.
                    if(phoneSet.size()>0){
                        matchAttributions(context,phoneSet);
                    }else{
                        // 刷新归属地
                        loadRecordList(context, false,false, "归属地匹配完成");
                    }
                }
            });
        }
    }

    /**
     * 加载通话记录数据库成列表
     */
    public static void loadRecordList(Context context, boolean needMatch,  boolean needScroll, String from) {
        Observable.create(new ObservableOnSubscribe<List<DBCallRecord>>() {
            @Override
            public void subscribe(ObservableEmitter<List<DBCallRecord>> emitter) throws Exception {
                try {
                    // 检查有没有联系人权限
                    boolean hasContactPermission = XXPermissions.isHasPermission(context, Permission.READ_CONTACTS);
                    List<DBCallRecord> recordList = CallRecordTableHelper.getInstance().getList();
                    MLogUtil.printLong(LOG_TAG + from + "原始数量：" + recordList.size());
                    List<DBCallRecord> newList = new ArrayList<>();
                    // 合并处理
                    String last = "";
                    DBCallRecord pend = null;
                    Set phoneSet = new HashSet();
                    for (DBCallRecord item : recordList) {
                        // Only adjacent records with equal numbers merge. For example, numbers A,
                        // A, B, A become A (count 2), B (1), A (1), so the table's order decides
                        // the grouping.
                        if (!TextUtils.equals(item.getNumber(), last)) {
                            if (pend != null) {
                                if (hasContactPermission) {
                                    fillContactName(context, pend);
                                }
                                newList.add(pend);
                                if(needMatch&&needsAttribution(pend)){
                                    phoneSet.add(pend.getNumber());
                                }
                            }
                            last = item.getNumber();
                            // The first record of a run stands for the group. Its time is
                            // formatted, its count is reset to 1 and its id list is reset to only
                            // its own id, so a reused object carries no stale ids.
                            item.formatTime();
                            item.setCommonSize(1);
                            item.getCommonIds().clear();
                            item.getCommonIds().add(item.getRecordId());
                            pend = item;
                        } else {
                            // Later records of the run only add to the count and the id list;
                            // their other fields are dropped.
                            int commonSize = pend.getCommonSize() + 1;
                            pend.setCommonSize(commonSize);
                            pend.getCommonIds().add(item.getRecordId());
                        }
                    }
                    // Flushes the last run, which the loop only flushes when the number changes.
                    if (pend != null) {
                        if (hasContactPermission) {
                            fillContactName(context, pend);
                        }
                        newList.add(pend);
                        if(needMatch&&needsAttribution(pend)){
                            phoneSet.add(pend.getNumber());
                        }
                    }
                    MLogUtil.printLong(LOG_TAG + "新的数量：" + newList.size());
                    // The list is emitted before attribution lookups start. The screen shows it at
                    // once and is refreshed again when matching finishes.
                    emitter.onNext(newList);
                    if(phoneSet.size()>0){
                        matchAttributions(context,phoneSet);
                    }
                } catch (Exception e) {
                    // On an exception the error is passed on, so onError resets syncing.
                    e.printStackTrace();
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<DBCallRecord>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(List<DBCallRecord> recordDBS) {
                // Any completed load clears syncing, including the reload from matchAttributions.
                syncing = false;
                // A deferred request triggers one more import, without scrolling. The name cache
                // is kept through that chain and is cleared only when no resync is pending.
                if (resyncPending) {
                    resyncPending = false;
                    importCallLog(context, false, "二次同步");
                } else {
                    nameCache.clear();
                }
                EventBus.getDefault().post(new RefreshCallRecordEvent(recordDBS, needScroll));
            }

            @Override
            public void onError(Throwable e) {
                // Errors from the database read also reset syncing, so a failed load does not
                // block later imports.
                syncing = false;
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 根据号码填充联系人姓名(有缓存)
     * @param context
     * @param pend
     */
    private static void fillContactName(Context context, DBCallRecord pend) {
        String number = pend.getNumber();
        String contactName = "";
        // Empty lookup results are cached too, so a number with no contact is looked up only once
        // until the cache is cleared.
        if (!nameCache.containsKey(number)) {
            contactName = SafeDefendHelper.getInstance().findContactName(context, number);
            nameCache.put(number, contactName);
        } else {
            contactName = nameCache.get(number);
        }
        // When no contact name is found, the number is shown instead and hasName is false.
        pend.setName(!TextUtils.isEmpty(contactName) ? contactName : number);
        pend.setHasName(!TextUtils.isEmpty(contactName));
    }

    /**
     * 是否需要匹配归属地
     * @return
     */
    private static boolean needsAttribution(DBCallRecord item) {
        String number = item.getNumber();
        // Only 11-digit numbers starting with 1 that have no attribution yet are matched. A null
        // number is not matched.
        return TextUtils.isEmpty(item.getAttribution()) && number != null && number.length() == 11 && number.startsWith("1");
    }

    /**
     * 批量删除多条通话记录
     */
    public static void deleteRecordsByIds(Context context, List<String> listrecordIds) {
        CallRecordTableHelper.getInstance().delRecordByIds(context, listrecordIds);
    }

    /**
     * 根据电话号码删除通话记录
     */
    public static void deleteRecordsByNumber(Context context, String number) {
        CallRecordTableHelper.getInstance().delRecordByNumber(context, number);
    }

    /**
     * 根据电话号码修改通话记录的名称
     */
    public static void renamePhone(Context context, List<String> phoneList, String newName) {
        // ShowCardHelper.saveScannedCard calls this so that call records of a newly saved
        // contact's numbers show its name.
        CallRecordTableHelper.getInstance().updatePhoneName(context, phoneList, newName);
    }
}
