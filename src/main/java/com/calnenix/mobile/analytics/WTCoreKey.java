/*
 * Holds public string constants that serve as the built-in key names for key/value pairs, with no
 * logic of their own.
 */
package com.calnenix.mobile.analytics;

/**
 * Constants for the built-in key/value pair names.
 */
public class WTCoreKey {

    /**
     * Every value here is distinct, so no two constants overwrite each other in a map. When used
     * as keys in WTCoreKeyValuePairs, asQueryString URL-encodes them, and letters, digits, '.' and
     * '_' pass through unchanged, so "WT.ct" appears as is in the query string.
     */
    public static final String CONNECTION_TYPE = "WT.ct";
    public static final String GEO_COUNTRY = "WT.g_co";
    public static final String ORIENTATION = "WT.i_ornt";
    public static final String DEVICE_ID = "WT.d_id";
    public static final String APP_NAME = "WT.a_an";
    public static final String APP_ACTION_CODE = "WT.a_ac";
    public static final String APP_ID = "WT.a_ai";
    public static final String CAMPAIGN_NAME = "WT.cg_n";
    public static final String CONVERSION = "WT.conv";
    public static final String SEARCH_CHANNEL = "WT.si_cs";
    public static final String CLIP_EVENT = "WT.clip_ev";
    public static final String CLIP_NAME = "WT.clip_n";
    public static final String CLIP_TYPE = "WT.clip_t";
    public static final String PRODUCT_ID = "WT.pn_id";
    public static final String PRODUCT_SKU = "WT.pn_sku";
    public static final String OSS = "WT.oss";
    public static final String OSS_REFERRER = "WT.oss_r";
    /**
     * This key and DCS_URI are the only ones without the "WT." prefix, so code that picks keys by
     * that prefix will skip them.
     */
    public static final String DCS_IPA = "dcsipa";
    public static final String EVENT_TIMESTAMP = "WT.ets";
    public static final String DCS_URI = "dcsuri";
    public static final String VISITOR_SESSION = "WT.vtvs";
    public static final String VT_SESSION_ID = "WT.vt_sid";
    public static final String VISITOR_ID = "WT.vtid";
    public static final String VT_FIRST = "WT.vt_f";
    public static final String VT_FIRST_SESSION = "WT.vt_f_s";
    public static final String VT_FIRST_DAY = "WT.vt_f_d";
    public static final String VT_FIRST_TLH = "WT.vt_f_tlh";
    public static final String TITLE = "WT.ti";
    public static final String PAGE_INFO = "WT.pi";
    public static final String EVENT = "WT.ev";
    public static final String SYSTEM = "WT.sys";
    public static final String DOWNLOAD = "WT.dl";
    public static final String CO_FIRST = "WT.co_f";
    public static final String FRAME = "WT.fr";
    /**
     * "WT.co" is a prefix of CO_FIRST's "WT.co_f", so matching keys by prefix rather than by
     * equality would confuse the two.
     */
    public static final String CONTENT_ORIGIN = "WT.co";
    public static final String DOMAIN = "WT.dm";
    public static final String OS = "WT.os";
    public static final String APP_VERSION = "WT.av";
    /**
     * This is a separate key from APP_NAME ("WT.a_an"), not another spelling of it.
     */
    public static final String APP_NAME_ALIAS = "WT.a_nm";
    public static final String APP_DC = "WT.a_dc";
    public static final String USER_LANGUAGE = "WT.ul";
    public static final String USER_CHARSET = "WT.uc";
    public static final String SCREEN_RESOLUTION = "WT.sr";
    public static final String SDK_VERSION = "WT.sdk_v";
}
