/*
 * Manages the user's business cards on top of BusinessCardBaseHelper. Each async method does its
 * database work on the RxJava io scheduler and then posts a RefreshBusCardEvent on the main
 * thread. The event carries the affected cards and a code: 107 for the full sorted list, 106 for a
 * single lookup and 108 after saving a share link. Full-list results come from sortCards, which
 * reads rows in busId order and moves the card whose isDefault is "1" to the front. Default status
 * is stored as the string "1" or "0" throughout.
 */
package com.cmic.supersim.db.card;

import com.cmic.supersim.bean.card.BusCardSyncResultBean;
import com.cmic.supersim.bean.event.RefreshBusCardEvent;
import com.cmic.supersim.greendaobean.card.DBBusinessCard;
import com.cmic.supersim.util.log.JLog;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 名片本地存取数据库操作工具类
 */
public class BusinessCardHelper {

    private static final String TAG = BusinessCardHelper.class.getName();

    /**
     * 获取本地存储的所有名片
     *
     * @return 按busId升序排列的名片集合
     */
    public static List<DBBusinessCard> getAllBusCards() {
        // Ascending busId order comes from the base helper, and sortCards uses it as its starting
        // order.
        return BusinessCardBaseHelper.getInstance().allData();
    }

    /**
     * 保存单张名片
     */
    private static void saveBusCard(DBBusinessCard bean) {
        // Goes through insertOrPlace, so saving a card whose row already exists replaces that row
        // instead of adding a second one.
        BusinessCardBaseHelper.getInstance().insertOrPlace(bean);
    }

    /**
     * 清空本地名片后保存同步回来的名片，并发送排序后的名片列表
     *
     * @param busCardData 从服务器同步回来的电子名片基础信息列表
     */
    public static void saveSyncBusCardsAsync(List<BusCardSyncResultBean.DataBean> busCardData) {
        //在IO线程保存，完成后在主线程发送事件通知
        Observable.create((ObservableOnSubscribe<List<DBBusinessCard>>) e -> {
            //如果有名片，直接删除所有的名片
            if (!notHaveData()) {
                // Wiping before inserting makes the local table mirror the sync result, so cards
                // missing from the server list disappear here too.
                cleanBusCard();
            }
            if (busCardData != null && busCardData.size() > 0) {
                for (BusCardSyncResultBean.DataBean data : busCardData) {
                    DBBusinessCard mBeans = new DBBusinessCard();
                    mBeans.setBusId(data.getId());
                    mBeans.setStyleId(data.getStyleId());
                    mBeans.setHeadImg(data.getPicData());
                    mBeans.setName(data.getName());
                    mBeans.setPhone(data.getPhones());
                    mBeans.setCompany(data.getCompanyName());
                    mBeans.setPosition(data.getJobTitle());
                    mBeans.setEmails(data.getEmailAddr());
                    mBeans.setAddress(data.getCompanyAddr());
                    mBeans.setRemark(data.getRemark());
                    // String.valueOf turns the server value into text, for example 1 becomes "1",
                    // which is the form that sortCards and saveDefaultSetting compare against.
                    mBeans.setIsDefault(String.valueOf(data.getIsDefault()));
                    BusinessCardBaseHelper.getInstance().insertOrPlace(mBeans);
                }
            }
            // Emits the list re-read from the database, so the event reflects exactly what was
            // stored, with the default card first.
            e.onNext(sortCards());
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<DBBusinessCard>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull List<DBBusinessCard> list) {
                        // observeOn has moved this call to the main thread, so event subscribers
                        // can update views directly.
                        EventBus.getDefault().post(new RefreshBusCardEvent(list, 107, ""));
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 按busId查询名片
     */
    private static DBBusinessCard getBusByCardId(String busId) {
        return BusinessCardBaseHelper.getInstance().query(busId);
    }

    /**
     * 根据名片id异步查询指定的名片，并通过事件发送
     */
    public static void getBusByCardIdAsync(String busId) {
        Observable.create((ObservableOnSubscribe<List<DBBusinessCard>>) e -> {
            DBBusinessCard busBean = getBusByCardId(busId);
            List<DBBusinessCard> list = new ArrayList<>();
            // The list holds whatever query returned, which is null when no card has this busId.
            list.add(busBean);
            e.onNext(list);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<DBBusinessCard>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        ;
                    }

                    @Override
                    public void onNext(@NonNull List<DBBusinessCard> list) {
                        EventBus.getDefault().post(new RefreshBusCardEvent(list, 106, ""));
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        ;
                    }

                    @Override
                    public void onComplete() {
                        ;
                    }
                });
    }

    /**
     * 本地的名片是否没有数据
     */
    public static boolean notHaveData() {
        List<DBBusinessCard> busCards = getAllBusCards();
        // A null result is treated the same as an empty list.
        return (busCards == null || busCards.size() == 0);
    }

    /**
     * 保存名片；若其为默认名片，则将原默认名片设置为非默认名片
     */
    public static void saveDefaultSetting(DBBusinessCard data) {
        Observable.create((ObservableOnSubscribe<Boolean>) e -> {
            // The edited card is written first, so the scan below already sees its new state and
            // must skip it by busId.
            saveBusCard(data);

            //当前名片是默认名片时，需要修改原默认名片的状态,进行非默认操作
            if ("1".equals(data.getIsDefault())) {
                List<DBBusinessCard> cards = getAllBusCards();
                for (DBBusinessCard card : cards) {
                    // Cards are visited in ascending busId order, and the loop stops after the
                    // first other default it demotes, so at most one other card changes per call.
                    if (!card.getBusId().equals(data.getBusId())) {
                        if (card.getIsDefault().equals("1")) {
                            card.setIsDefault("0");
                            // Saved with insertOrPlace, so the demoted card's existing row is
                            // overwritten rather than duplicated.
                            saveBusCard(card);
                            break;
                        }
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                ;
            }

            @Override
            public void onNext(@NonNull Boolean b) {
                ;
            }

            @Override
            public void onError(@NonNull Throwable e) {
                ;
            }

            @Override
            public void onComplete() {
                ;
            }
        });
    }

    /**
     * 按操作类型新增、更新或删除名片，并发送排序后的名片列表
     */
    public static void saveEditBusCardAsync(DBBusinessCard data, String operateType) {
        Observable.create((ObservableOnSubscribe<List<DBBusinessCard>>) e -> {
            //操作type为1，新增(复制)
            if ("1".equals(operateType)) {
                // Uses a plain insert for a new or copied card, whereas type 2 uses
                // insert-or-replace so that an existing row is overwritten.
                BusinessCardBaseHelper.getInstance().insert(data);
            } else if ("2".equals(operateType)) {
                //操作type为2，更新
                BusinessCardBaseHelper.getInstance().insertOrPlace(data);
            } else if ("3".equals(operateType)) {
                //操作type为3，删除
                BusinessCardBaseHelper.getInstance().delete(data.getBusId());
            }
            // Any other operateType changes nothing, but the current sorted list is still emitted.
            e.onNext(sortCards());
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<DBBusinessCard>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        ;
                    }

                    @Override
                    public void onNext(@NonNull List<DBBusinessCard> list) {
                        EventBus.getDefault().post(new RefreshBusCardEvent(list, 107, ""));
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        ;
                    }

                    @Override
                    public void onComplete() {
                        ;
                    }
                });
    }

    /**
     * 保存分享链接到本地
     */
    public static void saveShareUrl(String busId, String url, int shareType) {
        Observable.create((ObservableOnSubscribe<List<DBBusinessCard>>) e -> {
            // Looks up the stored card, then sets the link and share type on that same object
            // before saving it back.
            DBBusinessCard data = BusinessCardBaseHelper.getInstance().query(busId);
            data.setUrl(url);
            data.setShareType(shareType);
            List<DBBusinessCard> list = new ArrayList<>();
            list.add(data);
            saveBusCard(data);
            // The emitted list holds the saved object, so subscribers see the new url and
            // shareType.
            e.onNext(list);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<DBBusinessCard>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        ;
                    }

                    @Override
                    public void onNext(@NonNull List<DBBusinessCard> list) {
                        EventBus.getDefault().post(new RefreshBusCardEvent(list, 108, ""));
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        ;
                    }

                    @Override
                    public void onComplete() {
                        ;
                    }
                });
    }

    /**
     * 排序卡片：当前默认卡片在第一个位置
     */
    private static List<DBBusinessCard> sortCards(){
        List<DBBusinessCard> result = BusinessCardBaseHelper.getInstance().allData();
        //选择默认卡片排在第一的位置
        for (int i=0;i<result.size();i++){
            JLog.debug(TAG, result.get(i).toString());
            if ("1".equals(result.get(i).getIsDefault())) {
                DBBusinessCard business = result.get(0);
                result.set(0, result.get(i));
                result.set(i, business);
            }
        }
        return result;
    }

    /**
     * 从本地清除所有的电子名片
     */
    public static void cleanBusCard() {
        // Deletes every card row; saveSyncBusCardsAsync calls it before writing the synced set.
        BusinessCardBaseHelper.getInstance().deleteAll();
    }

    /**
     * 异步获取排序后的本地名片，并通过事件发送
     */
    public static void getAllBusCardsSync() {
        // Only reads: the sorted list is built on the io scheduler and posted with code 107, the
        // same code used after a sync or an edit.
        Observable.create((ObservableOnSubscribe<List<DBBusinessCard>>) e -> e.onNext(sortCards()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<DBBusinessCard>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        ;
                    }

                    @Override
                    public void onNext(@NonNull List<DBBusinessCard> list) {
                        EventBus.getDefault().post(new RefreshBusCardEvent(list, 107, ""));
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        ;
                    }

                    @Override
                    public void onComplete() {
                        ;
                    }
                });
    }
}
