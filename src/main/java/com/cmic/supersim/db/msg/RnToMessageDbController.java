/*
 * Bridges React Native calls to the local message table and, for the unread count, the SMS table.
 * Each public method takes bridge arguments plus a Promise, does its database work inside an
 * RxJava Observable subscribed on the io scheduler, and resolves the Promise on the Android main
 * thread with a map built by ResultToMap. Input arrays or maps from the bridge are turned into
 * JSONObject by convertArray or convertMap from RnDataConverter, serialized to a string, and
 * mapped onto DBMessage with jsonToBean before MessageTableHelper reads or writes rows. Each
 * worker catches its own exceptions and emits a failed map holding the exception message, so JS
 * receives a resolved result object on failure as well as success. One shared instance is handed
 * out by getInstance.
 */
package com.cmic.supersim.db.msg;

import android.text.TextUtils;

import com.cmic.supersim.greendaobean.DBMessage;
import com.cmic.supersim.greendaobean.DBRecipient;
import com.cmic.supersim.greendaobean.DBSms;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RnToMessageDbController extends RnDataConverter {

    /**
     * Prefix for the log lines each observer writes through MLogUtil.printLong before resolving
     * the Promise.
     */
    static final String TAG = "DBModule_RnToMessageDbController ";
    private static RnToMessageDbController mInstance;

    /**
     * Creates the shared controller on first use; the second null check inside the lock stops a
     * thread that waited on the lock from building another instance after the first thread has set
     * it.
     */
    public static RnToMessageDbController getInstance() {
        if (mInstance == null) {
            synchronized (RnToMessageDbController.class) {
                if (mInstance == null) {
                    mInstance = new RnToMessageDbController();
                }
            }
        }
        return mInstance;
    }

    // 返回执行结果，RN执行回调
    private void callback(Promise callback, WritableMap resultMap, String... consumeInfo) {
        // A null Promise means the result is simply dropped; a null map is still answered, with a
        // failed map, so the JS side always gets an object to inspect. The Promise is only ever
        // resolved here, never rejected, so callers must read the success flag inside the map.
        if (callback != null) {
            if (resultMap == null) {
                callback.resolve(ResultToMap.failed("resultMap is null"));
            } else {
                callback.resolve(resultMap);
            }
        }
    }

    /**
     * Clears every row in the message table through MessageTableHelper.deleteAll and reports
     * success, or a failed map carrying the exception message.
     */
    public void deleteAllMessage(Promise promise) {
        // subscribeOn(Schedulers.io()) keeps the database call off the UI thread, and
        // observeOn(AndroidSchedulers.mainThread()) moves onNext, and with it the Promise
        // resolution, back to the main thread. The same pattern repeats in every method below.
        Observable.create(new ObservableOnSubscribe<WritableMap>() {
            @Override
            public void subscribe(ObservableEmitter<WritableMap> emitter) throws Exception {
                // Starting value only; both the success path and the catch block overwrite it
                // before onNext.
                WritableMap resultMap = ResultToMap.failed("failed!");
                try {
                    MessageTableHelper.getInstance().deleteAll();
                    resultMap = ResultToMap.successful();
                } catch (Exception e) {
                    resultMap = ResultToMap.failed(e.getMessage());
                }
                // The single onNext is the only signal the observer acts on; onError and
                // onComplete do nothing, so the Promise is settled from here.
                emitter.onNext(resultMap);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WritableMap>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(WritableMap result) {
                        MLogUtil.printLong(TAG + "[callback] deleteAllMessage " + result);
                        callback(promise, result);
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
     * Deletes messages by id. Each array element is mapped onto a DBMessage only to read its id,
     * so other fields in the input are ignored.
     */
    public void deleteMessageData(ReadableArray data, Promise promise) {
        Observable.create(new ObservableOnSubscribe<WritableMap>() {
            @Override
            public void subscribe(ObservableEmitter<WritableMap> emitter) throws Exception {
                WritableMap resultMap = ResultToMap.failed("failed!");
                try {
                    // 从数据库中删除消息
                    ArrayList<JSONObject> jsonObjects = convertArray(data);
                    // Rows are deleted one at a time; if an element throws part way, the rows
                    // already deleted stay deleted and the whole call reports a failed map.
                    for (int i = 0; i < jsonObjects.size(); i++) {
                        JSONObject jsonData = jsonObjects.get(i);
                        // Serializes the element to a JSON string so jsonToBean can map it onto
                        // DBMessage; the same step appears in the insert and update methods.
                        String jsonStr = jsonData instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(jsonData) : jsonData.toString();
                        DBMessage message = jsonToBean(jsonStr, DBMessage.class);
                        // 删除消息
                        MessageTableHelper.getInstance().deleteById(message.getId());
                    }
                    resultMap = ResultToMap.successful();
                } catch (Exception e) {
                    resultMap = ResultToMap.failed(e.getMessage());
                }
                emitter.onNext(resultMap);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WritableMap>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(WritableMap result) {
                        MLogUtil.printLong(TAG + "[callback] deleteMessageData " + result);
                        callback(promise, result);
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
     * Searches messages by text and type through getListByKeyAndType and returns each row
     * converted with tobeMap. No matches gives a successful map holding an empty array.
     */
    public void findMessageData(String searchText, String type, Promise promise) {
        Observable.create(new ObservableOnSubscribe<WritableMap>() {
            @Override
            public void subscribe(ObservableEmitter<WritableMap> emitter) throws Exception {
                WritableMap resultMap = ResultToMap.failed("failed!");
                try {
                    List<DBMessage> messages = MessageTableHelper.getInstance().getListByKeyAndType(searchText, type);
                    WritableArray resultArray = Arguments.createArray();
                    for (int i = 0; i < messages.size(); i++) {
                        resultArray.pushMap(messages.get(i).tobeMap());
                    }
                    resultMap = ResultToMap.successful(resultArray);
                } catch (Exception e) {
                    resultMap = ResultToMap.failed(e.getMessage());
                }
                emitter.onNext(resultMap);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WritableMap>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(WritableMap result) {
                        MLogUtil.printLong(TAG + "[callback] findMessageData " + result);
                        callback(promise, result);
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
     * Runs getListByKey with only searchText; no type is passed, unlike findMessageData. Rows are
     * converted with tobeMap in the order the helper returns them.
     */
    public void findMessageDataInUnread(String searchText, Promise promise) {
        Observable.create(new ObservableOnSubscribe<WritableMap>() {
            @Override
            public void subscribe(ObservableEmitter<WritableMap> emitter) throws Exception {
                WritableMap resultMap = ResultToMap.failed("failed!");
                try {
                    List<DBMessage> messages = MessageTableHelper.getInstance().getListByKey(searchText);
                    WritableArray resultArray = Arguments.createArray();
                    for (int i = 0; i < messages.size(); i++) {
                        resultArray.pushMap(messages.get(i).tobeMap());
                    }
                    resultMap = ResultToMap.successful(resultArray);
                } catch (Exception e) {
                    resultMap = ResultToMap.failed(e.getMessage());
                }
                emitter.onNext(resultMap);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WritableMap>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(WritableMap result) {
                        MLogUtil.printLong(TAG + "[callback] findMessageDataInUnread " + result);
                        callback(promise, result);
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
     * Returns all messages of the given type as an array of tobeMap maps, empty when none match.
     */
    public void getAllMessageData(String type, Promise promise) {
        Observable.create(new ObservableOnSubscribe<WritableMap>() {
            @Override
            public void subscribe(ObservableEmitter<WritableMap> emitter) throws Exception {
                WritableMap resultMap = ResultToMap.failed("failed!");
                try {
                    List<DBMessage> messages = MessageTableHelper.getInstance().getListByType(type);
                    WritableArray resultArray = Arguments.createArray();
                    for (int i = 0; i < messages.size(); i++) {
                        resultArray.pushMap(messages.get(i).tobeMap());
                    }
                    resultMap = ResultToMap.successful(resultArray);
                } catch (Exception e) {
                    resultMap = ResultToMap.failed(e.getMessage());
                }
                emitter.onNext(resultMap);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WritableMap>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(WritableMap result) {
                        MLogUtil.printLong(TAG + "[callback] getAllMessageData " + result);
                        callback(promise, result);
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
     * Returns the rows from MessageTableHelper.getAllUnreadList as maps, wrapped in a successful
     * result.
     */
    public void getAllMessageDataUnread(Promise promise) {
        Observable.create(new ObservableOnSubscribe<WritableMap>() {
            @Override
            public void subscribe(ObservableEmitter<WritableMap> emitter) throws Exception {
                WritableMap resultMap = ResultToMap.failed("failed!");
                try {
                    List<DBMessage> messages = MessageTableHelper.getInstance().getAllUnreadList();
                    WritableArray resultArray = Arguments.createArray();
                    for (int i = 0; i < messages.size(); i++) {
                        resultArray.pushMap(messages.get(i).tobeMap());
                    }
                    resultMap = ResultToMap.successful(resultArray);
                } catch (Exception e) {
                    resultMap = ResultToMap.failed(e.getMessage());
                }
                emitter.onNext(resultMap);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WritableMap>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(WritableMap result) {
                        MLogUtil.printLong(TAG + "[callback] getAllMessageDataUnread " + result);
                        callback(promise, result);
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
     * Counts unread items across two tables: each unread message row counts as one, while each
     * unread SMS row adds the integer in its smsNumber field. For example, 3 unread messages plus
     * SMS rows with smsNumber "2" and "5" give 3 + 7 = 10.
     */
    public void getAllUnReadNum(Promise promise) {
        Observable.create(new ObservableOnSubscribe<WritableMap>() {
            @Override
            public void subscribe(ObservableEmitter<WritableMap> emitter) throws Exception {
                WritableMap resultMap = ResultToMap.failed("failed!");
                try {
                    List<DBMessage> messages = MessageTableHelper.getInstance().getAllUnreadList();
                    List<DBSms> sms = SmsTableHelper.getInstance().getAllUnreadList();
                    int msgNum = messages.size();
                    int smsNum = 0;
                    for (int i = 0; i < sms.size(); i++) {
                        // Integer.parseInt throws on a null, empty or non-numeric smsNumber, which
                        // turns the whole result into a failed map with the parse error message;
                        // the sum is plain int addition.
                        smsNum += Integer.parseInt(sms.get(i).getSmsNumber());
                    }
                    resultMap = ResultToMap.successful(msgNum + smsNum);
                } catch (Exception e) {
                    resultMap = ResultToMap.failed(e.getMessage());
                }
                emitter.onNext(resultMap);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WritableMap>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(WritableMap result) {
                        MLogUtil.printLong(TAG + "[callback] getAllUnReadNum " + result);
                        callback(promise, result);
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
     * Resolves with the first row returned by MessageTableHelper.getFirst, converted with tobeMap.
     * A null or empty list is reported as a failed map with the message " data size <= 0" rather
     * than as an empty success.
     */
    public void getFirstMsg(Promise promise) {
        Observable.create(new ObservableOnSubscribe<WritableMap>() {
            @Override
            public void subscribe(ObservableEmitter<WritableMap> emitter) throws Exception {
                WritableMap resultMap = ResultToMap.failed("failed!");
                try {
                    List<DBMessage> data = MessageTableHelper.getInstance().getFirst();
                    if (data != null && data.size() > 0) {
                        MLogUtil.printLong(TAG + "[getFirstMsg] " + "data:" + data.get(0).tobeMap());
                        resultMap = ResultToMap.successful(data.get(0).tobeMap());
                    } else {
                        resultMap = ResultToMap.failed(" data size <= 0");
                    }
                } catch (Exception e) {
                    resultMap = ResultToMap.failed(e.getMessage());
                }
                emitter.onNext(resultMap);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WritableMap>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(WritableMap result) {
                        MLogUtil.printLong(TAG + "[callback] getFirstMsg " + result);
                        callback(promise, result);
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
     * Inserts new messages or refreshes existing ones. Every element is stamped with the given
     * type, then looked up by id. An unknown id is inserted only when type is "0" or "1"; for type
     * "0" the read state is derived from the first recipient. A known id is overwritten only when
     * type is "1" and its checkStatus differs from the stored one. Stored type "0" rows are never
     * changed here.
     */
    public void insertMessageData(ReadableArray data, String type, Promise promise) {
        Observable.create(new ObservableOnSubscribe<WritableMap>() {
            @Override
            public void subscribe(ObservableEmitter<WritableMap> emitter) throws Exception {
                WritableMap resultMap = ResultToMap.failed("failed!");
                try {
                    // 数据插入数据库中
                    ArrayList<JSONObject> jsonObjects = convertArray(data);
                    // Elements are handled in order and each insert or update is written
                    // immediately, so an exception on a later element leaves the earlier writes in
                    // place while the call still reports failure.
                    for (int i = 0; i < jsonObjects.size(); i++) {
                        JSONObject jsonData = jsonObjects.get(i);
                        String jsonStr = jsonData instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(jsonData) : jsonData.toString();
                        DBMessage message = jsonToBean(jsonStr, DBMessage.class);
                        // The type argument overrides any type carried in the JSON before the row
                        // is compared or saved.
                        message.setType(type);
                        List<DBMessage> messageList = MessageTableHelper.getInstance().getListById(message.getId());
                        if (messageList.size() == 0) {
                            // TextUtils.isEmpty is true for both null and "", so a missing
                            // createTime is stored as an empty string rather than null.
                            if (TextUtils.isEmpty(message.getCreateTime())) {
                                message.setCreateTime("");
                            }
                            if (TextUtils.equals(type, "0")) {
                                // Requires simMsgVOList to hold at least one recipient; an empty
                                // list throws IndexOutOfBoundsException and the call fails. Only
                                // the first recipient decides the outcome.
                                DBRecipient recipient = message.getSimMsgVOList().get(0);
                                // A recipient status of "000" skips the message entirely, so it is
                                // not inserted. Status "1" or "2" stores readStatus "1"; any other
                                // value, including null, stores "0". For example, status "2"
                                // inserts the message with readStatus "1".
                                if (!TextUtils.equals(recipient.getStatus(), "000")) {
                                    if (TextUtils.equals(recipient.getStatus(), "1") || TextUtils.equals(recipient.getStatus(), "2")) {
                                        message.setReadStatus("1");
                                    } else {
                                        message.setReadStatus("0");
                                    }
                                    MessageTableHelper.getInstance().insert(message);
                                }
                            } else if (TextUtils.equals(type, "1")) {
                                MessageTableHelper.getInstance().insert(message);
                            }
                        } else {
                            DBMessage oldMessage = messageList.get(0);
                            // Updates with the incoming message object, not a merge with
                            // oldMessage, so every field the new JSON carries replaces the stored
                            // one.
                            if (TextUtils.equals(type, "1") && !TextUtils.equals(oldMessage.getCheckStatus(), message.getCheckStatus())) {
                                MessageTableHelper.getInstance().update(message);
                            }
                        }
                    }
                    resultMap = ResultToMap.successful();
                } catch (Exception e) {
                    resultMap = ResultToMap.failed(e.getMessage());
                }
                emitter.onNext(resultMap);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WritableMap>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(WritableMap result) {
                        MLogUtil.printLong(TAG + "[callback] insertMessageData " + result);
                        callback(promise, result);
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
     * Sets readStatus to the given status on each stored message whose id matches an input
     * element. The update goes through the row loaded from the database, so the stored fields are
     * kept and only readStatus changes. Ids with no stored row are skipped silently.
     */
    public void updateMessageToRead(ReadableArray data, String status, Promise promise) {
        Observable.create(new ObservableOnSubscribe<WritableMap>() {
            @Override
            public void subscribe(ObservableEmitter<WritableMap> emitter) throws Exception {
                WritableMap resultMap;
                try {
                    // 更新数据库中消息的已读状态
                    ArrayList<JSONObject> jsonObjects = convertArray(data);
                    // Each match is updated as soon as it is found; a failure part way leaves
                    // earlier rows updated and reports a failed map.
                    for (int i = 0; i < jsonObjects.size(); i++) {
                        JSONObject jsonData = jsonObjects.get(i);
                        String jsonStr = jsonData instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(jsonData) : jsonData.toString();
                        DBMessage message = jsonToBean(jsonStr, DBMessage.class);
                        List<DBMessage> messageList = MessageTableHelper.getInstance().getListById(message.getId());
                        if (messageList.size() > 0) {
                            DBMessage dbMessage = messageList.get(0);
                            dbMessage.setReadStatus(status);
                            MessageTableHelper.getInstance().update(dbMessage);
                        }
                    }
                    resultMap = ResultToMap.successful();
                } catch (Exception e) {
                    e.printStackTrace();
                    resultMap = ResultToMap.failed(e.getMessage());
                }
                emitter.onNext(resultMap);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WritableMap>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(WritableMap result) {
                        MLogUtil.printLong(TAG + "[callback] updateMessageToRead " + result);
                        callback(promise, result);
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
     * Takes a single message map, not an array, and writes the given send status and checkStatus
     * onto the stored row with the same id. When no row matches, nothing is written and the result
     * is still successful.
     */
    public void updateMessagesSendStatus(ReadableMap data, String checkStatus, int status, Promise promise) {
        Observable.create(new ObservableOnSubscribe<WritableMap>() {
            @Override
            public void subscribe(ObservableEmitter<WritableMap> emitter) throws Exception {
                WritableMap resultMap;
                try {
                    JSONObject jsonData = convertMap(data);
                    String jsonStr = jsonData instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(jsonData) : jsonData.toString();
                    DBMessage message = jsonToBean(jsonStr, DBMessage.class);
                    List<DBMessage> messageList = MessageTableHelper.getInstance().getListById(message.getId());
                    if (messageList.size() > 0) {
                        DBMessage dbMessage = messageList.get(0);
                        dbMessage.setStatus(status);
                        dbMessage.setCheckStatus(checkStatus);
                        MessageTableHelper.getInstance().update(dbMessage);
                        // Reads the row back by id after the update only to log its stored state.
                        MLogUtil.printLong(TAG + "[updateMessagesSendStatus] 更新后：" + MessageTableHelper.getInstance().getListById(message.getId()).get(0).toString());
                    }
                    resultMap = ResultToMap.successful();
                } catch (Exception e) {
                    resultMap = ResultToMap.failed(e.getMessage());
                }
                emitter.onNext(resultMap);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WritableMap>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(WritableMap result) {
                        MLogUtil.printLong(TAG + "[callback] updateMessagesSendStatus " + result);
                        callback(promise, result);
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
