/*
 * Marks stored call records as VIP (加V) records in two ways: by matching server records against
 * the local call log, or by filling one record from locally known card data. Both public matchers
 * do their database work on an RxJava io thread. When that work is done, they reload the call
 * record list on the main thread through CallRecordUtil.loadRecordList. Network matching builds a
 * key from the call time at minute precision plus a phone number, then updates every local record
 * that the table helper returns for that key.
 */
package com.cmic.supersim.ui.vphone.dial.utils;

import android.content.Context;
import android.text.TextUtils;

import com.cmic.supersim.bean.MUserInfo;
import com.cmic.supersim.bean.NetPhoneRecordData;
import com.cmic.supersim.db.CallRecordTableHelper;
import com.cmic.supersim.greendaobean.DBCallRecord;
import com.cmic.supersim.greendaobean.card.DBVCard;
import com.cmic.supersim.util.DataUtil;
import com.cmic.supersim.util.GsonUtil;
import com.cmic.supersim.util.MLogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class VRecordDealUtil {

    private static final String LOG_TAG = "[加v标记]";


    /**
     * Copies the server's card fields onto a matched record and writes it back at once; the
     * server's messageId is stored as the card number, and cardSent is true only when that
     * messageId is non-empty.
     */
    private static void applyBeanToRecord(NetPhoneRecordData.DataBean bean, DBCallRecord record) {
        // 补充SDK的卡信息
        record.setVip(true);
        record.setCardNum(bean.getMessageId());
        record.setCardSent(!TextUtils.isEmpty(bean.getMessageId()));
        record.setErrorMsg(bean.getOriginalSIMSendResultDesc());
        record.setCardRealName(bean.getRealName());
        record.setCardSign(bean.getContent());
        // 刷新数据库
        CallRecordTableHelper.getInstance().update(record);

    }

    /**
     * 对比网络VIP记录 加V标记
     */
    public static void matchNetRecords(final Context context, final List<NetPhoneRecordData.DataBean> beans) {

        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {

                // With no beans the emitter never gets onNext, so no list reload happens either.
                if (beans == null || beans.size() == 0) {
                    return;
                }
                MLogUtil.printLong(LOG_TAG + "网络数量=" + beans.size());
                // The device's own number decides the direction below: a bean whose decrypted
                // phone equals it is treated as an outgoing call.
                String sim = DataUtil.getSimPhone(context);

                for (NetPhoneRecordData.DataBean bean : beans) {
                    // Each bean is matched inside its own try, so a bad time, phone or database
                    // error for one bean is printed and the loop goes on with the next.
                    try {
                        // 匹配标准
                        String matchFlag;

                        String callTimeStr = bean.getCallTime();
                        callTimeStr = formatCallTime(callTimeStr, false);

                        String userPhone = DataUtil.decryptPhone(bean.getPhone());
                        String callPhone = DataUtil.decryptPhone(bean.getCallPhone());

                        // Outgoing case: the key is the minute string (yyyyMMddHHmm) followed by
                        // the called party, so a call at 10:05:42 to number N gives a key ending
                        // in 1005 then N.
                        if (TextUtils.equals(sim, userPhone)) {
                            // 呼出匹配  通话时间 + 对端
                            matchFlag = callTimeStr + callPhone;
                            MLogUtil.printLong(LOG_TAG + "matchFlag1=" + matchFlag);
                            List<DBCallRecord> records = CallRecordTableHelper.getInstance().getListByMatchTime(matchFlag, 2);
                            if (records.size() > 0) {
                                MLogUtil.printLong(LOG_TAG + matchFlag + "匹配到 呼出 =" + records.size());
                                for (DBCallRecord record : records) {
                                    applyBeanToRecord(bean, record);
                                }
                            }
                        }

                        // 没有简信息 则不是v
                        else if (!TextUtils.isEmpty(bean.getMessageId())) {
                            // 接听匹配  通话时间 + 主叫
                            matchFlag = callTimeStr + userPhone;
                            MLogUtil.printLong(LOG_TAG + "matchFlag2=" + matchFlag);
                            List<DBCallRecord> records = CallRecordTableHelper.getInstance().getListByNotMatchTime(matchFlag, 2);
                            // Incoming case, reached only when the bean has a messageId: if
                            // nothing matches on the server's minute, the lookup is repeated with
                            // the next minute, so a server time of 10:05:59 is tried again as
                            // 1006.
                            if (records.size() == 0) {
                                // 通话时间往后偏差一分钟再匹配一次
                                matchFlag = formatCallTime(bean.getCallTime(), true) + userPhone;
                                MLogUtil.printLong(LOG_TAG + "matchFlag3=" + matchFlag);
                                records = CallRecordTableHelper.getInstance().getListByNotMatchTime(matchFlag, 2);
                            }
                            if (records.size() > 0) {
                                MLogUtil.printLong(LOG_TAG + matchFlag + "匹配到 接听= " + records.size());
                                for (DBCallRecord record : records) {

                                    applyBeanToRecord(bean, record);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // Emitted once after all beans, whether or not any record was updated, so the list
                // reload always follows a non-empty batch.
                emitter.onNext(true);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // Runs on the main thread via observeOn, after every database update above
                        // has finished.
                        CallRecordUtil.loadRecordList(context, false, false, "网络加v匹配完成");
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
     * 本地匹配 加V标记
     */
    public static void matchLocalRecord(final Context context, final DBCallRecord record, final DBVCard call, final String messageId, final String errorMsg) {

        // Same io-to-main pipeline as matchNetRecords, but for one record the caller already
        // holds; insertOrUpdate lets it work whether or not the record is already stored.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // 本地标记一下
                VRecordDealUtil.fillLocalRecord(context,record, call, messageId, errorMsg);
                CallRecordTableHelper.getInstance().insertOrUpdate(record);
                MLogUtil.printLong(LOG_TAG + "本地标记:" + GsonUtil.toJson(record));
                emitter.onNext(true);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // The reload happens only after insertOrUpdate has returned; an exception
                        // from filling or saving goes to onError instead and is only logged, with
                        // no reload.
                        CallRecordUtil.loadRecordList(context, false, false, "本地加v匹配完成");
                    }

                    @Override
                    public void onError(Throwable e) {
                        MLogUtil.printLong(LOG_TAG + "本地标记Error:" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 在本地填充记录  使其成为加v记录
     */
    public static void fillLocalRecord(Context context,DBCallRecord record, DBVCard call, String messageId, String errorMsg) {

        // The real name comes from the user info when it is available; otherwise the record keeps
        // the real name it already had. call must be non-null, since its card name and signs are
        // read unconditionally.
        MUserInfo userInfo = DataUtil.getUserInfo();
        if(userInfo!=null) {
            record.setCardRealName(userInfo.getRealName());
        }
        record.setIsVip(true); // 标记为加v记录
        record.setCardSent(!TextUtils.isEmpty(messageId)); // 校验是否匹配成功
        record.setCardNum(call.getCardName()); // 提交时选择的简信息名称
        record.setCardSign(call.getInputSign());// 提交时输入框输入的签名
        record.setCardContent(call.getFullSign()); // 完整的签名内容
        record.setErrorMsg(errorMsg); // 未成功时的原因

    }

    /***
     *
     * @param callDate
     * @param addMinute  往后多加一分钟
     */
    private static String formatCallTime(String callDate, boolean addMinute) {

        // Fresh formatters on each call avoid sharing SimpleDateFormat, which is not thread-safe,
        // across io threads; the input must look like yyyy-MM-dd HH:mm:ss, and the output drops
        // the seconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMddHHmm");
        try {
            Date date = sdf.parse(callDate);
            if (addMinute) {
                // Adds 60,000 ms, so 10:05:42 formats as 1006 instead of 1005.
                date = new Date(date.getTime() + 60 * 1000);
            }
            return sdf2.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // An unparseable time gives an empty string, so the match key degrades to the phone number
        // alone.
        return "";
    }
}
