/*
 * Keeps the links between one card and contacts or contact groups. Each DBCardRelation row holds a
 * card id, the encrypted account phone, a type (0 contacts, 1 groups) and a list of linked ids in
 * its relationId field. Reads run on the io scheduler and post CardRelationEvent on the main
 * thread: 111 for the card's own rows and 112 for other cards' rows. Writes go through
 * VCardRelationBaseHelper and post nothing. saveRelationAsync also stamps connCardId on each
 * linked contact or group, the field VCardHelper.findVCardsAsync reads to put a contact's card
 * first.
 */
package com.cmic.supersim.db.card;

import android.content.Context;

import com.cmic.supersim.bean.PhoneEntity;
import com.cmic.supersim.bean.card.VCardGroupBean;
import com.cmic.supersim.bean.event.CardRelationEvent;
import com.cmic.supersim.db.contact.ContactGroupBean;
import com.cmic.supersim.db.contact.ContactGroupController;
import com.cmic.supersim.db.contact.MainContactBean;
import com.cmic.supersim.db.contact.MainContactListController;
import com.cmic.supersim.greendaobean.card.DBCardRelation;
import com.cmic.supersim.ui.UIDataStorage;
import com.cmic.supersim.util.DataUtil;
import com.cmic.supersim.util.StrUtil;
import com.cmic.supersim.util.log.JLog;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 名片列表页联系人、分组数据库操作处理类
 */
public class VCardRelationHelper {
    public static final String TAG = VCardRelationHelper.class.getName();

    /**
     * 清空数据库
     */
    public static void cleanVCardRelation() {
        // Removes relation rows for every card and account; contacts and groups keep their
        // connCardId.
        VCardRelationBaseHelper.getInstance().deleteAll();
    }

    /**
     * 发送数据给UI，查询名片与联系人关系表（名片关联联系人列表，名片关联分组列表）
     */
    public static void getCardRelationListAsync(String vid, String account) {

        Observable.create((ObservableOnSubscribe<List<DBCardRelation>>) e -> {

            // Matches rows on both card id and account; a failing query reaches the empty onError
            // and posts nothing.
            e.onNext(VCardRelationBaseHelper.getInstance().queryByCardId(vid, account));

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<DBCardRelation>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull List<DBCardRelation> dbCardRelationList) {
                        EventBus.getDefault().post(new CardRelationEvent(dbCardRelationList, 111));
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
     * 发送数据给UI，查询其他名片已经关联的联系人、分组数据
     */
    public static void getOtherCardRelationList(String vid, String account) {

        Observable.create((ObservableOnSubscribe<List<DBCardRelation>>) e -> {

            // If the query throws, null is emitted. RxJava 2's create emitter turns a null onNext
            // into onError, so no 112 event is posted in that case.
            List<DBCardRelation> otherRelationList = null;
            try {
                otherRelationList = VCardRelationBaseHelper.getInstance().queryByOtherCardId(vid, account);
            } catch (Exception ex) {
            }

            e.onNext(otherRelationList);

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<DBCardRelation>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull List<DBCardRelation> dbCardRelationList) {
                        EventBus.getDefault().post(new CardRelationEvent(dbCardRelationList, 112));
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
     * 保存联系人列表，列表为空时删除该关联记录
     */
    public static void saveContactsAsync(long relationId, List<PhoneEntity> contactBeanList) {

        // Neither this stream nor the group one emits onNext, so the observer callbacks below do
        // nothing on success or failure.
        Observable.create((ObservableOnSubscribe<Boolean>) e -> {
            // A null or empty list removes the whole relation row instead of saving an empty id
            // list.
            if (contactBeanList != null && contactBeanList.size() > 0) {
                StringBuilder spliceContactIdsStr = new StringBuilder();
                int size = contactBeanList.size();
                // Joins the contact ids with a comma between each and none at the end; ids 5, 9
                // and 12 give "5,9,12".
                for (int i = 0; i < size; i++) {
                    if (i < (size - 1)) {

                        spliceContactIdsStr.append(contactBeanList.get(i).getContactId());
                        spliceContactIdsStr.append(',');

                    } else {
                        spliceContactIdsStr.append(contactBeanList.get(i).getContactId());
                    }
                }

                // If no row has this id, the next line throws and the error is silently dropped,
                // so nothing is saved.
                DBCardRelation relation = VCardRelationBaseHelper.getInstance().queryById(relationId);

                relation.setRelationId(spliceContactIdsStr.toString());
                // Only relationId changes; card id, account and type stay as loaded.
                VCardRelationBaseHelper.getInstance().insertOrPlace(relation);

            } else {
                VCardRelationBaseHelper.getInstance().deleteById(relationId);
            }

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Boolean isSuccess) {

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
     * 保存分组列表数据，列表为空时删除该关联记录
     */
    public static void saveGroupsAsync(long relationId, List<VCardGroupBean> contactBeanList) {

        Observable.create((ObservableOnSubscribe<Boolean>) e -> {
            JLog.debug(TAG, "关联分组 ID = " + relationId);

            // Same rule as saveContactsAsync: a null or empty list deletes the row, otherwise the
            // group ids are joined the same way.
            if (contactBeanList != null && contactBeanList.size() > 0) {
                StringBuilder spliceGroupIdsStr = new StringBuilder();
                int size = contactBeanList.size();
                for (int i = 0; i < size; i++) {
                    if (i < (size - 1)) {

                        spliceGroupIdsStr.append(contactBeanList.get(i).getGroupId());
                        spliceGroupIdsStr.append(',');

                    } else {
                        spliceGroupIdsStr.append(contactBeanList.get(i).getGroupId());
                    }
                }

                DBCardRelation relation = VCardRelationBaseHelper.getInstance().queryById(relationId);
                // Logging the row throws when no row has this id, which ends the stream before
                // anything is written.
                JLog.debug(TAG, relation.toString());
                relation.setRelationId(spliceGroupIdsStr.toString());
                VCardRelationBaseHelper.getInstance().insertOrPlace(relation);

            } else {
                VCardRelationBaseHelper.getInstance().deleteById(relationId);
            }

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Boolean isSuccess) {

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
     * 保存名片关联联系人联系其他数据的相关逻辑
     *
     * @param type 0 关联联系人，1 关联分组
     */
    public static void saveRelationAsync(Context mContext, String vCardId, String[] ids, int type, long relationId) {

        // Unlike the two save methods above, a null or empty ids array does nothing here rather
        // than deleting the row.
        Observable.create((ObservableOnSubscribe<Boolean>) e -> {
            if (ids != null && ids.length > 0) {
                String spliceIdsStr = StrUtil.join(Arrays.asList(ids));

                JLog.debug(TAG, "已关联的联系人：" + spliceIdsStr);
                DBCardRelation dbCardRelation;
                // A positive relationId updates that row's account and id list, keeping its card
                // id and type; zero or less creates a new row for the card.
                if (relationId > 0) {
                    JLog.warn(TAG, "relationId = " + relationId);
                    // A missing row throws on the next line, which ends the stream before anything
                    // is written.
                    dbCardRelation = VCardRelationBaseHelper.getInstance().queryById(relationId);
                    JLog.warn(TAG, "dbCardRelation = " + dbCardRelation.toString());
                    String encryptPhone = DataUtil.encryptPhone(mContext);
                    dbCardRelation.setAccount(encryptPhone);
                    dbCardRelation.setRelationId(spliceIdsStr);
                    VCardRelationBaseHelper.getInstance().insertOrPlace(dbCardRelation);

                } else {
                    JLog.info(TAG, "relationId = -1");
                    dbCardRelation = new DBCardRelation();
                    dbCardRelation.setCardId(vCardId);
                    String encrypt = DataUtil.encryptPhone(mContext);
                    dbCardRelation.setAccount(encrypt);

                    // Only types 0 and 1 are set here. Any other value leaves the type unset and
                    // later skips both the contact and the group updates.
                    if (type == 0) {
                        dbCardRelation.setType(0);

                    } else if (1 == type) {
                        dbCardRelation.setType(1);
                    }

                    dbCardRelation.setRelationId(spliceIdsStr);
                    JLog.debug(TAG, dbCardRelation.toString());
                    VCardRelationBaseHelper.getInstance().insertOrPlace(dbCardRelation);

                    // The table is read again for this card and account, and each match's id is
                    // stored in UIDataStorage: contacts through setStartTime and groups through
                    // setEndTime. With several matches, the last one in query order is kept.
                    List<DBCardRelation> cardRelations = VCardRelationBaseHelper.getInstance().queryByCardId(vCardId, DataUtil.encryptPhone(mContext));
                    for (DBCardRelation mCardRelationItem : cardRelations) {

                        if (type == 0) {
                            UIDataStorage.getInstance().setStartTime(mCardRelationItem.getId());
                        } else if (1 == type) {
                            UIDataStorage.getInstance().setEndTime(mCardRelationItem.getId());
                        }
                    }
                }
                // Each id is looked up as a contact and given this card as connCardId; ids with no
                // contact are skipped.
                if (type == 0) {
                    for (String id : ids) {
                        MainContactBean contactBean = MainContactListController.getInstance(mContext).searchByContactIdWhere(id);
                        if (contactBean != null) {
                            contactBean.setConnCardId(vCardId);
                            MainContactListController.getInstance(mContext).upDataContact(contactBean);
                        }
                    }

                } else if (1 == type) {
                    VCardRelationBaseHelper.getInstance().insertOrPlace(dbCardRelation);
                    for (String id : ids) {

                        // Each id is looked up as a group and given this card as connCardId; ids
                        // with no group are skipped.
                        ContactGroupBean contactBean = ContactGroupController.getInstance(mContext).getGroupById(id);
                        if (contactBean != null) {
                            contactBean.setConnCardId(vCardId);
                            ContactGroupController.getInstance(mContext).insertOrReplace(contactBean);
                        }
                    }
                }
            }

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Boolean booleans) {

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }


}
