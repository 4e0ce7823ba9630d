/*
 * Local store behind the optimization features. It reads and writes projects, tests and factors
 * through a shared database, keeps cookies from test responses, and tracks cached image files per
 * cache status. Data moves through two statuses, "temp" and "current": an update fills the temp
 * rows and files, then finishUpdate deletes the current rows, copies the temp files to their
 * current paths and marks all rows current. Cookies whose name starts with "_WT.control" wait per
 * location in pendingControlCookies until removeCookie writes them to the persistent cookie store;
 * all other cookies go there at once.
 */
package com.calnenix.mobile.analytics;

import android.content.Context;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
class WTOptStore {

    private final static URI baseUri = URI.create("http://collector.example");
    private Context context = null;
    private WTPersistentCookieStore cookieStore = null;
    private WTOptDatabase database;
    /**
     * Control cookies keyed by location. A later control cookie for the same location replaces the
     * earlier one.
     */
    private HashMap<String, WTPersistentCookieStore.SerializableCookie> pendingControlCookies;
    /**
     * Maps each cache status ("current" or "temp") to a map from image URL to local file path.
     */
    private HashMap<String, HashMap<String, String>> cachedFiles = new HashMap<String, HashMap<String, String>>();

    protected WTOptStore(Context context) {
        this.context = context;

        cookieStore = new WTPersistentCookieStore(context);
        database = WTOptDatabase.getInstance(context);
        pendingControlCookies = new HashMap<String, WTPersistentCookieStore.SerializableCookie>();
    }

    public boolean isUpdateNeeded() {

        boolean isUpdateNeeded = false;
        // The domain id setting is read as a string and parsed. This happens outside the try, so a
        // missing or non-numeric setting throws to the caller.
        long wtDomainId = Long.valueOf((String) WTOptimizeManager.getInstance().getConfig().getSettingValue("wt_opt_domain_id"));

        try {

            WTOptProject project = WTOptimizeManager.getInstance().getStore().database.getCurrentProjectByDomain(wtDomainId);

            // If no current project exists, this dereference throws, and the catch below leaves
            // the result false.
            double lastUpdateTime = (double) project.updateTime;

            // True once the time since the project's last update exceeds the configured timeout;
            // for example, a 3600000 ms timeout and an update 4000000 ms ago give true.
            if ((Double) WTCoreConfigSetting.OPTIMIZE_TESTS_UPDATE_TIMEOUT_MILLISECONDS.getParsedValue() <
                    (double) System.currentTimeMillis() - lastUpdateTime) {
                isUpdateNeeded = true;
            }
        } catch (Exception exception) {

        }

        return isUpdateNeeded;
    }

    protected long getLastUpdated() {
        return database.countFactors();
    }

    protected long getLastUpdate() {
        return database.countProjects();
    }

    protected long getTestCount() {
        return database.countTests();
    }

    /**
     * Recreates the map if it is missing, so callers always get a non-null live map that they can
     * modify.
     */
    protected HashMap getControlCookies() {
        if (pendingControlCookies == null) {
            pendingControlCookies = new HashMap<String, WTPersistentCookieStore.SerializableCookie>();
        }

        return pendingControlCookies;
    }

    /**
     * Only forgets the recorded file paths; unlike clearCachedFiles, it leaves the files on disk.
     */
    protected void clearAll() {
        cachedFiles.clear();
        database.clearAllData();
        pendingControlCookies.clear();
    }

    void resetCurrent() {
        database.deleteByCacheStatus("current");
        pendingControlCookies.clear();

        this.hasCurrentFactors();
    }

    /**
     * Deletes the temp rows and also drops every pending control cookie, including those for
     * current data.
     */
    void clearTemp() {
        database.deleteByCacheStatus("temp");
        pendingControlCookies.clear();
    }

    protected WTOptDatabase getDatabase() {
        return database;
    }

    HashMap<String, HashMap<String, String>> getCachedFiles() {
        return cachedFiles;
    }

    /**
     * The first non-empty filename recorded for a URL wins. Later calls for the same status and
     * URL are ignored unless the stored name is null or empty.
     */
    void cacheFile(String status, String url, String filename) {
        if (cachedFiles.get(status) == null) {
            HashMap<String, String> tmpHash = new HashMap<String, String>();
            tmpHash.put(url, filename);

            cachedFiles.put(status, tmpHash);
        } else if (cachedFiles.get(status).get(url) != null && !cachedFiles.get(status).get(url).isEmpty()) {
            return;
        } else {
            cachedFiles.get(status).put(url, filename);
        }
    }

    void clearCachedFiles(String status) {
        if (cachedFiles.get(status) != null) {
            // The loop variable is the URL key; the value looked up for it is the file path.
            for (String fileName : cachedFiles.get(status).keySet()) {
                String image = cachedFiles.get(status).get(fileName);
                if (image != null && !image.isEmpty()) {
                    File file = new File(image);
                    file.delete();
                }
            }

            // Empties the status's map but keeps it registered under that status.
            cachedFiles.get(status).clear();
        }
    }

    /**
     * Only non-empty paths are moved, and the temp map itself is left in place.
     */
    void promoteTempFiles() {
        HashMap<String, String> images = cachedFiles.get("temp");
        if (images != null) {
            for (String url : images.keySet()) {
                String image = images.get(url);
                if (image != null && !image.isEmpty()) {
                    moveTempFile(image, url);
                }
            }
        }
    }

    /**
     * Order matters: current rows are deleted first, temp files are then promoted into the current
     * file map, and only after that are the remaining rows relabelled current.
     */
    void finishUpdate() {
        resetCurrent();
        promoteTempFiles();
        database.markAllCurrent();
    }

    WTOptProject getProject(long projectId, String status) {
        return database.getProjectById(projectId, status);
    }

    protected WTOptProject createProject(byte[] rawResponse, long wtDomainId, String region) {
        return createProjectWithScope(rawResponse, wtDomainId, region, "current");
    }

    protected WTOptProject getCurrentProject(long domainId) {
        return database.getProjectById(domainId, "current");
    }

    /**
     * Runs on the calling thread, so the callback fires before this method returns. The callback
     * receives null when no current project exists for the id.
     */
    protected void loadProjectAsync(final int wtDomainId, final Completion callback) {
        WTOptProject project = this.loadProject(wtDomainId);

        if (project != null) {
            project.loadTests(this.database);
            callback.onComplete(project);
        } else {
            callback.onComplete(null);
        }
    }

    protected WTOptProject loadProject(int recordId) {
        // Returns null when no current project exists for the id; loadProjectAsync then
        // passes null to its callback.
        WTOptProject project = database.getCurrentProjectByDomain(recordId);
        if (project == null) return null;
        project.loadTests(database);

        // Tests are loaded first because factor loading works per test.
        for (WTOptTest test : project.tests) {
            test.loadFactors(database);
        }

        return project;
    }

    protected void clearDatabase() {
        database.deleteExpiredTests();
    }

    protected List getProjects(String location) {
        return getProjects(location, "current");
    }

    /**
     * Each test gets its project re-read by id and status, and that project's test list is set to
     * the whole location list. Projects therefore share one list, which can include tests of other
     * projects.
     */
    List getProjects(String location, String status) {
        List<WTOptTest> tests = database.getTestsByLocation(location, status);

        for (WTOptTest test : tests) {
            test.project = getProject(test.projectId, status);
            if (test.project != null)
                test.project.tests = tests;
            test.loadFactors(database, status);
        }

        return tests;
    }

    /**
     * The domain id must be set before saveToDatabase, because the project row lookup and insert
     * both use it.
     */
    WTOptProject createProjectWithScope(byte[] rawResponse, long wtDomainId, String region, String status) {
        WTOptProject project = WTOptProject.fromResponse(rawResponse, region, status);
        project.setDomainId(wtDomainId);
        project.saveToDatabase(database);
        return project;
    }

    protected interface Completion {
        void onComplete(WTOptProject project);
    }

    protected ArrayList<WTOptFactor> getFactors(String fileName, String identifier) {
        return this.loadFactors(fileName, identifier, "current");
    }

    ArrayList<WTOptFactor> loadFactors(String fileName, String identifier, String status) {
        ArrayList<WTOptFactor> factors = new ArrayList<WTOptFactor>();

        try {
            // Resource names are matched in lower case under res/raw, so "imageOptimization" looks
            // up "imageoptimization". An unknown name gives id 0 and a null result.
            int resourceId = context.getResources().getIdentifier(fileName.toLowerCase(), "raw", context.getPackageName());

            if (resourceId == 0) return null;

            InputStream input = context.getResources().openRawResource(resourceId);
            // The buffer is sized from available() and filled by a single read.
            byte[] buffer = new byte[input.available()];
            input.read(buffer);

            if (buffer.length != 0) {
                JSONArray factorDictionary = NBSJSONArrayInstrumentation.init(new String(buffer));
                // Every factor from this file is saved against the current largest test id.
                long wtTestId = getDatabase().getMaxTestId();

                // The file name picks the factor kind: image, switching (either of two names), or
                // multivariate for any other name. The kind decides whether the identifier's value
                // is read as a string or as a nested object.
                if (fileName.equalsIgnoreCase("imageOptimization")) {
                    for (int i = 0; i < factorDictionary.length(); i++) {
                        getDatabase().saveFactor(WTOptImageFactor.class.getSimpleName(), factorDictionary.getJSONObject(i).getString(identifier).getBytes(), wtTestId, fileName, identifier, status);

                        String url = factorDictionary.getJSONObject(i).getString(identifier);
                        factors.add(new WTOptImageFactor(url, fileName, identifier, status));
                    }
                } else if (fileName.equalsIgnoreCase("switchingOptimization") || fileName.equalsIgnoreCase("switchingOptimizationB")) {//Switching Factors
                    for (int i = 0; i < factorDictionary.length(); i++) {
                        getDatabase().saveFactor(WTOptSwitchingFactor.class.getSimpleName(),  factorDictionary.getJSONObject(i).getString(identifier).getBytes(), wtTestId, fileName, identifier, status);

                        String url = factorDictionary.getJSONObject(i).getString(identifier);
                        factors.add(new WTOptSwitchingFactor(url, fileName, identifier));
                    }
                } else {
                    for (int i = 0; i < factorDictionary.length(); i++) {
                        getDatabase().saveFactor(WTOptMultivariateFactor.class.getSimpleName(), factorDictionary.getJSONObject(i).getString(identifier).getBytes(), wtTestId, fileName, identifier, status);

                        // For multivariate factors the identifier's value must be a JSON object.
                        // Otherwise JSONException is thrown and the whole call returns null, while
                        // the factors already saved stay in the database.
                        JSONObject factor = factorDictionary.getJSONObject(i).getJSONObject(identifier);
                        factors.add(new WTOptMultivariateFactor(factor, fileName, identifier, status));
                    }
                }

                return factors;
            } else {
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        } catch (java.io.IOException e) {
            WTCoreLog.logError("WTOptFactor IOException: " + e.getMessage());
            return null;
        }
    }

    public void saveCustomData(Map<String, Map<String, Object>> customData, String location, int domainId) {
        // Stored under "location-domainId", for example "home-42" for location "home" and domain
        // 42. An empty location or a null context skips the write.
        if (!location.isEmpty() && context != null) {
            Map testCache = WTOptimizeManager.getInstance().getTestCache();
            testCache.put(location + "-" + domainId, customData);
            WTOptimizeManager.getInstance().setTestCache(testCache);
        }
    }

    protected void saveCookies(JSONObject json, String location) {
        if (json == null) {
            return;
        }
        try {
            // Each key is a cookie name that maps to an object with timeout, type and value
            // fields.
            Iterator<?> sitesList = json.keys();
            while (sitesList.hasNext()) {
                String cookieId = (String) sitesList.next();
                JSONObject cookieObj = json.getJSONObject(cookieId);
                long timeout = cookieObj.getLong("timeout");
                // Any type other than "persisted" makes this a session cookie; getCookies maps the
                // flag back the same way.
                boolean discard = !"persisted".equals(cookieObj.getString("type"));
                HttpCookie cookie = new HttpCookie(cookieId, (String) cookieObj.get("value"));
                WTPersistentCookieStore.SerializableCookie saveCookie = cookieStore.new SerializableCookie(cookie);

                saveCookie.setDomain("ots.optimize.com");

                saveCookie.setDiscard(discard);
                // The path is per location, for example "/cart" for location "cart".
                saveCookie.setPath("/" + location);
                saveCookie.setExpire(timeout);

                if (!cookieId.startsWith("_WT.control", 0)) {
                    cookieStore.addCookie(baseUri, saveCookie);
                } else {
                    pendingControlCookies.put(location, saveCookie);
                }
            }
        } catch (JSONException e) {
            WTCoreLog.logError("saveCookies JSONException: " + e.getMessage());
        }

    }

    /**
     * Flattens the stored cookies to name -> {value, type}, the same shape saveCookies reads.
     * Returns an empty map when no cookies are stored.
     */
    protected Map<String, Object> getCookies() {
        Map<String, Object> simpleCookies = new HashMap<String, Object>();
        List<WTPersistentCookieStore.SerializableCookie> cookies = cookieStore.getCookies(baseUri);

        if (cookies != null && cookies.size() > 0) {
            for (WTPersistentCookieStore.SerializableCookie cookie : cookies) {
                String type = cookie.getDiscard() ? "session" : "persisted";

                Map<String, String> simpleCookie = new HashMap<String, String>();
                simpleCookie.put("value", cookie.getValue());
                simpleCookie.put("type", type);

                simpleCookies.put(cookie.getName(), simpleCookie);
            }
        }

        return simpleCookies;
    }

    protected WTOptTest getTestById(long recordId) {
        return database.getCurrentTest(recordId);
    }

    protected WTOptTest getTest(String alias) {
        WTOptTest test = database.getCurrentTestByAlias(alias);
        // Attaches the current project, read by the test's project id.
        if (test != null) test.project = getCurrentProject(test.projectId);

        return test;
    }

    /**
     * Skips null factors and factors whose test is not found. Returns null as soon as a found test
     * is not ready, and also returns null when no factor is collected.
     */
    protected ArrayList<WTOptFactor> getValidFactors(String testAlias) {
        ArrayList<WTOptFactor> factors = new ArrayList<WTOptFactor>();
        ArrayList<WTOptFactor> currentFactors = database.getCurrentFactorsByWtIdentifier(testAlias);

        for (WTOptFactor factor : currentFactors) {
            if (factor != null) {
                // The factor's timestamp field is the key used to look up its current test.
                factor.test = getTestById(factor.timestamp);
                if (factor.test != null) {
                    factor.test.loadFactors(database);

                    if (factor.test.isReady()) {
                        factors.add(factor);
                    } else {
                        return null;
                    }
                }
            }
        }

        if (factors.size() == 0) {
            return null;
        } else {
            return factors;
        }

    }

    /**
     * The control cookie leaves the pending map and is written into the persistent store here.
     * Nothing happens when the location has no pending cookie.
     */
    protected void removeCookie(String location) {
        WTPersistentCookieStore.SerializableCookie cookie = pendingControlCookies.get(location);
        if (cookie != null) {
            pendingControlCookies.remove(location);
            cookieStore.addCookie(baseUri, cookie);
        }
    }

    /**
     * Clears all stored data first, then rebuilds the current cache through a forced-download task
     * whose callbacks do nothing.
     */
    public void refresh(boolean forceSync) {

        // A stashed manager instance is restored before getInstance, so the task below works with
        // it.
        if (!WTOptimizeManager.isStashEmpty()) {
            WTOptimizeManager.restoreInstance();
        }

        WTOptimizeManager wto = WTOptimizeManager.getInstance();
        clearAll();
        WTTaskUpdateTestCache task = new WTTaskUpdateTestCache();
        task.cacheName = "current";
        task.completionCallback = new WTTaskUpdateTestCache.ICompletionCallback() {
            @Override
            public void onComplete(WTOptTaskPollServer completedTask, List<WTOptProject> projects, String region) {
            }

            @Override
            public void onProjectComplete(WTOptTaskPollServer completedTask, WTOptProject project, String region) {
            }
        };
        task.forceDownload = true;

        // With forceSync the data collector runs the task; otherwise it runs directly on this
        // thread and any exception is only printed.
        if (forceSync) {
            wto.getDataCollector().runTask(task);
        } else {
            try {
                task.runTask();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True only when at least one current factor exists and each one has a current test that
     * reports ready after its factors load. Any null factor or missing test gives false.
     */
    public boolean hasCurrentFactors() {
        // Falls back to the shared database instance when the field is unset.
        if (database == null)
            database = WTOptDatabase.peekInstance();

        ArrayList<WTOptFactor> currentFactors = database.getCurrentFactors();

        if (currentFactors.isEmpty()) return false;

        for (WTOptFactor factor : currentFactors) {
            if (factor == null) return false;

            factor.test = database.getCurrentTest(factor.timestamp);
            if (factor.test == null) {
                return false;
            } else {
                factor.test.loadFactors(database);
                if (!factor.test.isReady()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Applies the same checks as hasCurrentFactors, but to temp factors and temp tests.
     */
    boolean hasTempFactors() {
        if (database == null)
            database = WTOptDatabase.peekInstance();

        ArrayList<WTOptFactor> tempFactors = database.getFactorsByCacheStatus("temp");

        if (tempFactors.isEmpty()) return false;

        for (WTOptFactor factor : tempFactors) {
            if (factor == null) return false;

            factor.test = database.getTestByIdentifier(factor.timestamp, "temp");
            if (factor.test == null) {
                return false;
            } else {
                factor.test.loadFactors(database, "temp");
                if (!factor.test.isReady()) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * The current path is the temp path with every "temp" removed; for example,
     * "/cache/tempimg.png" becomes "/cache/img.png". An existing target is kept as is, and the URL
     * is recorded under current even when the copy fails. A missing source records nothing.
     */
    private void moveTempFile(String from, String to) {
        String to_strip = from.replace("temp", "");
        File moveFrom = new File(from);

        if (!moveFrom.exists()) return;

        File copyTo = new File(to_strip);

        if (!copyTo.exists()) {
            try {
                copyFile(moveFrom, copyTo);
            } catch (java.io.IOException err) {
                WTCoreLog.logException("Failed to replace cached images:", err);
            }
        }

        cacheFile("current", to, to_strip);
    }

    /**
     * Copies in 1024-byte chunks. The nested finally blocks close the output and then the input,
     * even when a read or write fails.
     */
    private static void copyFile(File sourceFile, File destFile) throws IOException {
        InputStream input = new FileInputStream(sourceFile);
        try {
            OutputStream outputStream = new FileOutputStream(destFile);
            try {
                byte[] buffer = new byte[1024];
                int length;
                //copy the file content in bytes
                while ((length = input.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, length);
                }
            } finally {
                outputStream.close();
            }
        } finally {
            input.close();
        }
    }
}
