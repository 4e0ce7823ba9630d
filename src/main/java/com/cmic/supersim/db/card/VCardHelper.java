/*
 * Reads and writes the local card table through VCardBaseHelper on the RxJava io scheduler, then
 * hands results to the UI on the main thread. Results arrive as RefreshVCardEvent posts on the
 * default EventBus, tagged 103 for a contact lookup, 104 for the plain list and 105 after an edit.
 * findVCardsAsync turns a phone number into a contact and puts that contact's card first, and
 * saveEditVCardAsync applies one insert, update or delete. saveVCardsSync empties the table,
 * rebuilds it from a sync result and then calls getAllVCardsAsync so the UI sees the new list.
 * Callers get nothing back directly, and the subscriptions are never disposed.
 */
package com.cmic.supersim.db.card;

import android.content.Context;
import android.text.TextUtils;

import com.cmic.supersim.bean.card.VCardSyncResultBean;
import com.cmic.supersim.bean.event.RefreshVCardEvent;
import com.cmic.supersim.db.contact.ContactGroupController;
import com.cmic.supersim.db.contact.ContactListController;
import com.cmic.supersim.db.contact.MainContactBean;
import com.cmic.supersim.db.contact.MainContactListController;
import com.cmic.supersim.greendaobean.card.DBVCard;
import com.cmic.supersim.ui.UIDataStorage;
import com.cmic.supersim.util.DataUtil;
import com.cmic.supersim.util.log.JLog;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

/**
 * 名片数据操作处理类（增删改查） ,提供多线程数据加载，结果通过EventBus去接收
 */
public class VCardHelper {
    private static final String TAG = VCardHelper.class.getName();

    /**
     * 清空本地名片数据
     */
    public static void cleanVCard() {
        VCardBaseHelper.getInstance().deleteAll();
        // notHaveData reads the whole table again, so the log shows true only when the delete left
        // no rows; it runs on the caller's thread.
        JLog.info(TAG, "数据清除成功？" + notHaveData());
    }

    /**
     * 查询手机号对应联系人所关联的名片，将其排在列表首位，结果通过EventBus发送给UI
     * @param mContext
     * @param contactId 用于查找联系人的手机号
     */
    public static void findVCardsAsync(Context mContext, String contactId) {

        // Runs on an io thread. Lookup errors are caught inside, so the ordering step below still
        // runs and the stream normally ends through onNext rather than onError.
        io.reactivex.Observable.create((ObservableOnSubscribe<List<DBVCard>>) e -> {

            List<DBVCard> dbVCardList = new ArrayList<>();

            try {
                // The contactId parameter holds a phone number, which is turned into a contact id
                // here. An empty result leaves the list empty, so the default ordering below is
                // used.
                String mContactId = ContactListController.getInstance(mContext).getContactIdByPhone(contactId);
                if (!TextUtils.isEmpty(mContactId)) {
                    MainContactBean contact = MainContactListController.getInstance(mContext).searchByContactIdWhere(mContactId);

                    // The card to put first is chosen in order: the contact's last card id, else
                    // the card linked to the contact, else the card linked to the contact's group.
                    // The first non-empty id wins even if no card exists for it, so a stale last
                    // id stops the fallbacks and leaves the list empty. A null contact or group
                    // throws here and is caught below.
                    String lastId = contact.getLastCardID();
                    if (!TextUtils.isEmpty(lastId)) {
                        DBVCard lastCard = getVCard(lastId);
                        if (lastCard != null) {
                            dbVCardList.add(lastCard);
                        }
                    } else {
                        String connCardId = contact.getConnCardId();
                        if (!TextUtils.isEmpty(connCardId)) {
                            DBVCard connCard = getVCard(connCardId);
                            if (connCard != null) {
                                dbVCardList.add(connCard);
                            }
                        } else {
                            String groupId = contact.getGroup_id();
                            if (!TextUtils.isEmpty(groupId)) {
                                String connCardId1 = ContactGroupController.getInstance(mContext).getGroupById(groupId).getConnCardId();
                                if (!TextUtils.isEmpty(connCardId1)) {
                                    DBVCard dbVCard1 = getVCard(connCardId1);
                                    if (dbVCard1 != null) {
                                        dbVCardList.add(dbVCard1);
                                    }
                                }
                            }
                        }
                    }
                }

            } catch (Exception ex) {
                // Logs and carries on with an empty list, so a failed lookup still yields the
                // default ordering.
                JLog.info(TAG + ex.getMessage());
                ex.printStackTrace();
            }

            // Exactly one found card stays at index 0, and every other card follows in table
            // order, skipping the one with the same VId so it is not listed twice. Any other size
            // rebuilds the list from all cards.
            List<DBVCard> dbVCardListAll = getAllVCards();
            if (dbVCardList.size() == 1) {
                for (DBVCard dbvCard : dbVCardListAll) {
                    if (!dbVCardList.get(0).getVId().equals(dbvCard.getVId())) {
                        dbVCardList.add(dbvCard);
                    }
                }
            } else {
                dbVCardList.clear();
                // Each card whose isDefault is "1" is inserted at the front, so later defaults end
                // up before earlier ones. Example: A(0), B(1), C(0), D(1) becomes D, B, A, C.
                for (DBVCard dbvCard : dbVCardListAll) {
                    if (TextUtils.equals("1", dbvCard.getIsDefault())) {
                        dbVCardList.add(0, dbvCard);
                    } else {
                        dbVCardList.add(dbvCard);
                    }
                }
            }

            // Only onNext is emitted, so onComplete below never runs.
            e.onNext(dbVCardList);

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<DBVCard>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull List<DBVCard> dbVCardList) {
                        // Delivered on the main thread; code 103 lets subscribers tell this
                        // ordered list apart from the 104 and 105 lists.
                        EventBus.getDefault().post(new RefreshVCardEvent(dbVCardList, 103));
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Errors thrown outside the try, such as in the ordering loop, land here.
                        // The fallback reads all cards on the main thread and posts them in table
                        // order without moving any card first.
                        EventBus.getDefault().post(new RefreshVCardEvent(getAllVCards(), 103));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 返回全部的名片
     */
    private static List<DBVCard> getAllVCards() {
        // Shared by every read in this class; notHaveData treats a null result as empty.
        return VCardBaseHelper.getInstance().allData();
    }

    /**
     * 发送数据给UI，返回全部的名片信息
     */
    public static void getAllVCardsAsync() {

        // Reads all cards on an io thread and posts them with code 104; a failing read is dropped
        // and posts nothing. saveVCardsSync calls this after rebuilding the table.
        io.reactivex.Observable.create((ObservableOnSubscribe<List<DBVCard>>) e -> e.onNext(getAllVCards()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<DBVCard>>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull List<DBVCard> dbVCardList) {
                        EventBus.getDefault().post(new RefreshVCardEvent(dbVCardList, 104));
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    /**
     * 按名片ID查询名片
     *
     * @param vid 名片ID
     */
    private static DBVCard getVCard(String vid) {
        // Callers in findVCardsAsync treat a null result as no card for that id.
        return VCardBaseHelper.getInstance().query(vid);
    }


    /**
     * 本地是否没有名片数据
     */
    public static boolean notHaveData() {

        List<DBVCard> dbVCardList = getAllVCards();
        // True for a null or empty list. It reads the whole table on the calling thread, which is
        // an io thread when reached from saveVCardsSync.
        return dbVCardList == null || dbVCardList.size() == 0;
    }

    /**
     * 编辑及删除名片时处理数据库及关联数据库，及返回全部名片数据到UI上
     *
     * @param dbVCard
     * @param cardOperat "1" 新增，"2" 修改，"3" 删除
     */
    public static void saveEditVCardAsync(DBVCard dbVCard, String cardOperat) {

        // "1" inserts and "2" updates. "3" deletes the card and then every relation row with its
        // VId, so no relation is left pointing at a removed card. Any other value writes nothing
        // but still posts the full list.
        io.reactivex.Observable.create((ObservableOnSubscribe<List<DBVCard>>) e -> {
            if ("1".equals(cardOperat)) {
                VCardBaseHelper.getInstance().insert(dbVCard);

            } else if ("2".equals(cardOperat)) {
                VCardBaseHelper.getInstance().update(dbVCard);

            } else if ("3".equals(cardOperat)) {
                VCardBaseHelper.getInstance().delete(dbVCard.getVId());
                VCardRelationBaseHelper.getInstance().deleteByCardId(dbVCard.getVId());
            }
            // The table is read after the write so the 105 event shows the change; a write that
            // throws reaches the empty onError and posts nothing.
            e.onNext(getAllVCards());
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<DBVCard>>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull List<DBVCard> dbVCardList) {
                        EventBus.getDefault().post(new RefreshVCardEvent(dbVCardList, 105));
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 保存同步返回的名片数据，完成后发送全部名片数据给UI
     *
     * @param mContext
     * @param cardSyncResultBean
     */
    public static void saveVCardsSync(Context mContext, VCardSyncResultBean cardSyncResultBean) {

        io.reactivex.Observable.create((ObservableOnSubscribe<Boolean>) e -> {
            // Emptying first means the table ends up holding only the cards in this sync result.
            // Anything that throws after this point reaches onError with the table already cleared
            // or partly rebuilt.
            if (!notHaveData()) {
                JLog.debug(TAG, "加V名片数据库不为null，开始清除数据。");
                cleanVCard();
            }
            List<VCardSyncResultBean.CardListBean> cardList = cardSyncResultBean.getCardList();
            JLog.debug(TAG, "同步接口返回的名片条数：" + cardList.size());
            // isEnabled picks the Cmpp templates over the Other templates for every card in this
            // run.
            boolean isEnabled = UIDataStorage.getInstance().isEnabled();
            // Throws if no user info is stored, which ends the stream through onError; the UI is
            // still refreshed there with whatever the table holds.
            String realName = Objects.requireNonNull(DataUtil.getUserInfo()).getRealName();

            // Each synced card becomes one DBVCard whose VId is the message id and whose phone is
            // the encrypted phone of the current account.
            for (VCardSyncResultBean.CardListBean mCardListBeanItem : cardList) {

                DBVCard mOneDBVCard = new DBVCard();
                mOneDBVCard.setVId(mCardListBeanItem.getMessageId());
                mOneDBVCard.setCardName(mCardListBeanItem.getMessageName());
                mOneDBVCard.setIsDefault(mCardListBeanItem.getIsDefault());
                mOneDBVCard.setIsModify(mCardListBeanItem.getIsModify());
                mOneDBVCard.setSensitiveStatus(mCardListBeanItem.getSensitiveStatus());
                String encryptPhone = DataUtil.encryptPhone(mContext);
                mOneDBVCard.setPhone(encryptPhone);
                // isModify "0" gives a full sign of real name plus the sync result's standard
                // template; for example, name "A" and template "B" give "AB". Any other value
                // keeps the card's own sign as the input sign and builds the full sign from the
                // custom templates instead.
                if ("0".equals(mCardListBeanItem.getIsModify())) {
                    if (isEnabled) {
                        mOneDBVCard.setFullSign(realName + cardSyncResultBean.getCmppTemplate());
                    } else {
                        mOneDBVCard.setFullSign(realName + cardSyncResultBean.getOtherTemplate());
                    }
                } else {
                    mOneDBVCard.setInputSign(mCardListBeanItem.getSign());
                    String customCmppTemplate = cardSyncResultBean.getCustomCmppTemplate();
                    // The custom templates are also stored in UIDataStorage, and each modified
                    // card writes the same two values again.
                    UIDataStorage.getInstance().setStatusText(customCmppTemplate);
                    String customOtherTemplate = cardSyncResultBean.getCustomOtherTemplate();
                    UIDataStorage.getInstance().setTitle(customOtherTemplate);
                    mOneDBVCard.setFullSign(isEnabled ? (realName + customCmppTemplate) : (realName + customOtherTemplate));
                }
                VCardBaseHelper.getInstance().insertOrPlace(mOneDBVCard);
            }
            e.onNext(true);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull Boolean aBoolean) {
                        // Success is followed by a separate read that posts code 104, so this path
                        // never posts 105.
                        getAllVCardsAsync();
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        JLog.info(TAG + e.getMessage());
                        getAllVCardsAsync();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

}
