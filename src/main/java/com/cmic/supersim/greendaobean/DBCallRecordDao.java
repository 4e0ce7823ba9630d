/*
 * Maps DBCallRecord entities to rows of the CallRecord SQLite table for greenDAO's AbstractDao,
 * keyed by the Long mId stored in the _id column. createTable and dropTable issue the schema SQL.
 * The two bindValues overloads write an entity's 26 fields into statement parameters 1 to 26, and
 * the two readEntity methods build or refill an entity from cursor columns offset to offset+25.
 * The same column order appears in four places (the Properties ordinals, the CREATE TABLE text,
 * the bind indices and the cursor offsets), so a column added or moved must change in all four
 * together. The single commonIdsConverter turns the commonIds list into one TEXT value on write
 * and back into a list on read.
 */
package com.cmic.supersim.greendaobean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.cmic.supersim.bean.DaoSession;
import com.cmic.supersim.db.converte.StringConverter;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The generic arguments fix the entity type as DBCallRecord and the key type as Long, which
 * matches the nullable mId getter used by getKey and hasKey.
 */
@NBSInstrumented
public class DBCallRecordDao extends AbstractDao<DBCallRecord, Long> {

    /**
     * createTable and dropTable spell this same table name inline in their SQL, so renaming the
     * table means changing both methods as well as this constant.
     */
    public static final String TABLENAME = "CallRecord";

    /**
     * Properties of entity DBCallRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column ordinal. That ordinal is its cursor offset
         * from the row start and is one less than its bind index; for example RecordId has ordinal
         * 1, is read at offset+1 and is bound at index 2. Only MId is flagged as the primary key,
         * and it maps to the column _id rather than to an upper-case name.
         */
        public final static Property MId = new Property(0, Long.class, "mId", true, "_id");
        public final static Property RecordId = new Property(1, String.class, "recordId", false, "RECORD_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        /**
         * hasName, isVip and cardSent are declared boolean.class but are stored as INTEGER 1 or 0
         * by bindValues and read back with getShort.
         */
        public final static Property HasName = new Property(3, boolean.class, "hasName", false, "HAS_NAME");
        public final static Property Number = new Property(4, String.class, "number", false, "NUMBER");
        public final static Property Type = new Property(5, int.class, "type", false, "TYPE");
        public final static Property Duration = new Property(6, long.class, "duration", false, "DURATION");
        public final static Property Date = new Property(7, long.class, "date", false, "DATE");
        public final static Property DateDes = new Property(8, String.class, "dateDes", false, "DATE_DES");
        public final static Property CallTime = new Property(9, String.class, "callTime", false, "CALL_TIME");
        public final static Property Attribution = new Property(10, String.class, "attribution", false, "ATTRIBUTION");
        public final static Property MatchFlag = new Property(11, String.class, "matchFlag", false, "MATCH_FLAG");
        public final static Property IsVip = new Property(12, boolean.class, "isVip", false, "IS_VIP");
        public final static Property CardNum = new Property(13, String.class, "cardNum", false, "CARD_NUM");
        public final static Property CardContent = new Property(14, String.class, "cardContent", false, "CARD_CONTENT");
        public final static Property CardRealName = new Property(15, String.class, "cardRealName", false, "CARD_REAL_NAME");
        public final static Property CardSign = new Property(16, String.class, "cardSign", false, "CARD_SIGN");
        public final static Property CardSent = new Property(17, boolean.class, "cardSent", false, "CARD_SENT");
        public final static Property ErrorMsg = new Property(18, String.class, "errorMsg", false, "ERROR_MSG");
        public final static Property CommonSize = new Property(19, int.class, "commonSize", false, "COMMON_SIZE");
        /**
         * commonIds is declared String.class because the column holds the converter's text, while
         * the entity getter and setter work with a List<String>.
         */
        public final static Property CommonIds = new Property(20, String.class, "commonIds", false, "COMMON_IDS");
        public final static Property Backup = new Property(21, String.class, "backup", false, "BACKUP");
        public final static Property Backup2 = new Property(22, String.class, "backup2", false, "BACKUP2");
        public final static Property Backup3 = new Property(23, String.class, "backup3", false, "BACKUP3");
        public final static Property Backup4 = new Property(24, String.class, "backup4", false, "BACKUP4");
        public final static Property Backup5 = new Property(25, String.class, "backup5", false, "BACKUP5");
    }

    /**
     * One converter instance is shared by both bindValues overloads and both readEntity methods,
     * so the text written for commonIds must be something convertToEntityProperty can turn back
     * into a list.
     */
    private final StringConverter commonIdsConverter = new StringConverter();

    public DBCallRecordDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session-aware form hands the DaoSession to AbstractDao; the one-argument constructor
     * above passes only the config.
     */
    public DBCallRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, the prefix makes creation a no-op if the table already exists;
        // when it is false, a second call fails because the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so an insert with no bound id gets a new rowid
        // that is not reused from deleted rows. RECORD_ID is UNIQUE, so a second row with the same
        // non-null recordId is rejected, while any number of rows may leave it NULL. The boolean
        // and numeric columns are NOT NULL because the entity holds them as primitives.
        String sql="CREATE TABLE " + constraint + "\"CallRecord\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: mId
                "\"RECORD_ID\" TEXT UNIQUE ," + // 1: recordId
                "\"NAME\" TEXT," + // 2: name
                "\"HAS_NAME\" INTEGER NOT NULL ," + // 3: hasName
                "\"NUMBER\" TEXT," + // 4: number
                "\"TYPE\" INTEGER NOT NULL ," + // 5: type
                "\"DURATION\" INTEGER NOT NULL ," + // 6: duration
                "\"DATE\" INTEGER NOT NULL ," + // 7: date
                "\"DATE_DES\" TEXT," + // 8: dateDes
                "\"CALL_TIME\" TEXT," + // 9: callTime
                "\"ATTRIBUTION\" TEXT," + // 10: attribution
                "\"MATCH_FLAG\" TEXT," + // 11: matchFlag
                "\"IS_VIP\" INTEGER NOT NULL ," + // 12: isVip
                "\"CARD_NUM\" TEXT," + // 13: cardNum
                "\"CARD_CONTENT\" TEXT," + // 14: cardContent
                "\"CARD_REAL_NAME\" TEXT," + // 15: cardRealName
                "\"CARD_SIGN\" TEXT," + // 16: cardSign
                "\"CARD_SENT\" INTEGER NOT NULL ," + // 17: cardSent
                "\"ERROR_MSG\" TEXT," + // 18: errorMsg
                "\"COMMON_SIZE\" INTEGER NOT NULL ," + // 19: commonSize
                "\"COMMON_IDS\" TEXT," + // 20: commonIds
                "\"BACKUP\" TEXT," + // 21: backup
                "\"BACKUP2\" TEXT," + // 22: backup2
                "\"BACKUP3\" TEXT," + // 23: backup3
                "\"BACKUP4\" TEXT," + // 24: backup4
                "\"BACKUP5\" TEXT);"; // 25: backup5
        // A raw SQLiteDatabase is routed through the instrumentation wrapper's execSQL, and any
        // other Database implementation runs the statement itself. The cast through Object is what
        // lets the instanceof test be written against the Database interface type.
        if(!((Object)db instanceof SQLiteDatabase)){
            db.execSQL(sql);
        }else{
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)(Object)db,sql);
        }
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Passing ifExists as true avoids an error when the table is absent. Dropping the table
        // deletes every stored call-record row.
        String sql="DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CallRecord\"";
        // This uses the same dispatch as createTable: instrumented execution for a raw
        // SQLiteDatabase and direct execution otherwise.
        if(!((Object)db instanceof SQLiteDatabase)){
            db.execSQL(sql);
        }else{
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)(Object)db,sql);
        }
    }

    /**
     * Writes the entity into the statement in column order, with bind index equal to Properties
     * ordinal + 1. Nullable fields are bound only when non-null, so a null field leaves its
     * parameter NULL, while primitives and booleans are always bound. This overload serves
     * greenDAO's DatabaseStatement, and the SQLiteStatement overload below must stay
     * index-for-index identical.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DBCallRecord entity) {
        // Clearing first matters because statements are reused across entities. Without it, a null
        // field would keep the value bound for the previous entity instead of becoming NULL.
        stmt.clearBindings();

        Long mId = entity.getMId();
        // A null mId leaves parameter 1 NULL, so AUTOINCREMENT picks the id on insert;
        // updateKeyAfterInsert then copies the assigned rowid back into the entity.
        if (mId != null) {
            stmt.bindLong(1, mId);
        }

        String recordId = entity.getRecordId();
        if (recordId != null) {
            stmt.bindString(2, recordId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        // true binds 1 and false binds 0; readEntity turns any non-zero value back into true.
        stmt.bindLong(4, entity.getHasName() ? 1L: 0L);

        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(5, number);
        }
        // type, duration and date are primitives and are therefore always bound, which matches
        // their NOT NULL columns.
        stmt.bindLong(6, entity.getType());
        stmt.bindLong(7, entity.getDuration());
        stmt.bindLong(8, entity.getDate());

        String dateDes = entity.getDateDes();
        if (dateDes != null) {
            stmt.bindString(9, dateDes);
        }

        String callTime = entity.getCallTime();
        if (callTime != null) {
            stmt.bindString(10, callTime);
        }

        String attribution = entity.getAttribution();
        if (attribution != null) {
            stmt.bindString(11, attribution);
        }

        String matchFlag = entity.getMatchFlag();
        if (matchFlag != null) {
            stmt.bindString(12, matchFlag);
        }
        stmt.bindLong(13, entity.getIsVip() ? 1L: 0L);

        String cardNum = entity.getCardNum();
        if (cardNum != null) {
            stmt.bindString(14, cardNum);
        }

        String cardContent = entity.getCardContent();
        if (cardContent != null) {
            stmt.bindString(15, cardContent);
        }

        String cardRealName = entity.getCardRealName();
        if (cardRealName != null) {
            stmt.bindString(16, cardRealName);
        }

        String cardSign = entity.getCardSign();
        if (cardSign != null) {
            stmt.bindString(17, cardSign);
        }
        stmt.bindLong(18, entity.getCardSent() ? 1L: 0L);

        String errorMsg = entity.getErrorMsg();
        if (errorMsg != null) {
            stmt.bindString(19, errorMsg);
        }
        stmt.bindLong(20, entity.getCommonSize());

        List<String> commonIds = entity.getCommonIds();
        // A null list leaves COMMON_IDS NULL; otherwise the converter reduces the whole list to
        // one string for the TEXT column.
        if (commonIds != null) {
            stmt.bindString(21, commonIdsConverter.convertToDatabaseValue(commonIds));
        }

        String backup = entity.getBackup();
        if (backup != null) {
            stmt.bindString(22, backup);
        }

        String backup2 = entity.getBackup2();
        if (backup2 != null) {
            stmt.bindString(23, backup2);
        }

        String backup3 = entity.getBackup3();
        if (backup3 != null) {
            stmt.bindString(24, backup3);
        }

        String backup4 = entity.getBackup4();
        if (backup4 != null) {
            stmt.bindString(25, backup4);
        }

        String backup5 = entity.getBackup5();
        if (backup5 != null) {
            // Parameter 26 is the last of the 26 columns, matching Backup5's ordinal 25.
            stmt.bindString(26, backup5);
        }
    }

    /**
     * Applies the same mapping as the DatabaseStatement overload, but to a raw Android
     * SQLiteStatement. Any change to an index or to the null handling has to be made in both
     * overloads.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DBCallRecord entity) {
        // This resets every parameter to NULL for the same reuse reason as in the other overload.
        stmt.clearBindings();

        Long mId = entity.getMId();
        if (mId != null) {
            stmt.bindLong(1, mId);
        }

        String recordId = entity.getRecordId();
        if (recordId != null) {
            stmt.bindString(2, recordId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getHasName() ? 1L: 0L);

        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(5, number);
        }
        stmt.bindLong(6, entity.getType());
        stmt.bindLong(7, entity.getDuration());
        stmt.bindLong(8, entity.getDate());

        String dateDes = entity.getDateDes();
        if (dateDes != null) {
            stmt.bindString(9, dateDes);
        }

        String callTime = entity.getCallTime();
        if (callTime != null) {
            stmt.bindString(10, callTime);
        }

        String attribution = entity.getAttribution();
        if (attribution != null) {
            stmt.bindString(11, attribution);
        }

        String matchFlag = entity.getMatchFlag();
        if (matchFlag != null) {
            stmt.bindString(12, matchFlag);
        }
        stmt.bindLong(13, entity.getIsVip() ? 1L: 0L);

        String cardNum = entity.getCardNum();
        if (cardNum != null) {
            stmt.bindString(14, cardNum);
        }

        String cardContent = entity.getCardContent();
        if (cardContent != null) {
            stmt.bindString(15, cardContent);
        }

        String cardRealName = entity.getCardRealName();
        if (cardRealName != null) {
            stmt.bindString(16, cardRealName);
        }

        String cardSign = entity.getCardSign();
        if (cardSign != null) {
            stmt.bindString(17, cardSign);
        }
        stmt.bindLong(18, entity.getCardSent() ? 1L: 0L);

        String errorMsg = entity.getErrorMsg();
        if (errorMsg != null) {
            stmt.bindString(19, errorMsg);
        }
        stmt.bindLong(20, entity.getCommonSize());

        List<String> commonIds = entity.getCommonIds();
        if (commonIds != null) {
            stmt.bindString(21, commonIdsConverter.convertToDatabaseValue(commonIds));
        }

        String backup = entity.getBackup();
        if (backup != null) {
            stmt.bindString(22, backup);
        }

        String backup2 = entity.getBackup2();
        if (backup2 != null) {
            stmt.bindString(23, backup2);
        }

        String backup3 = entity.getBackup3();
        if (backup3 != null) {
            stmt.bindString(24, backup3);
        }

        String backup4 = entity.getBackup4();
        if (backup4 != null) {
            stmt.bindString(25, backup4);
        }

        String backup5 = entity.getBackup5();
        if (backup5 != null) {
            stmt.bindString(26, backup5);
        }
    }

    /**
     * The key is the _id column at offset+0. isNull is checked first so that a NULL _id yields a
     * null key rather than a number.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new entity from one cursor row whose columns for this table start at offset, in
     * Properties ordinal order; with offset 0, commonIds is column 20 and backup5 is column 25.
     * Nullable columns are tested with isNull before reading, while the NOT NULL columns are read
     * directly. Booleans are read as shorts, so 1 or any other non-zero value becomes true.
     */
    @Override
    public DBCallRecord readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow the same 26-column order, so the DBCallRecord
        // constructor's parameter order has to match it exactly.
        DBCallRecord entity = new DBCallRecord( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // mId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // recordId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
                cursor.getShort(offset + 3) != 0, // hasName
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // number
                cursor.getInt(offset + 5), // type
                cursor.getLong(offset + 6), // duration
                cursor.getLong(offset + 7), // date
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // dateDes
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // callTime
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // attribution
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // matchFlag
                cursor.getShort(offset + 12) != 0, // isVip
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // cardNum
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // cardContent
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // cardRealName
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // cardSign
                cursor.getShort(offset + 17) != 0, // cardSent
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // errorMsg
                cursor.getInt(offset + 19), // commonSize
                cursor.isNull(offset + 20) ? null : commonIdsConverter.convertToEntityProperty(cursor.getString(offset + 20)), // commonIds
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // backup
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // backup2
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // backup3
                cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // backup4
                cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25) // backup5
        );
        return entity;
    }

    /**
     * Refills an existing entity instead of allocating a new one, using the same offsets and null
     * rules as the constructor path. Every field is overwritten, mId included.
     */
    @Override
    public void readEntity(Cursor cursor, DBCallRecord entity, int offset) {
        entity.setMId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRecordId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHasName(cursor.getShort(offset + 3) != 0);
        entity.setNumber(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setType(cursor.getInt(offset + 5));
        entity.setDuration(cursor.getLong(offset + 6));
        entity.setDate(cursor.getLong(offset + 7));
        entity.setDateDes(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCallTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAttribution(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMatchFlag(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setIsVip(cursor.getShort(offset + 12) != 0);
        entity.setCardNum(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCardContent(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCardRealName(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCardSign(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCardSent(cursor.getShort(offset + 17) != 0);
        entity.setErrorMsg(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setCommonSize(cursor.getInt(offset + 19));
        // A NULL column yields a null list without calling the converter; otherwise the stored
        // text is parsed back into a list.
        entity.setCommonIds(cursor.isNull(offset + 20) ? null : commonIdsConverter.convertToEntityProperty(cursor.getString(offset + 20)));
        entity.setBackup(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setBackup2(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setBackup3(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setBackup4(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setBackup5(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
    }

    /**
     * Called after an insert with the rowid SQLite assigned. Because _id is an INTEGER PRIMARY KEY
     * it is that rowid, so storing it in mId ties the entity to its new row. For example, the
     * first insert into a freshly created table with mId null gets rowId 1, and mId becomes 1.
     */
    @Override
    protected final Long updateKeyAfterInsert(DBCallRecord entity, long rowId) {
        entity.setMId(rowId);
        return rowId;
    }

    /**
     * This is null-safe: a null entity gives a null key instead of throwing.
     */
    @Override
    public Long getKey(DBCallRecord entity) {
        if(entity != null) {
            return entity.getMId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this dereferences entity, so it needs a non-null argument. An entity not yet
     * inserted, whose mId is still null, reports that it has no key.
     */
    @Override
    public boolean hasKey(DBCallRecord entity) {
        return entity.getMId() != null;
    }

    /**
     * Returning true tells AbstractDao that rows of this table may be updated in place from
     * entities.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
