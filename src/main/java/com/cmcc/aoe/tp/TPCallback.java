package com.cmcc.aoe.tp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * A third-party push channel: tpInit registers with the vendor's push service, tpHandle
 * continues a step that needs an activity.
 */
public interface TPCallback {
    void tpInit(Context context);

    /**
     * Receives the activity opened for a step, together with that step's bundle.
     */
    void tpHandle(Activity activity, Bundle bundle);
}
