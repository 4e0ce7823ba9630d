/*
 * Base class for fragments whose subclass builds its own root view, with lazy-load and visibility
 * hooks. onCreateView returns getContentView when it is non-null, and onViewCreated then hands
 * that view to initViews. onLazyLoad runs only on the second call to lazyLoad, which comes from
 * onActivityCreated or from the first visible hint, whichever arrives later. Later visibility
 * changes go to onVisibleAgain and onHidden. Every NBS instrumentation call here uses
 * NewBaseLazyFragment's own class name, so all subclasses report under that one name.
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
 public abstract class NewBaseLazyFragment extends Fragment {
    /**
     * False until the first lazyLoad call; onLazyLoad is skipped on that call and runs on each
     * later one.
     */
    private boolean loaded;
    public NBSTraceUnit traceUnit;
    final String infoTag = "info";

    private boolean firstVisibleHint = true;
    private boolean pendingHide = true;

    /**
     * If onActivityCreated arrives first, that call only sets loaded and the first visible hint
     * then runs onLazyLoad. If the hint arrives first, the roles swap.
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
        NBSFragmentSession.fragmentOnCreateViewBegin(NewBaseLazyFragment.class.getName(), "com.cmic.supersim.fragment.NewBaseLazyFragment", container);
        // getContentView is called twice, once for the null check and once for the returned view,
        // so it must return the same View both times. A null result falls back to Fragment's
        // default onCreateView.
        if (getContentView() != null) {
            View inflate = getContentView();
            NBSFragmentSession.fragmentOnCreateViewEnd(NewBaseLazyFragment.class.getName(), "com.cmic.supersim.fragment.NewBaseLazyFragment");
            return inflate;
        } else {
            View view = super.onCreateView(inflater, container, savedInstanceState);
            NBSFragmentSession.fragmentOnCreateViewEnd(NewBaseLazyFragment.class.getName(), "com.cmic.supersim.fragment.NewBaseLazyFragment");
            return view;
        }
    }

    @Override
    public void onDestroy() {
        // release is the subclass cleanup hook and runs before super.onDestroy.
        release();
        super.onDestroy();
    }

    protected void release() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews receives whatever view onCreateView returned, including the fallback view.
        initViews(view);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A visible hint runs lazyLoad the first time, then onVisibleAgain on every later visible
        // hint.
        if (isVisibleToUser) {
            if (firstVisibleHint) {
                firstVisibleHint = false;
                lazyLoad();
            } else {
                onVisibleAgain();
            }
        } else {
            // The first hidden hint goes to the empty private onFirstHide, so subclasses hear
            // about hides only after the first one, through onHidden.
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
     * 返回视图
     *
     * @return 视图
     */
    protected abstract View getContentView();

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
        // The traced name is fixed to this base class rather than taken from getClass().
        NBSTraceEngine.startTracingInFragment(NewBaseLazyFragment.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(NewBaseLazyFragment.class.getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(NewBaseLazyFragment.class.getName(), isVisible()) ;
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(NewBaseLazyFragment.class.getName(), "com.cmic.supersim.fragment.NewBaseLazyFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(NewBaseLazyFragment.class.getName(), "com.cmic.supersim.fragment.NewBaseLazyFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(NewBaseLazyFragment.class.getName(), "com.cmic.supersim.fragment.NewBaseLazyFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(NewBaseLazyFragment.class.getName(), "com.cmic.supersim.fragment.NewBaseLazyFragment");
    }
}
