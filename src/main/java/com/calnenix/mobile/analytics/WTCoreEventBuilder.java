package com.calnenix.mobile.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The <code>WTCoreEventBuilder</code> is responsible for building and constructing the
 * query key-value pairs for all WT core events.
 * <p/>
 */
class WTCoreEventBuilder {

    /**
     * Builds a set of query key-value pairs for an optimize conversion event.
     *
     * @param conversion The WTOptConversion object to build the key-value pairs from
     * @return a set of key-value pairs for an optimize conversion event (WTEvents)
     */
    protected static WTCoreKeyValuePairs buildOptConversionEvent(WTOptConversion conversion) {
        WTConfig config = WTDataCollector.getInstance().getConfig();

        // Conversions use type id "0". The test view cookies built in buildOptimizeTestEvents use
        // "5".
        WTCoreKeyValuePairs eventParams = buildOptTestCookies(conversion.test, config, "0");

        eventParams.put("conversionPoint", conversion.conversionPointName);

        return eventParams;
    }

    /**
     * Builds a set of query key-value pairs for an pause event.
     *
     * @param name   The name of the activity being paused
     * @param params Extra query parameters to append
     * @return a set of key-value pairs for an pause event (WTEvents)
     */
    protected static WTCoreKeyValuePairs buildPauseEvent(String name, Map<String, String> params) {
        WTCoreKeyValuePairs eventParams = WTCoreEventBuilder.buildDefaultParams();

        // Caller params go in after the defaults but before the core keys. They can override
        // defaults, while dcsuri, WT.ti, WT.pi, WT.sys and WT.dl always win.
        eventParams.putAll(params);

        //add core event params
        eventParams.put("WT.ets", String.valueOf(System.currentTimeMillis()));
        eventParams.put("dcsuri", "/activity/pause");
        eventParams.put("WT.ti", name);
        eventParams.put("WT.pi", name);
        eventParams.put("WT.sys", "pause");
        eventParams.put("WT.dl", "61");

        return eventParams;
    }

    /**
     * Builds a set of query key-value pairs for an resume event.
     *
     * @param name   The name of the activity being resumed
     * @param params Extra query parameters to append
     * @return a set of key-value pairs for an resume event (WTEvents)
     */
    protected static WTCoreKeyValuePairs buildResumeEvent(String name, Map<String, String> params) {
        WTCoreKeyValuePairs eventParams = WTCoreEventBuilder.buildDefaultParams();

        eventParams.putAll(params);

        //add core event params
        eventParams.put("WT.ets", String.valueOf(System.currentTimeMillis()));
        eventParams.put("dcsuri", "/activity/resume");
        eventParams.put("WT.ti", name);
        eventParams.put("WT.pi", name);
        eventParams.put("WT.sys", "resume");
        eventParams.put("WT.dl", "61");

        return eventParams;
    }

    /**
     * Builds a set of query key-value pairs for an activity start event.
     *
     * @param name   The activity that is being started
     * @param params Extra query parameters to append
     * @return a set of key-value pairs for an activity start event (WTEvents)
     */
    protected static WTCoreKeyValuePairs buildStartEvent(String name, Map<String, String> params) {
        WTCoreKeyValuePairs eventParams = WTCoreEventBuilder.buildDefaultParams();

        eventParams.putAll(params);

        //add core event params
        eventParams.put("WT.ets", String.valueOf(System.currentTimeMillis()));
        eventParams.put("dcsuri", "/activity/start");
        eventParams.put("WT.ti", name);
        eventParams.put("WT.pi", name);
        eventParams.put("WT.sys", "start");
        eventParams.put("WT.dl", "61");

        return eventParams;
    }

    /**
     * Builds a set of query key-value pairs for an application error event.
     *
     * @param name   The name of the error
     * @param params Extra query parameters to append
     * @return a set of key-value pairs for an application error event (WTEvents)
     */
    protected static WTCoreKeyValuePairs buildErrorEvent(String name, Map<String, String> params) {
        WTCoreKeyValuePairs eventParams = WTCoreEventBuilder.buildDefaultParams();

        eventParams.putAll(params);

        //add core event params
        eventParams.put("WT.ets", String.valueOf(System.currentTimeMillis()));
        eventParams.put("dcsuri", "/application/error");
        eventParams.put("WT.ti", name);
        eventParams.put("WT.pi", name);
        eventParams.put("WT.sys", "error");
        eventParams.put("WT.dl", "61");

        return eventParams;
    }

    /**
     * Builds a set of query key-value pairs for an application start event.
     *
     * @param name   The name of the application being started
     * @param params Extra query parameters to append
     * @return a set of key-value pairs for an application start event (WTEvents)
     */
    protected static WTCoreKeyValuePairs buildAppStartEvent(String name, Map<String, String> params) {
        WTCoreKeyValuePairs eventParams = WTCoreEventBuilder.buildDefaultParams();

        eventParams.putAll(params);

        //add core event params
        eventParams.put("WT.ets", String.valueOf(System.currentTimeMillis()));
        eventParams.put("dcsuri", "/application/start");
        eventParams.put("WT.ti", name);
        eventParams.put("WT.pi", name);
        // WT.sys here is "startup", while dcsuri ends in "start". Keep both as they are if other
        // code matches on either value.
        eventParams.put("WT.sys", "startup");
        eventParams.put("WT.dl", "61");

        return eventParams;
    }

    /**
     * Builds a set of query key-value pairs for an application terminate event.
     *
     * @param name   The name of the application being terminated
     * @param params Extra query parameters to append
     * @return a set of key-value pairs for an application terminate event (WTEvents)
     */
    protected static WTCoreKeyValuePairs buildTerminateEvent(String name, Map<String, String> params) {
        WTCoreKeyValuePairs eventParams = WTCoreEventBuilder.buildDefaultParams();

        eventParams.putAll(params);

        //add core event params
        eventParams.put("WT.ets", String.valueOf(System.currentTimeMillis()));
        eventParams.put("dcsuri", "/application/terminate");
        eventParams.put("WT.ti", name);
        eventParams.put("WT.pi", name);
        // WT.sys is "exit" for the terminate event, which differs from the "terminate" path
        // segment in dcsuri.
        eventParams.put("WT.sys", "exit");
        eventParams.put("WT.dl", "61");

        return eventParams;
    }

    /**
     * Builds a set of query key-value pairs for a button event.
     *
     * @param uri    The uri for the page the button lives in
     * @param title  The title of the page the button lives in
     * @param name   The name of the button being clicked
     * @param params Extra query parameters to append
     * @return a set of key-value pairs for a button event (WTEvents)
     */
    protected static WTCoreKeyValuePairs buildButtonEvent(String uri, String title, String name, Map<String, String> params) {
        WTCoreKeyValuePairs eventParams = WTCoreEventBuilder.buildDefaultParams();

        eventParams.putAll(params);

        //add core event params
        eventParams.put("WT.ets", String.valueOf(System.currentTimeMillis()));
        // When the uri is null it falls back to the fixed path for this event type, while a
        // caller-supplied uri is used unchanged.
        eventParams.put("dcsuri", uri == null ? "/button" : uri);
        eventParams.put("WT.ti", title);
        eventParams.put("WT.pi", title);
        eventParams.put("WT.ev", name);
        eventParams.put("WT.sys", "button");
        eventParams.put("WT.dl", "60");

        return eventParams;
    }

    /**
     * Builds a set of query key-value pairs for a screen view event.
     *
     * @param uri    The uri for the screen being viewed
     * @param title  The title of the scren being viewed
     * @param name   The name of the scren being viewed
     * @param params Extra query parameters to append
     * @param group  The content group for the screen being viewed
     * @return a set of key-value pairs for a screen view event (WTEvents)
     */
    protected static WTCoreKeyValuePairs buildScreenViewEvent(String uri, String title, String name, Map<String, String> params, String group) {
        WTCoreKeyValuePairs eventParams = WTCoreEventBuilder.buildDefaultParams();

        eventParams.putAll(params);

        //add core event params
        eventParams.put("WT.ets", String.valueOf(System.currentTimeMillis()));
        eventParams.put("dcsuri", uri == null ? "/screen/view" : uri);
        eventParams.put("WT.ti", title);
        eventParams.put("WT.pi", title);
        eventParams.put("WT.ev", name);
        eventParams.put("WT.sys", "screen");
        // Screen views use detail level "0", like search, conversion, custom, product and test
        // view events. Buttons, ads and media use "60", and lifecycle events use "61".
        eventParams.put("WT.dl", "0");
        eventParams.put("WT.cg_n", group);

        return eventParams;
    }

    /**
     * Builds a set of query key-value pairs for an optimize test view event, covering every
     * test in the optimize test cache.
     *
     * @return a set of key-value pairs for a test view event, or null if all collected ids are "0"
     */
    public static WTCoreKeyValuePairs buildOptimizeTestViewEvent() {
        // The five lists are filled in step, so index i in each list describes the same test id.
        // The joined strings depend on this alignment.
        ArrayList<Object> testIDList = new ArrayList<Object>();
        ArrayList<Object> projectIDList = new ArrayList<Object>();
        ArrayList<Object> projectTypeIDList = new ArrayList<Object>();
        ArrayList<Object> experimentIDList = new ArrayList<Object>();
        ArrayList<Object> modeList = new ArrayList<Object>();

        Map<String, Map<String, Map<String, Object>>> testCache = WTOptimizeManager.getInstance().getTestCache();
        // Here the setting is read through toString and parsed. Any value whose text is not "true"
        // (ignoring case) counts as normal mode.
        boolean stagingMode = Boolean.valueOf(WTOptimizeManager.getInstance()
                .getConfig().getSettingValue("wt_opt_staging_mode").toString());
        String stageName = "normal";
        if (stagingMode) {
            stageName = "staging";
        }

        for (String testName : testCache.keySet()) {
            Map<String, Map<String, Object>> test = testCache.get(testName);

            for (String type : test.keySet()) {
                // Only the first factor seen for each test id is recorded. Its project, type and
                // experiment ids then stand for the whole test. Duplicate ids are detected with
                // equals.
                if (!testIDList.contains(test.get(type).get("testID"))) {
                    testIDList.add(test.get(type).get("testID"));
                    projectIDList.add(test.get(type).get("projectID"));
                    projectTypeIDList.add(test.get(type).get("projectTypeID"));
                    experimentIDList.add(test.get(type).get("experimentID"));
                    modeList.add(stageName);
                }
            }
        }

        // Mode entries are always "normal" or "staging", never "0". So this condition holds only
        // when no test was collected, and in that case the method returns null. This also keeps
        // joinValues from running on empty lists.
        if (isAllZero(projectIDList) && isAllZero(testIDList) && isAllZero(projectTypeIDList)
                && isAllZero(experimentIDList) && isAllZero(modeList)) {
            return null;
        }

        WTCoreKeyValuePairs eventParams = WTCoreEventBuilder.buildDefaultParams();
        WTCoreKeyValuePairs testParams = new WTCoreKeyValuePairs();
        testParams.put("dcsuri", "/optimize/page/view");
        testParams.put("opt.project_type_id", joinValues(projectTypeIDList, ","));
        testParams.put("opt.project_id", joinValues(projectIDList, ","));
        testParams.put("opt.test_id", joinValues(testIDList, ","));
        testParams.put("opt.experiment_id", joinValues(experimentIDList, ","));
        testParams.put("opt.mode", joinValues(modeList, ","));

        // The cell record is built from the same test id list, so its comma-separated groups line
        // up position by position with opt.test_id.
        testParams.put("opt.tcr", buildTestCellRecord(testCache, testIDList));

        testParams.put("WT.dl", "0");
        testParams.put("WT.sys", "testview");
        // The defaults are copied in last. A configured extra param therefore overrides any test
        // key above with the same name, including dcsuri and WT.sys.
        testParams.putAll(eventParams);
        WTCoreLog.log("=====> " + testParams);
        return testParams;
    }

    /**
     * Builds a set of query key-value pairs for a custom event.
     *
     * @param uri    The uri for the custom event
     * @param name   The name of the custom event
     * @param params Extra query parameters to append
     * @return a set of key-value pairs for a custom event (WTEvents)
     */
    protected static WTCoreKeyValuePairs buildCustomEvent(String uri, String name, Map<String, Object> params) {
        WTCoreKeyValuePairs eventParams = WTCoreEventBuilder.buildDefaultParams();
        eventParams.putAll(params);

        //add core event params
        eventParams.put("WT.ets", String.valueOf(System.currentTimeMillis()));
        eventParams.put("dcsuri", uri == null ? "/custom" : uri);
        eventParams.put("WT.ti", name);
        eventParams.put("WT.pi", name);
        eventParams.put("WT.dl", "0");
        eventParams.put("WT.sys", "custom");

        return eventParams;
    }

    /**
     * Builds a set of query key-value pairs for a search event.
     *
     * @param uri     The uri for the search event
     * @param name    The name of the search event
     * @param title   The title of the search event
     * @param params  Extra query parameters to append
     * @param section The "optional search section" for the search event
     * @param result  The "number of search results" for the search event
     * @return a set of key-value pairs for a search event (WTEvents)
     */
    protected static WTCoreKeyValuePairs buildSearchEvent(String uri, String name, String title, Map<String, String> params, String section, String result) {
        WTCoreKeyValuePairs eventParams = WTCoreEventBuilder.buildDefaultParams();

        eventParams.putAll(params);

        //add core event params
        eventParams.put("WT.ets", String.valueOf(System.currentTimeMillis()));
        eventParams.put("dcsuri", uri == null ? "/search" : uri);
        eventParams.put("WT.ti", name);
        eventParams.put("WT.pi", name);
        eventParams.put("WT.ev", title);
        eventParams.put("WT.sys", "search");
        eventParams.put("WT.dl", "0");
        eventParams.put("WT.oss", section);
        eventParams.put("WT.oss_r", result);

        return eventParams;
    }

    /**
     * Builds a set of query key-value pairs for an activity end event.
     *
     * @param name   The name of the acitivity being ended
     * @param params Extra query parameters to append
     * @return a set of key-value pairs for an activity end event (WTEvents)
     */
    protected static WTCoreKeyValuePairs buildActivityEndEvent(String name, Map<String, String> params) {
        WTCoreKeyValuePairs eventParams = WTCoreEventBuilder.buildDefaultParams();

        eventParams.putAll(params);

        //add core event params
        eventParams.put("WT.ets", String.valueOf(System.currentTimeMillis()));
        eventParams.put("dcsuri", "/activity/end");
        eventParams.put("WT.ti", name);
        eventParams.put("WT.pi", name);
        eventParams.put("WT.sys", "end");
        eventParams.put("WT.dl", "61");

        return eventParams;
    }

    /**
     * Builds a set of query key-value pairs for an Ad click event.
     *
     * @param uri    The uri for the ad being clicked
     * @param title  The title of the page the ad is on
     * @param name   The name of the ad being clicked
     * @param params Extra query parameters to append
     * @param ad     The name of the ad being clicked
     * @return a set of key-value pairs for an Ad click event (WTEvents)
     */
    protected static WTCoreKeyValuePairs buildAdClickEvent(String uri, String title, String name, Map<String, String> params, String ad) {
        WTCoreKeyValuePairs eventParams = WTCoreEventBuilder.buildDefaultParams();

        eventParams.putAll(params);

        //add core event params
        eventParams.put("WT.ets", String.valueOf(System.currentTimeMillis()));
        eventParams.put("dcsuri", uri == null ? "/ad/click" : uri);
        eventParams.put("WT.ti", title);
        eventParams.put("WT.pi", title);
        eventParams.put("WT.ev", name);
        eventParams.put("WT.sys", "adclick");
        eventParams.put("WT.dl", "60");
        eventParams.put("WT.a_an", ad);
        // Each click event counts a single ad click.
        eventParams.put("WT.a_ac", "1");

        return eventParams;
    }

    /**
     * Builds a list of sets of query key-value pairs for an optimize test.
     *
     * @return a List of sets of key-value pairs for an optimize test (WTEvents)
     */
    public static List<WTCoreKeyValuePairs> buildOptimizeTestEvents() {
        ArrayList<Object> testIDList = new ArrayList<Object>();
        ArrayList<Object> projectIDList = new ArrayList<Object>();
        ArrayList<Object> projectTypeIDList = new ArrayList<Object>();
        ArrayList<Object> experimentIDList = new ArrayList<Object>();
        ArrayList<Object> modeList = new ArrayList<Object>();

        Map<String, Map<String, Map<String, Object>>> testCache = WTOptimizeManager.getInstance().getTestCache();
        boolean stagingMode = Boolean.valueOf(WTOptimizeManager.getInstance()
                .getConfig().getSettingValue("wt_opt_staging_mode").toString());
        String stageName = "normal";
        if (stagingMode) {
            stageName = "staging";
        }

        for (String testName : testCache.keySet()) {
            Map<String, Map<String, Object>> test = testCache.get(testName);

            for (String type : test.keySet()) {
                if (!testIDList.contains(test.get(type).get("testID"))) {
                    testIDList.add(test.get(type).get("testID"));
                    projectIDList.add(test.get(type).get("projectID"));
                    projectTypeIDList.add(test.get(type).get("projectTypeID"));
                    experimentIDList.add(test.get(type).get("experimentID"));
                    modeList.add(stageName);
                }
            }
        }

        // Same empty-cache rule as the test view event. With no tests in the cache this method
        // returns null, not an empty list.
        if (isAllZero(projectIDList) && isAllZero(testIDList) && isAllZero(projectTypeIDList)
                && isAllZero(experimentIDList) && isAllZero(modeList)) {
            return null;
        }


        List<WTCoreKeyValuePairs> events = new ArrayList<WTCoreKeyValuePairs>();

        //construct an event for each test that exists
        WTConfig config = WTOptimizeManager.getInstance().getConfig();
        // One event is built per stored test whose id was collected, so any id not found in the
        // store yields no event.
        for (WTOptTest test : WTOptimizeManager.getInstance().getStore().getDatabase().getTestsByIds(testIDList)) {
            WTCoreKeyValuePairs testParams = WTCoreEventBuilder.buildOptTestCookies(test, config, "5");
            events.add(testParams);
        }

        return events;
    }

    /**
     * Builds a set of query key-value pairs for an Ad impression(s) event.
     *
     * @param uri    The uri for the ad(s) being viewed
     * @param title  The title of the page the ad(s) is on
     * @param name   The name of the ad(s) being viewed
     * @param params Extra query parameters to append
     * @param ads    An array of ad names
     * @return a set of key-value pairs for an Ad impression(s) event (WTEvents)
     */
    protected static WTCoreKeyValuePairs buildAdImpressionEvent(String uri, String title, String name, Map<String, String> params, String[] ads) {
        WTCoreKeyValuePairs eventParams = WTCoreEventBuilder.buildDefaultParams();

        eventParams.putAll(params);

        //add core event params
        eventParams.put("WT.ets", String.valueOf(System.currentTimeMillis()));
        eventParams.put("dcsuri", uri == null ? "/ad/impression" : uri);
        eventParams.put("WT.ti", title);
        eventParams.put("WT.pi", title);
        eventParams.put("WT.ev", name);
        eventParams.put("WT.sys", "adimpression");
        eventParams.put("WT.dl", "60");
        // When ads is null, neither ad key is added.
        if (ads != null) {
            eventParams.put("WT.a_an", WTCoreUtils.join(ads, ';'));
            // One "1" is written per ad name, so both lists have the same count. For example, ads
            // {"a","b"} give "a;b" and "1;1".
            eventParams.put("WT.a_ai", WTCoreUtils.repeat("1", ads.length, ';'));
        }

        return eventParams;
    }

    /**
     * Builds a set of query key-value pairs for a conversion event.
     *
     * @param uri     The uri for the conversion event
     * @param title   The title of the conversion event
     * @param name    The name of the conversion event
     * @param params  Extra query parameters to append
     * @param group   The content group for the conversion event
     * @param subType The sub-type of the conversion event
     * @return a set of key-value pairs for a conversion event (WTEvents)
     */
    protected static WTCoreKeyValuePairs buildConversionEvent(String uri, String title, String name, Map<String, String> params, String group, String subType) {
        WTCoreKeyValuePairs eventParams = WTCoreEventBuilder.buildDefaultParams();

        eventParams.putAll(params);

        //add core event params
        eventParams.put("WT.ets", String.valueOf(System.currentTimeMillis()));
        eventParams.put("dcsuri", uri == null ? "/conversion" : uri);
        eventParams.put("WT.ti", title);
        eventParams.put("WT.pi", title);
        eventParams.put("WT.ev", name);
        eventParams.put("WT.sys", "conversion");
        eventParams.put("WT.dl", "0");
        eventParams.put("WT.cg_n", group);
        eventParams.put("WT.conv", subType);
        // Every conversion event is marked with WT.si_cs "1", whatever the caller passes.
        eventParams.put("WT.si_cs", "1");

        return eventParams;
    }

    /**
     * Builds the request pairs that carry an optimize test's cookies. typeid is passed straight
     * through to the run parameters: conversions use "0" and test events use "5". Every value is
     * read from the supplied config. The result holds a nested cookie set, rendered with
     * toString().
     */
    private static WTCoreKeyValuePairs buildOptTestCookies(WTOptTest test, WTConfig config, String typeid) {
        String domainID = String.valueOf(config.getSetting("wt_opt_domain_id"));
        String keyToken = (String) config.getSetting("wt_opt_key_token");
        String url = (String) config.getSetting("wt_opt_project_locations");

        // The cast unboxes the setting, so this line throws if "wt_opt_staging_mode" is absent or
        // not a Boolean.
        boolean stagingMode = (Boolean) config.getSetting("wt_opt_staging_mode");
        String mode = "normal";
        if (stagingMode) {
            mode = "staging";
        }

        WTCoreKeyValuePairs testParams = new WTCoreKeyValuePairs();
        testParams.put("keyToken", keyToken);
        testParams.put("s_mode", mode);
        testParams.put("url", url);
        testParams.put("testGroup", "default");
        testParams.put("_WT.encrypted", "false");
        // The cookie set is added as a string, so its shape is fixed at this point. Later changes
        // to the set do not reach these pairs.
        testParams.put("cookies", WTCoreEventBuilder.buildOptTestCookieSet(test, config, typeid).toString());
        // The event host joins the domain id and the test alias with a dash. For example, domain
        // 42 and alias "home" give "42-home".
        testParams.put("eventHost", String.format("%s-%s", domainID, test.testAlias));

        return testParams;
    }

    /**
     * Builds a set of query key-value pairs for a media event.
     *
     * @param uri    The uri for the media event
     * @param title  The title of the media event
     * @param name   The name of the media event
     * @param params Extra query parameters to append
     * @param group  The content group for the media event
     * @param clip   The clip name for the media event
     * @param type   The clip type for the media event
     * @param action The action for the media event
     * @return a set of key-value pairs for a media event (WTEvents)
     */
    protected static WTCoreKeyValuePairs buildMediaEvent(String uri, String title, String name, Map<String, String> params, String group, String clip, String type, String action) {
        WTCoreKeyValuePairs eventParams = WTCoreEventBuilder.buildDefaultParams();

        eventParams.putAll(params);

        //add core event params
        eventParams.put("WT.ets", String.valueOf(System.currentTimeMillis()));
        eventParams.put("dcsuri", uri == null ? "/media" : uri);
        eventParams.put("WT.ti", title);
        eventParams.put("WT.pi", title);
        eventParams.put("WT.ev", name);
        eventParams.put("WT.sys", "media");
        eventParams.put("WT.dl", "60");
        eventParams.put("WT.cg_n", group);
        eventParams.put("WT.clip_ev", action);
        eventParams.put("WT.clip_n", clip);
        eventParams.put("WT.clip_t", type);

        return eventParams;
    }

    /**
     * Builds a set of query key-value pairs for a product view event.
     *
     * @param uri    The uri for the product view event
     * @param title  The title of the product view event
     * @param name   The name of the product view event
     * @param params Extra query parameters to append
     * @param group  The content group for the product view event
     * @param id     The product Id for the product view event
     * @param sku    The product SKU for the product view event
     * @return a set of key-value pairs for a product view event (WTEvents)
     */
    protected static WTCoreKeyValuePairs buildProductViewEvent(String uri, String title, String name, Map<String, String> params, String group, String id, String sku) {
        WTCoreKeyValuePairs eventParams = WTCoreEventBuilder.buildDefaultParams();

        eventParams.putAll(params);

        //add core event params
        eventParams.put("WT.ets", String.valueOf(System.currentTimeMillis()));
        eventParams.put("dcsuri", uri == null ? "/product/view" : uri);
        eventParams.put("WT.ti", title);
        eventParams.put("WT.pi", title);
        eventParams.put("WT.ev", name);
        eventParams.put("WT.sys", "product");
        eventParams.put("WT.dl", "0");
        eventParams.put("WT.cg_n", group);
        eventParams.put("WT.pn_id", id);
        eventParams.put("WT.pn_sku", sku);

        return eventParams;
    }

    /**
     * Creates a set of query key-value pairs with default parameters as defined by the config:
     * <p>1) Masked IP address flag, if enabled in the {@link WTConfig}</p>
     * <p>2) Extra parameters from the {@link WTConfig}</p>
     * <p>3) Timestamp</p>
     *
     * @return Set of key-value pairs with default parameters as defined by the config (WTEvents)
     */
    protected static WTCoreKeyValuePairs buildDefaultParams() {
        // The defaults come first in every builder, so caller params can override them and the
        // core keys set afterwards override both.
        WTCoreKeyValuePairs defaultParams = new WTCoreKeyValuePairs();
        WTConfig config = WTDataCollector.getInstance().getConfig();

        if (config != null) {
            //Mask IP address if configured to do so
            if ((Boolean) config.getSetting("wt_dc_mask_ip_enabled")) {
                defaultParams.put("dcsipa", "1");
            }
            // Add extra params
            HashMap<String, String> dcExtraParams = (HashMap<String, String>) config.getSetting("wt_dc_extra_params");
            if (dcExtraParams != null && dcExtraParams.size() > 0) {
                defaultParams.putAll(dcExtraParams);
            }
        }
        // Every builder sets WT.ets again after merging caller params, so a caller-supplied WT.ets
        // never survives in those events.
        defaultParams.put("WT.ets", String.valueOf(System.currentTimeMillis()));

        return defaultParams;
    }

    // For each test id, joins its factor entries with ";" and joins the per-test results with ","
    private static String buildTestCellRecord(Map<String, Map<String, Map<String, Object>>> testCache,
                                              ArrayList<Object> optTestIdList) {
        // This produces one ";"-joined factor group per test id, in the same order as the id list.
        // For two tests it gives "f1:p:w;f2:p:w,f3:p:w".
        ArrayList<Object> cellList = new ArrayList<Object>();

        for (Object testID : optTestIdList) {
            ArrayList<Object> factorList = new ArrayList<Object>();

            // Every cached test is scanned, because factors of one test id can sit under several
            // test names.
            for (String testName : testCache.keySet()) {
                Map<String, Map<String, Object>> test = testCache.get(testName);
                collectFactorEntries(test, factorList, testID);
            }

            cellList.add(joinValues(factorList, ";"));
        }

        return joinValues(cellList, ",");
    }

    // Adds "factorID:property:wtIdentifier" for each factor of the given test id, without duplicates
    private static void collectFactorEntries(
            Map<String, Map<String, Object>> factors,
            ArrayList<Object> factorList,
            Object testID) {
        for (String factorName : factors.keySet()) {
            // Matching uses the testID's own equals, so an id stored as a String does not match
            // the same id stored as a number.
            if (testID.equals(factors.get(factorName).get("testID"))) {
                String factorEntry = String.format("%s:%s:%s", factors.get(factorName).get("factorID"),
                        factors.get(factorName).get("property"),
                        factors.get(factorName).get("wtIdentifier"));
                // Identical factor entries from different cache names are kept once, which keeps
                // each cell group free of repeats.
                if (!factorList.contains(factorEntry)) {
                    factorList.add(factorEntry);
                }
            }
        }

    }

    /**
     * The trailing delimiter is dropped by removing one character, which is enough for the
     * single-character "," and ";" used here. For ["1","2"] with "," the result is "1,2".
     */
    private static String joinValues(ArrayList<Object> arrayList, String delim) {
        StringBuilder str = new StringBuilder();
        for (Object s : arrayList) {
            // String.valueOf turns a null id into the text "null" rather than failing.
            str.append(String.valueOf(s));
            str.append(delim);
        }
        str.deleteCharAt(str.length() - 1);
        return str.toString();
    }

    /**
     * An empty list counts as all zero. Comparison is done on toString, so both the number 0 and
     * the string "0" match.
     */
    private static boolean isAllZero(ArrayList<Object> myList) {
        for (Object o : myList) {
            if (!"0".equals(o.toString())) {
                return false;
            }
        }

        return true;
    }

    /**
     * Groups the run, user and mode pairs under cookie names that include the domain id. Only the
     * run cookie also includes the test alias. Both builders below must stay in step with these
     * names.
     */
    private static WTCoreKeyValuePairs buildOptTestCookieSet(WTOptTest test, WTConfig config, String typeid) {
        WTCoreKeyValuePairs testParams = WTCoreEventBuilder.buildOptTestRunParams(test, typeid);
        WTCoreKeyValuePairs userParams = WTCoreEventBuilder.buildUserParams(test.guid);

        WTCoreKeyValuePairs modeParams = buildOptModeParams(config);

        String domainID = String.valueOf(config.getSetting("wt_opt_domain_id"));
        String userNameStr = String.format("%s-%s", "_WT.user", domainID);
        String modeNameStr = String.format("%s-%s", "_WT.mode", domainID);
        String viewNameStr = String.format("%s-%s-%s", "_WT.control", domainID, test.testAlias);

        WTCoreKeyValuePairs optParams = new WTCoreKeyValuePairs();
        optParams.put(userNameStr, userParams);
        optParams.put(viewNameStr, testParams);
        optParams.put(modeNameStr, modeParams);

        return optParams;
    }

    /**
     * throttleRunVersion and throttleTestVersion share one value, taken from a single clock read.
     * Milliseconds times 1,000,000 still fit in a long: about 1.7e12 ms gives about 1.7e18, below
     * the limit of 9.2e18.
     */
    private static WTCoreKeyValuePairs buildOptTestRunParams(WTOptTest test, String typeid) {
        String trackTime = String.valueOf(System.currentTimeMillis() * 1000000L);

        WTCoreKeyValuePairs testParams = new WTCoreKeyValuePairs();

        testParams.put("personalizedid", test.personalizedId);
        testParams.put("runid", String.valueOf(test.runId));
        testParams.put("testid", String.valueOf(test.testId));
        testParams.put("throttleResult", "IN");
        testParams.put("throttleRunVersion", trackTime);
        testParams.put("throttleTestVersion", trackTime);
        testParams.put("trackid", "NOTRACKID");
        testParams.put("typeid", typeid);
        testParams.put("pageTrack", "true");

        // The personalized id is split on literal dots. For "a.b.c" this gives the target pair
        // "\"a\"" -> "b", and the third part is dropped. An id with no dot adds no target pair.
        String[] ids = test.personalizedId.split("\\.");

        WTCoreKeyValuePairs targetParams = new WTCoreKeyValuePairs();

        if (ids.length >= 2) {
            // The key is wrapped in double quotes because the target data is written out inside
            // the cookie string.
            targetParams.put("\"" + ids[0] + "\"", String.valueOf(ids[1]));
        }

        // targetData is always present, even when it is empty, so the cookie keeps the same set of
        // keys.
        testParams.put("targetData", targetParams);

        return testParams;
    }

    /**
     * uid falls back to a random UUID when the session has no dcsid. That UUID is not stored, so
     * each call without a dcsid yields a new uid.
     */
    private static WTCoreKeyValuePairs buildUserParams(String guid) {
        String dcsid = WTDataCollector.getInstance().getSession().getDcsid();

        String uid = (dcsid.isEmpty()) ? UUID.randomUUID().toString() : dcsid;

        // currentTime is in microseconds and userCookie is milliseconds times 1,000,000. They come
        // from separate clock reads, so they may differ by a tick. At 1,000 ms they give
        // "1000000-1000000000".
        String currentTime = String.valueOf(System.currentTimeMillis() * 1000L);
        String userCookie = String.valueOf(System.currentTimeMillis() * 1000000L);
        String userSession = String.format("%s-%s", currentTime, userCookie);

        WTCoreKeyValuePairs userParams = new WTCoreKeyValuePairs();

        userParams.put("currentPath", guid);
        userParams.put("uid", uid);
        userParams.put("userSession", userSession);

        return userParams;
    }

    /**
     * This unboxes the staging setting like buildOptTestCookies does, and it throws the same way
     * if the setting is absent or not a Boolean.
     */
    private static WTCoreKeyValuePairs buildOptModeParams(WTConfig config) {
        boolean stagingMode = (Boolean) config.getSetting("wt_opt_staging_mode");

        String stageName = "normal";
        if (stagingMode) {
            stageName = "staging";
        }

        WTCoreKeyValuePairs modeParams = new WTCoreKeyValuePairs();
        modeParams.put("value", stageName);

        return modeParams;
    }

}
