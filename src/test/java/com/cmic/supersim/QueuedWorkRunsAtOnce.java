package com.cmic.supersim;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test shadow, set in robolectric.properties: shared-preference writes queued on QueuedWork run at
 * once on the thread that queues them. Robolectric's reset between tests drops queued work, and a
 * thread of the X5 SDK whose commit() was dropped that way kept waiting while holding the SDK's
 * config lock, which the next test's MainApplication.onCreate then waited for.
 */
@Implements(className = "android.app.QueuedWork", isInAndroidSdk = false)
public class QueuedWorkRunsAtOnce {

    @Implementation
    protected static void queue(Runnable work, boolean shouldDelay) {
        work.run();
    }
}
