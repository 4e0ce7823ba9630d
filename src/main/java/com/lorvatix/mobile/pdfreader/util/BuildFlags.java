/*
 * Exposes the logger's enabled state as a constant read once.
 */
package com.lorvatix.mobile.pdfreader.util;

import com.lorvatix.mobile.pdfreader.util.log.Logger;

public final class BuildFlags {

    public static final boolean enabled = Logger.isEnabled();

}
