/*
 * Starts a local collection server and points the singleton collector at it. It then tracks a
 * screen view and a custom event, flushes, and checks that both arrive in one request with their
 * fields.
 */
package com.calnenix.mobile.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.calnenix.mobile.analytics.server.AnalyticsServer;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README example: the library as an app calls it. Also the only test that uses the
 * collector singleton (it lives for the whole test JVM).
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsExampleTest {

    @Test
    public void trackedEventsAreQueuedBatchedAndSentWithTheirFields() throws Exception {
        AnalyticsServer server = new AnalyticsServer();
        try {
            Application app = RuntimeEnvironment.getApplication();
            WTDataCollector.initialize(app);
            WTDataCollector collector = WTDataCollector.getInstance();
            // The first setting is passed through unchanged. The base URL on the next line sends
            // collection traffic to the local server instead of a remote one.
            collector.setConfigSetting("wt_dc_dcsid", "dcs0123456789abcdefghijkl_ab12", false);
            collector.setConfigSetting("wt_dc_collection_url_base", server.getBaseUrl() + "/v2/", false);

            collector.trackScreenView("Home", null);
            collector.trackEventWithObjects("/cart/add", "Add to cart", Collections.<String, Object>singletonMap("sku", "A1"));
            collector.flushEvents();

            // Waits up to 10000 ms for two events. The assertions below rely on the screen view
            // arriving first.
            List<Map<String, String>> received = server.awaitEvents(2, 10000);
            System.out.println("collector received " + received.size() + " events in " + server.getEventRequests() + " request(s):");
            for (Map<String, String> event : received) {
                System.out.println("  " + event);
            }
            assertEquals(2, received.size());
            assertEquals(1, server.getEventRequests()); // one JSON batch
            // The screen view is recorded under the URI "/activity/start", with its name in WT.ti.
            assertEquals("/activity/start", received.get(0).get("dcsuri"));
            assertEquals("Home", received.get(0).get("WT.ti"));
            assertEquals("/cart/add", received.get(1).get("dcsuri"));
            assertEquals("custom", received.get(1).get("WT.sys"));
            assertEquals("A1", received.get(1).get("sku"));
            assertNotNull(received.get(1).get("WT.vtid"));
            // The two events share one WT.vtvs value, so the collector counted them in the same
            // visit.
            assertEquals(received.get(0).get("WT.vtvs"), received.get(1).get("WT.vtvs")); // same visit
        } finally {
            // Runs even when an assertion fails, so the server does not outlive the test.
            server.stop();
        }
    }
}
