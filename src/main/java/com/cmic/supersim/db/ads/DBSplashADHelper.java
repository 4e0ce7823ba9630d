/*
 * Keeps a local cache of splash ads. saveAllSplashAD replaces the cached rows with a server list
 * mapped into DBSplashADBean entities. getSplashAD later reads the cache, deletes rows outside
 * their time window, picks one current ad and broadcasts it as a SplashADEvent. Both database
 * passes run on the RxJava io scheduler and hand off to the main thread, so callers only get the
 * chosen ad through the event bus. All storage goes through the DBSplashADBaseHelper singleton.
 */
package com.cmic.supersim.db.ads;

import android.text.TextUtils;

import com.cmic.supersim.bean.ads.ADSplashResultBean;
import com.cmic.supersim.bean.event.SplashADEvent;
import com.cmic.supersim.greendaobean.ads.DBSplashADBean;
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
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class DBSplashADHelper {
    private static final String TAG = DBSplashADHelper.class.getName();

    /**
     * 清空闪屏广告缓存
     */
    public static void cleanSplashADs() {
        // Runs on the calling thread, so saveAllSplashAD calls it from inside its io-scheduler
        // block.
        DBSplashADBaseHelper.getInstance().deleteAll();
    }

    /**
     * 筛选生效当前时间的闪屏广告，并通过事件发送结果
     */
    public static void getSplashAD() {
        JLog.debug(TAG, "查询闪屏广告缓存。");
        Observable.create((ObservableOnSubscribe<DBSplashADBean>) e -> {
            List<DBSplashADBean> splashADCache = DBSplashADBaseHelper.getInstance().allData();
            List<DBSplashADBean> adsNeedToDisplay = new ArrayList<>();
            // Starts as an empty bean rather than null, so when no ad is in its window the event
            // still carries a non-null object with no cached fields set.
            DBSplashADBean splashADResult = new DBSplashADBean();
            if (splashADCache != null && splashADCache.size() > 0) {
                for (DBSplashADBean adInfo : splashADCache) {
                    long effectTime = adInfo.getEffectTime();
                    long expiredTime = adInfo.getExpiredTime();
                    long currentTime = System.currentTimeMillis();

                    //判断当前时间是否在这个时间段内
                    //  广告图生效时间(effectTime) <= 当前时间(currentTime) <到期时间(expiredTime)
                    JLog.debug(TAG, "生效时间：" + effectTime + "，当前时间 = " + currentTime + "，失效时间 = " + expiredTime);
                    // Half-open window: with effectTime 1000 and expiredTime 2000, a currentTime
                    // of 1000 or 1999 keeps the ad, while 2000 or 999 takes the delete branch, so
                    // every read also prunes the cache.
                    if (effectTime <= currentTime && currentTime < expiredTime) {
                        adsNeedToDisplay.add(adInfo);
                    } else {
                        // Rows outside the window are deleted from the splash table by id.
                        DBSplashADBaseHelper.getInstance().delete(adInfo.getId());
                    }
                }
            }
            if (adsNeedToDisplay.size() > 0) {
                // 有满足条件的广告，则进行展示，如果有多条，则根据随机数展示
                if (adsNeedToDisplay.size() == 1) {
                    splashADResult = adsNeedToDisplay.get(0);
                } else {
                    int adNum = adsNeedToDisplay.size();
                    // nextInt(adNum) returns 0 to adNum-1, for example 0, 1 or 2 for three live
                    // ads, so each live ad is equally likely to be shown.
                    int randomNum = new Random().nextInt(adNum);
                    JLog.debug(TAG, "闪屏广告数量：" + adNum + "，多条闪屏广告，根据随机数进行展示生成的随机数 index = " + randomNum);
                    splashADResult = adsNeedToDisplay.get(randomNum);
                }
            }
            JLog.warn(TAG, "查询到的闪屏广告结果：splashADResult = " + splashADResult.toString());
            // Emits exactly one value; if any step above throws, onError posts an event with a
            // null ad instead.
            e.onNext(splashADResult);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DBSplashADBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        ;
                    }

                    @Override
                    public void onNext(@NonNull DBSplashADBean splashADResult) {
                        JLog.error(TAG, "闪屏广告查询完毕，发送消息通知。");
                        // observeOn has moved this call to the main thread, so SplashADEvent
                        // subscribers receive the pick there.
                        EventBus.getDefault().post(new SplashADEvent(splashADResult));
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        EventBus.getDefault().post(new SplashADEvent(null));
                    }


                    @Override
                    public void onComplete() {
                        ;
                    }
                });
    }

    /**
     * 判断本地是否有闪屏广告
     */
    public static boolean isHaveData() {
        List<DBSplashADBean> duiBaDBSplashADBeans =
                DBSplashADBaseHelper.getInstance().allData();
        return (duiBaDBSplashADBeans != null && duiBaDBSplashADBeans.size() > 0);
    }

    /**
     * 保存所有闪屏广告
     *
     * @param list 闪屏广告集合
     */
    public static void saveAllSplashAD(List<ADSplashResultBean.DataListBean> list) {
        Observable.create((ObservableOnSubscribe<Boolean>) e -> {
            // Existing rows are cleared first so the cache ends up holding only the ads in the new
            // list; a null or empty list therefore leaves the cache empty.
            if (isHaveData()) {
                cleanSplashADs();
            }
            if (list != null && list.size() > 0) {
                JLog.error(TAG, "接口返回的闪屏广告数目：" + list.size());
                for (ADSplashResultBean.DataListBean bean : list) {
                    JLog.warn(TAG, "闪屏广告详情：" + bean.toString());
                    DBSplashADBean entity = new DBSplashADBean();
                    // The server id is stored as SplashADId, while getSplashAD deletes rows by
                    // getId, a separate field.
                    entity.setSplashADId(bean.getId());
                    entity.setName(bean.getName());
                    entity.setLocation(bean.getLocation());
                    entity.setShowTime(bean.getShowTime());
                    entity.setLink(bean.getLink());

                    //生效时间
                    String effectTime = bean.getEffecteTime();
                    JLog.debug(TAG, "生效时间：effectTime = " + effectTime);
                    // Times are parsed only when the string is non-empty; otherwise the entity
                    // keeps its field's default value, and that value then drives the window test
                    // in getSplashAD.
                    if (!TextUtils.isEmpty(effectTime)) {
                        entity.setEffectTime(TimeUtils.parseDateTime(effectTime));
                    }

                    //失效时间
                    String expiredTime = bean.getExpiredTime();
                    JLog.debug(TAG, "失效时间：expiredTime = " + expiredTime);
                    if (!TextUtils.isEmpty(expiredTime)) {
                        entity.setExpiredTime(TimeUtils.parseDateTime(expiredTime));
                    }

                    //图片
                    entity.setImage(bean.getImage());

                    //保存广告
                    DBSplashADBaseHelper.getInstance().insertOrReplace(entity);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        ;
                    }

                    @Override
                    public void onNext(@NonNull Boolean aBoolean) {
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
}
