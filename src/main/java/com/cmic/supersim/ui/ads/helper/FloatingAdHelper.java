/*
 * Places one floating ad view per main tab on the right edge of the activity's main_content
 * container, and shows only the view for the selected tab. attach finds the container, remembers
 * the ViewPager2 and requests the ad config. A successful reply is hashed, and only when its MD5
 * differs from the last one are the old views removed and new ones added. showAdPage switches
 * which view is visible on tab changes. reset clears the map and the digest so the next reply is
 * applied again.
 */
package com.cmic.supersim.ui.ads.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.cmic.supersim.R;
import com.cmic.supersim.bean.CommonData;
import com.cmic.supersim.bean.ads.FloatingAdContent;
import com.cmic.supersim.bean.ads.FloatingAdData;
import com.cmic.supersim.retrofitnet.MainModel;
import com.cmic.supersim.retrofitnet.SignRequestBody;
import com.cmic.supersim.ui.ads.FloatingAdView;
import com.cmic.supersim.util.GsonUtil;
import com.cmic.supersim.util.MD5Util;
import com.cmic.supersim.util.MLogUtil;
import com.cmic.supersim.util.PackageUtils;
import com.cmic.supersim.util.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 右侧悬浮切图广告
 */
public class FloatingAdHelper {

    // Tab 位置到悬浮广告视图的映射
    private Map<Integer, View> adViews = new HashMap<>();
    /**
     * MD5 of the last applied content. An equal digest means the reply changed nothing, so the
     * existing views are kept.
     */
    private String lastMd5 = "";
    private final String logTag = "[悬浮窗广告]";

    /**
     * Set by attach. Views are added to it and removed from it, so attach must run before a reply
     * arrives.
     */
    private ViewGroup container;
    private ViewPager2 viewPager;

    /**
     * Removes each mapped view from the container and swallows any exception. The map is emptied
     * afterwards in every case.
     */
    private void removeAdViews() {
        if (adViews.size() > 0) {
            try {
                Collection<View> views = adViews.values();
                for (View view : views) {
                    container.removeView(view);
                }
            } catch (Exception ignore) {
            }
        }
        adViews.clear();
    }

    public FloatingAdHelper() {}

    private static FloatingAdHelper instance;

    public static FloatingAdHelper getInstance() {
        if (instance == null) {
            synchronized (FloatingAdHelper.class) {
                if (instance == null) {
                    instance = new FloatingAdHelper();
                }
            }
        }
        return instance;
    }

    public void attach(Activity activity, ViewPager2 viewPager) {
        // If main_content is missing, attach returns without sending a request, so no views are
        // created.
        container = activity.findViewById(R.id.main_content);
        this.viewPager = viewPager;

        if (container == null) {
            return;
        }

        requestAds(activity);
    }

    public void requestAds(Context context) {
        // The request has the shape contractRoot { head built for ISA215, body { platform 1, app
        // version } }. A JSON error is only printed, and the partly built object is still sent.
        JSONObject json = new JSONObject();
        JSONObject root = new JSONObject(), body = new JSONObject();
        try {
            body.put("platform", 1);
            body.put("version", PackageUtils.getVersionName(context));

            root.put("head", Utils.getRequestHead(context, "ISA215"));
            root.put("body", body);
            json.put("contractRoot", root);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody requestBody = SignRequestBody.buildRequestBody(
                MediaType.parse("application/json; charset=utf-8"), json);

        MainModel mainModel = new MainModel();
        // Network work runs on the io scheduler. The callback runs on the main thread, where the
        // views can be changed.
        mainModel.getFloatingAd(requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<CommonData<FloatingAdData>>() {

            @Override
            public void onNext(CommonData<FloatingAdData> data) {
                if (data.getContractRoot() == null || data.getContractRoot().getBody() == null) {
                    MLogUtil.printLong(logTag + "错误：" + GsonUtil.toJson(data));
                    return;
                }
                FloatingAdData body = data.getContractRoot().getBody();
                String code = body.getResultCode();
                // Any other result code, or a false success flag, leaves the current views
                // untouched.
                if (TextUtils.equals("0000", code) && body.isSuccess()) {
                    MLogUtil.printLong(logTag + "成功：" + GsonUtil.toJson(data));

                    FloatingAdContent content = body.getDataMap();
                    // The hash covers the whole content object. Any change in any tab's ad
                    // therefore rebuilds all the views.
                    String newMd5 = MD5Util.md5OfObject(content);
                    if (TextUtils.equals(lastMd5, newMd5)) {
                        MLogUtil.printLong(logTag + "成功MD5一致：" + lastMd5);
                        return;
                    }
                    lastMd5 = newMd5;

                    // 移除旧的广告视图
                    removeAdViews();
                    // 添加新的广告视图
                    addAdViews(context, content);
                }
            }

            @Override
            public void onError(Throwable e) {
                MLogUtil.printLong(logTag + "错误：" + e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 把各 Tab 的悬浮广告视图添加到 container 中，并显示当前 Tab 对应的视图，其余视图隐藏。
     */
    private void addAdViews(Context context, FloatingAdContent content) {
        if (content == null) {
            return;
        }
        // Tab positions 0 to 3 map to vipPhone, simMsg, simSign and my. A tab with no usable ad
        // gets no map entry.
        addAdView(context, 0, content.getVipPhone());
        addAdView(context, 1, content.getSimMsg());
        addAdView(context, 2, content.getSimSign());
        addAdView(context, 3, content.getMy());

        // 显示对应的广告视图
        int currentItem = viewPager.getCurrentItem();
        showAdPage(currentItem);
    }

    private void addAdView(Context context, int position, FloatingAdContent.AdContent adContent) {
        if (adContent == null) {
            return;
        }
        // With no extendedImage, no view is made for this tab, so showAdPage leaves every view
        // hidden there.
        if (TextUtils.isEmpty(adContent.getExtendedImage())) {
            return;
        }
        FloatingAdView adView = new FloatingAdView(context);

        // FrameLayout params with right and vertical-center gravity pin the view to the middle of
        // the right edge.
        ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((FrameLayout.LayoutParams)lp).gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        adView.setVisibility(View.GONE);
        container.addView(adView, lp);

        adView.bindAd(adContent);
        adViews.put(position, adView);
    }

    /**
     * 当切换到某个页面时，显示悬浮广告视图并隐藏：修改其他视图的 Visibility 属性
     *
     * @param currentItem 当前显示的 Tab 的位置
     */
    public void showAdPage(int currentItem) {
        if (adViews.size() > 0) {
            try {
                Collection<View> views = adViews.values();
                for (View view : views) {
                    // Every view is hidden first, so at most one is visible after the call.
                    // Example: currentItem 2 with no entry at 2 leaves all views hidden.
                    view.setVisibility(View.GONE);
                }

                View view = adViews.get(currentItem);
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * 重置数据
     */
    public void reset() {
        // Empties the map and the digest, so the next successful reply is applied even if its
        // content is unchanged.
        adViews.clear();
        lastMd5 = "";
    }

}
