/*
 * Keeps a local SQLite cache of projects, tests and factors, plus a separate conversions table,
 * behind one lazily created shared helper. getInstance builds the helper through SingletonHolder.
 * Its constructor opens a single writable connection, keeps it in the database field for the
 * queries and writes that follow, and patches existing files by adding any columns they lack. Rows
 * in the three cache tables carry a cacheStatus label: markAllCurrent deletes the rows labelled
 * "current" and then relabels the "temp" rows as "current". Reads rebuild WTOptProject, WTOptTest,
 * WTOptFactor and WTOptConversion objects from cursor rows, and most of them return null or the
 * list built so far when a query fails.
 */
package com.calnenix.mobile.analytics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Shared SQLite helper. Only one instance is built, through SingletonHolder, because the private
 * constructor patches the schema and holds its own writable connection.
 */
@NBSInstrumented
class WTOptDatabase extends SQLiteOpenHelper {

    /**
     * Set by the constructor and read by getDatabaseFilePath. Since only one instance is ever
     * constructed, this holds the context that instance was built with.
     */
    private static Context appContext;
    private static final String factorsTableName = "factors";
    private static final String projectsTableName = "projects";
    private static final String testsTableName = "tests";
    private static final String conversionsTableName = "conversions";
    /**
     * File name given to SQLiteOpenHelper and resolved again in getDatabaseFilePath, so both refer
     * to the same file.
     */
    private static final String databaseFileName = "opdb.sqlite";
    /**
     * Stays at 1 and onUpgrade is empty, so column additions for existing files are handled by the
     * checks in the constructor rather than by version upgrades.
     */
    private static final int databaseVersion = 1;

    /**
     * Alias given to COUNT results, so the count methods can look the value up by column name.
     */
    private static final String countColumnName = "COL_COUNT";

    /**
     * Label that separates row generations in the projects, tests and factors tables. The code
     * uses the values "current" and "temp".
     */
    private static final String cacheStatusColumn = "cacheStatus";
    private static final String identifierColumn = "identifier";
    private static final String factorTypeColumn = "factorType";
    private static final String rawValueColumn = "rawValue";
    private static final String testIdentifierColumn = "testIdentifier";
    private static final String factorIdentifierColumn = "factorIdentifier";
    private static final String wtIdentifierColumn = "wtIdentifier";

    private static final String guidColumn = "guid";
    private static final String projectIdentifierColumn = "projectIdentifier";
    private static final String projectTypeIdColumn = "projectTypeId";
    private static final String testIdColumn = "testId";
    private static final String experimentIdColumn = "experimentId";
    private static final String testAliasColumn = "testAlias";
    private static final String expirationColumn = "expiration";
    private static final String projectLocationColumn = "projectLocation";
    private static final String personalizedIdColumn = "personalizedId";
    private static final String projectIdColumn = "projectId";

    private static final String conversionIdColumn = "conversionId";
    private static final String conversionPointColumn = "conversionPoint";
    private static final String typeIdColumn = "typeId";
    /**
     * These match testAliasColumn and wtIdentifierColumn. The conversion writers use these
     * constants, while the readers use the column constants for the same columns.
     */
    private static final String testAliasField = "testAlias";
    private static final String wtIdentifierField = "wtIdentifier";

    private static final String domainIdentifierColumn = "domainIdentifier";
    private static final String lastUpdatedColumn = "lastUpdated";


    /**
     * Factors keep their value as a BLOB of text bytes. The readers decode it to a String and
     * then, depending on factorType, use it as JSON, as an integer or as plain text.
     */
    private static final String createFactorsTableSql =
            "CREATE TABLE IF NOT EXISTS " + factorsTableName + "(" + identifierColumn + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"+factorTypeColumn+" TEXT DEFAULT (null) ,"+rawValueColumn+" BLOB," +
                    testIdentifierColumn + " INTEGER," + factorIdentifierColumn + " TEXT, "+wtIdentifierColumn + " TEXT, "+ cacheStatusColumn + " TEXT )";

    /**
     * lastUpdated is written by insertProject as System.currentTimeMillis() and stored in a DOUBLE
     * column.
     */
    private static final String createProjectsTableSql =
            "CREATE TABLE IF NOT EXISTS " + projectsTableName + "("+identifierColumn+" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "+domainIdentifierColumn+" INTEGER, "+lastUpdatedColumn+" DOUBLE, "+cacheStatusColumn+" TEXT )";

    /**
     * expiration is a DOUBLE compared numerically by getTestByAlias, getUnexpiredTestsByProject
     * and deleteExpiredTests. projectIdentifier, testId and projectId are separate columns from
     * the autoincrement identifier.
     */
    private static final String createTestsTableSql =
            "CREATE TABLE IF NOT EXISTS " + testsTableName + "("+identifierColumn+" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "+guidColumn+" TEXT, "+projectIdentifierColumn+" INTEGER, "+
                    projectTypeIdColumn+" TEXT, "+testIdColumn+" INTEGER, "+experimentIdColumn+" INTEGER, "+testAliasColumn+" TEXT, "+expirationColumn+" DOUBLE, "+
            projectLocationColumn+" TEXT, "+personalizedIdColumn+" TEXT, "+projectIdColumn+" INTEGER, "+cacheStatusColumn+" TEXT )";

    /**
     * conversionId is UNIQUE and NOT NULL, so one conversion id can occupy only one row. Every
     * column except wtIdentifier must be supplied on insert.
     */
    private static final String createConversionsTableSql =
            "CREATE TABLE IF NOT EXISTS " + conversionsTableName + "("+identifierColumn+" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "+
                    conversionIdColumn+" TEXT NOT NULL UNIQUE, "+conversionPointColumn+" TEXT NOT NULL, "+typeIdColumn+" INTEGER NOT NULL, "+testAliasColumn+" TEXT NOT NULL, "+wtIdentifierColumn+" TEXT)";

    /**
     * Drop statements exist only for the three cache tables. The recovery paths drop and recreate
     * those tables and leave the conversions table in place.
     */
    private static final String dropTestsTableSql = "DROP TABLE IF EXISTS "+testsTableName;

    private static final String dropFactorsTableSql = "DROP TABLE IF EXISTS " + factorsTableName;

    private static final String dropProjectsTableSql = "DROP TABLE IF EXISTS "+projectsTableName;

    /**
     * Writable connection opened once in the constructor and reused by every query and write after
     * construction, instead of reopening per call.
     */
    private SQLiteDatabase database;

    /**
     * getWritableDatabase runs onCreate when the file is new, so all tables exist before the
     * probes below. On an existing file, each probe selects from a table and adds the column when
     * the cursor does not report it.
     */
    private WTOptDatabase(Context context) {

        super(context, databaseFileName, null, databaseVersion);
        appContext = context;
        // The connection must be open before the probes, which is why it is opened here rather
        // than on first use.
        database = this.getWritableDatabase();

        Cursor cursor = null;
        try {
            // getColumnIndex returns -1 for a column the table lacks, which is how a missing
            // lastUpdated is detected.
            cursor = database.rawQuery("SELECT * FROM "+projectsTableName, null);
            if (-1 == cursor.getColumnIndex(lastUpdatedColumn)){
                database.execSQL("ALTER TABLE "+projectsTableName+" ADD COLUMN "+lastUpdatedColumn+" DOUBLE");
            }

            // The same probe adds wtIdentifier to factors. Existing factor rows are kept and get
            // NULL in the new column.
            cursor = database.rawQuery("SELECT * FROM "+factorsTableName, null);
            if (-1 == cursor.getColumnIndex(wtIdentifierColumn)){
                database.execSQL("ALTER TABLE "+factorsTableName+" ADD COLUMN "+wtIdentifierColumn+" TEXT ");
            }

            cursor = database.rawQuery("SELECT * FROM "+testsTableName, null);
            if (-1 == cursor.getColumnIndex(personalizedIdColumn)){
                // Test rows are deleted before personalizedId is added. As a result, no surviving
                // row has a NULL in the new column.
                database.execSQL("DELETE FROM "+testsTableName+";");
                database.execSQL("ALTER TABLE "+testsTableName+" ADD COLUMN "+personalizedIdColumn+" TEXT ");
            }

            cursor = database.rawQuery("SELECT * FROM "+testsTableName, null);
            if (-1 == cursor.getColumnIndex(projectIdColumn)){
                // Same wipe-then-add step for projectId, so tests are cleared again if only this
                // column is missing.
                database.execSQL("DELETE FROM "+testsTableName+";");
                database.execSQL("ALTER TABLE "+testsTableName+" ADD COLUMN "+ projectIdColumn +" INTEGER");
            }

            // CREATE TABLE IF NOT EXISTS changes nothing when conversions already exists and
            // creates it in a file that lacks it, so this can run unconditionally.
            database.execSQL(createConversionsTableSql);
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Relies on appContext, so it only works after the instance has been constructed.
     */
    protected String getDatabaseFilePath(){
        File theDb = appContext.getDatabasePath(databaseFileName);
        return theDb.getPath();
    }

    /**
     * Every call returns the same instance. A context passed after the first call is ignored.
     */
    public static WTOptDatabase getInstance(Context context) {

        return SingletonHolder.getOrCreateInstance(context);
    }

    /**
     * Creates all four tables. If any statement throws SQLException, the three cache tables are
     * dropped and all four creates run again; an exception during that second pass propagates to
     * getWritableDatabase.
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
        try {
            database.execSQL(createFactorsTableSql);
            database.execSQL(createProjectsTableSql);
            database.execSQL(createTestsTableSql);
            database.execSQL(createConversionsTableSql);

        } catch (SQLException e) {
            database.execSQL(dropFactorsTableSql);
            database.execSQL(dropTestsTableSql);
            database.execSQL(dropProjectsTableSql);
            database.execSQL(createFactorsTableSql);
            database.execSQL(createProjectsTableSql);
            database.execSQL(createTestsTableSql);
            database.execSQL(createConversionsTableSql);

        }
    }

    /**
     * Empty body. Schema additions for existing files are made in the constructor instead.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

    }

    /**
     * Returns the largest identifier in projects, or -1 when the query throws or returns no row.
     */
    protected long getMaxProjectId() {
        long maxId = -1;
        Cursor cursor = null;
        try {
            // MAX_ID follows the aggregate as a column alias without AS, which SQLite accepts, so
            // the value can be read by that name.
            cursor = database.rawQuery("SELECT MAX("+ identifierColumn +")"+"MAX_ID"+" FROM "+projectsTableName, null);
            if (cursor.moveToNext()) {
                maxId = cursor.getLong(cursor.getColumnIndex("MAX_ID"));
            }
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            if (cursor != null){
                cursor.close();
            }
        }

        return maxId;
    }

    /**
     * Same lookup as getMaxProjectId, applied to the tests table's identifier column.
     */
    protected long getMaxTestId() {
        long maxId = -1;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT MAX("+ identifierColumn +")"+"MAX_ID"+" FROM "+testsTableName, null);
            if (cursor.moveToNext()) {
                maxId = cursor.getLong(cursor.getColumnIndex("MAX_ID"));
            }
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            if (cursor != null){
                cursor.close();
            }
        }

        return maxId;
    }

    /**
     * Deleting the old current rows first means that, after the updates, each cache table holds
     * only the promoted rows under "current", plus any rows with other labels. Running the updates
     * first would mix old and new rows under "current".
     */
    void markAllCurrent() {
        deleteByCacheStatus("current");

        ContentValues markCurrent = new ContentValues();
        markCurrent.put(cacheStatusColumn, "current");
        String[] markWhereArgs = new String[1];
        markWhereArgs[0] = "temp";
        // Projects, tests and factors are relabelled in that order. Conversions have no
        // cacheStatus column and are left unchanged.
        database.update(projectsTableName, markCurrent, cacheStatusColumn + " = ?", markWhereArgs);
        database.update(testsTableName, markCurrent, cacheStatusColumn + " = ?", markWhereArgs);
        database.update(factorsTableName, markCurrent, cacheStatusColumn + " = ?", markWhereArgs);
    }

    /**
     * Returns the first project row for the domain in the given generation. Returns null when
     * nothing matches or the query fails.
     */
    WTOptProject getProjectByDomain(long domainId, String cacheStatus) {
        String[] selectionArgs = {String.valueOf(domainId), cacheStatus};
        return queryProject(projectsTableName,
                null,
                domainIdentifierColumn + " = ? AND " + cacheStatusColumn + " = ?",
                selectionArgs);
    }

    /**
     * Restricts the domain lookup to the current generation.
     */
    protected WTOptProject getCurrentProjectByDomain(long domainId) {
        return getProjectByDomain(domainId, "current");
    }

    /**
     * Looks up by the autoincrement identifier and also filters on cacheStatus. A temp row with
     * that identifier is therefore not found when asking for "current".
     */
    WTOptProject getProjectById(long projectId, String cacheStatus) {
        String[] selectionArgs = {String.valueOf(projectId), cacheStatus};
        WTOptProject proj = queryProject(projectsTableName,
                null,
                identifierColumn + " = ? AND " + cacheStatusColumn + " = ?",
                selectionArgs);
        return proj;
    }

    protected WTOptProject getCurrentProjectById(long projectId) {
        return getProjectById(projectId, "current");
    }

    /**
     * Stamps lastUpdated with the current time in milliseconds. Exceptions are printed and not
     * rethrown, and the new row's identifier is not returned.
     */
    void insertProject(long domainIdentifier, String cacheStatus) {
        try {
            ContentValues projectValues = new ContentValues();
            projectValues.put(domainIdentifierColumn, domainIdentifier);
            projectValues.put(lastUpdatedColumn, System.currentTimeMillis());
            projectValues.put(cacheStatusColumn, cacheStatus);
            database.insert(projectsTableName, null, projectValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Returns the tests row matching both identifier and cacheStatus as a WTOptTest. Returns null
     * when nothing matches or the read fails.
     */
    WTOptTest getTestByIdentifier(long testIdentifier, String cacheStatus) {
        String[] selectionArgs = {String.valueOf(testIdentifier), cacheStatus};

        Cursor cursor = null;
        WTOptTest test = null;
        try {
            cursor = database.query(
                    testsTableName,
                    null,
                    identifierColumn + " = ? AND " + cacheStatusColumn + " = ?",
                    selectionArgs, null, null, null);
            // Only the first row is used. WTOptTest arguments follow the order projectIdentifier,
            // identifier, guid, projectLocation, experimentId, testId, testAlias, projectId,
            // projectTypeId, personalizedId, expiration, cacheStatus, and every test reader below
            // repeats this order.
            if (cursor.moveToNext()) {
                test = new WTOptTest(cursor.getLong(cursor.getColumnIndex(projectIdentifierColumn)),
                        cursor.getLong(cursor.getColumnIndex(identifierColumn)),
                        cursor.getString(cursor.getColumnIndex(guidColumn)),
                        cursor.getString(cursor.getColumnIndex(projectLocationColumn)),
                        cursor.getInt(cursor.getColumnIndex(experimentIdColumn)),
                        cursor.getInt(cursor.getColumnIndex(testIdColumn)),
                        cursor.getString(cursor.getColumnIndex(testAliasColumn)),
                        cursor.getInt(cursor.getColumnIndex(projectIdColumn)),
                        cursor.getString(cursor.getColumnIndex(projectTypeIdColumn)),
                        cursor.getString(cursor.getColumnIndex(personalizedIdColumn)),
                        cursor.getDouble(cursor.getColumnIndex(expirationColumn)),
                        cursor.getString(cursor.getColumnIndex(cacheStatusColumn)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null){
                cursor.close();
            }
        }

        return test;
    }

    /**
     * Restricts the identifier lookup to the current generation.
     */
    protected WTOptTest getCurrentTest(long testIdentifier) {
        return getTestByIdentifier(testIdentifier, "current");
    }

    /**
     * Returns null without querying when WTCoreUtils.isNullOrEmpty accepts the guid. Otherwise
     * returns the first row with that guid in the given generation.
     */
    WTOptTest getTestByGuid(String guid, String cacheStatus) {
        if (WTCoreUtils.isNullOrEmpty(guid)) {
            return null;
        }

        String[] selectionArgs = {guid, cacheStatus};

        Cursor cursor = null;
        WTOptTest test = null;
        try {
            cursor = database.query(
                    testsTableName,
                    null,
                    guidColumn + "= ? AND " + cacheStatusColumn + " = ?",
                    selectionArgs, null, null, null);
            if (cursor.moveToNext()) {
                test = new WTOptTest(cursor.getLong(cursor.getColumnIndex(projectIdentifierColumn)),
                        cursor.getLong(cursor.getColumnIndex(identifierColumn)),
                        cursor.getString(cursor.getColumnIndex(guidColumn)),
                        cursor.getString(cursor.getColumnIndex(projectLocationColumn)),
                        cursor.getInt(cursor.getColumnIndex(experimentIdColumn)),
                        cursor.getInt(cursor.getColumnIndex(testIdColumn)),
                        cursor.getString(cursor.getColumnIndex(testAliasColumn)),
                        cursor.getInt(cursor.getColumnIndex(projectIdColumn)),
                        cursor.getString(cursor.getColumnIndex(projectTypeIdColumn)),
                        cursor.getString(cursor.getColumnIndex(personalizedIdColumn)),
                        cursor.getDouble(cursor.getColumnIndex(expirationColumn)),
                        cursor.getString(cursor.getColumnIndex(cacheStatusColumn)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null){
                cursor.close();
            }
        }

        return test;
    }

    /**
     * Restricts the guid lookup to the current generation.
     */
    protected WTOptTest getCurrentTestByGuid(String guid) {
        return getTestByGuid(guid, "current");
    }

    /**
     * Returns the first test with the alias and cacheStatus whose expiration is greater than a
     * threshold computed below. Returns null on no match or on failure.
     */
    WTOptTest getTestByAlias(String testAlias, String cacheStatus) {
        WTOptTest test = null;
        Cursor cursor = null;

        // The threshold comes from parsing the fixed text "1970" with pattern yyyy, so it does not
        // move with the current time. It is the start of that year in the default time zone.
        DateFormat sdf = new SimpleDateFormat("yyyy");
        String nowAsString = "1970";

        try {

            Date nowAsDate = sdf.parse(nowAsString);
            //convert milliseconds to days
            long expirationDays = nowAsDate.getTime() / (1000 * 60 * 60 * 24);
            String myExpirationDays = "" + expirationDays;
            // The day count goes through Double.parseDouble and back to text, so "0" is bound as
            // "0.0". The filter is then expiration greater than 0.0.
            String[] selectionArgs = {testAlias, String.valueOf(Double.parseDouble(myExpirationDays)), cacheStatus};

            cursor = database.query(
                    testsTableName,
                    null,
                    testAliasColumn + " = ? AND " + expirationColumn +" > ?"+" AND " + cacheStatusColumn + " = ?",
                    selectionArgs, null, null, null);
            if (cursor.moveToNext()) {
                test = new WTOptTest(cursor.getLong(cursor.getColumnIndex(projectIdentifierColumn)),
                        cursor.getLong(cursor.getColumnIndex(identifierColumn)),
                        cursor.getString(cursor.getColumnIndex(guidColumn)),
                        cursor.getString(cursor.getColumnIndex(projectLocationColumn)),
                        cursor.getInt(cursor.getColumnIndex(experimentIdColumn)),
                        cursor.getInt(cursor.getColumnIndex(testIdColumn)),
                        cursor.getString(cursor.getColumnIndex(testAliasColumn)),
                        cursor.getInt(cursor.getColumnIndex(projectIdColumn)),
                        cursor.getString(cursor.getColumnIndex(projectTypeIdColumn)),
                        cursor.getString(cursor.getColumnIndex(personalizedIdColumn)),
                        cursor.getDouble(cursor.getColumnIndex(expirationColumn)),
                        cursor.getString(cursor.getColumnIndex(cacheStatusColumn)));
            }
        } catch (ParseException| NumberFormatException e) {
            WTCoreLog.logError("Error when parseDouble", e);
        } catch (Exception e)  {
            e.printStackTrace();
        } finally {
            if (cursor != null){
                cursor.close();
            }
        }

        return test;
    }

    /**
     * Restricts the alias lookup to the current generation.
     */
    protected WTOptTest getCurrentTestByAlias(String testAlias) {
        return getTestByAlias(testAlias, "current");
    }

    /**
     * Matches on the testId column, which is a separate value from the row's autoincrement
     * identifier.
     */
    WTOptTest getTestByTestId(long testId, String cacheStatus) {
        String[] selectionArgs = {String.valueOf(testId), cacheStatus};

        Cursor cursor = null;
        WTOptTest test = null;
        try {
            cursor = database.query(
                    testsTableName,
                    null,
                    testIdColumn + "= ? AND " + cacheStatusColumn + " = ?",
                    selectionArgs, null, null, null);
            if (cursor.moveToNext()) {
                test = new WTOptTest(cursor.getLong(cursor.getColumnIndex(projectIdentifierColumn)),
                        cursor.getLong(cursor.getColumnIndex(identifierColumn)),
                        cursor.getString(cursor.getColumnIndex(guidColumn)),
                        cursor.getString(cursor.getColumnIndex(projectLocationColumn)),
                        cursor.getInt(cursor.getColumnIndex(experimentIdColumn)),
                        cursor.getInt(cursor.getColumnIndex(testIdColumn)),
                        cursor.getString(cursor.getColumnIndex(testAliasColumn)),
                        cursor.getInt(cursor.getColumnIndex(projectIdColumn)),
                        cursor.getString(cursor.getColumnIndex(projectTypeIdColumn)),
                        cursor.getString(cursor.getColumnIndex(personalizedIdColumn)),
                        cursor.getDouble(cursor.getColumnIndex(expirationColumn)),
                        cursor.getString(cursor.getColumnIndex(cacheStatusColumn)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null){
                cursor.close();
            }
        }

        return test;
    }

    /**
     * Restricts the testId lookup to the current generation.
     */
    protected WTOptTest getCurrentTestByTestId(long testId) {
        return getTestByTestId(testId, "current");
    }

    /**
     * Returns every test at that location in the given generation, in unspecified order because no
     * ORDER BY is given. If a read fails partway, the rows already added are still returned.
     */
    List getTestsByLocation(String location, String cacheStatus) {
        String[] selectionArgs = {location, cacheStatus};
         List testList = new ArrayList<WTOptTest>();

        Cursor cursor = null;
        try {
            cursor = database.query(
                    testsTableName,
                    null,
                    projectLocationColumn + " = ? AND " + cacheStatusColumn + " = ?",
                    selectionArgs, null, null, null);
            while (cursor.moveToNext()) {
                testList.add(new WTOptTest(cursor.getLong(cursor.getColumnIndex(projectIdentifierColumn)),
                        cursor.getLong(cursor.getColumnIndex(identifierColumn)),
                        cursor.getString(cursor.getColumnIndex(guidColumn)),
                        cursor.getString(cursor.getColumnIndex(projectLocationColumn)),
                        cursor.getInt(cursor.getColumnIndex(experimentIdColumn)),
                        cursor.getInt(cursor.getColumnIndex(testIdColumn)),
                        cursor.getString(cursor.getColumnIndex(testAliasColumn)),
                        cursor.getInt(cursor.getColumnIndex(projectIdColumn)),
                        cursor.getString(cursor.getColumnIndex(projectTypeIdColumn)),
                        cursor.getString(cursor.getColumnIndex(personalizedIdColumn)),
                        cursor.getDouble(cursor.getColumnIndex(expirationColumn)),
                        cursor.getString(cursor.getColumnIndex(cacheStatusColumn))));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null){
                cursor.close();
            }
        }

        return testList;
    }

    /**
     * Restricts the location lookup to the current generation.
     */
    protected List getCurrentTestsByLocation(String location) {
        return getTestsByLocation(location, "current");
    }

    /**
     * Selects by testId and always within the current generation, whatever the caller wants.
     * Example: ids [5, 9] give placeholders "?,?" and arguments {"5","9","current"}, so the last
     * argument lines up with the cacheStatus placeholder.
     */
    List<WTOptTest> getTestsByIds(List ids){
        // one bound placeholder per id
        String placeholders = TextUtils.join(",", Collections.nCopies(ids.size(), "?"));
        List<WTOptTest> testsList = new ArrayList<WTOptTest>();
        String[] selectionArgs = new String[ids.size() + 1];
        for (int index = 0; index < ids.size(); index++) {
            // String.valueOf accepts any element type, so each id is bound as its text form.
            selectionArgs[index] = String.valueOf(ids.get(index));
        }
        // The extra slot reserved above holds the generation label, after all ids.
        selectionArgs[ids.size()] = "current";

        Cursor cursor = null;
        try {
            cursor = database.query(
                    testsTableName,
                    null,
                    testIdColumn + " IN ( "+placeholders+" ) AND " + cacheStatusColumn + " = ?",
                    selectionArgs, null, null, null);
            while (cursor.moveToNext()) {
                testsList.add(new WTOptTest(cursor.getLong(cursor.getColumnIndex(projectIdentifierColumn)),
                        cursor.getLong(cursor.getColumnIndex(identifierColumn)),
                        cursor.getString(cursor.getColumnIndex(guidColumn)),
                        cursor.getString(cursor.getColumnIndex(projectLocationColumn)),
                        cursor.getInt(cursor.getColumnIndex(experimentIdColumn)),
                        cursor.getInt(cursor.getColumnIndex(testIdColumn)),
                        cursor.getString(cursor.getColumnIndex(testAliasColumn)),
                        cursor.getInt(cursor.getColumnIndex(projectIdColumn)),
                        cursor.getString(cursor.getColumnIndex(projectTypeIdColumn)),
                        cursor.getString(cursor.getColumnIndex(personalizedIdColumn)),
                        cursor.getDouble(cursor.getColumnIndex(expirationColumn)),
                        cursor.getString(cursor.getColumnIndex(cacheStatusColumn))));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null){
                cursor.close();
            }
        }

        return testsList;
    }

    /**
     * Does not filter on cacheStatus, so rows of every generation for the project are returned
     * when their expiration exceeds the current time in whole seconds. For example, at 5,999 ms
     * the bound is "5".
     */
    protected List<WTOptTest> getUnexpiredTestsByProject(long projectIdentifier) {
        String[] selectionArgs = {String.valueOf(projectIdentifier), String.valueOf(System.currentTimeMillis()/1000)};
       List<WTOptTest> testsList  = new ArrayList<WTOptTest>();

        Cursor cursor = null;

        try {
            cursor = database.query(
                    testsTableName,
                    null,
                    projectIdentifierColumn + " = ? AND " + expirationColumn + " > ?",
                    selectionArgs, null, null, null);
            while (cursor.moveToNext()) {
                testsList.add( new WTOptTest(cursor.getLong(cursor.getColumnIndex(projectIdentifierColumn)),
                        cursor.getLong(cursor.getColumnIndex(identifierColumn)),
                        cursor.getString(cursor.getColumnIndex(guidColumn)),
                        cursor.getString(cursor.getColumnIndex(projectLocationColumn)),
                        cursor.getInt(cursor.getColumnIndex(experimentIdColumn)),
                        cursor.getInt(cursor.getColumnIndex(testIdColumn)),
                        cursor.getString(cursor.getColumnIndex(testAliasColumn)),
                        cursor.getInt(cursor.getColumnIndex(projectIdColumn)),
                        cursor.getString(cursor.getColumnIndex(projectTypeIdColumn)),
                        cursor.getString(cursor.getColumnIndex(personalizedIdColumn)),
                        cursor.getDouble(cursor.getColumnIndex(expirationColumn)),
                        cursor.getString(cursor.getColumnIndex(cacheStatusColumn))));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null){
                cursor.close();
            }
        }

        return testsList;
    }

    /**
     * Writes one test row with the given cacheStatus. The generated identifier is not returned,
     * and exceptions are printed rather than rethrown.
     */
    void insertTest(String guid, long projectIdentifier, long testId, long experimentId, String projectTypeId,
                    long projectId, String testAlias, double expiration, String projectLocation, String personalizedId, String cacheStatus) {
        ContentValues testValues = new ContentValues();
        try {
            testValues.put(guidColumn, guid);
            testValues.put(projectIdentifierColumn, projectIdentifier);
            testValues.put(projectTypeIdColumn, projectTypeId);
            testValues.put(testIdColumn, testId);
            testValues.put(experimentIdColumn, experimentId);
            testValues.put(testAliasColumn, testAlias);
            testValues.put(expirationColumn, expiration);
            testValues.put(projectLocationColumn, projectLocation);
            testValues.put(cacheStatusColumn, cacheStatus);
            testValues.put(personalizedIdColumn, personalizedId);
            testValues.put(projectIdColumn, projectId);
            database.insert(testsTableName, null, testValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rewrites every column of the row matched by identifier and cacheStatus. cacheStatus is
     * written back with the same value used in the match, so this never moves a row between
     * generations.
     */
    void updateTest(String guid, long projectIdentifier, long testId, long experimentId, String projectTypeId,
                    long projectId, String testAlias, double expiration, String projectLocation, String personalizedId,
                    long testIdentifier, String cacheStatus) {
        ContentValues testValues = new ContentValues();
        try {
            String[] updateWhereArgs = {String.valueOf(testIdentifier), cacheStatus};
            testValues.put(guidColumn, guid);
            testValues.put(projectIdentifierColumn, projectIdentifier);
            testValues.put(projectTypeIdColumn, projectTypeId);
            testValues.put(testIdColumn, testId);
            testValues.put(experimentIdColumn, experimentId);
            testValues.put(testAliasColumn, testAlias);
            testValues.put(expirationColumn, expiration);
            testValues.put(projectLocationColumn, projectLocation);
            testValues.put(cacheStatusColumn, cacheStatus);
            testValues.put(personalizedIdColumn, personalizedId);
            testValues.put(projectIdColumn, projectId);
            database.update(testsTableName, testValues, identifierColumn + " = ? AND " + cacheStatusColumn + " = ?", updateWhereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects factors stored under the given test identifier and generation. Each row's text
     * value is decoded by factorType into an image, multivariate or switching factor.
     */
    List<WTOptFactor> getFactorsByTestId(long testIdentifier, String cacheStatus) {
        String[] selectionArgs = {String.valueOf(testIdentifier), cacheStatus};
         List<WTOptFactor> factorsList = new ArrayList<WTOptFactor>();
        Cursor cursor = null;

        try {
            cursor = database.query(
                    factorsTableName,
                    null,
                    testIdentifierColumn + " = ? AND " + cacheStatusColumn + " = ?",
                    selectionArgs, null, null, null);
            // a row of unknown type adds the factor built for the previous row
            WTOptFactor factor = null;
            while (cursor.moveToNext()) {
                String factorId = cursor.getString(cursor.getColumnIndex(factorIdentifierColumn));
                String factorType = cursor.getString(cursor.getColumnIndex(factorTypeColumn));
                byte[] rawValueArray = cursor.getBlob(cursor.getColumnIndex(rawValueColumn));
                String wtIdentifier = cursor.getString(cursor.getColumnIndex(wtIdentifierColumn));
                String cacheStatusField = cursor.getString(cursor.getColumnIndex(cacheStatusColumn));
                // Decodes the blob with the platform default charset. A NULL blob makes this throw
                // outside the inner try, so the outer catch ends the loop with the rows gathered
                // so far.
                String rawValue = new String(rawValueArray);
                // A parsing failure here drops only this row. For example, rawValue "abc" on a
                // switching factor makes Integer.valueOf throw, and the row is logged and skipped.
                try {
                    if (WTOptImageFactor.class.getSimpleName().equals(factorType)) {
                        factor = new WTOptImageFactor(rawValue, factorId, testIdentifier, wtIdentifier, cacheStatusField);
                    }
                    if (WTOptMultivariateFactor.class.getSimpleName().equals(factorType)) {
                        JSONObject rawJson = NBSJSONObjectInstrumentation.init(rawValue);
                        factor = new WTOptMultivariateFactor(rawJson, factorId, testIdentifier, wtIdentifier, cacheStatusField);
                    }
                    if (WTOptSwitchingFactor.class.getSimpleName().equals(factorType)) {
                        Integer switchingValue = Integer.valueOf(rawValue);
                        // The switching factor is built without cacheStatus, unlike the image and
                        // multivariate factors.
                        factor = new WTOptSwitchingFactor(switchingValue, factorId, testIdentifier, wtIdentifier);
                    }

                    factorsList.add(factor);
                } catch (Exception e) {
                    WTCoreLog.logError("getFactorForTestIdentifier failed: " + e.getMessage());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null){
                cursor.close();
            }
        }
        return factorsList;
    }

    /**
     * Restricts the test's factors to the current generation.
     */
    protected List<WTOptFactor> getCurrentFactorsByTest(long testIdentifier) {
        return getFactorsByTestId(testIdentifier, "current");
    }

    /**
     * Loads factors for a wtIdentifier in one generation through readFactor. If anything in the
     * read throws, the three cache tables are dropped and recreated empty, which discards every
     * cached project, test and factor. The list built up to that point is still returned.
     */
    ArrayList<WTOptFactor> getFactorsByWtIdentifier(String wtIdentifier, String cacheStatus) {
        String[] selectionArgs = {wtIdentifier, cacheStatus};
        ArrayList<WTOptFactor> factorsList = new ArrayList<WTOptFactor>();

        Cursor cursor = null;
        try {
            cursor = database.query(
                    factorsTableName,
                    null,
                    wtIdentifierColumn + " = ? AND " + cacheStatusColumn +" = ? ",
                    selectionArgs, null, null, null);

            // Walks rows by position. readFactor returns null for an unrecognised factorType, and
            // that null is added to the list as is.
            for(int index=0; index<cursor.getCount(); index++){
                factorsList.add(readFactor(cursor, index));
            }
        }
        catch (Exception e) {
            database.execSQL(dropFactorsTableSql);
            database.execSQL(dropTestsTableSql);
            database.execSQL(dropProjectsTableSql);
            database.execSQL(createFactorsTableSql);
            database.execSQL(createProjectsTableSql);
            database.execSQL(createTestsTableSql);
            WTCoreLog.logError("Failed to get factors for wtIdentifier: ",e);
        } finally {
            if (cursor != null){
                cursor.close();
            }
        }

        return factorsList;
    }

    /**
     * Loads every factor in one generation. A row that fails to decode stops the loop, and the
     * returned list keeps the rows read before it.
     */
    ArrayList<WTOptFactor> getFactorsByCacheStatus (String cacheStatus){
        String[] selectionArgs = {cacheStatus};
         ArrayList<WTOptFactor> factorsList = new ArrayList<WTOptFactor>();

        Cursor cursor = null;
        try {
            cursor = database.query(
                    factorsTableName,
                    null,
                    cacheStatusColumn +" = ? ",
                    selectionArgs, null, null, null);

            for(int index=0; index<cursor.getCount(); index++){
                factorsList.add(readFactor(cursor, index));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null){
                cursor.close();
            }
        }

        return factorsList;
    }

    /**
     * Restricts the load to the current generation.
     */
    protected ArrayList<WTOptFactor> getCurrentFactors(){
        return getFactorsByCacheStatus("current");
    }

    /**
     * Current-generation form of getFactorsByWtIdentifier, including its table reset on failure.
     */
    protected ArrayList<WTOptFactor> getCurrentFactorsByWtIdentifier(String wtIdentifier) {
        return getFactorsByWtIdentifier(wtIdentifier, "current");
    }

    /**
     * Upsert keyed on factorIdentifier, wtIdentifier and cacheStatus: the existence query decides
     * between update and insert. Returns false only when an exception is caught, not based on the
     * values returned by update or insert.
     */
    boolean saveFactor(String factorType, byte[] rawValue, long testIdentifier, String factorIdentifier, String wtIdentifier, String cacheStatus) {
        boolean result = true;
        Cursor cursor = null;
        try {

            String[] selectionArgs = {factorIdentifier, wtIdentifier, cacheStatus};
            cursor = database.rawQuery("SELECT * FROM "+factorsTableName+" WHERE "+ factorIdentifierColumn +" = ? AND "+wtIdentifierColumn+" = ? AND "+cacheStatusColumn+"= ?", selectionArgs);
            ContentValues factorValues = new ContentValues();
            // The update leaves the three key columns unchanged and rewrites type, value and test
            // identifier on every matching row.
            if (cursor.getCount() > 0) {
                factorValues.put(factorTypeColumn, factorType);
                factorValues.put(rawValueColumn, rawValue);
                factorValues.put(testIdentifierColumn, testIdentifier);
                factorValues.put(cacheStatusColumn, cacheStatus);
                database.update(factorsTableName, factorValues, factorIdentifierColumn + " = ? AND "+wtIdentifierColumn+" = ? AND " + cacheStatusColumn + " = ?", selectionArgs);
            } else {
                factorValues.put(factorTypeColumn, factorType);
                factorValues.put(rawValueColumn, rawValue);
                factorValues.put(testIdentifierColumn, testIdentifier);
                factorValues.put(factorIdentifierColumn, factorIdentifier);
                factorValues.put(wtIdentifierColumn, wtIdentifier);
                factorValues.put(cacheStatusColumn, cacheStatus);
                database.insert(factorsTableName, null, factorValues);
            }

        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            if (cursor != null){
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Removes one generation from factors, projects and tests. The conversions table is left
     * unchanged.
     */
    void deleteByCacheStatus(String cacheStatus) {
        try {
            String[] deleteWhereArgs = new String[1];
            deleteWhereArgs[0] = cacheStatus;
            database.delete(factorsTableName, cacheStatusColumn + " = ?", deleteWhereArgs);
            database.delete(projectsTableName, cacheStatusColumn + " = ?", deleteWhereArgs);
            database.delete(testsTableName, cacheStatusColumn + " = ?", deleteWhereArgs);

        } catch (SQLException e) {
            WTCoreLog.logError("An error occurred while deleting data: " + e.getMessage());
        }
    }

    /**
     * Empties all four tables, conversions included. WHERE 1 matches every row. A failure after
     * the first statement leaves the earlier tables already emptied.
     */
    protected void clearAllData() {
        try {
            database.execSQL("DELETE FROM " + factorsTableName + " WHERE 1");
            database.execSQL("DELETE FROM " + testsTableName + " WHERE 1");
            database.execSQL("DELETE FROM " + projectsTableName + " WHERE 1");
            database.execSQL("DELETE FROM " + conversionsTableName + " WHERE 1");
        } catch (SQLException e) {
            WTCoreLog.logError("An error occurred while deleting data: " + e);
        }
    }

    /**
     * Deletes tests whose expiration is below the current time in milliseconds, in every
     * generation. Factors and projects linked to those tests are kept.
     */
    protected void deleteExpiredTests() {
        try {
            database.execSQL("DELETE FROM " + testsTableName + " WHERE "+expirationColumn+"<" + System.currentTimeMillis());
        } catch (SQLException e) {
            WTCoreLog.logError("An error occurred while cleaning the expired tests: " + e.getMessage());
        }
    }

    /**
     * COUNT returns a single row, whose value the loop keeps. Returns 0 if the query throws.
     */
    long countProjects() {
        long count = 0;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT COUNT("+identifierColumn+") AS "+ countColumnName +"  FROM "+projectsTableName, null);
            while (cursor.moveToNext()) {
                count = cursor.getLong(cursor.getColumnIndex(countColumnName));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null){
                cursor.close();
            }
        }

        return count;
    }

    /**
     * Same counting pattern as countProjects, applied to tests.
     */
    long countTests() {
        long count = 0;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT COUNT("+identifierColumn+") AS "+ countColumnName +"  FROM "+testsTableName, null);
            while (cursor.moveToNext()) {
                count = cursor.getLong(cursor.getColumnIndex(countColumnName));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null){
                cursor.close();
            }
        }

        return count;
    }

    /**
     * Same counting pattern as countProjects, applied to factors.
     */
    long countFactors() {
        long count = 0;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT COUNT("+identifierColumn+") AS "+ countColumnName +" FROM "+factorsTableName, null);
            while (cursor.moveToNext()) {
                count = cursor.getLong(cursor.getColumnIndex(countColumnName));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null){
                cursor.close();
            }
        }

        return count;
    }


    /* Conversion methods */

    void insertConversion(String conversionId, String conversionPoint, int typeId, String testAlias, String wtIdentifier) {
        // Adds a conversion row. Because conversionId is UNIQUE, an id that is already stored
        // cannot be inserted again; existing ids have to be changed through updateConversion.
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(conversionIdColumn, conversionId);
            contentValues.put(conversionPointColumn, conversionPoint);
            contentValues.put(typeIdColumn, typeId);
            contentValues.put(testAliasField, testAlias);
            contentValues.put(wtIdentifierField, wtIdentifier);

            database.insert(conversionsTableName, null, contentValues);
        }catch (Exception e){
            WTCoreLog.logError("Failed to insert conversion: ", e);
        }
    }

    /**
     * Rewrites type, point, alias and wtIdentifier of the row whose conversionId matches. Nothing
     * changes when no row has that id.
     */
    void updateConversion(String conversionId, String conversionPoint, int typeId, String testAlias, String wtIdentifier) {
        try {
            String[] updateWhereArgs = new String[1];
            updateWhereArgs[0] = String.valueOf(conversionId);

            ContentValues updateContentValues = new ContentValues();
            updateContentValues.put(typeIdColumn, typeId);
            updateContentValues.put(conversionPointColumn, conversionPoint);
            updateContentValues.put(testAliasField, testAlias);
            updateContentValues.put(wtIdentifierField, wtIdentifier);

            database.update(conversionsTableName, updateContentValues, conversionIdColumn + " = ?", updateWhereArgs);

        } catch (Exception e){
            WTCoreLog.logError("Failed to update conversion table: ", e);
        }
    }

    /**
     * Returns the conversion with exactly that id, or null. The UNIQUE constraint on conversionId
     * means at most one row can match.
     */
    WTOptConversion getConversion(String sanitizedConversionId){
        Cursor cursor = null;
        WTOptConversion conversion = null;
        try{
            String[] selectionArgs = {sanitizedConversionId};
            cursor = database.rawQuery("SELECT * FROM "+conversionsTableName+" WHERE "+conversionIdColumn+" = ?", selectionArgs);
            while (cursor.moveToNext()) {
                conversion = new WTOptConversion(cursor.getString(cursor.getColumnIndex(conversionIdColumn)),
                        cursor.getString(cursor.getColumnIndex(conversionPointColumn)),
                        cursor.getInt(cursor.getColumnIndex(typeIdColumn)),
                        cursor.getString(cursor.getColumnIndex(testAliasColumn)),
                        cursor.getString(cursor.getColumnIndex(wtIdentifierColumn)));
            }
        } catch (Exception e){
            WTCoreLog.logError("Failed to get conversion fot ID: ", e);
        } finally {
            if (cursor != null){
                cursor.close();
            }
        }

        return conversion;
    }

    List<WTOptConversion> getConversionsByWtIdentifier(String wtIdentifier){
        Cursor cursor = null;
        List<WTOptConversion> conversionsList = new ArrayList<WTOptConversion>();
        // Builds a LIKE pattern that requires the id to appear wrapped in colons inside the stored
        // value. For example, "abc" becomes "%:abc:%", which matches "x:abc:y" but not a bare
        // "abc". Any % or _ inside wtIdentifier also acts as a wildcard.
        String formatWtIdentifier = String.format("%s%s%s", "%:",wtIdentifier,":%");
        try{
            String[] selectionArgs = {formatWtIdentifier};
            cursor = database.rawQuery("SELECT * FROM "+conversionsTableName+" WHERE "+wtIdentifierField+" Like ?", selectionArgs );
            while (cursor.moveToNext()) {
                conversionsList.add( new WTOptConversion(cursor.getString(cursor.getColumnIndex(conversionIdColumn)),
                        cursor.getString(cursor.getColumnIndex(conversionPointColumn)),
                        cursor.getInt(cursor.getColumnIndex(typeIdColumn)),
                        cursor.getString(cursor.getColumnIndex(testAliasColumn)),
                        cursor.getString(cursor.getColumnIndex(wtIdentifierColumn))));
            }
        } catch (Exception e){
            WTCoreLog.logError("Faled to get conversion fot wtIdentifier: ", e);
        } finally {
            if (cursor != null){
                cursor.close();
            }
        }

        return conversionsList;
    }


    /**
     * Moves to the given position and decodes that row. Returns null when the position is out of
     * range or factorType matches none of the three factor classes. JSON and integer parse errors
     * propagate to the caller, whose catch then applies.
     */
    private WTOptFactor readFactor(Cursor cursor, int index) throws Exception{

        WTOptFactor factor= null;

        if (cursor.moveToPosition(index)) {

            String factorId = cursor.getString(cursor.getColumnIndex(factorIdentifierColumn));
            Long testIdentifier = cursor.getLong(cursor.getColumnIndex(testIdentifierColumn));
            String wtIdendifier = cursor.getString(cursor.getColumnIndex(wtIdentifierColumn));
            String factorType = cursor.getString(cursor.getColumnIndex(factorTypeColumn));
            String cacheStatus = cursor.getString(cursor.getColumnIndex(cacheStatusColumn));
            byte[] rawValueArray = cursor.getBlob(cursor.getColumnIndex(rawValueColumn));

            String rawValue = new String(rawValueArray);

            // factorType is compared with each factor class's simple name. Each test is a separate
            // if, so at most one of them can match a given row.
            if (WTOptMultivariateFactor.class.getSimpleName().equals(factorType)){
                JSONObject rawJson = NBSJSONObjectInstrumentation.init(rawValue);
                factor = new WTOptMultivariateFactor(rawJson, factorId, testIdentifier, wtIdendifier, cacheStatus);
            }

            if (WTOptImageFactor.class.getSimpleName().equals(factorType)){
                factor = new WTOptImageFactor(rawValue, factorId, testIdentifier, wtIdendifier, cacheStatus);
            }

            if (WTOptSwitchingFactor.class.getSimpleName().equals(factorType)){
                Integer switchingValue = Integer.valueOf(rawValue);
                factor = new WTOptSwitchingFactor(switchingValue, factorId, testIdentifier, wtIdendifier);
            }

        }
        return factor;
    }

    /**
     * Queries all columns when columns is null and turns the first row into a WTOptProject.
     * Returns null when nothing matches or the query fails.
     */
    private WTOptProject queryProject(String tableName, String[] columns, String whereClause, String[] whereArgs){
        Cursor cursor = null;
        WTOptProject proj = null;
        try {
            cursor = database.query(
                    tableName,
                    columns,
                    whereClause,
                    whereArgs, null, null, null);
            if (cursor.moveToNext()) {
                proj = new WTOptProject(cursor.getLong(cursor.getColumnIndex(domainIdentifierColumn)),
                        cursor.getLong(cursor.getColumnIndex(identifierColumn)),
                        cursor.getDouble(cursor.getColumnIndex(lastUpdatedColumn)),
                        cursor.getString(cursor.getColumnIndex(cacheStatusColumn)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null){
                cursor.close();
            }
        }

        return proj;

    }

    /**
     * Holds the single instance. getOrCreateInstance is synchronized, so concurrent first calls
     * still construct only one helper and open only one connection.
     */
    private static class SingletonHolder {
        public static synchronized WTOptDatabase getOrCreateInstance(Context context) {
            if (instance == null) {
                instance = new WTOptDatabase(context);
            }
            return instance;
        }

        private static WTOptDatabase instance;
    }

    /**
     * Returns the instance without creating it, so the result is null until getInstance has been
     * called once.
     */
    static WTOptDatabase peekInstance() {
        return SingletonHolder.instance;
    }

}
