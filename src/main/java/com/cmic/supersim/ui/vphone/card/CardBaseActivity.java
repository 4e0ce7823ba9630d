/*
 * Base activity for card screens that fixes the setup order in onCreate and offers an EventBus
 * registration that is undone on destroy.
 */
package com.cmic.supersim.ui.vphone.card;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 名片页面基类：onCreate 里载入 getLayoutId 的布局，再依次调用 initData、initView、initListener
 * （initView 挂上 initData 建好的适配器，initListener 用到 initView 找到的控件）。
 */
public abstract class CardBaseActivity extends AppCompatActivity {
    /**
     * Set by registerEventBus so onDestroy unregisters only activities that actually registered.
     */
    private boolean registered = false;

    protected abstract int getLayoutId();

    protected abstract void initData();

    protected abstract void initView();

    protected abstract void initListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the init hooks so initView can find its views.
        setContentView(getLayoutId());
        initData();
        initView();
        initListener();
    }

    /**
     * 注册 EventBus，重复调用只注册一次；页面销毁时注销
     */
    protected void registerEventBus() {
        if (!registered) {
            registered = true;
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (registered) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
