/*
 * Decorates a click listener: it runs the wrapped listener, then tracks every stored conversion
 * for the clicked button's identifier. Instrumentation enter and exit calls bracket the whole
 * click.
 */
package com.calnenix.mobile.analytics;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class WTOnClickListener implements View.OnClickListener {
    private View.OnClickListener wrappedListener = null;

    WTOnClickListener(final View.OnClickListener wrappedListener) {
        super();
        this.wrappedListener = wrappedListener;
    }

    @Override
    public void onClick(final View v) {
		NBSActionInstrumentation.onClickEventEnter(v,this);
        if (wrappedListener != null) {
            wrappedListener.onClick(v);
            // A wrapped WTOnClickListener has already tracked conversions, so returning here
            // prevents tracking them twice. Exit is called before returning so that enter and exit
            // stay paired.
            if (wrappedListener instanceof WTOnClickListener) {
				NBSActionInstrumentation.onClickEventExit();
				return;
			}
        }
        // The view is cast to WTOptButton, so a click on any other view type throws
        // ClassCastException.
        String strId = ((WTOptButton)v).getWtIdentifier();
        WTOptimizeManager optManager = WTOptimizeManager.getInstance();
        // Get and track any conversions for this button ID
        for (WTOptConversion conversion : optManager.getStore().getDatabase().getConversionsByWtIdentifier(strId)) {
            optManager.trackConversion(conversion.testAlias, conversion.label, conversion.conversionPointName);
        }
		NBSActionInstrumentation.onClickEventExit();
    }
}
