/*
 * Base class for fragments that inflate a layout resource and get lazy-load and visibility hooks.
 * Subclasses supply getLayoutId and initViews, and onViewCreated passes the inflated view to
 * initViews. lazyLoad is reached from onActivityCreated and from the first visible hint, and
 * onLazyLoad runs only on the second of those calls, whichever order they come in. Later visible
 * hints go to onVisibleAgain, and hidden hints after the first go to onHidden. The lifecycle
 * overrides also wrap the superclass calls in NBS instrumentation calls keyed by the subclass's
 * class name.
 */
package com.cmic.supersim.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public abstract class BaseLazyFragment extends Fragment {
    /**
     * Set by the first lazyLoad call; the next call sees it and runs onLazyLoad.
     */
    private boolean loaded;
    public NBSTraceUnit traceUnit;
    final String infoTag = "info";

    /**
     * True until the first visible hint, which goes to lazyLoad instead of onVisibleAgain.
     */
    private boolean firstVisibleHint = true;
    /**
     * True until the first hidden hint, which goes to onFirstHide instead of onHidden.
     */
    private boolean pendingHide = true;

    /**
     * If onActivityCreated comes first, that call only sets loaded and the first visible hint then
     * runs onLazyLoad; if the hint comes first, the roles swap. Any later call runs onLazyLoad
     * again.
     */
    private synchronized void lazyLoad() {
        if (loaded) {
            onLazyLoad();
        } else {
            loaded = true;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        lazyLoad();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.cmic.supersim.fragment.BaseLazyFragment", container);
        // A layout id of 0 means there is no layout, so creation falls back to Fragment's own
        // onCreateView. getLayoutId is called twice, so it must return the same id each time.
        if (getLayoutId() != 0) {
            View inflate = inflater.inflate(getLayoutId(), null);
            NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), "com.cmic.supersim.fragment.BaseLazyFragment");
            return inflate;
        } else {
            View view = super.onCreateView(inflater, container, savedInstanceState);
            NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), "com.cmic.supersim.fragment.BaseLazyFragment");
            return view;
        }
    }

    @Override
    public void onDestroy() {
        // Subclass cleanup in release runs before the superclass destroy work.
        release();
        super.onDestroy();
    }

    protected void release() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // For a ViewPager page the hints run like this: hidden first gives onFirstHide, shown
        // gives lazyLoad, hidden gives onHidden, and shown again gives onVisibleAgain.
        if (isVisibleToUser) {
            if (firstVisibleHint) {
                firstVisibleHint = false;
                lazyLoad();
            } else {
                onVisibleAgain();
            }
        } else {
            if (pendingHide) {
                pendingHide = false;
                onFirstHide();
            } else {
                onHidden();
            }
        }
    }

    private void onFirstHide() {
    }

    protected void onHidden() {
    }

    /**
     * 初始化视图
     *
     * @param view
     */
    protected abstract void initViews(View view);

    /**
     * 返回视图ID
     *
     * @return 视图ID
     */
    protected abstract int getLayoutId();

    /**
     * 懒加载
     */
    protected void onLazyLoad() {
    }

    /**
     * 当再次可见时
     */
    protected void onVisibleAgain() {
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and the create end is reported after it, so the
        // traced span covers the framework's create work.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible()) ;
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.cmic.supersim.fragment.BaseLazyFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.cmic.supersim.fragment.BaseLazyFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.cmic.supersim.fragment.BaseLazyFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.cmic.supersim.fragment.BaseLazyFragment");
    }
}
