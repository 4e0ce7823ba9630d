package com.calnenix.mobile.analytics;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An object class that corresponds to test data for an Optimize project.
 * @exclude
 */
@NBSInstrumented
public class WTOptTest {

    /**
     * parseFactors builds factors only for types 0, 3 and 4; every other operation yields no
     * factor.
     */
    protected static final int OPERATION_MULTIVARIATE = 0;
    protected static final int OPERATION_TYPE_1 = 1;
    protected static final int OPERATION_TYPE_2 = 2;
    protected static final int OPERATION_SWITCHING = 3;
    protected static final int OPERATION_IMAGE = 4;
    protected static final int OPERATION_TYPE_5 = 5;

    /**
     * 14 days in milliseconds: 14 × 86,400,000 = 1,209,600,000.
     */
    protected static final double DEFAULT_CACHE_LIFETIME = 14 * 24 * 60 * 60 * 1000d; // in ms

    // The list of factors associated with this test.
    protected List<WTOptFactor> factors = null;

    // The list of conversions associated with this test.
    protected List<WTOptConversion> conversions = null;

    // The parent project for this test.
    protected WTOptProject project = null;

    // The primary identifier for the project that this test is associated with.
    protected long projectId;

    // The primary identifier for this test in the database.
    protected long databaseId;

    // Local test id.
    protected String guid = null;

    // The location of the projects descriptor file, or null.
    protected String projectLocation = null;

    // The experiment identifier.
    protected int experimentId;

    // The run identifier.
    protected int runId;

    // The test alias.
    protected String testAlias = null;

    // The test identifier.
    protected int testId;

    // The type of result data.
    protected String resultType = null;

    // The personalized identifier.
    protected String personalizedId = null;

    // The date representing the expiration date of this test.
    protected double expiration;
    /**
     * Store scope name; the first constructor and parseTest default it to "current".
     */
    String storeScope;

    /**
     * Initializes a new instance of this class.
     * @param projectId The primary identifier for the project that this test is associated with.
     * @param databaseId The primary identifier for this test in the database.
     * @param guid The local id for this test.
     * @param projectLocation The location of the projects descriptor file, or null.
     * @param experimentId The experiment identifier.
     * @param runId The run identifier.
     * @param testAlias The test alias.
     * @param testId The test identifier.
     * @param resultType The type of result data.
     * @param personalizedId The personalized identifier.
     * @param expiration The date representing the expiration date of this test.
     */
    protected WTOptTest(long projectId, long databaseId, String guid, String projectLocation, int experimentId, int runId, String testAlias, int testId, String resultType, String personalizedId, double expiration) {
        this.projectId = projectId;
        this.databaseId = databaseId;
        this.guid = guid;
        this.projectLocation = projectLocation;
        this.experimentId = experimentId;
        this.runId = runId;
        this.testAlias = testAlias;
        this.testId = testId;
        this.resultType = resultType;
        this.personalizedId = personalizedId;
        this.expiration = expiration;
        this.storeScope = "current";
    }

    WTOptTest(long projectId, long databaseId, String guid, String projectLocation, int experimentId, int runId, String testAlias, int testId, String resultType, String personalizedId, double expiration, String storeScope) {
        this.projectId = projectId;
        this.databaseId = databaseId;
        this.guid = guid;
        this.projectLocation = projectLocation;
        this.experimentId = experimentId;
        this.runId = runId;
        this.testId = testId;
        this.testAlias = testAlias;
        this.resultType = resultType;
        this.personalizedId = personalizedId;
        this.expiration = expiration;
        this.storeScope = storeScope;
    }

    /**
     * Leaves every field at its default; parseTest fills the fields in afterwards.
     */
    protected WTOptTest() {
    }

	/**
	 * Creates a test with the default extension file locations.
	 * @param jsonDict A JSON object that should represent the test.
	 * @param projectLocation The location of the projects descriptor file, or null.
	 * @return The parsed test or null if the factors or conversions could not
	 * be created.
	 */	
	protected static WTOptTest parseTest(JSONObject jsonDict, String projectLocation) {
		// Uses the "current" store scope, the same value as the first constructor's default.
		return parseTest(jsonDict,projectLocation,"current");
	}
	
    /**
     * Creates a test with the default extension file locations.
     * @param jsonDict A JSON object that should represent the test.
     * @param projectLocation The location of the projects descriptor file, or null.
     * @param storeScope The store scope for the test and its factors.
     * @return The parsed test or null if the factors or conversions could not
     * be created.
     */
    static WTOptTest parseTest(JSONObject jsonDict, String projectLocation, String storeScope) {

        // Parsing is all-or-nothing: any failure in the stages below returns null, not a partly
        // filled test.
        WTOptTest test = new WTOptTest();

        List<WTOptFactor> factors = new ArrayList<WTOptFactor>();

        JSONArray jsonArray = null;

        JSONObject testBody = null;
        JSONObject conversionDict = null;
        JSONObject bodyParams = null;

        // Parse the body.
        try {
            // getJSONObject throws when "body" is missing, so a test without a body returns null
            // from the catch below.
            testBody = jsonDict.getJSONObject("body");

            // If the test has a params object...
            if (jsonDict.has("params")) {
                // Get the params as a JSON object.
                bodyParams = jsonDict.getJSONObject("params");
            }

            // If the body has factors...
            if (testBody.has("factors")) {
                // Get the factors as a JSON array.
                jsonArray = testBody.getJSONArray("factors");

                // An empty factor list leaves nothing to parse.
                if("[]".equals(testBody.getString("factors")))
                {
                    WTCoreLog.debug("testWithDictionary, factor is []");
                    // getJSONArray has already run by this point, so a "factors" value that is not
                    // an array fails the whole test.
                    jsonArray = null;
                }
            }



            // If the body has conversions...
            if (testBody.has("conversionEvents")) {
                // An empty conversion list is an array, not an object, so it has to be detected by
                // its text before getJSONObject, which would otherwise throw.
                if(testBody.getString("conversionEvents").equals("[]"))
                {
                    WTCoreLog.debug("testWithDictionary, conversion is []");
                    conversionDict = null;
                } else {
                    // Get the conversions as a JSON object.
                    conversionDict = testBody.getJSONObject("conversionEvents");
                }

            }

            // For every JSON object corresponding to a factor in the body of the response from the server...
            for (int index = 0; jsonArray != null && index < jsonArray.length(); ++index) {
                // Get the next factor as a JSON object.
                JSONObject rawFactorObject = jsonArray.getJSONObject(index);

                // getString throws when "value" or "name" is missing, and that failure rejects the
                // whole test.
                String factorsJSONStr = rawFactorObject.getString("value");
                String name = rawFactorObject.getString("name");

                if(factorsJSONStr == null || factorsJSONStr.length() == 0)
                {
                    WTCoreLog.debug("testWithDictionary, " + name + " factor value is null");


                }else {
                    // The factor "value" is itself a JSON array encoded as a string, so it is
                    // parsed a second time here.
                    JSONArray factorsJSON = NBSJSONArrayInstrumentation.init(factorsJSONStr);

                    // A null result from parseFactors is skipped silently, so a factor group that
                    // fails to parse does not reject the test.
                    ArrayList<WTOptFactor> factorList = parseFactors(rawFactorObject, factorsJSON, storeScope);

                    if (factorList != null && !factorList.isEmpty()) {
                        factors.addAll(factorList);
                    }
                }

            }
        } catch (Exception e) {
            WTCoreLog.error("testWithDictionary, Failed to parse test JSONObject:", e);
            return null;
        }

        // factors is never null after this point, though it may be empty.
        test.factors = factors;

        // Get an iterator for the conversions list.
        Iterator<String> cItr = (conversionDict != null) ? conversionDict.keys() : null;

        // Address any conversions for this test.
        if (cItr != null) {
            // parseConversions returns null on a JSON error, so conversions can be null even when
            // the body has them.
            List<WTOptConversion> cFirstTests = parseConversions(cItr, conversionDict);

            test.conversions = cFirstTests;
        }

        double cacheLifetime = DEFAULT_CACHE_LIFETIME;

        try {

            // If there are parameters...
            if (bodyParams != null && bodyParams.has("guid")) {
                // Get the local id for this test.
                if (bodyParams.has("guid"))
                    test.guid = bodyParams.getString("guid");

                // Get the result type.
                if (bodyParams.has("r_type"))
                    test.resultType = bodyParams.getString("r_type");

                // Get the personalized ID.
                if (bodyParams.has("r_personalizedID"))
                    test.personalizedId = bodyParams.getString("r_personalizedID");

                // Get the run ID.
                if (bodyParams.has("r_runID"))
                    test.runId = bodyParams.getInt("r_runID");

                // Get the test ID.
                if (bodyParams.has("r_testID"))
                    test.testId = bodyParams.getInt("r_testID");

                // Get the experiment ID.
                if (bodyParams.has("r_experimentID"))
                    test.experimentId = bodyParams.getInt("r_experimentID");

                // Get the test alias.
                if (bodyParams.has("testAlias"))
                    test.testAlias = bodyParams.getString("testAlias");

                // Pass the system UID to the current session.
                if (bodyParams.has("systemUID")) {
                    // When "systemUID" is present and there is no session, the whole test is
                    // dropped, not just the UID.
                    WTDataCollector obj = WTDataCollector.getInstance();
                    if (obj.getSession() != null) {

                        obj.getSession().setSystemUID(bodyParams.getString("systemUID"));

                    } else {
                        WTCoreLog.debug("Session is null");
                        return null;
                    }
                }
            }


            // check if 'prescript' exists, could be a JSONObject or a string-encoded JSON dictionary object
            Object prescriptObj =  testBody.has("preScript") ? testBody.get("preScript") : null;




            // "preScript" may be a JSON object or a JSON object encoded as a string; any other
            // type keeps the default lifetime.
            if (prescriptObj != null) {
                JSONObject preScript = (prescriptObj instanceof JSONObject) ? (JSONObject)prescriptObj : null;

                if (preScript != null) {
                    // prescript data was a JSONObject
                    try {
                        // check if 'cacheLifetime' exists
                        if (0 < preScript.getDouble("cacheLifetime"))
                            cacheLifetime = preScript.getDouble("cacheLifetime");
                    } catch (Exception jsone) {
                        WTCoreLog.error("Error building JSONObject prescript", jsone);
                    }

                } else {
                    // prescript is a string-encoded JSON dictionary object
                    String strPrescript = (prescriptObj instanceof String) ? (String)prescriptObj : null;

                    if (strPrescript != null && strPrescript.startsWith("{")) {
                        // compiling a valid JSON object
                        try {
                            JSONObject prescript = NBSJSONObjectInstrumentation.init(strPrescript);

                            // check if 'cacheLifetime' exists
                            if (prescript.has("cacheLifetime") && 0 < prescript.getDouble("cacheLifetime"))
                                cacheLifetime = prescript.getDouble("cacheLifetime");

                        } catch (Exception jsone) {
                            WTCoreLog.error("Error building JSONObject prescript", jsone);
                        }
                    };

                }
            }

            // The lifetime is never shorter than the tests update timeout setting, whatever the
            // preScript says.
            cacheLifetime = Math.max(cacheLifetime, (double)WTCoreConfigSetting.OPTIMIZE_TESTS_UPDATE_TIMEOUT_MILLISECONDS.getParsedValue());

            // set the expiration by adding the cache lifetime to the current date


            test.expiration = System.currentTimeMillis() + cacheLifetime;

        } catch (Exception e) {
            WTCoreLog.error("testWithDictionary, Failed to parse test(instanceof) JSONObject:", e);
            return null;
        }

        // Store the location of the project descriptor file.
        if (projectLocation != null) {
            test.projectLocation = projectLocation;
        }

        try {
            // Cookies are saved under the test alias, which is null when the params had no "guid"
            // or no "testAlias".
            if (testBody.has("cookies")) {
                // update calnenix cookies, given by the test
                JSONObject cookies = testBody.getJSONObject("cookies");


                WTOptimizeManager optMgr = WTOptimizeManager.getInstance();
                WTOptStore store = optMgr.getStore();
                // This runs while the test is being parsed, so the cookies are stored even when
                // the test itself is never saved.
                store.saveCookies(cookies, test.testAlias);
            }
        } catch (Exception e) {
            WTCoreLog.error("testWithDictionary, Failed to parse test(dictionary) JSONObject:" + e.getMessage());
            return null;
        }
        // Set again here because the no-argument constructor does not set the scope.
        test.storeScope = storeScope;
        return test;
    }

    /**
     * Saves the test metadata and factors to the database.
     * @param database The database into which the items will be inserted.
     */
    protected void saveToDatabase(WTOptDatabase database) {
        // Get the test from the database using the test guid.
        WTOptTest test = database.getTestByGuid(guid,storeScope);

        // If the test was not found by guid, look it up by run id instead.
        if (test == null) {
            // The fallback matches the stored test id against this test's runId, not its testId.
            test = database.getTestByTestId(runId,storeScope);

        }

        if(test == null) {
            // Insert the test metadata into the database, and retrieve the resulting
            // identifier for later.
            database.insertTest(guid, projectId, runId, experimentId, resultType, testId, testAlias, expiration, projectLocation, personalizedId,storeScope);
            // Takes the largest id in the table as the new row's id, which assumes no other insert
            // happens between these two calls.
            databaseId = database.getMaxTestId();
        }
        else {
            // Reuse the database id of the stored test.
            databaseId = test.databaseId;

            // Update the test in the database.
            database.updateTest(guid, projectId, runId, experimentId, resultType, testId, testAlias, expiration, projectLocation, personalizedId, databaseId,storeScope);
        }

        // For each factor to be stored...
        for (WTOptFactor factor : factors) {
            // The factor will need the primary id from the database.
            factor.timestamp = databaseId;
            // The factor's timestamp and cacheKey fields carry the owning test's database id and
            // its scope when stored.
            factor.cacheKey = storeScope;

            // Save the factor to the database.
            factor.saveToDatabase(database);
        }

        // If there are any conversions to be stored...
        if (conversions != null) {
            // For each conversion to be stored...
            for (WTOptConversion conversion : conversions) {
                // Save the conversion to the database.
                conversion.store(database);
            }
        }
    }

    /**
     * An enumerator for all the columns in the test metadata.
     */
    protected enum WTTestColumn {
        /**
         * The primary identifier for a test.
         */
        WTTestColumnIdentifier(0),

        /**
         * The local id for a test.
         */
        WTTestColumnGuid(1),

        /**
         * The primary identifier for the project that a test is associated with.
         */
        WTTestColumnProjectIdentifier(2),

        /**
         * The project type id.
         */
        WTTestColumnProjectTypeId(3),

        /**
         * The test identifier.
         */
        WTTestColumnTestId(4),

        /**
         * The experiment identifier.
         */
        WTTestColumnExperimentId(5),

        /**
         * The test alias.
         */
        WTTestColumnTestAlias(6),

        /**
         * The date representing the expiration date of this test.
         */
        WTTestColumnExpiration(7),

        /**
         * The optional location of the projects descriptor file.
         */
        WTTestColumnProjectLocation(8),

        /**
         * The project ID.
         */
        WTTestColumnProjectId(9),

        /**
         * The optional personalized ID.
         */
        WTTestColumnPersonalizedId(10);

        /**
         * The value is a column index; keep it in line with the order of columns in the test
         * table.
         */
        WTTestColumn(int value) {
            _value = value;
        }

        protected int value() {
            return _value;
        }

        private int _value;
    }

    /**
     * Loads all the factors for this test from the database.
     * @param database The database from which any related factors will be retrieved.
     */
    protected void loadFactors(WTOptDatabase database) {
        // Loads with the "current" scope, whatever storeScope this test holds.
        loadFactors(database,"current");
    }

    void loadFactors(WTOptDatabase database,String scope) {
        // Retrieve any related factors from the database.
        factors = database.getFactorsByTestId(databaseId, scope);

        // Set the factor's test reference back to this test.
        for (WTOptFactor factor : factors) {
            // The back-reference is set on each loaded factor; loading replaces any factors
            // already held.
            factor.test = this;
        }
    }

    /**
     * Determines when a test is ready to be activated.
     * @return true if all of the test's factors are cached, otherwise false.
     */
    protected boolean isReady() {
        // If there are any factors for this test...
        if (factors == null)
            return false;

        // For all the factors...
        for (WTOptFactor factor : factors) {
            // If any of them are not ready...
            if (!factor.isCached())
                return false;
        }

        // All the factors are ready.
        return true;
    }

    /**
     * Searches through the factors and returns the requested factor.
     * @param name The name of the factor of interest.
     * @return the specified factor if it exists, otherwise null.
     */
    public WTOptFactor findFactorByName(String name) {
        // target is only a loop variable; a match is returned directly.
        WTOptFactor target = null;

        // For each factor in the list of factors...
        for (int index = 0; index < factors.size(); ++index) {
            // Get the factor.
            target = factors.get(index);


            // If the factor name matches...
            if (name.equals(target.factorIdentifier)) {
                return target;
            }
            else {
                target = null;
            }
        }

        // Could not find the factor in the list.
        return null;
    }

    /**
     * Parses the factors from the JSON object.
     * @param factorDict A JSON object that represents a factor.
     * @param factors The raw factor values to turn into factor objects.
     * @return the list of parsed factors, or null if parsing failed.
     */
    private static ArrayList<WTOptFactor> parseFactors(JSONObject factorDict, JSONArray factors, String storeScope) {
        // Initialize the list of factors.
        ArrayList<WTOptFactor> factorList = new ArrayList<WTOptFactor>();

        // Allocate a new factor that will be added to the factors list.
        WTOptFactor factor = null;

        // Only JSONException is caught. A wrong value type throws ClassCastException, which
        // parseTest's own catch turns into a rejected test.
        try {
            // For each JSON object representing a factor in the payload...
            for (int index = 0; index < factors.length(); ++index) {
                JSONObject rawFactor = factors.getJSONObject(index);

                // Only the first key of each raw factor is read; that key becomes the factor's id
                // and any further keys are ignored.
                Iterator itr = rawFactor.keys();

                if (itr.hasNext()) {
                    String key = (String)itr.next();

                    Object value = rawFactor.get(key);

                    // The operation code comes from the enclosing group, so every factor in one
                    // group has the same type.
                    int factorType = factorDict.getInt("operation");

                    // Switch on the factor type and parse the factor.
                    switch (factorType) {
                        case OPERATION_MULTIVARIATE:
                            factor = new WTOptMultivariateFactor((JSONObject)value,factorDict.getString("name"),key,storeScope);
                            break;

                        case OPERATION_SWITCHING:
                            // A switching value may be a number or a string; any other type throws
                            // ClassCastException.
                            if (value instanceof Integer) {
                                factor = new WTOptSwitchingFactor((Integer)value, factorDict.getString("name"), key);
                            }
                            else {
                                factor = new WTOptSwitchingFactor((String)value, factorDict.getString("name"), key);
                            }
                            break;

                        case OPERATION_IMAGE:
                            factor = new WTOptImageFactor((String)value, factorDict.getString("name"), key, storeScope);
                            break;

                        default:
                            // Without this reset, an unsupported type would add the factor built
                            // in the previous pass a second time.
                            factor = null;
                            break;
                    }

                    // If a factor was successfully created...
                    if (factor != null) {
                        // add it to the list of factors.
                        factorList.add(factor);
                    }
                }
            }

            // The factors were successfully parsed.
            return factorList;
        }
        catch (JSONException ex) {
            WTCoreLog.error("initializeFactorsList, Failed to parse test JSONObject:", ex);
        }

        // A failure drops the whole group, not just the bad entry.
        return null;
    }

    /**
     * Parses all the conversions for a test.
     * @return the list of parsed conversion objects.
     */
    static List<WTOptConversion> parseConversions(Iterator<String> cItr, JSONObject conversionsDict) {
        // Initialize the list of conversions.
        ArrayList<WTOptConversion> conversionList = new ArrayList<WTOptConversion>();

        try {
            // For every identifier in the conversion identifiers list...
            while (cItr.hasNext()) {
                String key = cItr.next();

                // Get the conversion data for the current conversion.
                Object obj = conversionsDict.get(key);

                // Non-object entries are skipped without any message.
                if (obj instanceof JSONObject) {
                    // Create and parse the conversion.
                    WTOptConversion conversion = new WTOptConversion((JSONObject)obj, key);
                    conversionList.add(conversion);
                }
            }

            // Everything was successfully parsed.
            return conversionList;
        }
        catch (JSONException e) {
            WTCoreLog.error("testWithDictionary, Failed to parse test JSONObject for conversions:", e);
        }

        // A JSON error drops every conversion already parsed, not just the failing one.
        return null;
    }
}
