/*
 * Shows a swipeable run of full-screen guide images. A button on the last page opens
 * OriginLoginActivity with login parameters, stores FIRST_OPEN as false through SPUtils, and
 * closes this screen. getLayoutId and initView are BaseActivity hooks: initView attaches
 * GuideAdapter, which builds each page on demand from guideImages, so the page count and the page
 * carrying the exit button both follow the size of that list. onBackPressed does nothing, so that
 * button is the only exit this code provides. The lifecycle overrides wrap the superclass calls
 * with NBS tracing hooks.
 */
package com.cmic.supersim.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cmic.supersim.R;
import com.cmic.supersim.base.BaseActivity;
import com.cmic.supersim.util.SPUtils;
import com.cmic.supersim.util.StatusBarUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 引导页
 */
@NBSInstrumented
public class GuideActivity extends BaseActivity {

    /**
     * 引导页图片数据
     */
    private List<Integer> guideImages = Arrays.asList(
            R.mipmap.guide1,
            R.mipmap.guide2,
            R.mipmap.guide3);
    /**
     * Set once in initView, where the adapter is also created, so no page exists before initView
     * runs.
     */
    private ViewPager viewPager;
    public NBSTraceUnit traceUnit;

    @Override
    protected int getLayoutId() {
        // This runs whenever the layout id is requested: the status bar becomes transparent and is
        // switched to light mode before the layout id is returned.
        StatusBarUtil.setStatusBarColor(this, android.R.color.transparent);
        StatusBarUtil.setStatusBarLightMode(this, true);
        return R.layout.activity_guide;
    }

    @Override
    protected void initView() {
        viewPager = findViewById(R.id.viewPager);
        // The adapter keeps no data of its own and reads guideImages from the outer activity, so
        // changing that list changes the pages.
        GuideAdapter adapter = new GuideAdapter();
        viewPager.setAdapter(adapter);
    }

    /**
     * 屏蔽返回键
     */
    @Override public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the base class's setup falls inside the traced
        // span, and activityCreateEndIns closes it afterwards.
        NBSTraceEngine.startTracing(GuideActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, GuideActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(GuideActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(GuideActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(GuideActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(GuideActivity.class.getName());
        super.onStop();
    }

    /**
     * Page adapter over guideImages. Each position inflates its own view, and that view is also
     * the key object ViewPager tracks, so isViewFromObject is an identity check and destroyItem
     * just removes the view.
     */
    class GuideAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated with a null parent, so the container adds no layout params here; the view
            // is added explicitly below and returned as the page key.
            View guideItem = LayoutInflater.from(GuideActivity.this).inflate(R.layout.adapter_guide, null);
            ImageView ivItem = guideItem.findViewById(R.id.ivItem);
            ivItem.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ivItem.setImageResource(guideImages.get(position));
            // Only the last index gets a listener: with three images that is position 2. On
            // earlier pages vNext is inflated from the same layout but has no click handler.
            if (position == guideImages.size() - 1) {
                guideItem.findViewById(R.id.vNext).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // fromPage is a String and isFirst a Boolean, hence Object values; the map
                        // goes to the login screen together with the tag "login".
                        Map<String, Object> params = new HashMap<>();
                        params.put("fromPage", "phoneHome");
                        params.put("isFirst", true);
                        OriginLoginActivity.launchWithParams(GuideActivity.this, "login", params);
                        // The guide has been seen: later opens show the splash instead.
                        SPUtils.put(GuideActivity.this, "FIRST_OPEN", false);
                        // Runs after the hand-off and the flag write, so the flag is already
                        // stored when this screen closes.
                        GuideActivity.this.finish();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
            // ViewPager does not attach the returned object itself, so instantiateItem must add
            // the page to the container.
            container.addView(guideItem);
            return guideItem;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            // Three pages with the current list; an empty list would give zero pages and no exit
            // button.
            return guideImages.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages that leave ViewPager's cached range are removed here. Swiping back rebuilds
            // them from scratch, including the last page's listener.
            container.removeView((View) object);
        }
    }
}
