/*
 * Shows a start screen: it inflates the tip layout, colours part of the instruction text red and
 * passes a tap on the start button to the TipCallback given to newInstance. The button disables
 * itself before calling back, so later taps on it do nothing while it stays disabled. Each
 * lifecycle override wraps its superclass call between performance-instrumentation begin and end
 * calls that are keyed by the class name.
 */
package com.dalvavex.sdk.live.widget.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dalvavex.sdk.live.widget.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * Suppresses the lint check for a fragment with a non-default constructor; newInstance passes the
 * callback. A fragment recreated through the no-argument constructor has none; LiveActivity
 * replaces it with a new one from newInstance when it is recreated.
 */
@SuppressLint("ValidFragment")
@NBSInstrumented
public class TipFragment extends Fragment {
    /**
     * Used without a null check in the click handler, so a callback must be set before the start
     * button is tapped.
     */
    private TipCallback callback;

    public TipFragment() {
    }

    protected TipFragment(TipCallback callback) {
        this.callback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(TipFragment.class.getName(), "com.dalvavex.sdk.live.widget.fragment.TipFragment", container);
        // With a null parent, the root element's layout attributes are not resolved against a
        // container; the fragment framework attaches the returned view itself.
        View view = inflater.inflate(R.layout.jy_tip_fragment, null);

        TextView txt = view.findViewById(R.id.txt_tip);

        SpannableString ss = new SpannableString("请摘掉眼镜，按提示操作");
        // Start 1 and exclusive end 5 colour the four characters at indexes 1 to 4, so changing
        // the string means checking these indexes again.
        ss.setSpan(new ForegroundColorSpan(Color.RED), 1, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt.setText(ss);

        view.findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The button is disabled before the callback runs, so a second tap cannot reach
                // onStartClick while the first is handled or afterwards.
                v.setEnabled(false);
                callback.onStartClick();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        NBSFragmentSession.fragmentOnCreateViewEnd(TipFragment.class.getName(), "com.dalvavex.sdk.live.widget.fragment.TipFragment");
        return view;
    }

    public interface TipCallback {
        void onStartClick();
    }

    /**
     * This is the only public way to attach a callback, because the one-argument constructor is
     * protected.
     */
    public static TipFragment newInstance(TipCallback callback) {
        return new TipFragment(callback);
    }

    public NBSTraceUnit _nbs_trace;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing begins before super.onCreate and ends after it, so the measured interval covers
        // the superclass work; onStart and onResume follow the same begin, super, end order.
        NBSTraceEngine.startTracingInFragment(TipFragment.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(TipFragment.class.getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(TipFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(TipFragment.class.getName(), "com.dalvavex.sdk.live.widget.fragment.TipFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(TipFragment.class.getName(), "com.dalvavex.sdk.live.widget.fragment.TipFragment");
    }


    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(TipFragment.class.getName(), "com.dalvavex.sdk.live.widget.fragment.TipFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(TipFragment.class.getName(), "com.dalvavex.sdk.live.widget.fragment.TipFragment");
    }
}
