package com.cmic.supersim.ui.vphone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.blankj.rxbus.RxBus;
import com.cmic.supersim.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the v-phone tab pages: inflates getLayoutId() once into rootView, then runs init() and
 * loadData(). init() runs initView() and initListener() unless a page overrides it.
 */
public abstract class BaseFragment extends Fragment {

    protected View rootView;

    protected abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView survives view destruction, so inflation, init() and loadData() run once per
        // fragment instance and later calls return the same view.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            init();
            loadData();
        }
        return rootView;
    }

    /**
     * Pages override init() to change the setup order. The default leaves out initView2() and
     * loadData().
     */
    protected void init() {
        initView();
        initListener();
    }

    protected void initView() {
    }

    protected void initView2() {
    }

    protected void initListener() {
    }

    protected void loadData() {
    }

    /**
     * Registers the page on EventBus, for pages with @Subscribe methods.
     */
    protected void initBase() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    protected void showToast(String msg) {
        ToastUtil.show(getContext(), msg);
    }

    @Override
    public void onDestroy() {
        // Only pages that called initBase() are registered, so the check keeps unregister from
        // touching other pages.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        RxBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
