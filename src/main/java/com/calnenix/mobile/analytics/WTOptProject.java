/*
 * Builds an optimization project from a server response body that holds either one test object or
 * an array of tests, and writes the project and its tests to the optimization database.
 * fromResponse uses detectJsonType to pick the parse path from the body's first character. It
 * returns a project whose domain and project ids are still zero. The caller sets the domain id,
 * and saveToDatabase then resolves the project id and stamps it, with the scope, onto each test.
 * loadTests later reads the unexpired tests back by project id and links each one to this project.
 */
package com.calnenix.mobile.analytics;

import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
class WTOptProject {

    protected long domainId;
    protected long projectId;
    protected double updateTime;
    /**
     * Starts empty; fromResponse replaces it with the parsed list, and loadTests replaces it with
     * the stored one.
     */
    protected List<WTOptTest> tests = new ArrayList<WTOptTest>();
    /**
     * Cache status such as "current" or "temp". It selects which stored project row saveToDatabase
     * reuses and is copied to each test's storeScope.
     */
    String scope;

    protected WTOptProject() {
    }

    /**
     * Column positions 0 and 1 for the project identifier and the domain id.
     */
    protected enum WTProjectColumn {
        WTProjectColumnIdentifier(0),
        WTProjectColumnDomainId(1);
        private int value;

        WTProjectColumn(int value) {
            this.value = value;
        }

        protected int value() {
            return this.value;
        }
    }

    protected WTOptProject(long domainId, long projectId, double updateTime) {
        this.domainId = domainId;
        this.projectId = projectId;
        this.updateTime = updateTime;
        this.scope = "current";
    }

    protected static WTOptProject fromResponse(byte[] rawResponse, String region) {
        return fromResponse(rawResponse, region, "current");
    }

    static WTOptProject fromResponse(byte[] rawResponse, String region, String scope) {

        // The body is decoded with the platform default charset, both here and for the actual
        // parse below.
        int type = detectJsonType(new String(rawResponse));
        if (type == 0) {
            WTCoreLog.logError("projectWithResponse, Failed to parse project json");
            return null;
        }

        WTOptTest test;

        List<WTOptTest> tests = new ArrayList<WTOptTest>();

        WTOptProject newProject = new WTOptProject();

        // Type 1 yields at most one test. A test that parseTest returns as null is dropped, so the
        // project can end up with an empty test list.
        if (type == 1) {
            JSONObject testJson = null;
            try {
                testJson = NBSJSONObjectInstrumentation.init(new String(rawResponse));

            } catch (Exception e) {
                WTCoreLog.logError("projectWithResponse, Failed to parse project JSONObject:" + e.getMessage());
                return null;
            }
            test = WTOptTest.parseTest(testJson, region, scope);
            if (test != null)
                tests.add(test);
        } else if (type == 2) {
            JSONArray testsJson = null;
            try {
                testsJson = NBSJSONArrayInstrumentation.init(new String(rawResponse));
            } catch (Exception e) {
                WTCoreLog.logError("projectWithResponse, Failed to parse project JSONArray:" + e.getMessage());
                return null;
            }
            try {
                // A failure on any one element discards the whole project instead of keeping the
                // tests already parsed.
                for (int i = 0; i < testsJson.length(); i++) {
                    test = WTOptTest.parseTest(testsJson.getJSONObject(i), region, scope);
                    if (test != null)
                        tests.add(test);
                }
            } catch (Exception e) {
                WTCoreLog.logError("projectWithResponse, Failed to parse project JSONArray:" + e.getMessage());
                return null;
            }
        }

        // domainId and projectId are still zero here; createProjectWithScope sets the domain and
        // saveToDatabase fills in the project id.
        newProject.tests = tests;
        newProject.scope = scope;

        return newProject;
    }

    /**
     * Returns 1 for a JSON object, 2 for a JSON array and 0 otherwise.
     */
    private static int detectJsonType(String jsonString) {

        if (TextUtils.isEmpty(jsonString)) {
            return 0;
        } else {
            // Only the very first character counts, so a body with leading whitespace such as "
            // {}" yields 0 and is rejected, while "[{...}]" yields 2.
            char first = jsonString.substring(0, 1).toCharArray()[0]; //NOSONAR: This operation is required for identifying the JSON type.

            if (first == '{') {
                return 1;
            } else if (first == '[') {
                return 2;
            } else {
                return 0;
            }
        }
    }

    WTOptProject(long domainId, long projectId, double updateTime, String scope) {
        this.domainId = domainId;
        this.projectId = projectId;
        this.updateTime = updateTime;
        this.scope = scope;
    }

    protected void setDomainId(long domainId) {
        this.domainId = domainId;
    }

    protected void saveToDatabase(WTOptDatabase store) {
        // The lookup uses this project's scope, so an existing project of the same scope
        // is reused instead of inserting a new row.
        WTOptProject project = store.getProjectByDomain(domainId, this.scope);

        // The new row's id is read back as the largest project id, so this read must directly
        // follow the insert.
        if (project == null) {
            store.insertProject(this.domainId, this.scope);
            this.projectId = store.getMaxProjectId();
        } else {
            this.projectId = project.projectId;
        }

        // Every test takes the resolved id and scope before it saves, so all tests land under the
        // same project row.
        for (WTOptTest test : tests) {
            test.projectId = this.projectId;
            test.storeScope = this.scope;
            test.saveToDatabase(store);
        }
    }

    void loadTests(WTOptDatabase store) {
        // Replaces the in-memory list entirely, so tests that were parsed but never saved are
        // dropped from this object.
        tests = store.getUnexpiredTestsByProject(projectId);

        for (WTOptTest test : tests) {
            test.project = this;
        }
    }
}
