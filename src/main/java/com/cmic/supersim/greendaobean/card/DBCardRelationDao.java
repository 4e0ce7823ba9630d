/*
 * Maps DBCardRelation objects to rows of the CardRelation table for greenDAO. createTable and
 * dropTable hold the schema SQL, the bindValues overloads copy entity fields into parameters, and
 * readKey and the readEntity overloads copy a row back into an entity. Unlike the string-keyed
 * card DAOs, its key is a Long that SQLite generates: an entity inserted with a null id gets the
 * new row id written back by updateKeyAfterInsert. The Properties ordinals, the CREATE TABLE list,
 * the bind indices and the cursor offsets all share one column order.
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
 * DAO for the "CardRelation" table, keyed by _id.
 */
@NBSInstrumented
public class DBCardRelationDao extends AbstractDao<DBCardRelation, Long> {

    /**
     * Must match the table name hard-coded in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "CardRelation";

    /**
     * Properties of entity DBCardRelation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key column is named _id, not ID, so raw SQL must use that exact name. Referring to
         * it through this Property avoids a mismatch.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CardId = new Property(1, String.class, "cardId", false, "CARD_ID");
        public final static Property Account = new Property(2, String.class, "account", false, "ACCOUNT");
        /**
         * int.class matches the primitive field, which has no null state; the column is therefore
         * NOT NULL.
         */
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        public final static Property RelationId = new Property(4, String.class, "relationId", false, "RELATION_ID");
    }

    public DBCardRelationDao(DaoConfig config) {
        super(config);
    }

    public DBCardRelationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite assign ids larger than any used before in this table, so the
        // id of a deleted relation is not handed out again.
        String sql = "CREATE TABLE " + constraint + "\"CardRelation\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CARD_ID\" TEXT," + // 1: cardId
                "\"ACCOUNT\" TEXT," + // 2: account
                "\"TYPE\" INTEGER NOT NULL ," + // 3: type
                "\"RELATION_ID\" TEXT);"; // 4: relationId
        // Routes a SQLiteDatabase through NBSSQLiteInstrumentation.execSQL and lets any other
        // Database run the SQL directly; both paths run the same statement.
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CardRelation\"";
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DBCardRelation entity) {
        // Resets all five parameters, so null fields skipped below bind as NULL instead of keeping
        // values from a previous entity on the same statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, and SQLite then assigns the next id to the
            // INTEGER PRIMARY KEY. A non-null id is stored as given, as happens on an update.
            stmt.bindLong(1, id);
        }

        String cardId = entity.getCardId();
        if (cardId != null) {
            stmt.bindString(2, cardId);
        }

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(3, account);
        }
        // type is always bound, since as an int it has no null state, which matches its NOT NULL
        // column.
        stmt.bindLong(4, entity.getType());

        String relationId = entity.getRelationId();
        if (relationId != null) {
            stmt.bindString(5, relationId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DBCardRelation entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String cardId = entity.getCardId();
        if (cardId != null) {
            stmt.bindString(2, cardId);
        }

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(3, account);
        }
        stmt.bindLong(4, entity.getType());

        String relationId = entity.getRelationId();
        if (relationId != null) {
            stmt.bindString(5, relationId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // isNull is checked before getLong, so a NULL key becomes a null Long rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DBCardRelation readEntity(Cursor cursor, int offset) {
        // type is read with getInt and no null check, which its NOT NULL column allows. With
        // offset 0, relationId comes from cursor column 4.
        DBCardRelation entity = new DBCardRelation( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cardId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // account
                cursor.getInt(offset + 3), // type
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // relationId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DBCardRelation entity, int offset) {
        // Refills an existing instance field by field; greenDAO only uses this because
        // isEntityUpdateable returns true.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCardId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAccount(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setRelationId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(DBCardRelation entity, long rowId) {
        // Copies the row id SQLite assigned back into the entity. After inserting a relation whose
        // id was null and getting rowId 7, getId returns 7 and hasKey becomes true.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DBCardRelation entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DBCardRelation entity) {
        // A null id marks the entity as never inserted, so greenDAO's save inserts it, while a set
        // id makes save update it. This throws NullPointerException for a null entity, whereas
        // getKey returns null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
