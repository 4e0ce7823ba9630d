/*
 * Views with an active flag, a refresh hook and a settable identifier.
 */
package com.calnenix.mobile.analytics;

interface WTIOptimizeUIView {
    boolean isActive();
    void refresh();
    String getWtIdentifier();
    void setWtIdentifier(String id);
}
