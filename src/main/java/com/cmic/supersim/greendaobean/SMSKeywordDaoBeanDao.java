/*
 * Maps SMSKeywordDaoBean to the SMSKEYWORD_DAO_BEAN table, which has three columns: _id, CONTENT
 * and DATE. greenDAO's AbstractDao calls bindValues to write an entity into a reused statement,
 * and readEntity and readKey to rebuild one from a cursor. It calls updateKeyAfterInsert to copy
 * the new SQLite row id back onto the entity after an insert. createTable and dropTable are static
 * and run against a Database independently of any DAO instance.
 */
package com.cmic.supersim.greendaobean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.cmic.supersim.bean.DaoSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for the local SMS filter keywords.
 */
@NBSInstrumented
public class SMSKeywordDaoBeanDao extends AbstractDao<SMSKeywordDaoBean, Long> {

    public static final String TABLENAME = "SMSKEYWORD_DAO_BEAN";

    /**
     * Properties of entity SMSKeywordDaoBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
        /**
         * Date is a primitive long, so its column is declared NOT NULL and is read without an
         * isNull check; a date that was never set is stored as 0.
         */
        public final static Property Date = new Property(2, long.class, "date", false, "DATE");
    }

    public SMSKeywordDaoBeanDao(DaoConfig config) {
        super(config);
    }

    public SMSKeywordDaoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        String sql = "CREATE TABLE " + constraint + "\"SMSKEYWORD_DAO_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CONTENT\" TEXT," + // 1: content
                "\"DATE\" INTEGER NOT NULL );"; // 2: date
        // An android SQLiteDatabase goes through NBSSQLiteInstrumentation.execSQL; other Database
        // implementations execute the SQL through their own execSQL.
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SMSKEYWORD_DAO_BEAN\"";
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SMSKeywordDaoBean entity) {
        // Clearing matters because a null content is skipped, not bound; without it, a reused
        // statement would keep the previous keyword's text in parameter 2.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
        // DATE is always bound, so parameter 3 never carries over from an earlier row.
        stmt.bindLong(3, entity.getDate());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SMSKeywordDaoBean entity) {
        // Mirror of the DatabaseStatement overload for a raw SQLiteStatement; indexes 1 to 3 must
        // stay in step with it.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
        stmt.bindLong(3, entity.getDate());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SMSKeywordDaoBean readEntity(Cursor cursor, int offset) {
        // With offset 0, the columns are read as id from 0, content from 1 and date from 2; a
        // nonzero offset shifts all three, for example when this entity's columns follow others in
        // a joined cursor.
        SMSKeywordDaoBean entity = new SMSKeywordDaoBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // content
                cursor.getLong(offset + 2) // date
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SMSKeywordDaoBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDate(cursor.getLong(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(SMSKeywordDaoBean entity, long rowId) {
        // Stores the SQLite-assigned row id, so later update and delete calls, which rely on
        // getKey, address this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SMSKeywordDaoBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SMSKeywordDaoBean entity) {
        // Unlike getKey, this needs a non-null entity; a null id means the keyword was never
        // inserted and had no id set by hand.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
