/*
 * Maps DBVCard objects to rows of the VCard table for greenDAO, with the same structure as the
 * other card DAOs. createTable and dropTable issue the schema SQL, the two bindValues overloads
 * copy the eight String fields into statement parameters, and readKey and the readEntity overloads
 * copy a cursor row back. The key is the caller-supplied vId string, so nothing is written back
 * after an insert. Every column is nullable TEXT except the key, so every field is null-checked on
 * both the write and the read path.
 */
package com.cmic.supersim.greendaobean.card;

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
 * DAO for the "VCard" table, keyed by vId.
 */
@NBSInstrumented
public class DBVCardDao extends AbstractDao<DBVCard, String> {

    /**
     * Must match the table name hard-coded in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "VCard";

    /**
     * Properties of entity DBVCard.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only primary-key property. Its ordinal 0 is both the cursor offset readKey uses and
         * one less than its bind index 1.
         */
        public final static Property VId = new Property(0, String.class, "vId", true, "V_ID");
        public final static Property CardName = new Property(1, String.class, "cardName", false, "CARD_NAME");
        public final static Property Phone = new Property(2, String.class, "phone", false, "PHONE");
        public final static Property IsDefault = new Property(3, String.class, "isDefault", false, "IS_DEFAULT");
        public final static Property IsModify = new Property(4, String.class, "isModify", false, "IS_MODIFY");
        public final static Property SensitiveStatus = new Property(5, String.class, "sensitiveStatus", false, "SENSITIVE_STATUS");
        public final static Property InputSign = new Property(6, String.class, "inputSign", false, "INPUT_SIGN");
        /**
         * The last column at ordinal 7, which is bind index 8 and the final constructor argument
         * in readEntity.
         */
        public final static Property FullSign = new Property(7, String.class, "fullSign", false, "FULL_SIGN");
    }

    public DBVCardDao(DaoConfig config) {
        super(config);
    }

    public DBVCardDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this against an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        String sql = "CREATE TABLE " + constraint + "\"VCard\" (" + //
                "\"V_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: vId
                "\"CARD_NAME\" TEXT," + // 1: cardName
                "\"PHONE\" TEXT," + // 2: phone
                "\"IS_DEFAULT\" TEXT," + // 3: isDefault
                "\"IS_MODIFY\" TEXT," + // 4: isModify
                "\"SENSITIVE_STATUS\" TEXT," + // 5: sensitiveStatus
                "\"INPUT_SIGN\" TEXT," + // 6: inputSign
                "\"FULL_SIGN\" TEXT);"; // 7: fullSign
        // A SQLiteDatabase is passed to NBSSQLiteInstrumentation.execSQL, and any other Database
        // implementation executes the SQL itself. Both paths run the same statement.
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VCard\"";
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DBVCard entity) {
        // Clears every parameter first, so a null field skipped below binds as NULL rather than
        // keeping the value of an entity bound earlier to the same statement.
        stmt.clearBindings();

        String vId = entity.getVId();
        if (vId != null) {
            // A null vId leaves parameter 1 NULL, which the NOT NULL primary key rejects on
            // insert. The key must therefore be set before saving.
            stmt.bindString(1, vId);
        }

        String cardName = entity.getCardName();
        if (cardName != null) {
            stmt.bindString(2, cardName);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(3, phone);
        }

        String isDefault = entity.getIsDefault();
        if (isDefault != null) {
            stmt.bindString(4, isDefault);
        }

        String isModify = entity.getIsModify();
        if (isModify != null) {
            stmt.bindString(5, isModify);
        }

        String sensitiveStatus = entity.getSensitiveStatus();
        if (sensitiveStatus != null) {
            stmt.bindString(6, sensitiveStatus);
        }

        String inputSign = entity.getInputSign();
        if (inputSign != null) {
            stmt.bindString(7, inputSign);
        }

        String fullSign = entity.getFullSign();
        if (fullSign != null) {
            // fullSign goes to the last parameter, 8, one past its ordinal 7.
            stmt.bindString(8, fullSign);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DBVCard entity) {
        stmt.clearBindings();

        String vId = entity.getVId();
        if (vId != null) {
            stmt.bindString(1, vId);
        }

        String cardName = entity.getCardName();
        if (cardName != null) {
            stmt.bindString(2, cardName);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(3, phone);
        }

        String isDefault = entity.getIsDefault();
        if (isDefault != null) {
            stmt.bindString(4, isDefault);
        }

        String isModify = entity.getIsModify();
        if (isModify != null) {
            stmt.bindString(5, isModify);
        }

        String sensitiveStatus = entity.getSensitiveStatus();
        if (sensitiveStatus != null) {
            stmt.bindString(6, sensitiveStatus);
        }

        String inputSign = entity.getInputSign();
        if (inputSign != null) {
            stmt.bindString(7, inputSign);
        }

        String fullSign = entity.getFullSign();
        if (fullSign != null) {
            stmt.bindString(8, fullSign);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, so offset is read directly. A NULL
        // value yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public DBVCard readEntity(Cursor cursor, int offset) {
        // Each column is null-checked before getString, so SQL NULL becomes Java null. With offset
        // 2, cardName is read from cursor column 3 and fullSign from column 9.
        DBVCard entity = new DBVCard( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // vId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cardName
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // phone
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // isDefault
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // isModify
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // sensitiveStatus
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // inputSign
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // fullSign
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DBVCard entity, int offset) {
        // Overwrites all eight fields of an existing instance in place; greenDAO only uses this
        // because isEntityUpdateable returns true.
        entity.setVId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCardName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPhone(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsDefault(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsModify(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSensitiveStatus(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setInputSign(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFullSign(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final String updateKeyAfterInsert(DBVCard entity, long rowId) {
        // rowId is ignored because the key is the vId string the caller set; the entity's existing
        // vId is returned as its key.
        return entity.getVId();
    }

    @Override
    public String getKey(DBVCard entity) {
        // Returns null for a null entity instead of throwing.
        if (entity != null) {
            return entity.getVId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DBVCard entity) {
        // greenDAO's save uses this to pick update over insert, so a card with a vId set is
        // treated as already stored. A null entity throws NullPointerException here.
        return entity.getVId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO refill existing instances through the three-argument readEntity.
        return true;
    }

}
