/*
 * Holds string keys and names for the optimize classes. WTOptButton compares the factor's text
 * alignment against LEFT_ALIGN, and WTOptConversion reads its JSON fields through
 * CONVERSION_POINT_NAME, TEST_ALIAS, EVENT_TYPE and DOM_ELEMENT_ID.
 */
package com.calnenix.mobile.analytics;

/**
 * Package-private, so these constants are visible only inside this package. Each is a static final
 * String set from a literal, so Java inlines it as a compile-time constant wherever it is read.
 */
class WTOptConstants {

    protected static final String PRE_SCRIPT = "preScript";
    protected static final String CACHE_LIFETIME = "cacheLifetime";
    /**
     * Lower-case, because the alignment switch in WTOptButton matches it exactly; the matching
     * "right" value is written there as a literal.
     */
    protected static final String LEFT_ALIGN = "left";

    protected static final String PROJECT_ID = "projectID";
    protected static final String PROJECT_TYPE_ID = "projectTypeID";
    protected static final String TEST_ID = "testID";
    protected static final String FACTOR_ID = "factorID";
    protected static final String EXPERIMENT_ID = "experimentID";
    protected static final String WT_IDENTIFIER = "wtIdentifier";
    protected static final String PROPERTY = "property";

    protected static final String OPT_PROJECT_TYPE_ID = "opt.project_type_id";
    protected static final String OPT_PROJECT_ID = "opt.project_id";
    protected static final String OPT_TEST_ID = "opt.test_id";
    protected static final String OPT_EXPERIMENT_ID = "opt.experiment_id";
    protected static final String OPT_MODE = "opt.mode";
    protected static final String WT_DL = "WT.dl";
    protected static final String WT_SYS = "WT.sys";
    protected static final String DCSURI = "dcsuri";
    protected static final String OPT_TCR = "opt.tcr";

    //Conversion Point Keys
    protected static final String CONVERSION_POINT_NAME = "conversionPointName";
    /**
     * The integer under this key indexes WTConversionType.values(), so only 0 and 1 map to a type.
     */
    protected static final String EVENT_TYPE = "eventType";
    /**
     * Must name a JSON object; only its keys, not its values, are joined into the conversion's dom
     * element string.
     */
    protected static final String DOM_ELEMENT_ID = "domElementID";

    static final String CURRENT = "current";
    static final String TEMP = "temp";

    protected static final String CONVERSION_INSERTED = "WTConversionWasInserted";
    protected static final String PROJECT_INSERTED = "WTProjectWasInserted";
    protected static final String CONVERSION_DELETED = "WTConversionWasDeleted";
    protected static final String CONVERSION_SENT = "WTConversionWasSent";
    protected static final String FACTOR_READY = "WTFactorIsReady";

    protected static final String FACTORS = "factors";
    protected static final String CONVERSION_EVENTS = "conversionEvents";

    protected static final String BODY = "body";
    protected static final String COOKIES = "cookies";
    protected static final String OPERATION = "operation";
    protected static final String VALUE = "value";
    protected static final String TIMEOUT = "timeout";
    protected static final String TYPE = "type";
    protected static final String NAME = "name";
    protected static final String PARAMS = "params";

    protected static final String GUID = "guid";
    protected static final String MESSAGE = "message";
    protected static final String ERROR_CODE = "errorCode";
    protected static final String ERROR_MESSAGE = "errorMessage";

    protected static final String R_EXPERIMENT_ID = "r_experimentID";
    protected static final String R_RUN_ID = "r_runID";
    protected static final String R_TEST_ID = "r_testID";
    protected static final String SYSTEM_UID = "systemUID";
    protected static final String R_TYPE = "r_type";
    protected static final String R_PERSONALIZED_ID = "r_personalizedID";
    /**
     * Read with getString() in WTOptConversion, so conversion JSON without this key stops parsing
     * at that field.
     */
    protected static final String TEST_ALIAS = "testAlias";


}
