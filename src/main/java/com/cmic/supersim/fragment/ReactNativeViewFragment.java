/*
 * Hosts a React Native module inside a fragment. Each onCreateView builds a new ReactRootView and
 * starts the module named by moduleName on the shared instance manager from ToolsUtil.
 * onDestroyView unmounts it and drops the reference. moduleName comes from the one-argument
 * constructor and is written into the saved state. A fragment the framework recreates through the
 * no-argument constructor therefore reads it back in onCreate before any view is built.
 */
package com.cmic.supersim.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cmic.supersim.util.ToolsUtil;
import com.facebook.react.ReactRootView;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class ReactNativeViewFragment extends Fragment {

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private ReactRootView reactRootView;
    public NBSTraceUnit traceUnit;
    /**
     * Null after the no-argument constructor until onCreate restores it from saved state.
     */
    private String moduleName = null;

    /**
     * The module name is kept in a field, not in the arguments Bundle, and is carried across
     * recreation through the saved instance state.
     */
    public ReactNativeViewFragment() {
    }

    public ReactNativeViewFragment(String moduleName) {
        this.moduleName = moduleName;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(ReactNativeViewFragment.class.getName(), "com.cmic.supersim.fragment.ReactNativeViewFragment", container);
        //创建reacRootView
        reactRootView = new ReactRootView(getContext());
        // moduleName是rn app的名字 也就是入口
        reactRootView.startReactApplication(ToolsUtil.getReactInstanceManager(), moduleName, null);//构建reactRootView
        // The root view itself is the fragment's whole view, with no layout inflated around it;
        // the module was started with no initial properties.
        ReactRootView inflate = reactRootView;
        NBSFragmentSession.fragmentOnCreateViewEnd(ReactNativeViewFragment.class.getName(), "com.cmic.supersim.fragment.ReactNativeViewFragment");
        return inflate;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(ReactNativeViewFragment.class.getName());
        super.onCreate(savedInstanceState);
        // The field wins over saved state and is only read back when it is empty, as after the
        // framework recreates the fragment through the no-argument constructor.
        if (moduleName == null && savedInstanceState != null) {
            moduleName = savedInstanceState.getString("moduleName");
        }
        NBSFragmentSession.fragmentOnCreateEnd(ReactNativeViewFragment.class.getName());
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written on every state save, even when null, so the value survives recreation of the
        // fragment.
        outState.putString("moduleName", moduleName);
    }

    @Override
    public void onDestroyView() {
        if (reactRootView != null) {
            // Unmounting before the reference is cleared stops the module's view tree; a later
            // onCreateView starts it again in a fresh root view.
            reactRootView.unmountReactApplication();
            reactRootView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(ReactNativeViewFragment.class.getName(), isVisible()) ;
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(ReactNativeViewFragment.class.getName(), "com.cmic.supersim.fragment.ReactNativeViewFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(ReactNativeViewFragment.class.getName(), "com.cmic.supersim.fragment.ReactNativeViewFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(ReactNativeViewFragment.class.getName(), "com.cmic.supersim.fragment.ReactNativeViewFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(ReactNativeViewFragment.class.getName(), "com.cmic.supersim.fragment.ReactNativeViewFragment");
    }
}
