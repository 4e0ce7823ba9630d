/*
 * Lets a React Native front end read and change three local SMS tables: conversation rows (DBSms),
 * per-message detail rows (DBSmsDetail) and to-do rows (DBSMSToDo). Each public entry point
 * follows the same pattern. Observable.create runs the database work on the io scheduler and
 * builds one WritableMap with RnDataConverter.ResultToMap. That map is emitted once, and the
 * observer on the main thread passes it to the private callback, which resolves the Promise. Phone
 * numbers go through tidyUserNumber before every lookup so stored and queried numbers match.
 * Deleting conversations or details only sets status to 1, and several multi-row edits run inside
 * a single DAO-session transaction.
 */
package com.cmic.supersim.db.msg;

import android.content.Context;
import android.text.TextUtils;

import com.cmic.supersim.db.DaoManager;
import com.cmic.supersim.db.contact.ContactListController;
import com.cmic.supersim.db.contact.DbMainContactBean;
import com.cmic.supersim.greendaobean.DBSMSToDo;
import com.cmic.supersim.greendaobean.DBSms;
import com.cmic.supersim.greendaobean.DBSmsDetail;
import com.cmic.supersim.util.MLogUtil;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Holds no per-call state besides the singleton. The helpers convertArray, jsonToBean and
 * tidyUserNumber are inherited, and every method below relies on them to turn bridge data into
 * beans and to normalize numbers.
 */
public class RnToSmsDbController extends RnDataConverter {
    /**
     * Prefix for every log line written here. The trailing space keeps it apart from the bracketed
     * method tag that follows.
     */
    static final String TAG = "DBModule_RnToSmsDbController ";

    //===========instance===============
    private static RnToSmsDbController mInstance;

    /**
     * Creates the single instance lazily. The outer null check skips the lock once the instance
     * exists. The inner check, made under the class lock, stops two threads that both passed the
     * outer check from each building an instance.
     */
    public static RnToSmsDbController getInstance() {
        if (mInstance == null) {
            synchronized (RnToSmsDbController.class) {
                // Second check under the lock: a thread that waited on the monitor finds the
                // instance already set and reuses it.
                if (mInstance == null) {
                    mInstance = new RnToSmsDbController();
                }
            }
        }
        return mInstance;
    }

    /**
     * Single exit point for every async method. It only ever calls resolve and never reject, so
     * the JavaScript side must read the success or failure flag inside the map rather than rely on
     * a rejected Promise.
     */
    private void callback(final Promise callback, WritableMap resultMap) {
        // A null Promise means the caller does not want an answer; the work has already run and
        // the result is dropped.
        if (callback == null) {
            return;
        }
        // A null map is turned into a failed map, so the caller always receives a map-shaped
        // value.
        if (resultMap == null){
            callback.resolve(RnDataConverter.ResultToMap.failed("resultMap is null"));
        } else {
            callback.resolve(resultMap);
        }


    }

    //==========================sms表插入数据==========================

    public void insertSmsData(final ReadableArray data, final Promise callback) {

        // Merges incoming conversation rows into the sms table. A number with no stored row is
        // inserted. A number that already has a row is merged into that row when the incoming time
        // differs, and skipped when the time is the same.
        Observable.create(new ObservableOnSubscribe<WritableMap>() {
            @Override
            public void subscribe(ObservableEmitter<WritableMap> e) throws Exception {
                // Starting value only. Both the normal end of the try block and the catch replace
                // it, so this text is never the one returned.
                WritableMap resultMap = RnDataConverter.ResultToMap.failed("failed!");
                try {


                    long insertCount = 0;
                    long updataCount = 0;
                    // Turns the bridge array into JSON objects so each element can be mapped onto
                    // a bean through its JSON text.
                    ArrayList<JSONObject> jsonArray = RnToSmsDbController.this.convertArray(data);
                    int size = jsonArray.size();
                    for (int i = 0; i < size; i++) {

                        // For JSONObject elements the text comes from the instrumentation helper's
                        // toString. The other branch uses plain toString. Either way the result is
                        // the JSON string fed to jsonToBean.
                        String objString = !(jsonArray.get(i) instanceof JSONObject) ? jsonArray.get(i).toString() : NBSJSONObjectInstrumentation.toString(jsonArray.get(i));
                        // jsonToBean fills a DBSms from that JSON. Fields missing in the JSON stay
                        // at the bean's defaults.
                        DBSms tempSms = jsonToBean(objString, DBSms.class);
                        // Stores the number in tidied form, so later lookups that also tidy their
                        // argument find this row.
                        tempSms.setUserNumber(tidyUserNumber(tempSms.getUserNumber()));
                        List<DBSms> dbSmsList = SmsTableHelper.getInstance().getListByUserNumber(tidyUserNumber(tempSms.getUserNumber()));


                        //sms无数据，可以插入
                        if (dbSmsList.size() == 0) {
                            // First row for this number: inserted exactly as received and counted
                            // in insertCount.
                            SmsTableHelper.getInstance().insert(tempSms);
                            MLogUtil.printLong(TAG + "[insertSmsData] 写入数据成功 " + tempSms);
                            insertCount += 1;

                            //sms有数据，不能插入，需要时间判断是否需要覆盖
                        } else {
                            MLogUtil.printLong(TAG + "[insertSmsData] 已有数据 " + tempSms);

                            // Only the first stored row for the number is used for the merge, even
                            // if the query returns several.
                            DBSms dbSms = dbSmsList.get(0);
                            // An incoming row with no name keeps the stored name, so a batch that
                            // lacks contact names does not blank existing ones.
                            if (TextUtils.isEmpty(tempSms.getUserName())) {
                                tempSms.setUserName(dbSms.getUserName());
                            }
                            // Equal times mean the same latest message was sent again. The row is
                            // then neither updated nor counted, which keeps the unread count below
                            // from being added twice.
                            if (!TextUtils.equals(dbSms.getTime(), tempSms.getTime())) {
                                // Group and userGroup are always taken from the stored row, so a
                                // re-import cannot move a conversation out of the tab it was filed
                                // under.
                                tempSms.setGroup(dbSms.getGroup());
                                tempSms.setUserGroup(dbSms.getUserGroup());
                                // The unread counter is kept as a string and summed as integers.
                                // For example, stored "3" plus incoming "2" gives "5". Non-numeric
                                // text throws NumberFormatException, which fails the whole call,
                                // while rows handled earlier in the loop stay written because no
                                // transaction wraps it.
                                tempSms.setSmsNumber("" + (Integer.parseInt(dbSms.getSmsNumber()) + Integer.parseInt(tempSms.getSmsNumber())));

                                // Times are compared as strings, so the order is only correct when
                                // both use the same fixed-width format. If the stored time sorts
                                // later, its time and content are kept so the preview still shows
                                // the newest message.
                                if (!TextUtils.isEmpty(dbSms.getTime()) && (dbSms.getTime().compareTo(tempSms.getTime()) > 0)) {
                                    tempSms.setTime(dbSms.getTime());
                                    tempSms.setSmsContent(dbSms.getSmsContent());
                                }
                                // Status goes back to 0, which brings back a conversation that
                                // smsToDelete had marked with status 1 once new messages arrive
                                // for it.
                                tempSms.setStatus(0);
                                SmsTableHelper.getInstance().update(tempSms);
                                updataCount += 1;
                            }
                        }
                    }
                    // The log compares the bridge array size with the insert and update counts.
                    // Items skipped as same-time repeats appear in neither count.
                    MLogUtil.printLong(TAG + "[insertSmsData] data size:" + data.size() + ",insertCount:" + insertCount + ",updataCount:" + updataCount);
                    // Success means the loop finished. It does not say how many rows were inserted
                    // or merged.
                    resultMap = RnDataConverter.ResultToMap.successful();
                } catch (Exception e1) {
                    resultMap = RnDataConverter.ResultToMap.failed(e1.getMessage());
                }
                // Exactly one value is emitted per call, and it is delivered to the observer below
                // on the main thread.
                e.onNext(resultMap);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<WritableMap>() {
            // The Disposable is not stored, so a call cannot be cancelled once it has started.
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(WritableMap value) {
                MLogUtil.printLong(TAG + "[callback] insertSmsData " + value);
                // Runs on the main thread because of observeOn, and resolves the caller's Promise
                // through the shared helper.
                callback(callback, value);


            }

            // Left empty because subscribe already turns any Exception into a failed result map,
            // so ordinary database errors arrive through onNext instead of here.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }


    //============================smsDetail表插入数据===========================


    public void insertSmsDetailData(final ReadableArray data, final Promise callback) {

        // Inserts detail rows keyed by smsId. An incoming detail whose smsId already exists is
        // counted as a failure and skipped, so importing the same batch twice adds nothing.
        Observable.create(new ObservableOnSubscribe<WritableMap>() {
            @Override
            public void subscribe(ObservableEmitter<WritableMap> e) throws Exception {
                WritableMap resultMap = RnDataConverter.ResultToMap.failed("failed!");
                try {


                    long insertCount = 0;
                    long failCount = 0;
                    // Same JSON conversion as insertSmsData. nativeArray.size() is logged beside
                    // data.size() so a gap between the two shows up in the log.
                    ArrayList<JSONObject> nativeArray = RnToSmsDbController.this.convertArray(data);
                    int size = nativeArray.size();
                    for (int i = 0; i < size; i++) {
                        String objString = !(nativeArray.get(i) instanceof JSONObject) ? nativeArray.get(i).toString() : NBSJSONObjectInstrumentation.toString(nativeArray.get(i));
                        DBSmsDetail tempSmsDetail = jsonToBean(objString, DBSmsDetail.class);
                        // Checks for duplicates by smsId alone; the number is not part of this
                        // check.
                        List<DBSmsDetail> tempSmsDetails = SmsDetailTableHelper.getInstance().getListBySmsId(tempSmsDetail.getSmsId());
                        if (tempSmsDetails.size() == 0) {

                            // A new detail takes the group of its conversation row, so it shows up
                            // under the same tab. If no conversation exists yet, the group parsed
                            // from the JSON is kept and the case is only logged.
                            List<DBSms> dbsms = SmsTableHelper.getInstance().getListByUserNumber(tidyUserNumber(tempSmsDetail.getUserNumber()), 1);
                            if (dbsms != null && !dbsms.isEmpty()) {
                                tempSmsDetail.setGroup(dbsms.get(0).getGroup());
                            } else {
                                MLogUtil.printLong(TAG + "[insertSmsDetailData] data size <= 0 param:" + tempSmsDetail.getUserNumber() + tempSmsDetail.toString());
                            }
                            insertCount += 1;
                            // The number is tidied just before insert. The lookup above tidied its
                            // own copy, so both use the same form.
                            tempSmsDetail.setUserNumber(tidyUserNumber(tempSmsDetail.getUserNumber()));
                            SmsDetailTableHelper.getInstance().insert(tempSmsDetail);
                        } else {
                            // Duplicates are logged and counted but do not fail the call; the
                            // overall result is still success.
                            MLogUtil.printLong(TAG + "[insertSmsDetailData] data size != 0 param:" + tempSmsDetail.getUserNumber() + tempSmsDetail.toString());
                            failCount += 1;
                        }
                    }

                    MLogUtil.printLong(TAG + "[insertSmsDetailData] data size:" + data.size() + ",natve data size:" + nativeArray.size() + ",insertCount:" + insertCount + "failCount:" + failCount);
                    resultMap = RnDataConverter.ResultToMap.successful();
                } catch (Exception error) {
                    resultMap = RnDataConverter.ResultToMap.failed(error.getMessage());
                }
                e.onNext(resultMap);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<WritableMap>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(WritableMap value) {
                MLogUtil.printLong(TAG + "[callback] insertSmsDetailData " + value);
                callback(callback, value);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    //===============================smsTodo 删除数据==========================================


    public void deleteTodo(final ReadableArray data, final Promise callback) {

        // Unlike the sms and detail deletes, which only set status to 1, this removes to-do rows
        // from the table through the helper's delete.
        Observable.create(new ObservableOnSubscribe<WritableMap>() {
            @Override
            public void subscribe(ObservableEmitter<WritableMap> e) throws Exception {
                WritableMap resultMap = RnDataConverter.ResultToMap.failed("failed!");
                try {
                    DBSMSToDo dbsmsToDo;
                    // The array holds smsId strings. For each id, only the first matching to-do
                    // row is deleted.
                    for (int i = 0; i < data.size(); i++) {
                        List<DBSMSToDo> tempList = SmsTodoTableHelper.getInstance().getListBySmsId(data.getString(i));
                        if (tempList != null && tempList.size() > 0) {
                            dbsmsToDo = tempList.get(0);
                            MLogUtil.printLong(TAG + "[deleteTodo] del: " + dbsmsToDo.toString());
                            SmsTodoTableHelper.getInstance().delete(dbsmsToDo);
                        } else {
                            // An id with no to-do row is only logged and does not turn the result
                            // into a failure.
                            MLogUtil.printLong(TAG + "[deleteTodo] data size <= 0 param: " + data.getString(i));
                        }
                    }

                    // An empty id array ends in a failed result whose message contains the array,
                    // even though nothing went wrong.
                    if (data == null || data.size() <= 0) {
                        resultMap = RnDataConverter.ResultToMap.failed("[deleteTodo] data:" + data);
                    } else {
                        resultMap = RnDataConverter.ResultToMap.successful();
                    }
                } catch (Exception error) {
                    resultMap = RnDataConverter.ResultToMap.failed(error.getMessage());
                }
                e.onNext(resultMap);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<WritableMap>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(WritableMap value) {
                // The callback log for this method uses the insertTodoData label, so search the
                // log under that name.
                MLogUtil.printLong(TAG + "[callback] insertTodoData " + value);
                callback(callback, value);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
            }
        });
    }


    //================================smsTodo 写入数据==========================

    public void insertTodoData(final ReadableArray data, final Promise callback) {
        // Inserts to-do rows that are new by smsId. The Boolean payload tells the caller whether
        // an insert happened.
        Observable.create(new ObservableOnSubscribe<WritableMap>() {
            @Override
            public void subscribe(ObservableEmitter<WritableMap> e) throws Exception {
                WritableMap resultMap = RnDataConverter.ResultToMap.failed("failed!");
                try {


                    ArrayList<JSONObject> jsonArray = RnToSmsDbController.this.convertArray(data);

                    int size = jsonArray.size();
                    for (int i = 0; i < size; i++) {
                        // Same conversion as the other insert methods: each element becomes JSON
                        // text and is then mapped to a DBSMSToDo bean.
                        String objString = !(jsonArray.get(i) instanceof JSONObject) ? jsonArray.get(i).toString() : NBSJSONObjectInstrumentation.toString(jsonArray.get(i));
                        DBSMSToDo todoMsg = jsonToBean(objString, DBSMSToDo.class);

                        // The number is tidied before storing, matching how the other tables keep
                        // numbers.
                        todoMsg.setUserNumber(tidyUserNumber(todoMsg.getUserNumber()));
                        List<DBSMSToDo> dbsmsToDoList = SmsTodoTableHelper.getInstance().getListBySmsId(todoMsg.getSmsId());
                        if (dbsmsToDoList.size() == 0) {

                            // createTime is always replaced by the device's local time in
                            // "yyyy-MM-dd HH:mm:ss" form, whatever value the JSON carried. The
                            // formatter is created per item and never shared between threads.
                            Date currentTimne = new Date();
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String time1 = formatter.format(currentTimne);
                            todoMsg.setCreateTime(time1);
                            SmsTodoTableHelper.getInstance().insert(todoMsg);
                            // resultMap is overwritten on every pass, so only the last element
                            // decides the payload. For example, a batch of [new, existing] inserts
                            // the first item but still returns successful(false).
                            resultMap = RnDataConverter.ResultToMap.successful(true);
                        } else {
                            // An existing smsId is not treated as an error: the answer is success
                            // with false, meaning "nothing inserted".
                            resultMap = RnDataConverter.ResultToMap.successful(false);
                        }
                    }
                    // An empty batch returns successful(false) instead of the failed starting
                    // value.
                    if (data.size() == 0) {
                        resultMap = RnDataConverter.ResultToMap.successful(false);
                    }


                } catch (Exception error) {
                    resultMap = RnDataConverter.ResultToMap.failed(error.getMessage());
                }
                e.onNext(resultMap);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<WritableMap>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(WritableMap value) {
                MLogUtil.printLong(TAG + "[callback] insertTodoData " + value);
                callback(callback, value);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
            }
        });
    }


    //====================smsNew修改smsDetail==========================
    public void updataSmsNewDetail(final ReadableMap msg, final String userNumber, final Promise callback) {/**更新sms表，定位到对应的号码，修改它的smsContent和显示时间*/
        // Copies a message's content and time into the preview fields of the conversation row for
        // a number. The message comes either from the msg map or, when msg is null, from that
        // number's detail rows.
        Observable.create(new ObservableOnSubscribe<WritableMap>() {
            @Override
            public void subscribe(ObservableEmitter<WritableMap> e) throws Exception {
                WritableMap resultMap = RnDataConverter.ResultToMap.failed("failed!");
                try {


                    String text = "";
                    String time = "";
                    String number = "";
                    // With no msg, the first detail row returned for the number supplies the text
                    // and time. If there is no detail row, both stay "" and the conversation
                    // preview is blanked.
                    if (msg == null) {
                        List<DBSmsDetail> detaiList = SmsDetailTableHelper.getInstance().getListByFirstUserNumber(tidyUserNumber(userNumber));
                        if (detaiList != null && detaiList.size() > 0) {
                            DBSmsDetail dbSmsDetail = detaiList.get(0);
                            time = dbSmsDetail.getTime();
                            text = dbSmsDetail.getSmsContent();
                        }
                    } else {
                        // Reads the message fields from the bridge map. The number in the map
                        // takes priority over the userNumber argument.
                        text = msg.getString("smsContent");
                        time = msg.getString("time");
                        number = msg.getString("userNumber");
                    }
                    // When the number is empty, the argument is used. This always happens when msg
                    // is null, since number is left at "" on that path.
                    if (TextUtils.isEmpty(number)) {
                        number = userNumber;
                    }
                    // Only conversations with status 0 are updated, so soft-deleted ones (status
                    // 1) keep their old preview.
                    List<DBSms> tempList = SmsTableHelper.getInstance().getUserNumListByStatus(tidyUserNumber(number), 0);
                    if (tempList != null) {

                        // Code 3 with a "success" message tells the caller there was no visible
                        // conversation to update. It is separate from the plain success returned
                        // after an update.
                        if (tempList.size() == 0) {
                            resultMap = RnDataConverter.ResultToMap.createResultMap(3, "success");
                        } else {
                            // Only the first matching conversation is changed.
                            DBSms reSms = tempList.get(0);
                            reSms.setSmsContent(text);
                            reSms.setTime(time);
                            SmsTableHelper.getInstance().update(reSms);
                            resultMap = RnDataConverter.ResultToMap.successful();
                        }
                    } else {
                        // A null list from the helper is reported as a failure naming the number.
                        // An empty list goes through the code-3 branch instead.
                        resultMap = RnDataConverter.ResultToMap.failed("[updataSmsNewDetail] data size <= 0 param:" + number);
                    }
                } catch (Exception error) {
                    resultMap = RnDataConverter.ResultToMap.failed(error.getMessage());
                }
                e.onNext(resultMap);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<WritableMap>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(WritableMap value) {
                MLogUtil.printLong(TAG + "[callback] updataSmsNewDetail " + value);
                callback(callback, value);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
            }
        });
    }


    //==========================sms表================================

    /**
     * 查询sms的全部数据
     */
    public void getAllSmsData(final Context context, final int currentTab, final Promise callback) {
        // Returns every conversation row in the group given by currentTab, each converted with
        // tobeMap, as one array.
        Observable.create(new ObservableOnSubscribe<WritableMap>() {
            @Override
            public void subscribe(ObservableEmitter<WritableMap> e) throws Exception {
                WritableMap resultMap = RnDataConverter.ResultToMap.failed("failed!");
                try {


                    // The context argument takes no part in the query; the group number alone
                    // picks the rows.
                    List<DBSms> dbList = SmsTableHelper.getInstance().getListByGroup(currentTab);
                    WritableArray responseArray = Arguments.createArray();
                    int listSize = dbList.size();
                    for (int j = 0; j < listSize; j++) {
                        String name = dbList.get(j).getUserName();
                        responseArray.pushMap(dbList.get(j).tobeMap());
                    }
                    MLogUtil.printLong(TAG + "[getAllSmsData] listByGroup:" + dbList.size());
                    // An empty group still succeeds, with an empty array, unlike getSmsDetail,
                    // which fails on no rows.
                    resultMap = RnDataConverter.ResultToMap.successful(responseArray);
                } catch (Exception error) {
                    resultMap = RnDataConverter.ResultToMap.failed(error.getMessage());
                }
                e.onNext(resultMap);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<WritableMap>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(WritableMap value) {
                MLogUtil.printLong(TAG + "[callback] getAllSmsData " + value);
                callback(callback, value);

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * 查询sms的未读数据
     */

    public void getAllSmsDataUnread(final int currentTab, final Promise callback) {
        // Same shape as getAllSmsData, but the helper returns only the unread rows of the group.
        Observable.create(new ObservableOnSubscribe<WritableMap>() {
            @Override
            public void subscribe(ObservableEmitter<WritableMap> e) throws Exception {
                WritableMap resultMap = RnDataConverter.ResultToMap.failed("failed!");
                try {


                    List<DBSms> listunread = SmsTableHelper.getInstance().getListByUnreadGroup(currentTab);
                    WritableArray responseArray = Arguments.createArray();
                    int listSize = listunread.size();
                    for (int j = 0; j < listSize; j++) {
                        responseArray.pushMap(listunread.get(j).tobeMap());
                    }
                    // An empty result is a success with an empty array.
                    resultMap = RnDataConverter.ResultToMap.successful(responseArray);
                } catch (Exception error) {
                    resultMap = RnDataConverter.ResultToMap.failed(error.getMessage());
                }
                e.onNext(resultMap);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<WritableMap>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(WritableMap value) {
                MLogUtil.printLong(TAG + "[callback] getAllSmsDataUnread " + value);
                callback(callback, value);

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     *  更新待办消息的状态
     */
    public void upDataTodostatus(final ReadableArray smsIds, final int status, final Promise callback) {
        // Sets the to-do status for each given smsId and succeeds only if every id was found.
        Observable.create(new ObservableOnSubscribe<WritableMap>() {
            @Override
            public void subscribe(ObservableEmitter<WritableMap> e) throws Exception {
                WritableMap resultMap = RnDataConverter.ResultToMap.failed("failed!");
                // Collects the ids that were not found. For example, ids ["a","b"] with "b"
                // missing produce a message ending in " [b]".
                String failedMsg = "[upDataTodostatus] updata error，params:";
                try {


                    long successedCount = 0;
                    DBSMSToDo tempSms;
                    String smsId;
                    for (int i = 0; i < smsIds.size(); i++) {
                        smsId = smsIds.getString(i);
                        // Only the first to-do row for each id is updated.
                        List<DBSMSToDo> tempSmsToDoList = SmsTodoTableHelper.getInstance().getListBySmsId(smsId);
                        if (tempSmsToDoList != null && tempSmsToDoList.size() > 0) {

                            tempSms = tempSmsToDoList.get(0);
                            tempSms.setStatus(status);
                            SmsTodoTableHelper.getInstance().update(tempSms);
                            successedCount += 1;
                        } else {
                            failedMsg += " [" + smsId + "]";
                            MLogUtil.printLong(TAG + "[upDataTodostatus] data size <= 0，param:" + smsId);
                        }
                    }
                    // Success needs the number of updates to equal the number of ids. An empty
                    // array gives 0 == 0 and succeeds. An id listed twice that exists is counted
                    // twice, so the totals still match.
                    if (successedCount == smsIds.size()) {
                        resultMap = RnDataConverter.ResultToMap.successful();
                    } else {
                        // With partial success, the rows already updated stay changed even though
                        // the result reports failure.
                        resultMap = RnDataConverter.ResultToMap.failed(failedMsg);
                    }
                } catch (Exception error) {
                    resultMap = RnDataConverter.ResultToMap.failed(error.getMessage());
                }
                e.onNext(resultMap);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<WritableMap>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(WritableMap value) {
                MLogUtil.printLong(TAG + "[callback] upDataTodostatus " + value);
                callback(callback, value);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * 传递要删除的sms对象的userNumber 集合
     * status字段改成1
     * 对应的smsdetel表的数据也要改成status为1
     */
    public void smsToDelete(final ReadableArray phoneList, final Promise callback) {
        // Soft-deletes conversations by number: the conversation row and all of its detail rows
        // get status 1, and all of this happens in one transaction.
        Observable.create(new ObservableOnSubscribe<WritableMap>() {
            @Override
            public void subscribe(ObservableEmitter<WritableMap> e) throws Exception {
                WritableMap resultMap = RnDataConverter.ResultToMap.failed("failed!");
                try {


                    // callInTx runs the Callable in a database transaction. It commits when call
                    // returns and rolls back when call throws. The exception is passed on to the
                    // catch below, so either every number is marked or none is.
                    resultMap = DaoManager.getInstance().getDaoSession().callInTx(new Callable<Boolean>() {
                        @Override
                        public Boolean call() throws Exception {

                            long successedCount = 0;
                            String phone;
                            List<DBSmsDetail> dbSmsDetails;
                            List<DBSms> tempList;
                            DBSms dbSms;
                            for (int i = 0; i < phoneList.size(); i++) {
                                phone = phoneList.getString(i);
                                // The conversation and its details are handled separately. A
                                // number with no conversation row still has its details marked.
                                tempList = SmsTableHelper.getInstance().getListByUserNumber(tidyUserNumber(phone), 1);
                                if (tempList != null && tempList.size() > 0) {
                                    dbSms = tempList.get(0);
                                    // Status 1 hides the row from queries that filter on status 0,
                                    // such as updataSmsNewDetail. insertSmsData sets it back to 0
                                    // when new messages arrive.
                                    dbSms.setStatus(1);
                                    SmsTableHelper.getInstance().update(dbSms);
                                    successedCount++;
                                } else {
                                    MLogUtil.printLong(TAG + "[smsToDelete] + sms data size <= 0 param:" + phone);
                                }
                                // All detail rows for the number are marked, not just the first.
                                dbSmsDetails = SmsDetailTableHelper.getInstance().getListByUserNumber(tidyUserNumber(phone));
                                if (dbSmsDetails != null && dbSmsDetails.size() > 0) {
                                    long delDetailCount = 0;
                                    for (int j = 0; j < dbSmsDetails.size(); j++) {
                                        DBSmsDetail smsDetail = dbSmsDetails.get(j);
                                        smsDetail.setStatus(1);
                                        SmsDetailTableHelper.getInstance().update(smsDetail);
                                        delDetailCount++;
                                    }
                                    MLogUtil.printLong(TAG + "[smsToDelete] + dbSmsDetails data szie:" + dbSmsDetails.size() + ",delDetailCount" + delDetailCount);
                                } else {
                                    MLogUtil.printLong(TAG + "[smsToDelete] + smsDetails data size <= 0 param:" + phone);
                                }
                            }
                            MLogUtil.printLong(TAG + "[smsToDelete] + sms data szie:" + phoneList.size() + ",smsCount:" + successedCount);

                            // Reaching this line means every update ran inside the transaction, so
                            // the result becomes success.
                            return true;
                        }
                    }) ? RnDataConverter.ResultToMap.successful() : RnDataConverter.ResultToMap.failed("");
                } catch (Exception error) {
                    resultMap = RnDataConverter.ResultToMap.failed(error.getMessage());
                }
                e.onNext(resultMap);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<WritableMap>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(WritableMap value) {
                MLogUtil.printLong(TAG + "[callback] smsToDelete " + value);
                callback(callback, value);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * 更改sms表中点对点或者群发消息
     * 更改smsDetail表对应的userNumber为 phoneList替换成currentTab
     * rn需要传递userGroup
     */
    public void updateMsgGroup(final ReadableArray phoneList, final int currentTab, final boolean userChangeGroup, final Promise callback) {
        // Moves conversations into the group given by currentTab and makes each conversation's
        // detail rows follow. userChangeGroup can also raise the userGroup flag. Everything runs
        // in one transaction.
        Observable.create(new ObservableOnSubscribe<WritableMap>() {
            @Override
            public void subscribe(ObservableEmitter<WritableMap> e) throws Exception {
                WritableMap resultMap = RnDataConverter.ResultToMap.failed("failed!");
                try {


                    // The transaction matters here because get(0) below throws when a number has
                    // no conversation. That rolls back the numbers already moved in this call and
                    // returns a failed result carrying the exception message.
                    resultMap = DaoManager.getInstance().getDaoSession().callInTx(new Callable<Boolean>() {
                        @Override
                        public Boolean call() throws Exception {

                            String phone;
                            //smsDetail表数据集合
                            List<DBSmsDetail> detailList;
                            //sms数据
                            DBSms smsDataFromTag;
                            // The numbers in phoneList and the conversations changed correspond
                            // one to one; each number moves only its first conversation row.
                            for (int i = 0; i < phoneList.size(); i++) {
                                //号码数量就是数据数量
                                phone = phoneList.getString(i);
                                //smsData使⽤用的就是获取号码相同的数据并且在第⼀一条
                                smsDataFromTag = SmsTableHelper.getInstance().getListByUserNumber(tidyUserNumber(phone)).get(0);
                                //如果群发消息有新的会话消息就需要使用userGroup
                                if (userChangeGroup) {
                                    // The flag is only ever set to true here, never cleared.
                                    // Passing false leaves the stored value as it was.
                                    smsDataFromTag.setUserGroup(true);
                                }
                                // The group and the row update happen before the details are read,
                                // so both tables carry the new group when the transaction commits.
                                smsDataFromTag.setGroup(currentTab);
                                //修改为当前的⻚页⾯面group
                                SmsTableHelper.getInstance().update(smsDataFromTag);
                                // detail数据集合{号码}
                                //将对应的号码详情数据全部取出
                                detailList = SmsDetailTableHelper.getInstance().getListByUserNumber(tidyUserNumber(phone));
                                // Every detail row for the number gets the same group, so
                                // tab-filtered detail queries such as getFirstSmsMsg stay
                                // consistent with the conversation.
                                for (int j = 0; j < detailList.size(); j++) {
                                    DBSmsDetail dbSmsDetail = detailList.get(j);
                                    // smsDetail表也需要转换一下group
                                    dbSmsDetail.setGroup(currentTab);
                                    // smsDetail表数据更新
                                    SmsDetailTableHelper.getInstance().update(dbSmsDetail);
                                }
                            }
                            MLogUtil.printLong(TAG + "[updateMsgGroup] data size:" + phoneList.size());
                            return true;
                        }
                    }) ? RnDataConverter.ResultToMap.successful() : RnDataConverter.ResultToMap.failed("");
                } catch (Exception error) {
                    resultMap = RnDataConverter.ResultToMap.failed(error.getMessage());
                }
                e.onNext(resultMap);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<WritableMap>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(WritableMap value) {
                MLogUtil.printLong(TAG + "[callback] updateMsgGroup " + value);
                callback(callback, value);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 更新sms表中的userName
     */
    public void updataSmsUserName(final String userNumber, final String userName, final Promise callback) {
        // Renames the first conversation row for a number. The success payload depends on whether
        // a write happened.
        Observable.create(new ObservableOnSubscribe<WritableMap>() {
            @Override
            public void subscribe(ObservableEmitter<WritableMap> e) throws Exception {
                WritableMap resultMap = RnDataConverter.ResultToMap.failed("failed!");
                try {


                    // Only the first row is checked and changed. The explicit null check on it
                    // guards against a helper that puts null entries in the list.
                    List<DBSms> tempSmss = SmsTableHelper.getInstance().getListByUserNumber(tidyUserNumber(userNumber));
                    if (tempSmss.size() > 0 && tempSmss.get(0) != null) {
                        // Same name: no write, and the payload is the name itself.
                        if (TextUtils.equals(userName, tempSmss.get(0).getUserName())) {
                            resultMap = RnDataConverter.ResultToMap.successful(userName);
                        } else {
                            DBSms dbSms = tempSmss.get(0);
                            dbSms.setUserName(userName);
                            SmsTableHelper.getInstance().update(dbSms);
                            // Different name: the row is updated and the payload is the stored
                            // number, not the name. For example, renaming to "B" returns the
                            // number, while a repeat call with "B" returns "B".
                            resultMap = RnDataConverter.ResultToMap.successful(dbSms.getUserNumber());
                        }
                    } else {
                        // No conversation for the number is reported as a failure with the text
                        // "size = 0".
                        resultMap = RnDataConverter.ResultToMap.failed("size = 0");
                    }
                } catch (Exception error) {
                    resultMap = RnDataConverter.ResultToMap.failed(error.getMessage());
                }
                e.onNext(resultMap);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<WritableMap>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(WritableMap value) {
                MLogUtil.printLong(TAG + "[callback] updataSmsUserName " + value);
                callback(callback, value);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**根据号码模糊查询联系人，无结果时返回null*/
    public List<DbMainContactBean> queryContactByPhoneNum(Context context, String key) {
        // Unlike the other methods, this runs synchronously on the caller's thread and returns a
        // value instead of resolving a Promise. The key is tidied the same way stored numbers are
        // before the fuzzy search.
        List<DbMainContactBean> dbMainContactBeanList = ContactListController.getInstance(context).dimSearchByContactList(tidyUserNumber(key));

        // An empty result is turned into null, so callers must test for null, not for an empty
        // list.
        if (dbMainContactBeanList != null && !dbMainContactBeanList.isEmpty()) {
            return dbMainContactBeanList;
        } else {
            return null;
        }
    }


    //==========================smsdetail===============================

    /**
     * 查询号码对应的短信详情
     */
    public void getSmsDetail(final String userNumber, final Promise callback) {
        // Returns every detail row for a number, in the order the helper gives, as an array of
        // maps.
        Observable.create(new ObservableOnSubscribe<WritableMap>() {
            @Override
            public void subscribe(ObservableEmitter<WritableMap> e) throws Exception {
                WritableMap resultMap = RnDataConverter.ResultToMap.failed("failed!");
                try {


                    //根据userNumber去查询
                    List<DBSmsDetail> smsDetailList = SmsDetailTableHelper.getInstance().getOrderListByUserNumber(tidyUserNumber(userNumber));
                    // The array is filled before the empty check, so a non-empty result is passed
                    // on exactly as queried.
                    WritableArray array = Arguments.createArray();
                    for (int i = 0; i < smsDetailList.size(); i++) {
                        DBSmsDetail dbSmsDetail = smsDetailList.get(i);
                        array.pushMap(dbSmsDetail.tobeMap());
                    }
                    // No rows is reported as a failure. The message gives both the raw and the
                    // tidied number, which helps find format mismatches.
                    if (smsDetailList == null || smsDetailList.size() <= 0) {

                        resultMap = RnDataConverter.ResultToMap.failed("[getSmsDetail] data size <= 0 param:" + userNumber + ",tidyUserNumber" + tidyUserNumber(userNumber));
                    } else {
                        resultMap = RnDataConverter.ResultToMap.successful(array);
                    }
                    MLogUtil.printLong(TAG + "[getSmsDetail] data size:" + smsDetailList.size());
                } catch (Exception error) {
                    resultMap = RnDataConverter.ResultToMap.failed(error.getMessage());
                }
                e.onNext(resultMap);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<WritableMap>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(WritableMap value) {
                MLogUtil.printLong(TAG + "[callback] getSmsDetail " + value);
                callback(callback, value);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
            }
        });
    }


    /**
     * 取消置顶
     */
    public void cancelStickySms(final ReadableArray phoneList, final Promise callback) {
        // Clears the pin by setting priority to 0 on each listed number's first conversation.
        // stickySms sets it to 1.
        Observable.create(new ObservableOnSubscribe<WritableMap>() {
            @Override
            public void subscribe(ObservableEmitter<WritableMap> e) throws Exception {
                WritableMap resultMap = RnDataConverter.ResultToMap.failed("failed!");
                try {


                    for (int i = 0; i < phoneList.size(); i++) {

                        String phone = phoneList.getString(i);
                        // get(0) throws when a number has no conversation. That fails the call,
                        // while numbers handled earlier keep their change because no transaction
                        // is used here.
                        DBSms tempSms = SmsTableHelper.getInstance().getListByUserNumber(tidyUserNumber(phone), 1).get(0);
                        tempSms.setPriority(0);
                        SmsTableHelper.getInstance().update(tempSms);
                    }
                    resultMap = RnDataConverter.ResultToMap.successful();
                } catch (Exception error) {
                    resultMap = RnDataConverter.ResultToMap.failed(error.getMessage());
                }
                e.onNext(resultMap);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<WritableMap>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(WritableMap value) {
                MLogUtil.printLong(TAG + "[callback] cancelStickySms " + value);
                callback(callback, value);

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 把号码对应的所有详情的status改成1
     */
    public void delAllSmsDetailByPhone(final String userNumber, final Promise callback) {
        // Soft-deletes every detail row of a number by setting status 1. The conversation row is
        // left as it is, unlike smsToDelete.
        Observable.create(new ObservableOnSubscribe<WritableMap>() {
            @Override
            public void subscribe(ObservableEmitter<WritableMap> e) throws Exception {
                WritableMap resultMap = RnDataConverter.ResultToMap.failed("failed!");
                try {


                    // A number with no details simply loops zero times and still returns success.
                    List<DBSmsDetail> smsDetailList = SmsDetailTableHelper.getInstance().getListByUserNumber(tidyUserNumber(userNumber));
                    for (int i = 0; i < smsDetailList.size(); i++) {
                        DBSmsDetail dbSmsDetail = smsDetailList.get(i);
                        dbSmsDetail.setStatus(1);
                        SmsDetailTableHelper.getInstance().update(dbSmsDetail);
                    }

                    MLogUtil.printLong(TAG + "[delAllSmsDetailByPhone] data size:" + smsDetailList.size());
                    // Success carries no count; the number of rows touched only appears in the log
                    // above.
                    resultMap = RnDataConverter.ResultToMap.successful();
                } catch (Exception error) {
                    resultMap = RnDataConverter.ResultToMap.failed(error.getMessage());
                }
                e.onNext(resultMap);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<WritableMap>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(WritableMap value) {
                MLogUtil.printLong(TAG + "[callback] delAllSmsDetailByPhone " + value);
                callback(callback, value);

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 删除短信详情：把给定 smsId 的详情的status改成1，和 delAllSmsDetailByPhone 一样只做软删除
     */
    public void delSmsDetail(final ReadableArray smsIds, final Promise callback) {
        // Soft-deletes details by smsId, marking every row that matches each id, not just the
        // first.
        Observable.create(new ObservableOnSubscribe<WritableMap>() {
            @Override
            public void subscribe(ObservableEmitter<WritableMap> e) throws Exception {
                // Starts with no value because the try and the catch each assign one before it is
                // emitted.
                WritableMap resultMap;
                try {
                    for (int i = 0; i < smsIds.size(); i++) {
                        // Each row is updated on its own and there is no transaction. If one id
                        // fails, the rows for earlier ids stay marked.
                        for (DBSmsDetail dbSmsDetail : SmsDetailTableHelper.getInstance().getListBySmsId(smsIds.getString(i))) {
                            dbSmsDetail.setStatus(1);
                            SmsDetailTableHelper.getInstance().update(dbSmsDetail);
                        }
                    }
                    resultMap = RnDataConverter.ResultToMap.successful();
                } catch (Exception error) {
                    resultMap = RnDataConverter.ResultToMap.failed(error.getMessage());
                }
                e.onNext(resultMap);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<WritableMap>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(WritableMap value) {
                MLogUtil.printLong(TAG + "[callback] delSmsDetail " + value);
                callback(callback, value);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 获取号码对应的最新一条消息
     */
    public void getLastSmsMsg(final String userNumber, final Promise callback) {
        // Returns the detail rows the helper's getListByFirstUserNumber query gives for a number,
        // all of them converted, even though the name suggests a single message.
        Observable.create(new ObservableOnSubscribe<WritableMap>() {
            @Override
            public void subscribe(ObservableEmitter<WritableMap> e) throws Exception {
                WritableMap resultMap = RnDataConverter.ResultToMap.failed("failed!");
                try {


                    List<DBSmsDetail> smsDetailList = SmsDetailTableHelper.getInstance().getListByFirstUserNumber(tidyUserNumber(userNumber));
                    WritableArray array = Arguments.createArray();
                    for (int i = 0; i < smsDetailList.size(); i++) {
                        DBSmsDetail dbSmsDetail = smsDetailList.get(i);
                        array.pushMap(dbSmsDetail.tobeMap());
                    }
                    // The check uses the converted array's size. No rows means a failure that
                    // names the raw number.
                    if (array.size() > 0) {
                        resultMap = RnDataConverter.ResultToMap.successful(array);
                    } else {

                        resultMap = RnDataConverter.ResultToMap.failed("data size <= 0,param:" + userNumber);
                    }
                } catch (Exception error) {
                    resultMap = RnDataConverter.ResultToMap.failed(error.getMessage());
                }
                e.onNext(resultMap);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<WritableMap>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(WritableMap value) {
                MLogUtil.printLong(TAG + "[callback] getLastSmsMsg " + value);
                callback(callback, value);

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }


    //==============================关键字==================================


    /**
     * @param num 传递不同的整形区分点对点和群发消息，小于0时查询全部
     */
    public void bySearchTextQuerySmsData(final String searchText, final int num, final Promise callback) {
        // Searches detail rows for a keyword. A negative num searches every group; zero or more
        // limits the search to that group.
        Observable.create(new ObservableOnSubscribe<WritableMap>() {
            @Override
            public void subscribe(ObservableEmitter<WritableMap> e) throws Exception {
                WritableMap resultMap = RnDataConverter.ResultToMap.failed("failed!");
                try {
                    List<DBSmsDetail> smsDetailBySearchList;
                    // Any negative value, not just -1, selects the search across all groups.
                    if (num < 0) {
                        smsDetailBySearchList = SmsDetailTableHelper.getInstance().getListByKeyword(searchText);
                    } else {

                        smsDetailBySearchList = SmsDetailTableHelper.getInstance().getListByKeywordGroup(searchText, num);
                    }
                    WritableArray array = Arguments.createArray();
                    for (int i = 0; i < smsDetailBySearchList.size(); i++) {
                        DBSmsDetail dbSmsDetail = smsDetailBySearchList.get(i);
                        array.pushMap(dbSmsDetail.tobeMap());
                    }


                    // No matches is still a success, with an empty array. The to-do keyword search
                    // below treats that case as a failure.
                    resultMap = RnDataConverter.ResultToMap.successful(array);
                } catch (Exception error) {
                    resultMap = RnDataConverter.ResultToMap.failed(error.getMessage());
                }
                e.onNext(resultMap);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<WritableMap>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(WritableMap value) {
                MLogUtil.printLong(TAG + "[callback] bySearchTextQuerySmsData " + value);
                callback(callback, value);

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * 根据关键字查询待办消息
     */
    public void bySearchTextQueryTodoData(final String searchText, final Promise callback) {
        // Keyword search over to-do rows. An empty result is reported as a failure naming the
        // search text.
        Observable.create(new ObservableOnSubscribe<WritableMap>() {
            @Override
            public void subscribe(ObservableEmitter<WritableMap> e) throws Exception {
                WritableMap resultMap = RnDataConverter.ResultToMap.failed("failed!");
                try {
                    List<DBSMSToDo> groupList = SmsTodoTableHelper.getInstance().getListByKeyword(searchText);
                    WritableArray groupArray = Arguments.createArray();
                    for (int i = 0; i < groupList.size(); i++) {
                        groupArray.pushMap(groupList.get(i).tobeMap());
                    }
                    if (groupList != null && groupList.size() > 0) {
                        resultMap = RnDataConverter.ResultToMap.successful(groupArray);
                    } else {
                        resultMap = RnDataConverter.ResultToMap.failed("[bySearchTextQueryTodoData] data <= 0 param:" + searchText);

                    }

                } catch (Exception error) {
                    resultMap = RnDataConverter.ResultToMap.failed(error.getMessage());
                }
                e.onNext(resultMap);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<WritableMap>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(WritableMap value) {
                MLogUtil.printLong(TAG + "[callback] bySearchTextQueryTodoData " + value);
                callback(callback, value);

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 查询全部待办消息
     */
    public void getAllTodoMessageData(final Promise callback) {
        // Returns every to-do row as an array of maps. An empty table gives a success with an
        // empty array.
        Observable.create(new ObservableOnSubscribe<WritableMap>() {
            @Override
            public void subscribe(ObservableEmitter<WritableMap> e) throws Exception {
                WritableMap resultMap = RnDataConverter.ResultToMap.failed("failed!");
                try {


                    List<DBSMSToDo> dbMsgToDoList = SmsTodoTableHelper.getInstance().getAllMsg();
                    WritableArray groupArray = Arguments.createArray();
                    for (int i = 0; i < dbMsgToDoList.size(); i++) {
                        groupArray.pushMap(dbMsgToDoList.get(i).tobeMap());
                    }
                    resultMap = RnDataConverter.ResultToMap.successful(groupArray);
                } catch (Exception error) {
                    resultMap = RnDataConverter.ResultToMap.failed(error.getMessage());
                }
                e.onNext(resultMap);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<WritableMap>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(WritableMap value) {
                MLogUtil.printLong(TAG + "[callback] getAllTodoMessageData " + value);
                callback(callback, value);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 查询单挑数据
     */
    public void getSmsByPhone(final String phone, final Promise callback) {
        // Returns the first conversation row for a number as a single map, not an array, or a
        // failure when there is none.
        Observable.create(new ObservableOnSubscribe<WritableMap>() {
            @Override
            public void subscribe(ObservableEmitter<WritableMap> e) throws Exception {
                WritableMap resultMap = RnDataConverter.ResultToMap.failed("failed!");
                try {

                    List<DBSms> smsListBy106 = SmsTableHelper.getInstance().getListByUserNumber(tidyUserNumber(phone), 1);


                    // The payload is the map of row 0 only, even if the query returned more rows.
                    if (smsListBy106 != null && smsListBy106.size() > 0) {
                        resultMap = RnDataConverter.ResultToMap.successful(smsListBy106.get(0).tobeMap());
                    } else {

                        resultMap = RnDataConverter.ResultToMap.failed("[getSmsByPhone] data size <= 0 param:" + phone);
                    }
                } catch (Exception error) {
                    resultMap = RnDataConverter.ResultToMap.failed(error.getMessage());
                }
                e.onNext(resultMap);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<WritableMap>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(WritableMap value) {
                MLogUtil.printLong(TAG + "[callback] getSmsByPhone " + value);
                callback(callback, value);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * 判断当前数据是否已经插入到数据库中
     */
    public void isSmsExist(final String phone, final Promise callback) {

        // Answers whether a conversation exists for a number. Both yes and no come back as success
        // with a Boolean payload, and failure means the query itself threw.
        Observable.create(new ObservableOnSubscribe<WritableMap>() {
            @Override
            public void subscribe(ObservableEmitter<WritableMap> e) throws Exception {
                WritableMap resultMap = RnDataConverter.ResultToMap.failed("failed!");
                try {

                    // The phone is tidied the same way as stored numbers before the lookup.
                    List<DBSms> tempSmsByPhone = SmsTableHelper.getInstance().getListByUserNumber(tidyUserNumber(phone), 1);
                    // A size check decides the Boolean; the content of the row is never read.
                    if (tempSmsByPhone.size() > 0) {
                        resultMap = RnDataConverter.ResultToMap.successful(true);
                    } else {
                        resultMap = RnDataConverter.ResultToMap.successful(false);
                    }
                } catch (Exception error) {
                    resultMap = RnDataConverter.ResultToMap.failed(error.getMessage());
                }
                e.onNext(resultMap);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<WritableMap>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(WritableMap value) {
                MLogUtil.printLong(TAG + "[callback] isSmsExist " + value);
                callback(callback, value);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /** 首页会话列表获取
    * */
    public void getFirstSmsMsg(final int currentTab,final Promise callback) {

        // Returns the first detail row that the helper's first-message query gives for the group
        // in currentTab, as a single map.
        Observable.create(new ObservableOnSubscribe<WritableMap>() {
            @Override
            public void subscribe(ObservableEmitter<WritableMap> e) throws Exception {
                WritableMap resultMap = RnDataConverter.ResultToMap.failed("failed!");
                try {

                    MLogUtil.printLong(TAG + " [getFirstSmsMsg] group" + currentTab);
                    List<DBSmsDetail> detailList = SmsDetailTableHelper.getInstance().getListByFirstMsg(currentTab);
                    if (detailList != null && detailList.size() > 0) {
                        // Only row 0 is converted. No rows is reported as a failure rather than an
                        // empty map.
                        resultMap = RnDataConverter.ResultToMap.successful(detailList.get(0).tobeMap());
                    } else {
                        resultMap = RnDataConverter.ResultToMap.failed(" data size <= 0");

                    }
                } catch (Exception error) {
                    resultMap = RnDataConverter.ResultToMap.failed(error.getMessage());
                }
                e.onNext(resultMap);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<WritableMap>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(WritableMap value) {
                MLogUtil.printLong(TAG + "[callback] getFirstSmsMsg " + value);
                callback(callback, value);

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 获取第一条待办消息
     */
    public void getTodoFirstMsg(final Promise callback) {
        // Returns the first row from the to-do helper's getFirstMsg as a single map, or a failure
        // when the table gives nothing.
        Observable.create(new ObservableOnSubscribe<WritableMap>() {
            @Override
            public void subscribe(ObservableEmitter<WritableMap> e) throws Exception {
                WritableMap resultMap = RnDataConverter.ResultToMap.failed("failed!");
                try {


                    List<DBSMSToDo> tempFirstTodo = SmsTodoTableHelper.getInstance().getFirstMsg();
                    if (tempFirstTodo != null && tempFirstTodo.size() > 0) {
                        resultMap = RnDataConverter.ResultToMap.successful(tempFirstTodo.get(0).tobeMap());
                    } else {

                        resultMap = RnDataConverter.ResultToMap.failed(" data size <= 0");
                    }
                } catch (Exception error) {
                    resultMap = RnDataConverter.ResultToMap.failed(error.getMessage());
                }
                e.onNext(resultMap);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<WritableMap>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(WritableMap value) {
                MLogUtil.printLong(TAG + "[callback] getTodoFirstMsg " + value);
                callback(callback, value);

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * sms-detail表中的消息是否存在
     */
    public void isSmsDetailExist(final String smsId, final Promise callback) {
        // Answers whether a detail row with this smsId exists, as success with true or false. The
        // helper's two-argument overload is used with 1 as its second argument.
        Observable.create(new ObservableOnSubscribe<WritableMap>() {
            @Override
            public void subscribe(ObservableEmitter<WritableMap> e) throws Exception {
                WritableMap resultMap = RnDataConverter.ResultToMap.failed("failed!");
                try {


                    // Existence is decided by list size alone, so it does not matter how many rows
                    // match.
                    List<DBSmsDetail > dbSmsDetails = SmsDetailTableHelper.getInstance().getListBySmsId(smsId,1);
                    if (dbSmsDetails.size() > 0) {
                        resultMap = RnDataConverter.ResultToMap.successful(true);
                    } else {
                        resultMap = RnDataConverter.ResultToMap.successful(false);
                    }
                } catch (Exception error) {
                    resultMap = RnDataConverter.ResultToMap.failed(error.getMessage());
                }
                e.onNext(resultMap);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<WritableMap>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(WritableMap value) {
                MLogUtil.printLong(TAG + "[callback] isSmsDetailExist " + value);
                callback(callback, value);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 更新号码对应的所有详情的group
     */
    public void updateAllDetailByPhone(final String phone, final int currentTab, final Promise callback) {
        // Sets the group on every detail row of a number. The conversation row is left alone,
        // unlike updateMsgGroup, which moves both.
        Observable.create(new ObservableOnSubscribe<WritableMap>() {
            @Override
            public void subscribe(ObservableEmitter<WritableMap> e) throws Exception {
                WritableMap resultMap = RnDataConverter.ResultToMap.failed("failed!");
                try {


                    List<DBSmsDetail> dbSmsDetails = SmsDetailTableHelper.getInstance().getListByUserNumber(tidyUserNumber(phone));
                    for (int i = 0; i < dbSmsDetails.size(); i++) {
                        DBSmsDetail dbSmsDetail = dbSmsDetails.get(i);
                        dbSmsDetail.setGroup(currentTab);
                        SmsDetailTableHelper.getInstance().update(dbSmsDetail);
                    }
                    // A number with no details still returns success; the loop just does nothing.
                    resultMap = RnDataConverter.ResultToMap.successful();
                } catch (Exception error) {
                    resultMap = RnDataConverter.ResultToMap.failed(error.getMessage());
                }
                e.onNext(resultMap);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<WritableMap>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(WritableMap value) {
                MLogUtil.printLong(TAG + "[callback] updateAllDetailByPhone " + value);
                callback(callback, value);

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 把106消息及其详情的group改成1
     */
    public void updateSomeMsgGroup(final String phone, final Promise callback) {
        // Moves each conversation returned by getListBy106Msg(false), and all of its details, to
        // group 1 in one transaction. The phone argument takes no part in choosing rows.
        Observable.create(new ObservableOnSubscribe<WritableMap>() {
            @Override
            public void subscribe(ObservableEmitter<WritableMap> e) throws Exception {
                WritableMap resultMap = RnDataConverter.ResultToMap.failed("failed!");
                try {


                    // Runs inside callInTx, so a failure partway through rolls back every group
                    // change made in this call.
                    resultMap = DaoManager.getInstance().getDaoSession().callInTx(new Callable<Boolean>() {
                        @Override
                        public Boolean call() {

                            // The set of conversations comes entirely from this helper query; the
                            // method does not filter it further.
                            List<DBSms> dbSmsList = SmsTableHelper.getInstance().getListBy106Msg(false);
                            List<DBSmsDetail> dbSmsDetailList;
                            for (int i = 0; i < dbSmsList.size(); i++) {
                                DBSms dbSms = dbSmsList.get(i);
                                // The conversation is moved before its details, and even when its
                                // number is empty.
                                dbSms.setGroup(1);
                                SmsTableHelper.getInstance().update(dbSms);
                                // Details are looked up only for a non-empty number. A
                                // conversation with no number is moved on its own.
                                if (!TextUtils.isEmpty(dbSms.getUserNumber())) {
                                    dbSmsDetailList = SmsDetailTableHelper.getInstance().getListByUserNumber(tidyUserNumber(dbSms.getUserNumber()));

                                    for (int j = 0; j < dbSmsDetailList.size(); j++) {
                                        DBSmsDetail dbSmsDetail = dbSmsDetailList.get(j);
                                        dbSmsDetail.setGroup(1);
                                        SmsDetailTableHelper.getInstance().update(dbSmsDetail);
                                    }
                                }
                            }

                            return true;
                        }
                    }) ? RnDataConverter.ResultToMap.successful() : RnDataConverter.ResultToMap.failed("");
                } catch (Exception error) {
                    resultMap = RnDataConverter.ResultToMap.failed(error.getMessage());
                }
                e.onNext(resultMap);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<WritableMap>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(WritableMap value) {
                MLogUtil.printLong(TAG + "[callback] updateSomeMsgGroup " + value);
                callback(callback, value);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /** 清除消息的未读状态*/
    public void clearUnread(final ReadableArray phoneList, final Promise callback) {
        // Marks conversations as read by resetting the unread counter of each listed number's
        // first row to "0".
        Observable.create(new ObservableOnSubscribe<WritableMap>() {
            @Override
            public void subscribe(ObservableEmitter<WritableMap> e) throws Exception {
                WritableMap resultMap = RnDataConverter.ResultToMap.failed("failed!");
                try {


                    for (int i = 0; i < phoneList.size(); i++) {

                        String phone = phoneList.getString(i);
                        // get(0) throws for a number without a conversation, which fails the call.
                        // Numbers earlier in the list keep their reset because there is no
                        // transaction.
                        DBSms tempSms = SmsTableHelper.getInstance().getListByUserNumber(tidyUserNumber(phone), 1).get(0);
                        // The counter is a string, matching insertSmsData, which parses it and
                        // adds to it on the next merge.
                        tempSms.setSmsNumber("0");
                        SmsTableHelper.getInstance().update(tempSms);
                    }
                    resultMap = RnDataConverter.ResultToMap.successful();
                } catch (Exception error) {
                    resultMap = RnDataConverter.ResultToMap.failed(error.getMessage());
                }
                e.onNext(resultMap);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<WritableMap>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(WritableMap value) {
                MLogUtil.printLong(TAG + "[callback] clearUnread " + value);
                callback(callback, value);

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 置顶
     */
    public void stickySms(final ReadableArray phoneList, final Promise callback) {

        // Pins conversations by setting priority 1 on each listed number's first row.
        // cancelStickySms undoes this with 0.
        Observable.create(new ObservableOnSubscribe<WritableMap>() {
            @Override
            public void subscribe(ObservableEmitter<WritableMap> e) throws Exception {
                WritableMap resultMap = RnDataConverter.ResultToMap.failed("failed!");
                try {


                    for (int i = 0; i < phoneList.size(); i++) {

                        String phone = phoneList.getString(i);
                        DBSms tempSms = SmsTableHelper.getInstance().getListByUserNumber(tidyUserNumber(phone), 1).get(0);
                        // As in the other per-number loops here, a number with no row throws at
                        // get(0) above and fails the call after earlier numbers were already
                        // updated.
                        tempSms.setPriority(1);
                        SmsTableHelper.getInstance().update(tempSms);
                    }
                    resultMap = RnDataConverter.ResultToMap.successful();
                } catch (Exception error) {
                    resultMap = RnDataConverter.ResultToMap.failed(error.getMessage());
                }
                e.onNext(resultMap);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<WritableMap>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(WritableMap value) {
                MLogUtil.printLong(TAG + "[callback] stickySms " + value);
                callback(callback, value);

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /** 清除所有对应的组*/
    public void clearGroup(final int group, final Promise callback) {
        // Empties a group: every conversation in it, and every detail of those conversations,
        // moves to group 0 in one transaction.
        Observable.create(new ObservableOnSubscribe<WritableMap>() {
            @Override
            public void subscribe(ObservableEmitter<WritableMap> e) throws Exception {
                WritableMap resultMap = RnDataConverter.ResultToMap.failed("failed!");
                try {


                    // Runs in a transaction so the conversation and detail tables never end up
                    // partly moved. Any exception rolls back the whole call.
                    resultMap = DaoManager.getInstance().getDaoSession().callInTx(new Callable<Boolean>() {
                        @Override
                        public Boolean call() throws Exception {
                            // The member list is read once at the start. Rows are then changed one
                            // at a time inside the same transaction.
                            List<DBSms> dbSmsLists = SmsTableHelper.getInstance().getListByGroup(group);
                            for (int i = 0; i < dbSmsLists.size(); i++) {
                                DBSms dbSms = dbSmsLists.get(i);
                                // Group 0 is the target. Clearing group 0 itself reads those rows
                                // and writes the same value back.
                                dbSms.setGroup(0);
                                SmsTableHelper.getInstance().update(dbSms);
                                // Details are found through the conversation's number, tidied like
                                // every other lookup, so they follow the conversation into group
                                // 0.
                                List<DBSmsDetail> dbSmsDetails = SmsDetailTableHelper.getInstance().getListByUserNumber(tidyUserNumber(dbSms.getUserNumber()));
                                for (int j = 0; j < dbSmsDetails.size(); j++) {
                                    DBSmsDetail dbSmsDetail = dbSmsDetails.get(j);
                                    dbSmsDetail.setGroup(0);
                                    SmsDetailTableHelper.getInstance().update(dbSmsDetail);

                                }
                            }
                            return true;

                        }
                    }) ? RnDataConverter.ResultToMap.successful() : RnDataConverter.ResultToMap.failed("");
                } catch (Exception error) {
                    resultMap = RnDataConverter.ResultToMap.failed(error.getMessage());
                }
                e.onNext(resultMap);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<WritableMap>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(WritableMap value) {
                MLogUtil.printLong(TAG + "[callback] clearGroup " + value);
                callback(callback, value);

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

}
