/*
 * Holds package-wide string constants: a prefix, a store name, lookup keys and the two mode names
 * "normal" and "staging". Each is static final, so code reads them without creating an instance.
 */
package com.calnenix.mobile.analytics;

class WTCoreConstants {
	protected static final String upgradePrefix					= "upgrade:";
	protected static final String referrerStoreName 			= "WTReferrerStore";
    protected static final String referrerKey           		= "referrer";
    protected static final String lastReferrerSentKey   		= "lastReferrerSent";

    protected static final String vtFirstLastHitKey     		= "wt_vt_f_tlh";
    protected static final String vtIdKey               		= "wt_vtid";
    protected static final String vtVisitStateKey       		= "wt_vtvs";

    protected static final String normalMode            		= "normal";
    protected static final String stagingMode           		= "staging";
}
