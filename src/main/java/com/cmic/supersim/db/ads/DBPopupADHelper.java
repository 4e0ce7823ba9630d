/*
 * Runs the popup ad cache logic on RxJava's io scheduler and delivers results on the Android main
 * thread. saveAllPopupAD first removes expired rows, then syncs each of four tab types from a
 * server list: rows no longer listed are deleted, the rest are inserted or updated, and an empty
 * list clears that tab. getPopupADByTabStyle reads one tab's rows by priority, deletes those
 * outside their display window, and posts the highest-priority valid ad through EventBus as a
 * PopupADEvent. All storage goes through the DBPopupADBaseHelper singleton.
 */
package com.cmic.supersim.db.ads;

import android.text.TextUtils;

import com.cmic.supersim.bean.ads.ADPopupListBean;
import com.cmic.supersim.bean.event.PopupADEvent;
import com.cmic.supersim.greendaobean.ads.DBPopupADBean;
import com.cmic.supersim.util.TimeUtils;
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

public class DBPopupADHelper {
    private static final String TAG = DBPopupADHelper.class.getName();

    /**
     * 通过 Tag 类型获取 Tag 下的弹窗广告
     */
    public static void getPopupADByTabStyle(int tagType) {
        // The emitter never calls onComplete and emits at most one item. When no row is valid,
        // nothing is emitted and no event is posted at all.
        Observable.create((ObservableOnSubscribe<DBPopupADBean>) emitter -> {
            JLog.warn(TAG, "开始查询 Tab 弹窗广告，当前 tagType = " + tagType);

            List<DBPopupADBean> validData = new ArrayList<>();

            List<DBPopupADBean> data = DBPopupADBaseHelper.getInstance().getPopupADByTabType(tagType);
            if (data != null && data.size() > 0) {
                for (DBPopupADBean dbPopupADBean : data) {
                    JLog.error(TAG, "tagType = " + tagType + ",广告数据：" + dbPopupADBean.toString());

                    long effectTime = dbPopupADBean.getEffectTime();
                    long expiredTime = dbPopupADBean.getExpiredTime();
                    long currentTime = System.currentTimeMillis();
                    JLog.debug(TAG, "生效时间：" + effectTime
                            + "，当前时间 = " + currentTime + "，失效时间 = " + expiredTime);

                    /**
                     * 这里采用“前含后不含”算法：即 [生效时间，失效时间) 中间时间段才算是展示使用；
                     * 超出此时间范围，则认为是已失效，进行数据删除
                     */
                    if (effectTime <= currentTime && (expiredTime <= 0 || currentTime < expiredTime)) {
                        validData.add(dbPopupADBean);
                    } else {
                        DBPopupADBaseHelper.getInstance().deleteById(dbPopupADBean.getId());
                    }
                }

                if (validData.size() > 0) {
                    // Rows arrive ordered by Priority descending, so the first valid row is the
                    // highest-priority one.
                    emitter.onNext(validData.get(0));
                }
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<DBPopupADBean>() {

            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onNext(@NonNull DBPopupADBean dbPopupADBean) {
                EventBus.getDefault()
                        .post(new PopupADEvent(dbPopupADBean, tagType));
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // A failed query still posts an event, with a null ad, so the listener for this
                // tagType still hears back.
                EventBus.getDefault()
                        .post(new PopupADEvent(null, tagType));
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 保存全部弹窗广告数据
     */
    public static void saveAllPopupAD(ADPopupListBean adPopupListBean) {
        // The emitter emits nothing; the steps run only for their side effects, and any exception
        // reaches the empty onError below and is dropped.
        Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            /**
             * 删除过期弹窗
             */
            deleteExpiredPopupAD();

            /**
             * 统一保存所有类型广告值
             */
            updatePopupADValue(adPopupListBean.getVipPhone(), 1);
            updatePopupADValue(adPopupListBean.getSimMsg(), 2);
            updatePopupADValue(adPopupListBean.getSimSign(), 3);
            updatePopupADValue(adPopupListBean.getMy(), 4);
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<Boolean>() {

            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull Boolean value) {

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
     * 保存单条弹窗广告数据
     */
    public static void updatePopupAD(DBPopupADBean dbPopupADBean) {
        // Upserts a single bean off the main thread; the empty observer ignores both the result
        // and any error.
        Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            DBPopupADBaseHelper.getInstance().insertOrPlace(dbPopupADBean);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Boolean value) {

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public static void deleteExpiredPopupAD() {
        // Covers every tab type, ordered by expiry.
        List<DBPopupADBean> data = DBPopupADBaseHelper.getInstance().allData();
        // 查询失败（表被重建）时返回 null
        if (data == null) {
            return;
        }
        for (DBPopupADBean adBean : data) {
            long expiredTime = adBean.getExpiredTime();
            long currentTime = System.currentTimeMillis();
            JLog.debug(TAG, "失效时间 = " + expiredTime + "," +
                    "当前时间 = " + currentTime);

            // An expiry of 0 or less means the row never expires. The strict comparison keeps a
            // row at exactly its expiry instant, which getPopupADByTabStyle already treats as
            // expired.
            if (expiredTime > 0 && currentTime > expiredTime) {
                DBPopupADBaseHelper.getInstance().deleteById(adBean.getId());
            }
        }
    }

    /**
     * 更新弹窗广告值
     */
    private static void updatePopupADValue(List<ADPopupListBean.ADPopupDetailBean> dataList, int tagType) {
        if (dataList != null && dataList.size() > 0) {
            // 过滤已下架数据
            List<DBPopupADBean> dataCache = DBPopupADBaseHelper.getInstance().getPopupADByTabType(tagType);
            if (dataCache != null && dataCache.size() > 0) {
                List<String> popupIdList = new ArrayList<>();
                for (ADPopupListBean.ADPopupDetailBean bean : dataList) {
                    popupIdList.add(bean.getId());
                }
                JLog.error(TAG, "提取的 popupId list = " + popupIdList);

                for (DBPopupADBean cacheItem : dataCache) {
                    JLog.warn(TAG, "弹窗广告 缓存数据：" + cacheItem.toString());

                    // 数据缓存中的 ID 已下架
                    if (!popupIdList.contains(cacheItem.getPopupADId())) {
                        JLog.error(TAG, "删除已下架的广告。");
                        DBPopupADBaseHelper.getInstance().deleteByPopupId(cacheItem.getPopupADId());
                    }
                }

            }

            // 保存（更新）数据
            for (ADPopupListBean.ADPopupDetailBean item : dataList) {
                // Looking up the existing row first reuses its primary key, so insertOrPlace
                // updates it instead of adding a second row with the same popup ID. Example: the
                // cache holds A and B and the server sends A and C; B was deleted above, A is
                // updated and C is inserted.
                DBPopupADBean dbPopupADBean = DBPopupADBaseHelper.getInstance().query(item.getId());

                if (dbPopupADBean == null) {
                    dbPopupADBean = new DBPopupADBean();

                    dbPopupADBean.setPopupADId(item.getId());
                }

                dbPopupADBean.setTabType(tagType);
                dbPopupADBean.setName(item.getName());
                dbPopupADBean.setShowStrategy(item.getShowStrategy());
                dbPopupADBean.setLink(item.getLink());

                String effecteTime = item.getEffecteTime();
                JLog.debug(TAG, "生效时间：effectTime = " + effecteTime);
                // An empty time string leaves the stored value unchanged, or leaves the bean's
                // default on a new row.
                if (!TextUtils.isEmpty(effecteTime)) {
                    dbPopupADBean.setEffectTime(TimeUtils.parseDateTime(effecteTime));
                }

                String expiredTime = item.getExpiredTime();
                JLog.debug(TAG, "失效时间：expiredTime = " + expiredTime);
                if (!TextUtils.isEmpty(expiredTime)) {
                    dbPopupADBean.setExpiredTime(TimeUtils.parseDateTime(expiredTime));
                }

                dbPopupADBean.setImage(item.getImage());

                DBPopupADBaseHelper.getInstance().insertOrPlace(dbPopupADBean);
            }

        } else {
            // 无数据时清理 tagType 类别的数据
            DBPopupADBaseHelper.getInstance().deleteByTabType(tagType);
        }
    }
}
