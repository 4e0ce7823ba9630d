/*
 * Tracks every activity created after the first getInstance, in creation order, plus counts of
 * started and resumed activities, all fed by the Application lifecycle callbacks. The list answers
 * top-activity and main-screen queries and lets callers finish groups of activities; the started
 * count drives the AppResumeEvent posted when the app comes to the foreground.
 */
package com.cmic.supersim.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.cmic.supersim.MainApplication;
import com.cmic.supersim.activity.NewMainActivity;
import com.cmic.supersim.bean.event.AppResumeEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 应用内的 Activity 栈（按创建顺序）与前后台状态，靠 Application 的生命周期回调维护；
 * 在第一次 getInstance 之后创建的页面才会记入。
 */
public class ActivityManager implements Application.ActivityLifecycleCallbacks {
    private static ActivityManager instance;
    /**
     * Static so isPaused can answer without an instance; it goes up on each resume and down on
     * each pause.
     */
    private static int resumedCount;
    private int startedCount;
    /**
     * False until the first foreground event has been posted, true afterwards.
     */
    private boolean hotResume;
    private final List<Activity> activities = new ArrayList<>();

    private ActivityManager() {
        MainApplication.getInstance().registerActivityLifecycleCallbacks(this);
    }

    public static synchronized ActivityManager getInstance() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    /**
     * 没有页面在前台（应用退到后台或锁屏）
     */
    public static boolean isPaused() {
        return resumedCount <= 0;
    }

    public Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * 栈里已有一个先前的首页，新建的这个是多余的
     */
    public boolean isMainActivityRoot() {
        int count = 0;
        for (Activity activity : activities) {
            if (activity instanceof NewMainActivity) {
                count++;
            }
        }
        return count > 1;
    }

    /**
     * 关闭首页之外的所有页面
     */
    public void finishOtherActivities() {
        // Iterates over a copy, since onActivityDestroyed removes entries from the list.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!(activity instanceof NewMainActivity)) {
                activity.finish();
            }
        }
    }

    /**
     * 关闭最后一个首页之上的页面
     */
    public void finishTopActivities() {
        // Walks down from the top and stops at the first NewMainActivity: with Main, A, B it
        // finishes B then A; with no main screen in the list every activity is finished.
        for (int i = activities.size() - 1; i >= 0 && !(activities.get(i) instanceof NewMainActivity); i--) {
            activities.get(i).finish();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // 第一个页面可见即应用到了前台（页面间跳转时总有一个可见）；首次之后都是热启动
        if (startedCount++ == 0) {
            EventBus.getDefault().post(new AppResumeEvent(hotResume));
            hotResume = true;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumedCount++;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        resumedCount--;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }
}
