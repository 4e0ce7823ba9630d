package com.calnenix.mobile.analytics;

/**
 * Returns the URL with the visit keys added to its query, so a web page can continue the visit.
 */
class WTTaskAppendSessionInfoToUrl extends WTTask<String> {
    private final WTDataCollector dataCollector;
    private final String url;

    protected WTTaskAppendSessionInfoToUrl(WTDataCollector dataCollector, String url) {
        this.dataCollector = dataCollector;
        this.url = url;
    }

    @Override
    protected String runTask() {
        String query = dataCollector.getSession().getSessionInfo().asQueryString();
        // With no visit keys the URL is returned unchanged, with no dangling "?".
        if (query.isEmpty()) {
            return url;
        }
        // Example: "a.html?x=1" becomes "a.html?x=1&k=v", and "a.html" becomes "a.html?k=v".
        return url + (url.contains("?") ? "&" : "?") + query;
    }
}
