package com.calnenix.mobile.analytics;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class for handling polling the server for project data.
 * @exclude
 */
@NBSInstrumented
class WTOptTaskPollServer extends WTTask<Void> {

    /**
     * Set only by cancel(); runTask checks it once before starting the poll thread, so cancelling
     * after that point does not stop a request already in flight.
     */
    private boolean cancelled = false;

    /**
     * Manages the health of the app to decide when it is ok to send the data to the server.
     */
    private WTCoreSendHealthStatus healthStatus = null;

    /**
     * Taken from the Optimize manager in the constructor and used by the background poll thread
     * for the POST.
     */
    private WTCoreHttpClient httpClient = null;

    /**
     * The URL of the screen we want project data for.
     */
    protected String url = null;

    /**
     * The custom data, if any, for the current screen.
     */
    protected WTCoreKeyValuePairs data = null;

    /**
     * A callback that gives access to the list of project objects when the server responds.
     */
    protected ICompletionCallback callback = null;

    /**
     * Never read or written in the code shown.
     */
    boolean started = false;
    /**
     * Scope name used both to clear the cached files and to store every project parsed from this
     * poll, so both steps act on the same scope.
     */
    String storeKey = "current";

    /**
     * Initializes a new instance of this class.
     * @param optimizeManager A reference to the Optimize manager for this session.
     */
    protected WTOptTaskPollServer(WTOptimizeManager optimizeManager) {
        // Resolved once at construction; runTask asks it whether sending is allowed each time the
        // task runs.
        healthStatus = optimizeManager.getDataCollector().getEventSender().getHealthStatus();
        httpClient = optimizeManager.getHttpClient();
    }

    /**
     * Runs on the worker thread started by runTask. It does nothing unless the Optimize stash is
     * empty, and in that case it notifies no callback.
     */
    private void postRequest() {
        if (WTOptimizeManager.isStashEmpty()) {
            WTOptimizeManager optimizeManager = WTOptimizeManager.getInstance();

            // Get the Optimize store.
            WTOptStore store = optimizeManager.getStore();

            // Get the Optimize configuration.
            WTConfig config = optimizeManager.getConfig();
            // Clears the cached files for this scope before the request, so a failed poll also
            // leaves the scope empty rather than holding stale entries.
            if (store.getCachedFiles().get(storeKey) != null)
                ((HashMap) store.getCachedFiles().get(storeKey)).clear();

            // Get the timeout value, in ms.
            long timeout = Long.valueOf((String) config.getSettingValue("wt_opt_request_timeout_millis"));

            // Get the domain ID from config
            long domainId = Long.valueOf((String) config.getSettingValue("wt_opt_domain_id"));

            // Construct the payload dictionary.
            JSONObject payload = (JSONObject)WTCoreMapToJsonHelper.toJSONObject(buildPayload());

            // The payload is logged in full, including the key token that buildPayload puts into
            // it.
            WTCoreLog.debug("payload put data :" + (payload instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(payload) : payload.toString()));

            // Build the URL.
            URL serverControlApiUrl = buildControlUrl(domainId);

            // Every failure inside this block, including a null URL from buildControlUrl or a
            // malformed response, reaches the callback as an error message with a null project and
            // a null list.
            try {
                // The timeout from config is cast to int, so a value above Integer.MAX_VALUE
                // milliseconds wraps around.
                String postResults = httpClient.sendPostWithTimeout(
                        serverControlApiUrl,
                        (payload instanceof JSONObject ?  NBSJSONObjectInstrumentation.toString(payload) : payload.toString()).getBytes("UTF-8"),
                        "application/json",
                        false,
                        (int)timeout);

                // A response beginning with "[" is a list of project objects; any other response
                // is parsed as a single project object.
                if (postResults.startsWith("[")) {

                    // This branch is never taken, because the enclosing check already requires the
                    // leading "[".
                    if (!postResults.startsWith("[")) {
                        if (callback != null) {
                            callback.onProject(this, (WTOptProject)null, "Error parsing response from the Optimize server. :Malformed JSON payload returned from the Optimize server.");
                            callback.onProjects(this, null, "Error parsing response from the Optimize server. :Malformed JSON payload returned from the Optimize server.");
                        }
                        return;
                    }

                    // responseList is never null here, because of the enclosing check.
                    JSONArray responseList = postResults.startsWith("[") ? NBSJSONArrayInstrumentation.init(postResults) : null;
                    // Projects are added to this list only when a callback is set, so without one
                    // the list stays empty.
                    List<WTOptProject> optProjectList = new LinkedList<WTOptProject>();

                    // For every response project object in the list...
                    for (int index = 0; index < responseList.length(); ++index) {
                        // Get the project JSON object.
                        JSONObject jsonProjObj = responseList.getJSONObject(index);

                        // if the object has a body...
                        if (jsonProjObj != null && jsonProjObj.has("body")) {
                            // Create the project and save it to the store.
                            WTOptProject optProject = parseProject(jsonProjObj, domainId, storeKey);

                            // If a project was created...
                            if (optProject != null) {
                                // and there is a callback defined...
                                if (callback != null) {
                                    // Pass the project back to the client.
                                    callback.onProject(this, optProject, null);

                                    // Add the object to the list.
                                    optProjectList.add(optProject);
                                }
                            }
                        }
                    }

                    // This call does not check for null, so a missing callback throws here; the
                    // catch block then also skips notification.
                    callback.onProjects(this, optProjectList, null);

                }else{
                    // A single project produces only onProject, never onProjects.
                    JSONObject obj = NBSJSONObjectInstrumentation.init(postResults);
                    // An object without "body" produces no per-project callback; only the final
                    // null notification below follows.
                    if (obj.has("body")) {
                        // Create the project and save it to the store.
                        WTOptProject optProject = parseProject(obj, domainId, storeKey);
                        if (optProject != null) {
                            if (callback != null) {
                                callback.onProject(this, optProject, null);
                            }
                        }
                    }

                }

            }
            catch (Exception ex) {
                // The error text is prefixed with "getURLByPost exception:" followed by the
                // exception message, which may be null.
                if (callback != null) {
                    callback.onProject(this, (WTOptProject)null, "getURLByPost exception:" + ex.getMessage());
                    callback.onProjects(this, null, "getURLByPost exception:" + ex.getMessage());
                }
                return;
            }

            // Once the request has been handled, and no error return was taken, the callback
            // always receives a final pair of calls with a null project, a null list and a null
            // message. Listeners can treat this pair as the completion signal.
            if (callback != null) {
                callback.onProject(this, (WTOptProject)null, null);
                callback.onProjects(this, null, null);
            }
        }
    }

    /**
     * Cancels all current tasks.
     */
    @Override
    protected void cancel() {
        // The flag is set after the base cancel; it has no effect on a poll thread that is already
        // running.
        super.cancel();
        cancelled = true;
    }

    /**
     * Builds the payload to send to the server.
     * @return the payload, as a dictionary.
     */
    protected Map<String, Object> buildPayload() {
        // Settings are read from the manager singleton, not from the manager passed to the
        // constructor.
        WTOptimizeManager optimizeManager = WTOptimizeManager.getInstance();
        WTConfig config = optimizeManager.getConfig();

        // Get the key token value from the config.
        String keyToken = (String) config.getSettingValue("wt_opt_key_token");

        // Whether staging mode is turned on.
        boolean stagingMode = Boolean.valueOf((String) config.getSettingValue("wt_opt_staging_mode"));

        // Create the map to hold the payload.
        Map<String, Object> payload = new HashMap<String, Object>();
        // The key token, staging flag, url and cookies are placed in the map as given; a missing
        // setting ends up as a null value here.
        payload.put("keyToken", keyToken);
        payload.put("s_mode", stagingMode ? "staging" : "active");
        payload.put("url", url);
        payload.put("cookies", optimizeManager.getStore().getCookies());
        payload.put("_WT.encrypted", "true");

        // Add the screen custom data to the payload.
        Map<String, String> customData = WTOptProtectedImportClientInfo.getClientInfo();
        // When data is null, a new empty set is created first, and client info is then merged
        // into it.
        if(data == null) {
            data = new WTCoreKeyValuePairs();
        }
        if(customData != null) {
            // putAll changes the caller's data object in place, so the client info stays in it for
            // later polls.
            data.putAll(customData);
        }

        // The key-value pairs object is passed as-is; WTCoreMapToJsonHelper turns it into JSON.
        payload.put("data", data);
        return payload;
    }

    /**
     * Parses the payload returned by the Optimize server.
     * @param jsonDict A JSON object that contains a project definition.
     * @param domainId The domain id of the project.
     * @return The resulting project, or null if this process fails.
     * @throws JSONException Thrown if a JSON exception occurs while creating the project.
     */
    private WTOptProject parseProject(JSONObject jsonDict, long domainId, String storeKey) throws JSONException {
        // Get the response body container.
        JSONObject responseBody = jsonDict.getJSONObject("body");

        // If the response body carries a message...
        if (responseBody != null && responseBody.has("message")) {
            // getJSONObject throws when "message" is not an object, and that exception reaches
            // postRequest's catch block.
            JSONObject messageDict = responseBody.getJSONObject("message");
            if (messageDict != null)
            {
                // A missing errorCode stays 0, so an error message without a positive code does
                // not count as an error.
                int errorCode = 0;
                // When only the code is present, the reported text reads, for example, "5:null".
                String errorString = null;

                // If there is an error code...
                if (messageDict.has("errorCode")) {
                    errorCode = messageDict.getInt("errorCode");
                }

                // If there is an error string...
                if (messageDict.has("errorMessage")) {
                    errorString = messageDict.getString("errorMessage");
                }

                // There was an error.
                if (errorCode > 0) {
                    // Errors are reported here with both calls. postRequest still goes on to send
                    // its final null notification afterwards.
                    if (callback != null) {
                        callback.onProject(this, (WTOptProject)null, errorCode + ":" + errorString);
                        callback.onProjects(this, null, errorCode + ":" + errorString);
                    }

                    return null;
                }
            }
        }

        // Create the project from the returned data.
        WTOptStore optimizeStore = WTOptimizeManager.getInstance().getStore();

        // Convert the package to a byte array.
        byte[] payload = (jsonDict instanceof JSONObject ?  NBSJSONObjectInstrumentation.toString(jsonDict) : jsonDict.toString()).getBytes();
        // The whole project object, body included, is serialized with the platform default charset
        // and given to the store under this task's url and scope.
        return optimizeStore.createProjectWithScope(payload, domainId, url, storeKey);
    }

    /**
     * Called when an asynchronous task executes its main body.
     * @return Always null.
     */
    @Override
    protected Void runTask() throws Exception {
        // If the task has not been cancelled...
        if (!cancelled) {
            // If the device is ok to send data, poll the server on a new thread.
            if (healthStatus.canSend()) {
                // The network call runs on its own thread, so runTask returns before the response
                // arrives and the task framework cannot tell when the poll has finished.
                Thread thread = new Thread(new Runnable() {
                    public void run() {
                        WTOptTaskPollServer.this.postRequest();
                    }
                });
                thread.start();

            }
            else {
                // Only onProject is called in this case, with the "666:" prefix; onProjects is not
                // called.
                WTCoreLog.info("Skipping send window due to no events, low battery, or no network connection");
                if (this.callback != null) {
                    callback.onProject(this, (WTOptProject)null, "666:Skipping send window due to no events, low battery, or no network connection");
                }
            }
        }
        return null;
    }

    /**
     * Generates a formatted URL for the Optimize server control API method call.
     * @param domainId The domain ID of the project.
     * @return A URL to the server.
     */
    private URL buildControlUrl(long domainId) {
        // Returns null when the base URL is malformed; the later POST then fails inside
        // postRequest's try block.
        WTOptimizeManager optimizeManager = WTOptimizeManager.getInstance();
        WTConfig config = optimizeManager.getConfig();

        // Get the config URL base value, and add the formatted resource name to it.
        String baseURLString = (String) config.getSettingValue("wt_opt_url_base") + String.format("control/%d", domainId);

        // Convert the URL string into a URL.
        URL url = null;
        try {
            url = new URL(baseURLString);
        } catch (MalformedURLException e) {
            WTCoreLog.error("baseURLWithDomainId id:" + domainId + ", exception:" + e.getMessage());
        }
        return url;
    }
    /**
     * Determines if the workload for this task is synchronous or asynchronous.
     * @return Always true.
     */
    @Override
    protected boolean isAsync() {
        // Reports the task as asynchronous, matching the background thread started in runTask.
        return true;
    }

    /**
     * An interface that declares methods for the completion of an asynchronous task.
     */
    protected interface ICompletionCallback {
        /**
         * A null project and a null message together mean the poll has completed, as opposed to
         * reporting a project or an error.
         */
        void onProject(WTOptTaskPollServer task, WTOptProject project, String errorMessage);
        void onProjects(WTOptTaskPollServer task, List<WTOptProject> projectList, String message);
    }
}
