/*
 * Holds the middleware package name and the negative error codes returned by request methods.
 */
package com.cmcc.uiccacapi;

public class Constant {
    public static String packageName = "uiccacm";


    final static int ERR_SERVICE_UNAVAILABLE = -1;
    final static int ERR_INVALID_PARAM = -2;
}
