package com.cmcc.aoe.starter;

import android.content.Context;
import android.content.Intent;

import com.cmcc.aoe.BindAoeService;
import com.cmcc.aoe.util.NotificationHelper;

/**
 * Starts the app side of the push client (BindAoeService), which binds the app's callback to
 * the service.
 */
public class SdkStarter {
    private static SdkStarter instance;
    private final Context context;

    private SdkStarter(Context context) {
        // Only the application context is kept, so this process-wide singleton never holds an
        // activity alive.
        this.context = context.getApplicationContext();
    }

    /**
     * The first caller's context fixes the instance; later calls ignore their context argument.
     */
    public static synchronized SdkStarter getInstance(Context context) {
        if (instance == null) {
            instance = new SdkStarter(context);
        }
        return instance;
    }

    public void start() {
        Intent intent = new Intent(context, BindAoeService.class);
        intent.putExtra("debug_from", "AoeService");
        // Goes through the helper so that from Android O the start is a foreground start.
        NotificationHelper.startService(context, intent);
    }
}
