/*
 * Helpers for the dial screen: reporting a finished call, searching numbers, opening a contact,
 * building card text and linking a card to a contact. The asynchronous helpers build an RxJava
 * Observable that does database or network work on an io thread and delivers results on the main
 * thread, so callbacks run there. Only reportCallResult waits: for a steered call without a msgId,
 * it delays its work by one second and then reads the JSON again.
 */
package com.cmic.supersim.ui.vphone.dial.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cmic.supersim.activity.ContactInfoActivity;
import com.cmic.supersim.bean.SearchNumBean;
import com.cmic.supersim.db.CallRecordTableHelper;
import com.cmic.supersim.db.contact.ContactListController;
import com.cmic.supersim.db.contact.DbMainContactBean;
import com.cmic.supersim.db.contact.MainContactBean;
import com.cmic.supersim.db.contact.MainContactListController;
import com.cmic.supersim.greendaobean.DBCallRecord;
import com.cmic.supersim.greendaobean.card.DBVCard;
import com.cmic.supersim.ui.vphone.dial.helper.DialRequestHelper;
import com.cmic.supersim.util.MLogUtil;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class DialUtil {

    private static final String LOG_TAG = "[DialUtil:]";

    public static void reportCallResult(Context context, boolean isDialSteering, JSONObject jsonObject, DBCallRecord record, DBVCard card) {
        // Read here only to choose the delay; the subscriber reads it again.
        String msgId = jsonObject.optString("msgId");
        // msgId为空时延迟处理
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // Read after any delay, so a msgId put into the same JSONObject in the meantime is
                // used.
                String msgId = jsonObject.optString("msgId");
                String errorMsg = jsonObject.optString("errorMsg");
                // 通话记录上报参数
                JSONObject callRecorUpParam = record.tobeJSONObj();
                // callType is 1 for steered calls and 0 for all others.
                callRecorUpParam.put("callType", isDialSteering ? 1 : 0);
                if (isDialSteering) {
                    // The tail SMS is sent and msgId attached unless msgId is empty and errorMsg
                    // is not. For example, an empty msgId with errorMsg "x" sends nothing and
                    // leaves msgId out.
                    if (!TextUtils.isEmpty(msgId) || TextUtils.isEmpty(errorMsg)) {
                        DialRequestHelper.getInstance().sendTailSms(context);
                        callRecorUpParam.put("msgId", msgId);
                    }
                }
                //匹配上通话记录
                if (isDialSteering) {
                    // Only steered calls are matched to a local record; the upload below runs for
                    // every call.
                    VRecordDealUtil.matchLocalRecord(context, record, card, msgId, errorMsg);
                }
                DialRequestHelper.getInstance().reportCallRecord(context, callRecorUpParam, 1000, true);
                emitter.onNext(true);
            }
        }).subscribeOn(Schedulers.io()).delaySubscription(isDialSteering && TextUtils.isEmpty(msgId) ? 1000 : 0, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Boolean b) {

            }

            // Errors are dropped, so a failed report or match has no visible effect here.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 获取号码列表
     * @param callback
     */
    public static void searchPhoneList(Context context, String phone, PhoneListCallback callback) {
        Observable.create(new ObservableOnSubscribe<List<SearchNumBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<SearchNumBean>> emitter) throws Exception {
                List<SearchNumBean> listNumBean = new ArrayList<>();
                List<DbMainContactBean> contacts = ContactListController.getInstance(context).dimSearchPhoneByContactList(phone);
                for (DbMainContactBean bean : contacts) {
                    SearchNumBean searchNumBean = new SearchNumBean(phone, true, bean.getPhoneName(), bean.getPhone());
                    // Contact matches are added first and call-record matches after, so a number
                    // found in both keeps its contact entry. Duplicates are detected by
                    // SearchNumBean equality through contains.
                    if (!listNumBean.contains(searchNumBean)) {
                        listNumBean.add(searchNumBean);
                    }
                }
                List<DBCallRecord> records = CallRecordTableHelper.getInstance().getStrangeList(phone);
                for (DBCallRecord record : records) {
                    SearchNumBean searchNumBean = new SearchNumBean(phone, false, record.getName(), record.getNumber());
                    if (!listNumBean.contains(searchNumBean)) {
                        listNumBean.add(searchNumBean);
                    }
                }
                emitter.onNext(listNumBean);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<SearchNumBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(List<SearchNumBean> listNumBean) {
                // The query phone is passed back with the list, so the caller can tell which query
                // the list answers.
                callback.onResult(phone, listNumBean);
            }

            // On error the callback is never called.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 获取号码列表
     * @param callback
     */
    public static void searchPhoneListForRN(String phone, RNPhoneListCallback callback) {
        Observable.create(new ObservableOnSubscribe<WritableArray>() {
            @Override
            public void subscribe(ObservableEmitter<WritableArray> emitter) throws Exception {
                // Only call records are used, with no duplicate check. tobeMap converts each one
                // into a React Native map.
                WritableArray array = Arguments.createArray();
                List<DBCallRecord> records = CallRecordTableHelper.getInstance().getStrangeList(phone);
                for (DBCallRecord record : records) {
                    SearchNumBean searchNumBean = new SearchNumBean(phone, false, record.getName(), record.getNumber());
                    array.pushMap(searchNumBean.tobeMap());
                }
                emitter.onNext(array);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<WritableArray>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(WritableArray array) {
                callback.onResult(phone, array);
            }

            @Override
            public void onError(Throwable e) {
                // Unlike searchPhoneList, a failure here still answers, with an empty array.
                callback.onResult(phone, Arguments.createArray());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Called on the main thread with the query and its matches.
     */
    public interface PhoneListCallback {
        void onResult(String phone, List<SearchNumBean> list);
    }

    /**
     * Called on the main thread with the query and an array ready for React Native.
     */
    public interface RNPhoneListCallback {
        void onResult(String phone, WritableArray list);
    }

    /**
     * 根据电话号码打开 联系人详情
     * @param context
     * @param phone
     */
    public static void openContactInfo(Context context, String phone) {
        Intent intent = new Intent(context, ContactInfoActivity.class);
        // The activity gets only the phone number; no contact id is resolved here.
        intent.putExtra("jumpType", "vphone");
        intent.putExtra("jumpPhoneNumber", phone);
        context.startActivity(intent);
    }

    public static String buildCardText(DBCallRecord record) {
        String attribution = record.getAttribution();
        String cardSign = record.getCardSign();
        // A missing sign becomes empty, so the text does not end in "null".
        if (TextUtils.isEmpty(cardSign)) {
            cardSign = "";
        }
        String cardRealName = record.getCardRealName();
        String msg = cardRealName + "的实名电话";
        // The operator tag depends only on whether the attribution contains "移动". The sign follows
        // on its own line.
        if (!TextUtils.isEmpty(attribution) && attribution.contains("移动")) {
            return msg + "【V.中国移动】\n" + cardSign;
        } else {
            return msg + "【V】\n" + cardSign;
        }
    }

    public static void bindCardToContact(Context context, String cardNumber, String cardId) {
        try {
            // Any exception from the lookups or the update is printed and swallowed, and the
            // contact stays unlinked.
            String contactId = ContactListController.getInstance(context).getContactIdByPhone(cardNumber);
            if (TextUtils.isEmpty(contactId)) {
                MLogUtil.printLong(LOG_TAG + "contactId=null");
            } else {
                MLogUtil.printLong(LOG_TAG + contactId);
                // connCardId v卡的id
                MainContactBean mainContactBean = MainContactListController.getInstance(context).searchByContactIdWhere(contactId);
                // Stores the card id on the main contact record and writes the record back.
                mainContactBean.setConnCardId(cardId);
                MainContactListController.getInstance(context).upDateMainContactBean(mainContactBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
