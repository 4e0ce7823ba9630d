/*
 * Maps SMSKeywordBean entities to the SMSKEYWORD_BEAN table through greenDAO's AbstractDao, which
 * calls bindValues on insert and readEntity when loading rows. The table has no primary key: the
 * key type is Void, every key method returns null or false, and the text ID column is only UNIQUE.
 * The eight columns keep one order throughout, shared by the Properties ordinals, the CREATE TABLE
 * text, the 1-based bind slots and the cursor offsets, so they must change together. Schema
 * statements go through NBSSQLiteInstrumentation for an Android SQLiteDatabase and through the
 * plain Database otherwise.
 */
package com.cmic.supersim.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SMSKEYWORD_BEAN".
*/
@NBSInstrumented
public class SMSKeywordBeanDao extends AbstractDao<SMSKeywordBean, Void> {

    public static final String TABLENAME = "SMSKEYWORD_BEAN";

    /**
     * Properties of entity SMSKeywordBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The false argument marks that no property is the primary key, so ID is an ordinary
         * column.
         */
        public final static Property Id = new Property(0, String.class, "id", false, "ID");
        public final static Property KeyType = new Property(1, String.class, "keyType", false, "KEY_TYPE");
        public final static Property KeyContent = new Property(2, String.class, "keyContent", false, "KEY_CONTENT");
        /**
         * int.class rather than Integer matches the NOT NULL integer columns, which always receive
         * a value.
         */
        public final static Property TagType = new Property(3, int.class, "tagType", false, "TAG_TYPE");
        public final static Property Status = new Property(4, int.class, "status", false, "STATUS");
        public final static Property CreateUserId = new Property(5, String.class, "createUserId", false, "CREATE_USER_ID");
        public final static Property CreateUserName = new Property(6, String.class, "createUserName", false, "CREATE_USER_NAME");
        public final static Property CreateTime = new Property(7, String.class, "createTime", false, "CREATE_TIME");
    }


    public SMSKeywordBeanDao(DaoConfig config) {
        super(config);
    }
    
    public SMSKeywordBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With UNIQUE on ID, SQLite rejects a second insert with the same non-null ID. Rows with a
        // NULL ID never collide, since SQLite treats NULLs as distinct.
        String sql = "CREATE TABLE " + constraint + "\"SMSKEYWORD_BEAN\" (" + //
                "\"ID\" TEXT UNIQUE ," + // 0: id
                "\"KEY_TYPE\" TEXT," + // 1: keyType
                "\"KEY_CONTENT\" TEXT," + // 2: keyContent
                "\"TAG_TYPE\" INTEGER NOT NULL ," + // 3: tagType
                "\"STATUS\" INTEGER NOT NULL ," + // 4: status
                "\"CREATE_USER_ID\" TEXT," + // 5: createUserId
                "\"CREATE_USER_NAME\" TEXT," + // 6: createUserName
                "\"CREATE_TIME\" TEXT);"; // 7: createTime
        // The Object cast allows testing the greenDAO Database interface against Android's
        // SQLiteDatabase class, the only type passed to the instrumentation wrapper.
        if (!((Object) db instanceof SQLiteDatabase)){
            db.execSQL(sql);
        }else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db,sql);
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SMSKEYWORD_BEAN\"";
        if (!((Object) db instanceof SQLiteDatabase)){
            db.execSQL(sql);
        }else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db,sql);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SMSKeywordBean entity) {
        // The statement is reused across entities, and null fields leave their slot unbound.
        // Clearing first is what makes those slots NULL instead of holding the previous entity's
        // values.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // Slot n holds the column with ordinal n-1; for example, slot 4 is TAG_TYPE and slot 8
            // is CREATE_TIME.
            stmt.bindString(1, id);
        }
 
        String keyType = entity.getKeyType();
        if (keyType != null) {
            stmt.bindString(2, keyType);
        }
 
        String keyContent = entity.getKeyContent();
        if (keyContent != null) {
            stmt.bindString(3, keyContent);
        }
        // tagType and status are primitives, so they are always bound; a fresh bean writes 0 for
        // both.
        stmt.bindLong(4, entity.getTagType());
        stmt.bindLong(5, entity.getStatus());
 
        String createUserId = entity.getCreateUserId();
        if (createUserId != null) {
            stmt.bindString(6, createUserId);
        }
 
        String createUserName = entity.getCreateUserName();
        if (createUserName != null) {
            stmt.bindString(7, createUserName);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(8, createTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SMSKeywordBean entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement, so a change to one
        // must be made to both.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String keyType = entity.getKeyType();
        if (keyType != null) {
            stmt.bindString(2, keyType);
        }
 
        String keyContent = entity.getKeyContent();
        if (keyContent != null) {
            stmt.bindString(3, keyContent);
        }
        stmt.bindLong(4, entity.getTagType());
        stmt.bindLong(5, entity.getStatus());
 
        String createUserId = entity.getCreateUserId();
        if (createUserId != null) {
            stmt.bindString(6, createUserId);
        }
 
        String createUserName = entity.getCreateUserName();
        if (createUserName != null) {
            stmt.bindString(7, createUserName);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(8, createTime);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // With no key column there is nothing to read, so every row reports a null key.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public SMSKeywordBean readEntity(Cursor cursor, int offset) {
        // Arguments follow the SMSKeywordBean constructor's parameter order, and offset shifts all
        // eight reads. For example, offset 2 reads ID from column 2 and CREATE_TIME from column 9.
        // Only the two integer columns skip the null check, matching their NOT NULL declaration.
        SMSKeywordBean entity = new SMSKeywordBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // keyType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // keyContent
            cursor.getInt(offset + 3), // tagType
            cursor.getInt(offset + 4), // status
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // createUserId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // createUserName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // createTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SMSKeywordBean entity, int offset) {
        // Refreshes an existing bean in place from the same eight positions.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setKeyType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setKeyContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTagType(cursor.getInt(offset + 3));
        entity.setStatus(cursor.getInt(offset + 4));
        entity.setCreateUserId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreateUserName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCreateTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(SMSKeywordBean entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(SMSKeywordBean entity) {
        // Every entity reports a null key, so nothing links an in-memory bean to the row it was
        // stored in.
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(SMSKeywordBean entity) {
        // Returns false for every entity, even one just loaded from the table.
        return false;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
