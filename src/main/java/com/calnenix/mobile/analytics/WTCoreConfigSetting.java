/*
 * Defines a fixed table of configuration settings, each tying a lookup key to a required flag, a
 * default string, a validator and a converter that turns accepted text into a typed value. Each
 * constant keeps its current raw text and the converted value. The constructor converts the
 * default, and setValue later runs the validator first and, only on success, stores the text and
 * converts it again, so the two stay paired. Callers find a setting by key through getEnum, may
 * test text with validate without storing it, and read back the raw or parsed value. setDefault
 * reapplies the default through that same path, and setValidator swaps the rule used by every
 * later check.
 */
package com.calnenix.mobile.analytics;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each constant is created once, in declaration order, and carries mutable fields, so a value
 * stored through any part of the program is what every other reader of that constant sees. The id
 * values follow this order as well, so inserting a constant in the middle renumbers every constant
 * after it.
 */
@NBSInstrumented
enum WTCoreConfigSetting {
	// This list contains the 'known' config settings for DCSLibrary and defines
    // each available setting, it's validation method and then a default value:
    //
    //        <setting>             <key>                        required? <defaultValue>  <Validator>  <Parser>
	//
	ENABLED(                          "wt_dc_enabled",                       false,       "true",         new IWTConfigValidator() {
	                                                                                                           // Boolean.valueOf never throws for a String
	                                                                                                           // argument, so this check accepts any text, null
	                                                                                                           // included. Text other than "true" in any letter
	                                                                                                           // case is still stored and parses to false: "yes" is
	                                                                                                           // accepted and converts to Boolean.FALSE.
	                                                                                                           @Override public boolean isValid(String val) {
	                                                                                                               try {
	                                                                                                                   Boolean.valueOf(val);
	                                                                                                                   return true;
	                                                                                                               } catch (Exception e) {
	                                                                                                                   return false;
	                                                                                                               }
	                                                                                                           }},
	                                                                                                               new IWTConfigParserConverter() {
	                                                                                                                   // Returns a Boolean object, so readers of
	                                                                                                                   // getParsedValue cast to Boolean; "TRUE" gives true,
	                                                                                                                   // while "1" or "on" give false.
	                                                                                                                   @Override public Object convert(String val) { return Boolean.valueOf(val); }}),

	/**
	 * Marked required, and its default goes through the converter in the constructor without being
	 * checked, so the validator only runs once a caller supplies a value.
	 */
	DCSID(                            "wt_dc_dcsid",                         true,        "",            new IWTConfigValidator() {
                                                                                                               @Override public boolean isValid(String val) {
                                                                                                                   // The input is lowercased before matching, so the
                                                                                                                   // check ignores case. Pattern.matches must cover the
                                                                                                                   // whole string: "dcs", then 22 letters or digits, an
                                                                                                                   // underscore and 4 more letters or digits, 30
                                                                                                                   // characters in all. Any extra character, such as
                                                                                                                   // surrounding spaces, makes it fail.
                                                                                                                   return Pattern.matches("^dcs[0-9a-z]{22}_[0-9a-z]{4}$", val.toLowerCase());
                                                                                                               }},
                                                                                                               new IWTConfigParserConverter() {
                                                                                                                   // Stores the text exactly as supplied, keeping its
                                                                                                                   // original case; the lowercasing above is used only
                                                                                                                   // for the test.
                                                                                                                   @Override public Object convert(String val) { return val; }}),

    /**
     * Default is 8; the accepted range is whole numbers from -12 to 12 inclusive.
     */
    TIMEZONE(                         "wt_dc_timezone",                      false,       "8",            new IWTConfigValidator() {
                                                                                                               @Override public boolean isValid(String val) {
                                                                                                                   try {
                                                                                                                       // Integer.valueOf throws NumberFormatException for
                                                                                                                       // decimals such as "5.5", for words, and for null;
                                                                                                                       // the catch turns all of these into false. "-12" and
                                                                                                                       // "12" pass, while "13" fails the range test.
                                                                                                                       int intVal = Integer.valueOf(val);
                                                                                                                       return intVal >= -12 && intVal <= 12;
                                                                                                                   } catch (Exception e) {
                                                                                                                       return false;
                                                                                                                   }
                                                                                                               }},
                                                                                                               new IWTConfigParserConverter() {
                                                                                                                   // The parsed value is an Integer; getValue still
                                                                                                                   // returns the text as entered.
                                                                                                                   @Override public Object convert(String val) { return Integer.valueOf(val); }}),

    /**
     * Accepts only whole numbers above zero, so "0" and "-5" are rejected. Text beyond int range,
     * such as "3000000000", makes Integer.valueOf throw and is rejected by the catch.
     */
    MAX_PERSISTED_EVENTS(             "wt_dc_event_table_size_maximum",      false,       "5000",         new IWTConfigValidator() {
                                                                                                               @Override public boolean isValid(String val) {
                                                                                                                   try {
                                                                                                                       int intVal = Integer.valueOf(val);
                                                                                                                       return intVal > 0;
                                                                                                                   } catch (Exception e) {
                                                                                                                       return false;
                                                                                                                   }
                                                                                                               }},
                                                                                                               new IWTConfigParserConverter() {
                                                                                                                   // Converted to Integer, so readers cast the parsed
                                                                                                                   // value to Integer rather than to Long.
                                                                                                                   @Override public Object convert(String val) { return Integer.valueOf(val); }}),

    /**
     * The default of 600000 milliseconds is 10 minutes; any positive int is accepted, with no
     * upper bound beyond int range.
     */
    SEND_INTERVAL_MILLIS(             "wt_dc_send_interval_millis",          false,       "600000",       new IWTConfigValidator() {
                                                                                                               @Override public boolean isValid(String val) {
                                                                                                                   try {
                                                                                                                       int intVal = Integer.valueOf(val);
                                                                                                                       return intVal > 0;
                                                                                                                   } catch (Exception e) {
                                                                                                                       return false;
                                                                                                                   }
                                                                                                               }},
                                                                                                               new IWTConfigParserConverter() {
                                                                                                                   // Stored as Integer milliseconds.
                                                                                                                   @Override public Object convert(String val) { return Integer.valueOf(val); }}),

    /**
     * The text must be a whole number from 0 to 100 inclusive, while the converter below produces
     * a fraction rather than a percent.
     */
    AUTO_SEND_THRESHOLD_PERCENT(      "wt_dc_auto_send_threshold_percent",   false,       "80",           new IWTConfigValidator() {
                                                                                                               @Override public boolean isValid(String val) {
                                                                                                                   try {
                                                                                                                       int intVal = Integer.valueOf(val);
                                                                                                                       // Both ends are inclusive: "0" and "100" pass, "101"
                                                                                                                       // and "-1" fail, and "50.5" is rejected because
                                                                                                                       // Integer.valueOf cannot read it.
                                                                                                                       return intVal >= 0 && intVal <= 100;
                                                                                                                   } catch (Exception e) {
                                                                                                                       return false;
                                                                                                                   }
                                                                                                               }},
                                                                                                               new IWTConfigParserConverter() {
                                                                                                                   // Divides by 100 as a double, so "80" becomes 0.8,
                                                                                                                   // "0" becomes 0.0 and "100" becomes 1.0. The parsed
                                                                                                                   // value is a Double fraction, while getValue still
                                                                                                                   // returns "80".
                                                                                                                   @Override public Object convert(String val) { return Double.valueOf(val)/100; }}),

    /**
     * Default 500; each positive int is accepted.
     */
    EVENTS_PER_SEND(                  "wt_dc_event_send_maximum",            false,       "500",          new IWTConfigValidator() {
                                                                                                               @Override public boolean isValid(String val) {
                                                                                                                   try {
                                                                                                                       int intVal = Integer.valueOf(val);
                                                                                                                       return intVal > 0;
                                                                                                                   } catch (Exception e) {
                                                                                                                       return false;
                                                                                                                   }
                                                                                                               }},
                                                                                                               new IWTConfigParserConverter() {
                                                                                                                   @Override public Object convert(String val)    { return Integer.valueOf(val); }}),

    /**
     * Default 250; this validator sees only its own text, so nothing here compares it with the
     * value of EVENTS_PER_SEND or any other setting.
     */
    MAX_EVENTS_PER_REQUEST(           "wt_dc_max_events_per_request",        false,       "250",          new IWTConfigValidator() {
                                                                                                               @Override public boolean isValid(String val) {
                                                                                                                   try {
                                                                                                                       int intVal = Integer.valueOf(val);
                                                                                                                       return intVal > 0;
                                                                                                                   } catch (Exception e) {
                                                                                                                       return false;
                                                                                                                   }
                                                                                                               }},
                                                                                                               new IWTConfigParserConverter() {
                                                                                                                   @Override public Object convert(String val) { return Integer.valueOf(val); }}),

    /**
     * Accepts an http or https URL of either of two path forms, described at the checks below.
     */
    COLLECTION_URL_BASE(              "wt_dc_collection_url_base",           false,       "https://stats.example/v1/", new IWTConfigValidator() {
                                                                                                               @Override public boolean isValid(String val) {
                                                                                                                   boolean     result = false;
                                                                                                                   boolean     httpScheme;
                                                                                                                   boolean     useSv2Scheme;
                                                                                                                   boolean     useOtsScheme;

                                                                                                                   try {
                                                                                                                       // new URL throws MalformedURLException when the
                                                                                                                       // protocol is missing or unknown, for example
                                                                                                                       // "stats/v1/"; the empty catch then leaves result at
                                                                                                                       // false.
                                                                                                                       URL     url = new URL(val);
                                                                                                                       String  scheme = url.getProtocol().toLowerCase();

                                                                                                                       // The protocol is lowercased first, so "HTTPS"
                                                                                                                       // counts as https.
                                                                                                                       httpScheme = scheme.equals("http") || scheme.equals("https");
                                                                                                                       useSv2Scheme = httpScheme && url.getPath().indexOf("/v") != -1;
                                                                                                                       useOtsScheme = httpScheme && url.getPath().toLowerCase().indexOf("/ots/api/rest-") != -1 && url.toString().endsWith("/");
                                                                                                                       result = useSv2Scheme || useOtsScheme;

                                                                                                                   } catch (MalformedURLException e) {

                                                                                                                   }

                                                                                                                   return result;
                                                                                                               }},
                                                                                                               new IWTConfigParserConverter() {
                                                                                                                   @Override public Object convert(String val)    {
                                                                                                                       return !val.endsWith("/") ? val + "/" : val;
                                                                                                               }}),

    /**
     * Takes a list of URLs in one string and accepts it only when every entry passes the checks
     * below.
     */
    COLLECTION_URL_MULTI(            "wt_dc_collection_url_multi",          false,      "kong",           new IWTConfigValidator() {
                                                                                                               @Override public boolean isValid(String val) {
                                                                                                                   boolean     result = false;
                                                                                                                   
                                                                                                                   try {
                                                                                                                       boolean httpScheme = true;
                                                                                                                       boolean useSv2Scheme = true;
                                                                                                                       String[] strURLs = val.split("[;, ]+");
                                                                                                                       
	                                                                                                                   // Checks the entries in order; a malformed entry
	                                                                                                                   // throws out of the loop, and the catch below turns
	                                                                                                                   // that into false.
	                                                                                                                   for (int i = 0; i < strURLs.length; i++) {
		                                                                                                                       URL     url = new URL(strURLs[i]);
		                                                                                                                       String  scheme = url.getProtocol().toLowerCase();
		
	                                                                                                                           // The flag is ANDed across entries, so once any
	                                                                                                                           // entry uses a scheme other than http or https, it
	                                                                                                                           // stays false for the rest of the loop.
	                                                                                                                           httpScheme = httpScheme && (scheme.equals("http") || scheme.equals("https"));
		                                                                                                                       // Same running AND for the path: each entry's path
		                                                                                                                       // must contain "/v", case kept, for the list to
		                                                                                                                       // pass.
		                                                                                                                       useSv2Scheme = useSv2Scheme && url.getPath().indexOf("/v") != -1;
	                                                                                                                           // Logs every entry with both running flags,
	                                                                                                                           // including entries checked after an earlier one has
	                                                                                                                           // already failed.
	                                                                                                                           WTCoreLog.log( strURLs[i] + " " + httpScheme + "," + useSv2Scheme );
	                                                                                                                   }
                                                                                                                       
                                                                                                                       result = useSv2Scheme && httpScheme;

                                                                                                                   } catch (Exception e) {

                                                                                                                   }

                                                                                                                   // Any exception from any entry, not only a malformed
                                                                                                                   // URL, leaves result false.
                                                                                                                   return result;
                                                                                                               }},
                                                                                                               new IWTConfigParserConverter() {
                                                                                                                   @Override public Object convert(String val)    {
                                                                                                                       // Splits with the same pattern as the validator, so
                                                                                                                       // the String[] parsed value lines up one to one with
                                                                                                                       // the entries that were checked. The constructor
                                                                                                                       // converts the default the same way without
                                                                                                                       // validating it.
                                                                                                                       return val.split("[;, ]+");
                                                                                                               }}),
    /**
     * Same behaviour as ENABLED: any text is accepted, and only "true" in any case parses to true.
     */
    DEBUG(                            "wt_dc_debug",                         false,       "true",         new IWTConfigValidator() {
                                                                                                               @Override public boolean isValid(String val) {
                                                                                                                   try {
                                                                                                                       Boolean.valueOf(val);
                                                                                                                       return true;
                                                                                                                   } catch (Exception e) {
                                                                                                                       return false;
                                                                                                                   }
                                                                                                               }},
                                                                                                               new IWTConfigParserConverter() {
                                                                                                                   // Parsed as a Boolean.
                                                                                                                   @Override public Object convert(String val)    { return Boolean.valueOf(val); }}),

    /**
     * Positive int milliseconds; the default of 10000 is 10 seconds.
     */
    HTTP_CONNECT_TIMEOUT_MILLIS(      "wt_dc_http_connect_timeout_millis",   false,       "10000",        new IWTConfigValidator() {
                                                                                                               @Override public boolean isValid(String val) {
                                                                                                                   try {
                                                                                                                       int intVal = Integer.valueOf(val);
                                                                                                                       return intVal > 0;
                                                                                                                   } catch (Exception e) {
                                                                                                                       return false;
                                                                                                                   }
                                                                                                               }},
                                                                                                               new IWTConfigParserConverter() {
                                                                                                                   @Override public Object convert(String val) { return Integer.valueOf(val); }}),

    /**
     * Positive int milliseconds; the default of 30000 is 30 seconds.
     */
    HTTP_READ_TIMEOUT_MILLIS(         "wt_dc_http_read_timeout_millis",      false,       "30000",        new IWTConfigValidator() {
                                                                                                               @Override public boolean isValid(String val) {
                                                                                                                   try {
                                                                                                                       int intVal = Integer.valueOf(val);
                                                                                                                       return intVal > 0;
                                                                                                                   } catch (Exception e) {
                                                                                                                       return false;
                                                                                                                   }
                                                                                                               }},
                                                                                                               new IWTConfigParserConverter() {
                                                                                                                   @Override public Object convert(String val) { return Integer.valueOf(val); }}),

    /**
     * The default of 300000 milliseconds is 5 minutes; any positive int is accepted.
     */
    BATTERY_CHECK_MILLIS(             "wt_dc_battery_check_millis",          false,       "300000",       new IWTConfigValidator() {
                                                                                                               @Override public boolean isValid(String val) {
                                                                                                                   try {
                                                                                                                       int intVal = Integer.valueOf(val);
                                                                                                                       return intVal > 0;
                                                                                                                   } catch (Exception e) {
                                                                                                                       return false;
                                                                                                                   }
                                                                                                               }},
                                                                                                               new IWTConfigParserConverter() {
                                                                                                                   @Override public Object convert(String val) { return Integer.valueOf(val); }}),

    /**
     * Whole numbers strictly between 0 and 100 pass, so "1" to "99" are accepted while "0" and
     * "100" are rejected.
     */
    BATTERY_MIN_CHG_PERCENT(          "wt_dc_battery_min_charge_percent",    false,       "20",           new IWTConfigValidator() {
                                                                                                               @Override public boolean isValid(String val) {
                                                                                                                   try {
                                                                                                                       int intVal = Integer.valueOf(val);
                                                                                                                       return intVal > 0 && intVal < 100;
                                                                                                                   } catch (Exception e) {
                                                                                                                       return false;
                                                                                                                   }
                                                                                                               }},
                                                                                                               new IWTConfigParserConverter() {
                                                                                                                   // Unlike AUTO_SEND_THRESHOLD_PERCENT, this percent
                                                                                                                   // is kept as an Integer, so 20 stays 20 rather than
                                                                                                                   // becoming 0.2.
                                                                                                                   @Override public Object convert(String val) { return Integer.valueOf(val); }}),

    /**
     * The default of 43200000 milliseconds is 12 hours.
     */
    RCS_POLL_INTERVAL_MILLIS(         "wt_dc_rcs_poll_interval_millis",      false,       "43200000",     new IWTConfigValidator() {
                                                                                                               @Override public boolean isValid(String val) {
                                                                                                                   try {
                                                                                                                       int intVal = Integer.valueOf(val);
                                                                                                                       // The floor 60 * 60 * 1000 is 3600000 milliseconds,
                                                                                                                       // one hour, inclusive: "3600000" passes, while
                                                                                                                       // "1800000", half an hour, is rejected.
                                                                                                                       return intVal >= (60 * 60 * 1000);
                                                                                                                   } catch (Exception e) {
                                                                                                                       return false;
                                                                                                                   }
                                                                                                               }},
                                                                                                               new IWTConfigParserConverter() {
                                                                                                                   @Override public Object convert(String val) { return Integer.valueOf(val); }}),

    /**
     * Positive int milliseconds; the default of 5000 is 5 seconds.
     */
    REFERRER_CHECK_TIMEOUT_MILLIS(    "wt_dc_referrer_check_timeout_millis",   false,      "5000",         new IWTConfigValidator() {
                                                                                                               @Override public boolean isValid(String val) {
                                                                                                                   try {
                                                                                                                       int intVal = Integer.valueOf(val);
                                                                                                                       return intVal > 0;
                                                                                                                   } catch (Exception e) {
                                                                                                                       return false;
                                                                                                                   }
                                                                                                               }},
                                                                                                               new IWTConfigParserConverter() {
                                                                                                                   @Override public Object convert(String val) { return Integer.valueOf(val); }}),

    /**
     * Accepts any text; only "true", ignoring case, parses to true, and the default parses to
     * false.
     */
    RCS_ENABLED(                      "wt_dc_rcs_enabled",                   false,       "false",        new IWTConfigValidator() {
                                                                                                               @Override public boolean isValid(String val) {
                                                                                                                   try {
                                                                                                                       Boolean.valueOf(val);
                                                                                                                       return true;
                                                                                                                   } catch (Exception e) {
                                                                                                                       return false;
                                                                                                                   }
                                                                                                               }},
                                                                                                               new IWTConfigParserConverter() {
                                                                                                                   @Override public Object convert(String val) { return Boolean.valueOf(val); }}),

    /**
     * Accepts an http-style URL whose path begins with "/rcs/v".
     */
    RCS_URL_BASE(                     "wt_dc_rcs_url_base",                  false,       "https://stats.example/rcs/v1/remoteConfig/mobile/", new IWTConfigValidator() {
                                                                                                               @Override public boolean isValid(String val) {
                                                                                                                   boolean     result = false;

                                                                                                                   try {
                                                                                                                       URL     url = new URL(val);
                                                                                                                       // The protocol is lowercased, so "HTTP" and "http"
                                                                                                                       // are treated alike.
                                                                                                                       String  scheme = url.getProtocol().toLowerCase();

                                                                                                                       result = scheme.startsWith("http") && url.getPath().startsWith("/rcs/v");
                                                                                                                   } catch (MalformedURLException e) {

                                                                                                                   }

                                                                                                                   // Malformed text falls through the empty catch and
                                                                                                                   // returns false.
                                                                                                                   return result;
                                                                                                               }},
                                                                                                               new IWTConfigParserConverter() {
                                                                                                                   @Override public Object convert(String val)    {
                                                                                                                       return !val.endsWith("/") ? val + "/" : val;
                                                                                                               }}),

    /**
     * The default of 28800000 milliseconds is 8 hours.
     */
    MAX_SESSION_MILLIS(               "wt_dc_max_session_millis",            false,       "28800000",     new IWTConfigValidator() {
                                                                                                               @Override public boolean isValid(String val) {
                                                                                                                   try {
                                                                                                                       // Integer.parseInt accepts the same text as
                                                                                                                       // Integer.valueOf; its int result is boxed, so the
                                                                                                                       // parsed value is still an Integer.
                                                                                                                       int intVal = Integer.parseInt(val);
                                                                                                                       return intVal > 0;
                                                                                                                   } catch (Exception e) {
                                                                                                                       return false;
                                                                                                                   }
                                                                                                               }},
                                                                                                               new IWTConfigParserConverter() {
                                                                                                                   // parseInt's int is boxed to Integer when returned
                                                                                                                   // as Object, matching the other millisecond
                                                                                                                   // settings.
                                                                                                                   @Override public Object convert(String val)    { return Integer.parseInt(val); }}),

    /**
     * The default of 1800000 milliseconds is 30 minutes; nothing here checks it against
     * MAX_SESSION_MILLIS.
     */
    SESSION_TIMEOUT_MILLIS(           "wt_dc_session_timeout_millis",        false,       "1800000",      new IWTConfigValidator() {
                                                                                                               @Override public boolean isValid(String val) {
                                                                                                                   try {
                                                                                                                       // Non-numeric or out-of-range text throws
                                                                                                                       // NumberFormatException and is rejected below; zero
                                                                                                                       // and negatives fail the test.
                                                                                                                       int intVal = Integer.parseInt(val);
                                                                                                                       return intVal > 0;
                                                                                                                   } catch (Exception e) {
                                                                                                                       return false;
                                                                                                                   }
                                                                                                               }},
                                                                                                               new IWTConfigParserConverter() {
                                                                                                                   @Override public Object convert(String val)    { return Integer.parseInt(val); }}),

    /**
     * Accepts any text; only "true", ignoring case, turns it on, and the default leaves it off.
     */
    ACTIVITY_AUTOMATICS_ENABLED(      "wt_dc_activity_automatics_enabled",   false,       "false",        new IWTConfigValidator() {
                                                                                                               @Override public boolean isValid(String val) {
                                                                                                                   try {
                                                                                                                       Boolean.valueOf(val);
                                                                                                                       return true;
                                                                                                                   } catch (Exception e) {
                                                                                                                       return false;
                                                                                                                   }
                                                                                                               }},
                                                                                                               new IWTConfigParserConverter() {
                                                                                                                   @Override public Object convert(String val)    { return Boolean.valueOf(val); }}),

    /**
     * Defaults to on; any text other than "true", ignoring case, turns it off once stored.
     */
    SEND_UNIQUE_ID_ENABLED(           "wt_dc_send_unique_id_enabled",        false,       "true",         new IWTConfigValidator() {
                                                                                                               @Override public boolean isValid(String val) {
                                                                                                                   try {
                                                                                                                       Boolean.valueOf(val);
                                                                                                                       return true;
                                                                                                                   } catch (Exception e) {
                                                                                                                       return false;
                                                                                                                   }
                                                                                                               }},
                                                                                                               new IWTConfigParserConverter() {
                                                                                                                   @Override public Object convert(String val) { return Boolean.valueOf(val); }}),

    /**
     * Accepts any text; the default parses to false.
     */
    SEND_SCREEN_VIEW_WITH_ACTIVITY_VIEW_ENABLED( "wt_dc_send_screen_view_with_activity_view_enabled",   false,   "false",   new IWTConfigValidator() {
                                                                                                               @Override public boolean isValid(String val) {
                                                                                                                   try {
                                                                                                                       Boolean.valueOf(val);
                                                                                                                       return true;
                                                                                                                   } catch (Exception e) {
                                                                                                                       return false;
                                                                                                                   }
                                                                                                               }},
                                                                                                               new IWTConfigParserConverter() {
                                                                                                                   @Override public Object convert(String val) { return Boolean.valueOf(val); }}),

    /**
     * Accepts any text; the default parses to false, and only "true", ignoring case, gives true.
     */
    ONLY_SEND_OVER_WIFI(              "wt_dc_only_send_over_wifi",           false,       "false",        new IWTConfigValidator() {
                                                                                                               @Override public boolean isValid(String val) {
                                                                                                                   try {
                                                                                                                       Boolean.valueOf(val);
                                                                                                                       return true;
                                                                                                                   } catch (Exception e) {
                                                                                                                       return false;
                                                                                                                   }
                                                                                                               }},
                                                                                                               new IWTConfigParserConverter() {
                                                                                                                   @Override public Object convert(String val) { return Boolean.valueOf(val); }}),

    /**
     * Accepts any text; only "true", ignoring case, parses to true.
     */
    REPORT_LOCATION_ENABLED(          "wt_dc_report_location_enabled",       false,       "false",        new IWTConfigValidator() {
                                                                                                               @Override public boolean isValid(String val) {
                                                                                                                   try {
                                                                                                                       Boolean.valueOf(val);
                                                                                                                       return true;
                                                                                                                   } catch (Exception e) {
                                                                                                                       return false;
                                                                                                                   }
                                                                                                               }},
                                                                                                               new IWTConfigParserConverter() {
                                                                                                                   @Override public Object convert(String val) { return Boolean.valueOf(val); }}),

    /**
     * Requires visible text: WTCoreUtils.isNullOrEmpty is checked first, then text that is only
     * whitespace, such as "   ", is rejected after trim.
     */
    APP_NAME(                         "wt_dc_app_name",                      false,       "",             new IWTConfigValidator() {
                                                                                                               @Override public boolean isValid(String val) {
                                                                                                                   return !WTCoreUtils.isNullOrEmpty(val) && !val.trim().isEmpty();
                                                                                                               }},
                                                                                                               new IWTConfigParserConverter() {
                                                                                                                   // Stores the trimmed text as the parsed value: "  My
                                                                                                                   // App " gives "My App", while getValue keeps the
                                                                                                                   // spaces.
                                                                                                                   @Override public Object convert(String val) { return val.trim(); }}),

    /**
     * Same rule as APP_NAME: text that isNullOrEmpty flags, or text that is only whitespace, is
     * rejected.
     */
    APP_VERSION(                      "wt_dc_app_version",                   false,       "",             new IWTConfigValidator() {
                                                                                                               @Override public boolean isValid(String val) {
                                                                                                                   return !WTCoreUtils.isNullOrEmpty(val) && !val.trim().isEmpty();
                                                                                                               }},
                                                                                                               new IWTConfigParserConverter() {
                                                                                                                   // Parsed value is the trimmed text, so "1.2 " gives
                                                                                                                   // "1.2".
                                                                                                                   @Override public Object convert(String val) { return val.trim(); }}),

    /**
     * Accepts any text; the default parses to false.
     */
    MASK_IP_ENABLED(                  "wt_dc_mask_ip_enabled",               false,       "false",        new IWTConfigValidator() {
                                                                                                               @Override public boolean isValid(String val) {
                                                                                                                   try {
                                                                                                                       Boolean.valueOf(val);
                                                                                                                       return true;
                                                                                                                   } catch (Exception e) {
                                                                                                                       return false;
                                                                                                                   }
                                                                                                               }},
                                                                                                               new IWTConfigParserConverter() {
                                                                                                                   @Override public Object convert(String val) { return Boolean.valueOf(val); }}),
    /**
     * Takes a JSON object of string pairs and produces a HashMap from it.
     */
    EXTRA_PARAMS(  					  "wt_dc_extra_params",			         false,       "",             new IWTConfigValidator() {
                                                                                                               @Override public boolean isValid(String val) {
                                                                                                                   try {
                                                                                                                       // Builds a JSONObject from the text; text that is
                                                                                                                       // not a JSON object throws JSONException, which the
                                                                                                                       // catch turns into false.
                                                                                                                       JSONObject jsonObjectString = NBSJSONObjectInstrumentation.init(val);
                                                                                                                       // An object with no keys, "{}", parses but is
                                                                                                                       // rejected; at least one key is needed.
                                                                                                                       if (jsonObjectString.length() != 0) {
                                                                                                                           return true;
                                                                                                                       }
                                                                                                                       return false;
                                                                                                                   } catch (JSONException e) {
                                                                                                                       return false;
                                                                                                                   }
                                                                                                               }},
                                                                                                               new IWTConfigParserConverter() {
                                                                                                                   @Override public Object convert(String val) {
                                                                                                                                                          // Starts at null so that any failure in parseMap
                                                                                                                                                          // leaves the parsed value null rather than stopping
                                                                                                                                                          // the setValue call.
                                                                                                                                                          HashMap<String, String> map = null;
                                                                                                                                                          try {
                                                                                                                                                              // Any exception from parseMap is dropped here, so
                                                                                                                                                              // the parsed value is either the map or null.
                                                                                                                                                              map = parseMap(val);
                                                                                                                                                          } catch (Exception e) {}
                                                                                                                                                          return map;
                                                                                                                                                      }}),
    /**
     * Accepts 38 or more hexadecimal digits in any case, since the text is lowercased before
     * matching; a 37-digit string fails.
     */
    OPTIMIZE_KEY_TOKEN(               "wt_opt_key_token",                    false,       "",             new IWTConfigValidator() {
                                                                                                               @Override public boolean isValid(String val) {
                                                                                                                   return Pattern.matches("^[0-9a-f]{38,}$", val.toLowerCase());
                                                                                                               }},
                                                                                                               new IWTConfigParserConverter() {
                                                                                                                   // Stores the token exactly as given, case kept.
                                                                                                                   @Override public Object convert(String val) { return val; }}),

    /**
     * Marked required; any text Integer.valueOf can read passes, including "0" and negative
     * numbers.
     */
    OPTIMIZE_DOMAIN_ID(               "wt_opt_domain_id",                    true,        "0",            new IWTConfigValidator() {
                                                                                                               @Override public boolean isValid(String val) {
                                                                                                                   try {
                                                                                                                       Integer.valueOf(val);
                                                                                                                       return true;
                                                                                                                   } catch (Exception e) {
                                                                                                                       return false;
                                                                                                                   }
                                                                                                               }},
                                                                                                               new IWTConfigParserConverter() {
                                                                                                                   @Override public Object convert(String val) { return Integer.valueOf(val); }}),

    /**
     * The default of 21600000 milliseconds is 6 hours.
     */
    OPTIMIZE_POLL_INTERVAL_MILLISECONDS( "wt_opt_poll_interval_millis",      false,       "21600000",     new IWTConfigValidator() {
                                                                                                               @Override public boolean isValid(String val) {
                                                                                                                   try {
                                                                                                                       // Positive int only; the parsed value below is an
                                                                                                                       // Integer.
                                                                                                                       return Integer.valueOf(val) > 0;
                                                                                                                   } catch (Exception e) {
                                                                                                                       return false;
                                                                                                                   }
                                                                                                               }},
                                                                                                               new IWTConfigParserConverter() {
                                                                                                                   @Override public Object convert(String val) { return Integer.valueOf(val); }}),

    /**
     * Accepts an http-style URL whose path starts with "/ots/api/rest-" and which ends with "/".
     */
    OPTIMIZE_URL_BASE(                "wt_opt_url_base",                     false,       "https://stats.example/ots/api/rest-1.1/",  new IWTConfigValidator() {
                                                                                                                                                                    @Override public boolean isValid(String val) {
                                                                                                                                                                        // Returns false before URL parsing for text that
                                                                                                                                                                        // isNullOrEmpty flags, so new URL never sees it.
                                                                                                                                                                        if (WTCoreUtils.isNullOrEmpty(val)) return false;
                                                                                                                                                                        // Text made only of whitespace is rejected as well.
                                                                                                                                                                        if (val.trim().isEmpty())           return false;

                                                                                                                                                                        try {
                                                                                                                                                                            URL     url = new URL(val);
                                                                                                                                                                            String  scheme = url.getProtocol().toLowerCase();

                                                                                                                                                                            return scheme.startsWith("http") && url.getPath().toLowerCase().startsWith("/ots/api/rest-") && url.toString().endsWith("/");
                                                                                                                                                                        } catch (MalformedURLException e) {
                                                                                                                                                                            // Malformed text returns false here, unlike the
                                                                                                                                                                            // other URL validators, which fall through to a
                                                                                                                                                                            // false result.
                                                                                                                                                                            return false;
                                                                                                                                                                        }
                                                                                                                                                                    }},
                                                                                                                                                                        new IWTConfigParserConverter() {
                                                                                                                                                                            @Override public Object convert(String val) {
                                                                                                                                                                                // Since the validator already demands a final "/",
                                                                                                                                                                                // this append changes only values converted without
                                                                                                                                                                                // validation, such as a default during construction.
                                                                                                                                                                                return !val.endsWith("/") ? val + "/" : val;
                                                                                                                                                                            }
                                                                                                                                                                        }),

    /**
     * Accepts any text; only "true", ignoring case, parses to true.
     */
    OPTIMIZE_STAGING_MODE(            "wt_opt_staging_mode",                 false,       "false",        new IWTConfigValidator() {
                                                                                                               @Override public boolean isValid(String val) {
                                                                                                                   try {
                                                                                                                       Boolean.valueOf(val);
                                                                                                                       return true;
                                                                                                                   } catch (Exception e) {
                                                                                                                       return false;
                                                                                                                   }
                                                                                                               }},
                                                                                                               new IWTConfigParserConverter() {
                                                                                                                   @Override public Object convert(String val) { return Boolean.valueOf(val); }}),

    /**
     * Takes a comma-separated list in which no entry may be empty.
     */
    OPTIMIZE_PROJECT_LOCATIONS(       "wt_opt_project_locations",            false,       "",             new IWTConfigValidator() {
                                                                                                               @Override public boolean isValid(String val) {
                                                                                                                   // Null or empty text fails straight away.
                                                                                                                   if (WTCoreUtils.isNullOrEmpty(val)) return false;
                                                                                                                   // Text made only of whitespace fails as well.
                                                                                                                   if (val.trim().isEmpty())           return false;

                                                                                                                   // Removes every whitespace character, so "a, b"
                                                                                                                   // becomes "a,b" before the checks below.
                                                                                                                   String str = val.replaceAll("\\s*", "");
                                                                                                                   // Guards the following substring call, which would
                                                                                                                   // throw on an empty string.
                                                                                                                   if (str.length() == 0) {
                                                                                                                       return false;
                                                                                                                   } else if(str.substring(str.length() - 1).equals(",")) {
                                                                                                                       return false;
                                                                                                                   } else {
                                                                                                                       // A comma at the start gives an empty first piece:
                                                                                                                       // ",a" splits into "" and "a". Consecutive commas
                                                                                                                       // such as "a,,b" count as one separator, so they
                                                                                                                       // give no empty piece.
                                                                                                                       String[] tmps = str.split("[,\\s]+");
                                                                                                                       for (String s : tmps) {
                                                                                                                           // Any empty piece, such as the one from a leading
                                                                                                                           // comma, rejects the whole list.
                                                                                                                           if (WTCoreUtils.isNullOrEmpty(s)) {
                                                                                                                               return false;
                                                                                                                           }
                                                                                                                       }
                                                                                                                       // At least one piece is required.
                                                                                                                       return tmps.length > 0;
                                                                                                                   }
                                                                                                               }},
                                                                                                               new IWTConfigParserConverter() {
                                                                                                                   // The parsed value is the whitespace-free string,
                                                                                                                   // not an array: " a , b " becomes "a,b".
                                                                                                                   @Override public Object convert(String val) { return val.replaceAll("\\s*", ""); }}),

    /**
     * Positive int milliseconds; the default of 10000 is 10 seconds.
     */
    DOWNLOAD_TIMEOUT_MILLISECONDS(    "wt_opt_download_timeout_millis",      false,       "10000",        new IWTConfigValidator() {
                                                                                                               @Override public boolean isValid(String val) {
                                                                                                                   try {
                                                                                                                       int intVal = Integer.valueOf(val);
                                                                                                                       return intVal > 0;
                                                                                                                   } catch (Exception e) {
                                                                                                                       return false;
                                                                                                                   }
                                                                                                               }},
                                                                                                               new IWTConfigParserConverter() {
                                                                                                                   @Override public Object convert(String val) { return Integer.valueOf(val); }}),

    /**
     * Positive int milliseconds; the default of 10000 is 10 seconds.
     */
    REQUEST_TIMEOUT_MILLISECONDS(     "wt_opt_request_timeout_millis",       false,       "10000",        new IWTConfigValidator() {
                                                                                                               @Override public boolean isValid(String val) {
                                                                                                                   try {
                                                                                                                       int intVal = Integer.valueOf(val);
                                                                                                                       return intVal > 0;
                                                                                                                   } catch (Exception e) {
                                                                                                                       return false;
                                                                                                                   }
                                                                                                               }},
                                                                                                               new IWTConfigParserConverter() {
                                                                                                                   @Override public Object convert(String val) { return Integer.valueOf(val); }}),

    /**
     * Accepts any text without checking it, so only the converter below shapes the value.
     */
    COLLECTION_URL_EXTRA_QUERY_PARAMS(   "wt_dc_collection_url_extra_query_params",   false,  "",             new IWTConfigValidator() {
                                                                                                               @Override public boolean isValid(String val) {
                                                                                                                   return true;
                                                                                                               }},
                                                                                                               new IWTConfigParserConverter() {
                                                                                                                   @Override public Object convert(String val)   {
                                                                                                                       // Removes one leading "?" only: "?a=1&b=2" gives
                                                                                                                       // "a=1&b=2", and "??x" gives "?x".
                                                                                                                       return val.startsWith("?") ? val.substring(1) : val;
                                                                                                               }}),

    /**
     * Marked required; the check lowercases the text, then demands exactly 10 letters or digits,
     * so "ABCDE12345" passes and an 11-character string fails.
     */
    ACCOUNT_GUID(                        "wt_opt_account_guid",          true,          "",             new IWTConfigValidator() {
                                                                                                               @Override public boolean isValid(String val) { return  Pattern.matches("^[0-9a-z]{10}$", val.toLowerCase()); }},
                                                                                                               new IWTConfigParserConverter() {
                                                                                                                   // Stored as given, case kept.
                                                                                                                   @Override public Object convert(String val) { return val; }}),

    /**
     * The default of 4000 milliseconds is 4 seconds; the value is read as a long.
     */
    OPTIMIZE_TEST_LOADING_TIMEOUT_MILLISECONDS( "wt_opt_test_loading_timeout_millis", false,  "4000",       new IWTConfigValidator() {
                                                                                                               @Override public boolean isValid(String val) {
                                                                                                                   try {
                                                                                                                       // Long.valueOf allows values beyond int range, such
                                                                                                                       // as "5000000000", which the int-based settings
                                                                                                                       // reject; zero and negatives fail.
                                                                                                                       return Long.valueOf(val) > 0;
                                                                                                                   } catch (Exception e) {
                                                                                                                       return false;
                                                                                                                   }
                                                                                                               }},
                                                                                                               new IWTConfigParserConverter() {
                                                                                                                   // Parsed as a Long, unlike most timeouts here, so
                                                                                                                   // readers must cast to Long rather than Integer.
                                                                                                                   @Override public Object convert(String val) { return Long.valueOf(val); }}),

    /**
     * The default of 21600000 milliseconds is 6 hours; the value is read as a double.
     */
    OPTIMIZE_TESTS_UPDATE_TIMEOUT_MILLISECONDS( "wt_opt_tests_update_timeout_millis", false,     "21600000",       new IWTConfigValidator() {
                                                                                                               @Override public boolean isValid(String val) {
                                                                                                                   try {
                                                                                                                       // Double.valueOf accepts decimals and exponents:
                                                                                                                       // "1.5" and "1e3" pass, and "NaN" fails because NaN
                                                                                                                       // > 0 is false.
                                                                                                                       return Double.valueOf(val) > 0;
                                                                                                                   } catch (Exception e) {
                                                                                                                       return false;
                                                                                                                   }
                                                                                                               }},
                                                                                                               new IWTConfigParserConverter() {
                                                                                                                   // Parsed as a Double, so "1e3" gives 1000.0.
                                                                                                                   @Override public Object convert(String val) { return Double.valueOf(val); }});

    /**
     * The lookup key that getEnum compares against, with case kept.
     */
    private final String                _key;
    /**
     * Set from the table column; this class only reports it through isRequired and takes no action
     * on it.
     */
    private final boolean               _required;
    /**
     * Not final, so setValidator can replace the rule used by validate, setValue and setDefault.
     */
    private       IWTConfigValidator    _validator;
    /**
     * The text setDefault reapplies through setValue.
     */
    private final String                _defaultValue;
    /**
     * The current raw text; it starts as the default and changes only after a passing check in
     * setValue.
     */
    private       String                _value;
    /**
     * Turns accepted text into the typed value kept in _parsedValue.
     */
    private final IWTConfigParserConverter      _parser;
    /**
     * The typed form of _value; Boolean, Integer, Long, Double, String, String[] or HashMap,
     * depending on the setting, and null where EXTRA_PARAMS parsing fails.
     */
    private       Object                _parsedValue;
    /**
     * A 1-based number from ordinal(): ENABLED is 1 and DCSID is 2.
     */
    protected final int id;

    /**
     * Each constant's arguments come from its row in the table above.
     */
    WTCoreConfigSetting(final String key, final boolean required, final String defaultValue, final IWTConfigValidator validator, final IWTConfigParserConverter parser) {
        _key = key;
        _required = required;
        _validator = validator;
        _defaultValue = defaultValue;
        // The raw value starts as the default without passing through the validator.
        _value = defaultValue;
        _parser = parser;
        // The converter runs on the default here, so a default its own validator would reject can
        // still produce a parsed value, for example a one-element array for COLLECTION_URL_MULTI.
        _parsedValue = _parser.convert(_value);
        // ordinal() is zero-based, so adding 1 keeps id from ever being 0.
        id = ordinal() + 1;
    }

    /**
     * Scans every constant in declaration order and compares keys exactly, case kept.
     */
    protected static WTCoreConfigSetting getEnum(String settingName) {
        for (WTCoreConfigSetting setting : WTCoreConfigSetting.values()) {
            // A null settingName never equals a key, so it falls through to the null result
            // instead of throwing.
            if (setting.getKey().equals(settingName)) {
                return setting;
            }
        }
        // Unknown keys return null, so callers must check before use.
        return null;
    }

    /**
     * Turns a JSON object into a map from each key to its value read as a string.
     */
    private static HashMap<String, String> parseMap (String strMap) throws JSONException{
        HashMap<String, String> map = new HashMap<String, String>();

        // Text that is not a JSON object throws JSONException from here, which propagates to the
        // caller.
        JSONObject jsonObject = NBSJSONObjectInstrumentation.init(strMap);

        // Key order follows the JSONObject; the HashMap does not keep insertion order anyway.
        Iterator<String> iterator = jsonObject.keys();
        boolean invalidMap = false;

        try {
            // The loop stops at the first value holding a brace.
            while (iterator.hasNext() && !invalidMap) {
                String key = iterator.next();
                // Any exception while reading a value is caught below and makes the method return
                // null.
                String value = jsonObject.getString(key);

                // check if the value is a "map" (which we can't handle) --- map is spec as {}
                if (value.contains("{") || value.contains("}"))  {
                    // Ends the loop, so pairs after this key are not read.
                    invalidMap = true;
                    WTCoreLog.log("Invalid (key,value) pair type encountered. Will return null: ");
                } else {
                    // A later duplicate key would overwrite the earlier pair, though a JSONObject
                    // holds each key once.
                    map.put(key, value);
                }
            }
        } catch (Exception e) {
            WTCoreLog.log("Invalid (key,value) pair type encountered. Will return null: " + e.getCause());
            // Returning null here, instead of a partial map, marks a read error.
            return null;
        }
        // Holds every pair read before the loop stopped; when a brace value stopped it, pairs
        // after that key are missing.
        return map;
    }

    /**
     * Runs the current validator only and stores nothing, so text can be checked before committing
     * it.
     */
    protected boolean validate(String inputValue) {
        return _validator.isValid(inputValue);
    }

    /**
     * Checks first and stores only on success, so a rejected value leaves both the raw and parsed
     * values as they were.
     */
    protected boolean setValue(String inputValue) {
        boolean valid = _validator.isValid(inputValue);
        if (valid) {
            _value = inputValue;
            // Converting again keeps _parsedValue in step with the new _value.
            _parsedValue = _parser.convert(_value);
        }
        // Returns whether the value was stored, so callers can report or fall back on false.
        return valid;
    }

    /**
     * The text last accepted, or the default if nothing has been set.
     */
    protected String getValue() {
        return _value;
    }
    /**
     * The converted value, to be cast to the type its setting produces.
     */
    protected Object getParsedValue() {
        return _parsedValue;
    }
    protected String getKey() { return _key; }
    /**
     * Only reports the flag from the table; nothing in this class enforces it.
     */
    protected boolean isRequired() { return _required; }
    /**
     * Reapplies the default through the validator, so a default that fails its own check leaves
     * the current value unchanged, and that false result is dropped.
     */
    protected void setDefault() {
        setValue(_defaultValue);
    }
    /**
     * Affects only later validate, setValue and setDefault calls; the value already stored is not
     * checked again.
     */
    protected void setValidator(IWTConfigValidator v) {
        _validator = v;
    }

    /**
     * Each setting supplies one check deciding whether raw text may be stored.
     */
    protected static interface IWTConfigValidator {
        public boolean isValid(String v);
    }

    /**
     * Each setting supplies one conversion from raw text to the typed value; callers cast its
     * Object result.
     */
    protected static interface IWTConfigParserConverter {
        public Object convert(String v);
    }

}
