/*
 * Runs the analytics library against a local AnalyticsServer. Each test builds a WTDataCollector
 * pointed at that server, then drives a send window, a remote-config fetch or an Optimize test
 * download, and checks what the server received or what a WTOpt view shows. setUp creates a new
 * server for each test and tearDown stops it. loadTests wires the WTOptimizeManager singleton to
 * the test's collector and blocks until the test cache has been updated, so every Optimize view
 * must be built after it. The shared test cache is cleared after two of the tests, and the image
 * test removes the lifecycle callbacks it adds.
 */
package com.calnenix.mobile.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.widget.Button;

import com.calnenix.mobile.analytics.server.AnalyticsServer;
import com.cmic.supersim.server.StubServer;

import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Sending, remote config and Optimize, each on a collector of its own built from this test's
 * application. The collector singleton lives for the whole test JVM and is not tracked through
 * here; the event builders read its config, so it is only made to exist first.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsLibraryTest {
    private AnalyticsServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new AnalyticsServer();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Initializing and fetching the singleton first makes it exist before anything else runs; the
     * two settings then go only on the returned collector's config, not on the singleton's.
     */
    private WTDataCollector collector(String collectionUrlBase) {
        WTDataCollector.initialize(app);
        WTDataCollector.getInstance(); // built (and its config loaded) before the settings below
        WTDataCollector collector = new WTDataCollector(app);
        collector.getConfig().setSetting("wt_dc_dcsid", "dcs0123456789abcdefghijkl_ab12", false);
        collector.getConfig().setSetting("wt_dc_collection_url_base", collectionUrlBase, false);
        return collector;
    }

    /** Waits for the tracked event to be stored, then runs one send window as flushEvents does. */
    private static void sendWindow(WTDataCollector collector) throws Exception {
        // Polls for up to 5000 ms in 20 ms steps, because the tracked event may not be stored yet;
        // if none appears, the send still runs and the count assertions fail instead.
        long end = System.currentTimeMillis() + 5000;
        while (collector.getEventCount() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        new WTCoreEventSendTask(false, collector, collector.getEventSender()).execute();
    }

    @Test
    public void unsentEventsStayForTheNextSendWindowAndRejectedOnesAreDropped() throws Exception {
        // Starting and then stopping a server leaves a base URL with nothing listening, so the
        // first send cannot connect.
        AnalyticsServer down = new AnalyticsServer();
        down.stop();
        WTDataCollector collector = collector(down.getBaseUrl() + "/v2/");

        collector.trackScreenView("Cart", null);
        sendWindow(collector); // no connection: the event stays stored
        assertEquals(1, collector.getEventCount());
        // The same collector is pointed at the live server, so the event kept from the failed
        // window goes out in the next one; WT.ti carries the screen name.
        collector.getConfig().setSetting("wt_dc_collection_url_base", server.getBaseUrl() + "/v2/", false);
        sendWindow(collector);
        assertEquals("Cart", server.awaitEvents(1, 5000).get(0).get("WT.ti"));
        assertEquals(0, collector.getEventCount());

        // With 503 set, the next event is refused; the count of 0 shows it was dropped rather than
        // kept, and the server still holds only the Cart event.
        server.setRejectStatus(503);
        collector.trackScreenView("Checkout", null);
        sendWindow(collector); // rejected by the collector: dropped, not sent again
        assertEquals(0, collector.getEventCount());
        assertEquals(1, server.getEvents().size());
    }

    @Test
    public void remoteConfigValueIsLoadedAndRead() throws Exception {
        server.setConfig("{\"wt_dc_app_version\":\"2.1\",\"promo_banner\":\"spring\"}");
        WTDataCollector collector = collector(server.getBaseUrl() + "/v2/");
        // These two settings go through the collector, before the monitor that reads them is
        // built.
        collector.setConfigSetting("wt_dc_rcs_url_base", server.getBaseUrl() + "/rcs/v1/", false);
        collector.setConfigSetting("wt_dc_rcs_enabled", "true", false);
        try {
            // built as WTCoreTaskInitialize builds it; the settings above make it fetch
            collector.setRcsMonitor(new WTCoreRcsMonitor(collector, new WTCoreSendHealthStatus(app)));
            // Polls for up to 10 s in 20 ms steps. promo_banner exists only in the served JSON, so
            // seeing it shows the fetch was loaded, and wt_dc_app_version checks that a library
            // key came through as well.
            long end = System.currentTimeMillis() + 10000;
            while (collector.getConfigValue("promo_banner") == null && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            assertEquals("spring", collector.getConfigValue("promo_banner"));
            assertEquals("2.1", collector.getConfigValue("wt_dc_app_version"));
        } finally {
            // In finally, so the fetch is switched off even when an assertion fails.
            collector.getConfig().setSetting("wt_dc_rcs_enabled", "false", false);
        }
    }

    @Test
    public void optimizeTestFactorIsAppliedToItsView() throws Exception {
        // The factor's value is a JSON array turned into a string and keyed by the test alias;
        // #ff0000 is the same colour as Color.RED, which the view must show.
        JSONObject factors = new JSONObject().put("headline", new JSONObject().put("text", "Buy now").put("color", "#ff0000"));
        JSONObject body = new JSONObject().put("factors", new JSONArray().put(new JSONObject()
                .put("name", "f1").put("operation", 0).put("value", new JSONArray().put(factors).toString())));
        // testAlias ties this test to the identifier given to WTOptTextView below.
        JSONObject params = new JSONObject().put("guid", "t1").put("testAlias", "headline")
                .put("r_testID", 7).put("r_runID", 3).put("r_experimentID", 5).put("r_type", "mvt");
        server.setTests(new JSONArray().put(new JSONObject().put("params", params).put("body", body)).toString());
        loadTests(collector(server.getBaseUrl() + "/v2/"));

        // Built after loadTests, so the cached test is found when the view is constructed.
        WTOptTextView view = new WTOptTextView(app, "headline");
        assertTrue(view.isActive());
        assertEquals("Buy now", view.getText().toString());
        assertEquals(Color.RED, view.getCurrentTextColor());
    }

    @Test
    public void optimizeButtonShowsTheTextOfItsState() throws Exception {
        // buttonText holds one string per state; the base attributes for both states are empty
        // objects.
        JSONObject button = new JSONObject()
                .put("buttonText", new JSONObject().put("normal", "Buy now").put("disabled", "Sold out"))
                .put("buttonBaseAttributes", new JSONObject().put("normal", new JSONObject()).put("disabled", new JSONObject()));
        serveTest("buy", button);
        loadTests(collector(server.getBaseUrl() + "/v2/"));

        try {
            WTOptButton view = new WTOptButton(app, "buy");
            assertEquals("Buy now", view.getText().toString());
            // Disabling switches the view to the disabled state's text.
            view.setEnabled(false);
            assertEquals("Sold out", view.getText().toString());
        } finally {
            WTOptimizeManager.getInstance().getTestCache().clear(); // no screen sends its test view
        }
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void optimizeButtonWithoutVariationKeepsItsTextSize() throws Exception {
        // The factor is served for alias buy, but the view below asks for checkout, so no
        // variation applies to it.
        serveTest("buy", new JSONObject().put("buttonText", new JSONObject().put("normal", "Buy now")));
        loadTests(collector(server.getBaseUrl() + "/v2/"));

        WTOptButton view = new WTOptButton(app, "checkout");
        // A plain Button built from the same context under xhdpi gives the default text size,
        // compared within 0.01.
        assertEquals(new Button(app).getTextSize(), view.getTextSize(), 0.01f);
    }

    @Test
    public void optimizeEditTextGetsItsAttributedTextAndKeepsItsBackground() throws Exception {
        // The colour range runs from 8 to 2, so from is past to; fontName MONOSPACE is expected as
        // a TypefaceSpan whose family is monospace.
        JSONObject note = new JSONObject().put("text", "Hello world")
                .put("baseAttributes", new JSONObject().put("font", new JSONObject().put("fontName", "MONOSPACE")))
                .put("attributes", new JSONArray().put(new JSONObject().put("from", 8).put("to", 2).put("color", "#ff0000")));
        serveTest("note", note);
        loadTests(collector(server.getBaseUrl() + "/v2/"));

        try {
            // The alias comes in through the wtIdentifier attribute of an attribute set, not
            // through a constructor argument.
            WTOptEditText view = new WTOptEditText(app, Robolectric.buildAttributeSet().addAttribute(R.attr.wtIdentifier, "note").build());
            Spanned text = view.getText();
            assertEquals("Hello world", text.toString());
            assertEquals("monospace", text.getSpans(0, text.length(), TypefaceSpan.class)[0].getFamily());
            assertEquals("a span whose from is past its to applies nothing", 0, text.getSpans(0, text.length(), ForegroundColorSpan.class).length);
            assertNotNull("no background color in the factor: the view's own background stays", view.getBackground());
        } finally {
            WTOptimizeManager.getInstance().getTestCache().clear(); // no screen sends its test view
        }
    }

    /**
     * Serves one mvt test whose single factor maps alias to factor, in the same shape as
     * optimizeTestFactorIsAppliedToItsView builds inline.
     */
    private void serveTest(String alias, JSONObject factor) throws Exception {
        JSONObject body = new JSONObject().put("factors", new JSONArray().put(new JSONObject()
                .put("name", "f3").put("operation", 0).put("value", new JSONArray().put(new JSONObject().put(alias, factor)).toString())));
        JSONObject params = new JSONObject().put("guid", "t3").put("testAlias", alias)
                .put("r_testID", 9).put("r_runID", 5).put("r_experimentID", 7).put("r_type", "mvt");
        server.setTests(new JSONArray().put(new JSONObject().put("params", params).put("body", body)).toString());
    }

    @Test
    public void screenShowingAnImageVariationIsLeftAndItsTestViewIsSent() throws Exception {
        // A second server on a free port (0) serves the variation image as a file.
        StubServer images = new StubServer(0).start();
        Application.ActivityLifecycleCallbacks optimizeCallbacks = WTOptimizeActivityLifecycleCallbacks.getInstance();
        try {
            // A 40 by 20 green PNG; its width of 40 is what later assertions use to tell the
            // variation apart from the placeholder.
            Bitmap variation = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
            variation.eraseColor(Color.GREEN);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            variation.compress(Bitmap.CompressFormat.PNG, 100, png);
            images.files.put("banner-b.png", png.toByteArray());
            URL url = new URL(images.baseUrl() + "files/banner-b.png");
            // Unlike the text tests, this factor's value maps the alias banner straight to the
            // image URL.
            JSONObject body = new JSONObject().put("factors", new JSONArray().put(new JSONObject().put("name", "f2")
                    .put("operation", 4).put("value", new JSONArray().put(new JSONObject().put("banner", url.toString())).toString())));
            JSONObject params = new JSONObject().put("guid", "t2").put("testAlias", "banner")
                    .put("r_testID", 8).put("r_runID", 4).put("r_experimentID", 6).put("r_type", "image");
            server.setTests(new JSONArray().put(new JSONObject().put("params", params).put("body", body)).toString());
            loadTests(collector(server.getBaseUrl() + "/v2/"));
            // Waits up to 250 × 20 ms = 5 s for the image to land in the current cache; cached
            // counts a half-written file as not cached.
            for (int i = 0; i < 250 && !cached(url); i++) {
                Thread.sleep(20);
            }

            // The screen's image view of the test, with the library's lifecycle callbacks as WTApplication registers them.
            app.registerActivityLifecycleCallbacks(optimizeCallbacks);
            // Only created, so the views are built and set before the screen starts.
            ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).create();
            WTOptImageView image = new WTOptImageView(screen.get(), Robolectric.buildAttributeSet()
                    .addAttribute(android.R.attr.src, "@drawable/picture_image_placeholder")
                    .addAttribute(R.attr.wtIdentifier, "banner").build());
            screen.get().setContentView(image);
            assertEquals("the variation shows", 40, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
            // A second view with no src attribute must show the variation too.
            WTOptImageView bare = new WTOptImageView(screen.get(), Robolectric.buildAttributeSet()
                    .addAttribute(R.attr.wtIdentifier, "banner").build());
            assertEquals("also in a view with no source", 40, ((BitmapDrawable) bare.getDrawable()).getBitmap().getWidth());
            // Pausing is the leaving that the registered callbacks turn into a queued test view
            // event.
            screen.start().resume().pause();

            // Leaving it queued the test view, which goes out with the test's ids.
            WTDataCollector dataCollector = WTDataCollector.getInstance();
            // The queued view sits in the singleton collector, not this test's one, so the
            // singleton gets the site id and server URL and is the one flushed.
            dataCollector.setConfigSetting("wt_dc_dcsid", "dcs0123456789abcdefghijkl_ab12", false);
            dataCollector.setConfigSetting("wt_dc_collection_url_base", server.getBaseUrl() + "/v2/", false);
            dataCollector.flushEvents();
            Map<String, String> view = null;
            // Each pass waits up to 20 ms for events and keeps the one whose dcsuri is the
            // Optimize page view; 250 passes bound the wait.
            for (int i = 0; i < 250 && view == null; i++) {
                for (Map<String, String> event : server.awaitEvents(1, 20)) {
                    if ("/optimize/page/view".equals(event.get("dcsuri"))) view = event;
                }
            }
            // 8 is the r_testID served above; the project id only has to be digits.
            assertEquals("8", view.get("opt.test_id"));
            assertTrue(view.toString(), view.get("opt.project_id").matches("\\d+"));
        } finally {
            // Removed even when the test fails, so the callbacks do not stay on the application.
            app.unregisterActivityLifecycleCallbacks(optimizeCallbacks);
            images.stop();
        }
    }

    /** Robolectric's bitmap decoding throws, where Android's returns null, on a file still being written. */
    private static boolean cached(URL url) {
        try {
            return WTOptImageCache.isCurrentCached(url);
        } catch (RuntimeException partlyWritten) {
            return false;
        }
    }

    /** Loads the server's tests into the Optimize manager for the collector. */
    private void loadTests(WTDataCollector collector) throws Exception {
        // Points the Optimize download at the local server's REST path, with one project location
        // set.
        collector.getConfig().setSetting("wt_opt_url_base", server.getBaseUrl() + "/ots/api/rest-1.1/", false);
        collector.getConfig().setSetting("wt_opt_project_locations", "home", false);

        // wired as WTApplication.onCreate wires it
        WTOptimizeManager.setContext(app);
        // Each call rewires the singleton to this collector's config, a new store and the
        // collector itself.
        WTOptimizeManager manager = WTOptimizeManager.getInstance();
        manager.setConfig(collector.getConfig());
        manager.setStore(new WTOptStore(app));
        manager.setDataCollector(collector);

        // The latch and the one-slot array carry the result out of the callback; a null
        // errorMessage means the update succeeded.
        final CountDownLatch loaded = new CountDownLatch(1);
        final String[] error = new String[1];
        WTTaskUpdateTestCache update = new WTTaskUpdateTestCache();
        update.cacheName = "current";
        update.forceDownload = true;
        update.completionCallback = new WTTaskUpdateTestCache.ICompletionCallback() {
            public void onComplete(WTOptTaskPollServer task, List<WTOptProject> projects, String errorMessage) {
                error[0] = errorMessage;
                loaded.countDown();
            }

            public void onProjectComplete(WTOptTaskPollServer task, WTOptProject project, String errorMessage) {
            }
        };
        // await blocks up to 10 s until onComplete counts down; a timeout or an error message
        // fails the test.
        collector.runTask(update);
        assertTrue(loaded.await(10, TimeUnit.SECONDS));
        assertNull(error[0]);
    }
}
