/*
 * Fetches the tab popup ad config and decides whether a stored popup ad may be shown now. The
 * constructor starts the ISA216 request at once, and a successful reply's dataMap is saved through
 * DBPopupADHelper. checkShowStrategy takes a stored bean and picks a check by its showStrategy:
 * once ever, once per tab after login, once per launch flag, or once per time period. Each check
 * that returns the bean also records the showing, in the database, SharedPreferences or
 * UIDataStorage. A repeat call for the same case therefore returns null.
 */
package com.cmic.supersim.ui.ads.helper;

import android.content.Context;

import com.cmic.supersim.bean.CommonData;
import com.cmic.supersim.bean.ads.ADPopupInfoResultBean;
import com.cmic.supersim.bean.ads.ADPopupListBean;
import com.cmic.supersim.db.ads.DBPopupADHelper;
import com.cmic.supersim.greendaobean.ads.DBPopupADBean;
import com.cmic.supersim.retrofitnet.MainModel;
import com.cmic.supersim.retrofitnet.SignRequestBody;
import com.cmic.supersim.ui.UIDataStorage;
import com.cmic.supersim.util.DataUtil;
import com.cmic.supersim.util.GsonUtil;
import com.cmic.supersim.util.JsonSplitUtil;
import com.cmic.supersim.util.PackageUtils;
import com.cmic.supersim.util.SPUtils;
import com.cmic.supersim.util.log.JLog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

@NBSInstrumented
public class PopupADHelper extends ADBaseHelper {

    private static final String TAG = PopupADHelper.class.getName();

    /**
     * Used for the request parameters and for the login and SharedPreferences checks.
     */
    private final Context context;

    public PopupADHelper(Context context) {
        this.context = context;
        // The request fires on construction, so each new helper triggers one fetch.
        requestPopupAds();
    }

    /**
     * Returns null for a null bean, for strategies outside 1 to 6, and whenever the chosen check
     * says not to show.
     */
    public DBPopupADBean checkShowStrategy(DBPopupADBean lastBean) {
        DBPopupADBean toShowAd = null;

        if (lastBean != null) {
            int strategy = lastBean.getShowStrategy();
            JLog.warn(TAG, "当前弹窗广告展示策略：showStrategy = " + strategy);

            switch (strategy) {
                case 1:  // 只显示一次
                    toShowAd = checkShowOnce(lastBean);
                    break;

                case 2: // 每个 Tab 登录后显示一次
                    toShowAd = checkTabPopup(lastBean);
                    break;

                case 3: // 每次启动都必须显示
                    toShowAd = checkEveryLaunch(lastBean);
                    break;

                case 4: // 每天一次
                    // Thresholds in milliseconds: 86400000 is 24 hours, 604800000 is 7 days and
                    // 2592000000 is 30 days.
                    toShowAd = checkTimeInterval(lastBean, 86400000L);
                    break;

                case 5: // 每周一次
                    toShowAd = checkTimeInterval(lastBean, 604800000L);
                    break;

                case 6: // 每月一次
                    toShowAd = checkTimeInterval(lastBean, 2592000000L);
                    break;

                default:
                    break;
            }
        }
        return toShowAd;
    }

    public void requestPopupAds() {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("platform", 1);
        paramsMap.put("version", PackageUtils.getVersionName(context));
        // Builds the contract request for ISA216 with platform 1 and the app version. The
        // requireNonNull below throws if the builder returned null.
        JSONObject jsonObject = JsonSplitUtil.buildContractRequest(context, "ISA216", paramsMap);
        JLog.debug(TAG, "Tab 弹窗广告接口请求，参数 = " + Objects.requireNonNull(jsonObject));

        RequestBody requestBody = SignRequestBody.buildRequestBody(
                MediaType.parse("application/json; charset=utf-8"), jsonObject);
        new MainModel().getPopupAd(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<CommonData<ADPopupInfoResultBean>>() {
                    @Override
                    public void onNext(@NonNull CommonData<ADPopupInfoResultBean> resultBean) {
                        if (resultBean.getContractRoot() == null
                                || resultBean.getContractRoot().getBody() == null) {
                            JLog.error(TAG, "Tab 弹窗广告接口返回结果出错");
                            return;
                        }

                        ADPopupInfoResultBean responseBean = resultBean.getContractRoot().getBody();
                        JLog.warn(TAG, "Tab 弹窗广告接口响应结果，json = " + GsonUtil.toJson(responseBean));
                        JLog.error(TAG, "Tab 弹窗广告接口响应结果，解析 = " + responseBean.toString());

                        String resultCode = responseBean.getResultCode();
                        boolean success = responseBean.isSuccess();
                        // Only code 0000 with success true leads to a save. Any other reply is
                        // logged and nothing is saved.
                        if ("0000".equals(resultCode) && success) {
                            // 解析数据并保存到数据库
                            ADPopupListBean popupBeans = responseBean.getDataMap();
                            if (popupBeans == null) {
                                JLog.debug(TAG, "Tab 弹窗广告接口返回结果为 null！");
                                return;
                            }
                            DBPopupADHelper.saveAllPopupAD(popupBeans);

                        } else {
                            JLog.error(TAG, "Tab 弹窗广告接口返回结果异常");
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {}

                    @Override
                    public void onComplete() {}
                });
    }

    /** 按广告所属 Tab 检查该 Tab 的弹窗是否已展示过 */
    private DBPopupADBean checkTabPopup(DBPopupADBean dao) {
        // Tab types 1 to 4 each have their own SharedPreferences key. Any other type never shows
        // under this strategy.
        int type = dao.getTabType();
        switch (type) {
            case 1:
                return checkTabFlag(dao, "vipPhonePopupShow");
            case 2:
                return checkTabFlag(dao, "simMsgPopupShow");
            case 3:
                return checkTabFlag(dao, "simSignPopupShow");
            case 4:
                return checkTabFlag(dao, "myPopupShow");
            default:
                return null;
        }
    }

    /**
     * Marks the bean as shown and writes it back before returning it. Later calls with the updated
     * bean return null.
     */
    private DBPopupADBean checkShowOnce(DBPopupADBean dao) {
        boolean isShown = dao.getIsShown();
        if (!isShown) {
            dao.setIsShown(true);
            DBPopupADHelper.updatePopupAD(dao);
            return dao;
        }
        return null;
    }

    /**
     * Example with the daily threshold: last shown 30 hours ago gives 108000000 ms, which is at
     * least 86400000, so the ad shows and now is stored. Last shown 10 hours ago gives 36000000,
     * so the result is null. A negative difference, from a last time later than now, also gives
     * null.
     */
    private DBPopupADBean checkTimeInterval(DBPopupADBean dao, long timeThreshold) {
        JLog.error(TAG, "时间范围：" + timeThreshold);

        long lastShownTime = dao.getLastShownTime();
        long now = System.currentTimeMillis();
        long duration = now - lastShownTime;

        JLog.debug(TAG, "时间差：" + duration);
        if (duration > 0 && duration >= timeThreshold) {
            dao.setLastShownTime(now);
            DBPopupADHelper.updatePopupAD(dao);
            return dao;
        }
        return null;
    }

    /**
     * Each tab reads its own one-shot flag in UIDataStorage and clears it when showing, so the ad
     * appears once per time the flag is set. Other tab types give null.
     */
    private DBPopupADBean checkEveryLaunch(DBPopupADBean dao) {
        DBPopupADBean toShowAd = null;
        // 每次都显示，仅限主页的四个Tab页的弹窗
        JLog.debug(TAG, "当前为每次启动展示。");
        int type = dao.getTabType();
        switch (type) {
            case 1:
                // 加V电话
                JLog.debug(TAG, "当前为【加V电话】页");
                if (UIDataStorage.getInstance().isAutoPlay()) {
                    toShowAd = dao;
                    UIDataStorage.getInstance().setAutoPlay(false);
                }
                break;
            case 2:
                // 消息
                JLog.debug(TAG, "当前为【消息】页");
                if (UIDataStorage.getInstance().isShown()) {
                    toShowAd = dao;
                    UIDataStorage.getInstance().setShown(false);
                }
                break;
            case 3:
                // 快签
                JLog.warn(TAG, "当前为【快签】页");
                if (UIDataStorage.getInstance().isVibrate()) {
                    JLog.error(TAG, "展示广告");
                    toShowAd = dao;
                    UIDataStorage.getInstance().setVibrate(false);
                }
                break;
            case 4:
                // 我的
                JLog.debug(TAG, "当前为【我的】页");
                if (UIDataStorage.getInstance().isNotify()) {
                    toShowAd = dao;
                    UIDataStorage.getInstance().setNotify(false);
                }
                break;
            default:
        }
        return toShowAd;
    }

    /** 已登录且该 Tab 未展示过时展示，并记录已展示 */
    private DBPopupADBean checkTabFlag(DBPopupADBean popupADBean, String key) {
        int type = popupADBean.getTabType();
        boolean tabPopupShown = SPUtils.getBoolean(context, key, false);
        JLog.debug(TAG, "当前 Tab," + type + ", 弹窗广告已展示？" + tabPopupShown);

        if (DataUtil.isLoggedIn(context) && !tabPopupShown) {
            SPUtils.put(context, key, true);
            return popupADBean;
        }
        return null;
    }

}
