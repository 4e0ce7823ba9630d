package com.calnenix.mobile.analytics;

/**
 * Keys accepted by WTConfig. Each one also names a string resource the app can define to override
 * a default.
 */
public class WTConfigKeys {
    /**
     * Whether location data should be send as dcs query parameters and/or dcsv2 event properties
     */
    public static final String WT_DC_REPORT_LOCATION_ENABLED = "wt_dc_report_location_enabled";

    /**
     * Default app name.
     */
    public static final String WT_DC_APP_NAME = "wt_dc_app_name";

    /**
     * Default app version.
     */
    public static final String WT_DC_APP_VERSION = "wt_dc_app_version";

    /**
     * Whether to mask the IP address of the SDK's events.
     */
    public static final String WT_DC_MASK_IP_ENABLED = "wt_dc_mask_ip_enabled";

    /**
     * Specify extra query param for each request.
     */
    public static final String WT_DC_EXTRA_PARAMS = "wt_dc_extra_params";

    /**
     * The key token provided by CalneNix Optimize.
     */
    public static final String WT_OPT_KEY_TOKEN = "wt_opt_key_token";

    /**
     * The domain id provided by CalneNix Optimize.
     */
    public static final String WT_OPT_DOMAIN_ID = "wt_opt_domain_id";

    /**
     * The minimum number of milliseconds between polls for new tests.
     */
    public static final String WT_OPT_POLL_INTERVAL_MILLIS = "wt_opt_poll_interval_millis";

    /**
     * Base URL for Optimize requests.
     */
    public static final String WT_OPT_URL_BASE = "wt_opt_url_base";

    public static final String WT_OPT_STAGING_MODE = "wt_opt_staging_mode";

    public static final String WT_OPT_PROJECT_LOCATIONS = "wt_opt_project_locations";

    public static final String WT_OPT_DOWNLOAD_TIMEOUT_MILLIS = "wt_opt_download_timeout_millis";

    public static final String WT_OPT_REQUEST_TIMEOUT_MILLIS = "wt_opt_request_timeout_millis";

    public static final String WT_OPT_ACCOUNT_GUID = "wt_opt_account_guid";

    /**
     * Longest time the startup waiter keeps the progress spinner up while tests load.
     */
    public static final String WT_OPT_TEST_LOADING_TIMEOUT_MILLIS = "wt_opt_test_loading_timeout_millis";

    public static final String WT_OPT_TESTS_UPDATE_TIMEOUT_MILLIS = "wt_opt_tests_update_timeout_millis";

    /**
     * Whether we collect and send data to the Data Collection Service
     */
    public static final String WT_DC_ENABLED = "wt_dc_enabled";

    /**
     * Takes priority over the account GUID when the account ID is built.
     */
    public static final String WT_DC_DCSID = "wt_dc_dcsid";

    public static final String WT_DC_TIMEZONE = "wt_dc_timezone";

    public static final String WT_DC_EVENT_TABLE_SIZE_MAXIMUM = "wt_dc_event_table_size_maximum";

    public static final String WT_DC_SEND_INTERVAL_MILLIS = "wt_dc_send_interval_millis";

    public static final String WT_DC_AUTO_SEND_THRESHOLD_PERCENT = "wt_dc_auto_send_threshold_percent";

    public static final String WT_DC_EVENT_SEND_MAXIMUM = "wt_dc_event_send_maximum";

    /**
     * The maximum number of events to send in a single request before breaking it up into multiple requests.
     */
    public static final String WT_DC_MAX_EVENTS_PER_REQUEST = "wt_dc_max_events_per_request";

    /**
     * Extra query params that gets appended to DCS URL before sending.
     */
    public static final String WT_DC_COLLECTION_URL_EXTRA_QUERY_PARAMS = "wt_dc_collection_url_extra_query_params";

    /**
     * WTConfig reads the collection API version from this URL's path. A trailing "/" and a path
     * starting with "/ots/api/rest-" select version 3.
     */
    public static final String WT_DC_COLLECTION_URL_BASE = "wt_dc_collection_url_base";

    /**
     * Parsed into several base URLs, and "/events.svc" is appended to each one.
     */
    public static final String WT_DC_COLLECTION_URL_MULTI = "wt_dc_collection_url_multi";

    /**
     * Whether the SDK is in debug mode.
     */
    public static final String WT_DC_DEBUG = "wt_dc_debug";

    /**
     * How long the SDK allows for the connection to the dc path.
     */
    public static final String WT_DC_HTTP_CONNECT_TIMEOUT_MILLIS = "wt_dc_http_connect_timeout_millis";

    public static final String WT_DC_HTTP_READ_TIMEOUT_MILLIS = "wt_dc_http_read_timeout_millis";

    /**
     * Dispatch interval to check the battery level.
     */
    public static final String WT_DC_BATTERY_CHECK_MILLIS = "wt_dc_battery_check_millis";

    /**
     * The minimum percentage the battery should have to conduct operations such as transmitting.
     */
    public static final String WT_DC_BATTERY_MIN_CHARGE_PERCENT = "wt_dc_battery_min_charge_percent";

    public static final String WT_DC_RCS_POLL_INTERVAL_MILLIS = "wt_dc_rcs_poll_interval_millis";

    /**
     * The number of milliseconds to allow for obtaining referrer information from the play store.
     */
    public static final String WT_DC_REFERRER_CHECK_TIMEOUT_MILLIS = "wt_dc_referrer_check_timeout_millis";

    /**
     * Whether the application should poll the Report Configuration Service.
     */
    public static final String WT_DC_RCS_ENABLED = "wt_dc_rcs_enabled";

    /**
     * The account ID and "/" are appended to form the RCS base URL.
     */
    public static final String WT_DC_RCS_URL_BASE = "wt_dc_rcs_url_base";

    /**
     * The maximum amount of time, in millis, that a session is allowed to be considered active before it times out.
     */
    public static final String WT_DC_MAX_SESSION_MILLIS = "wt_dc_max_session_millis";

    /**
     * Session time, in millis, when a background event occurs.
     */
    public static final String WT_DC_SESSION_TIMEOUT_MILLIS = "wt_dc_session_timeout_millis";

    /**
     * Whether activity automatics should be enabled.
     */
    public static final String WT_DC_ACTIVITY_AUTOMATICS_ENABLED = "wt_dc_activity_automatics_enabled";

    /**
     * Whether or not we should send the device's unique id.
     */
    public static final String WT_DC_SEND_UNIQUE_ID_ENABLED = "wt_dc_send_unique_id_enabled";

    public static final String WT_DC_SEND_SCREEN_VIEW_WITH_ACTIVITY_VIEW_ENABLED = "wt_dc_send_screen_view_with_activity_view_enabled";

    /**
     * Whether data should only be sent over Wi-Fi.
     */
    public static final String WT_DC_ONLY_SEND_OVER_WIFI = "wt_dc_only_send_over_wifi";
}
