/*
 * Hosts a QR-code scanner view and reports results as toasts. The layout is inflated once and
 * cached in rootView, and the fragment registers itself as the scanner's delegate to receive
 * results, camera errors and brightness changes. The camera is started in onStart only when CAMERA
 * permission is granted, stopped in onStop and released in onDestroy, so it runs only while the
 * fragment is started. The NBS calls wrap each lifecycle step with tracing hooks and do not affect
 * scanning.
 */
package com.cmic.supersim.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.cmic.supersim.R;
import com.cmic.supersim.scan.NewZXingView;
import com.cmic.supersim.scan.QRCodeView;
import com.cmic.supersim.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * desc : 扫码。
 */
@NBSInstrumented
public class ScanCodeFragment extends Fragment implements QRCodeView.Delegate {
    private View rootView;
    NewZXingView zxingView;
    public NBSTraceUnit traceUnit;
    final String logTag = "info";


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin("com.cmic.supersim.fragment.ScanCodeFragment","com.cmic.supersim.fragment.ScanCodeFragment",container);
        // Later onCreateView calls return the same cached view, so lookup and delegate
        // registration happen only once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_scan_code, container, false);
            zxingView = rootView.findViewById(R.id.zxingview);
            // Registering the delegate is what routes scan results and camera errors to the
            // callbacks below.
            zxingView.setDelegate(this);
        }
        View createdView = rootView;
        NBSFragmentSession.fragmentOnCreateViewEnd("com.cmic.supersim.fragment.ScanCodeFragment","com.cmic.supersim.fragment.ScanCodeFragment");
        return createdView;
    }

    @Override
    public void onDestroy() {
        // Relies on onCreateView having run, since zxingView is only assigned there.
        zxingView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.i(logTag, "扫描结果:" + result);
        // Only shows the decoded text; nothing else is done with it.
        com.cmic.supersim.util.ToastUtil.show(getContext(), "扫描成功~" + result);
    }

    @Override
    public void onScanQRCodeOpenCameraError() {

        com.cmic.supersim.util.ToastUtil.show(getContext(), "打开相机出错");
        Log.e(logTag, "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment("com.cmic.supersim.fragment.ScanCodeFragment");
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd("com.cmic.supersim.fragment.ScanCodeFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted("com.cmic.supersim.fragment.ScanCodeFragment","com.cmic.supersim.fragment.ScanCodeFragment");
        super.onStart();
        // Checked on every start, so permission granted later takes effect the next time the
        // fragment starts; without it the camera is left off and only a toast is shown.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            zxingView.startCamera();
            zxingView.startSpotAndShowRect();
        } else {
            com.cmic.supersim.util.ToastUtil.show(getContext(), "没有权限不允许扫描二维码");
        }
        NBSFragmentSession.fragmentStartEnd("com.cmic.supersim.fragment.ScanCodeFragment","com.cmic.supersim.fragment.ScanCodeFragment");
    }

    @Override
    public void onStop() {
        // Called without a permission check; this stops the camera that onStart may have started.
        zxingView.stopCamera();
        super.onStop();
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause("com.cmic.supersim.fragment.ScanCodeFragment",isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin("com.cmic.supersim.fragment.ScanCodeFragment","com.cmic.supersim.fragment.ScanCodeFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd("com.cmic.supersim.fragment.ScanCodeFragment","com.cmic.supersim.fragment.ScanCodeFragment");
    }

}
