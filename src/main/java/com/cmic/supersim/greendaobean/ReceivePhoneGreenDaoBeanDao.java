/*
 * Persists ReceivePhoneGreenDaoBean records in an eight-column SQLite table through greenDAO's
 * AbstractDao, keyed by a Long row id that SQLite assigns. createTable and dropTable manage the
 * schema; bindValues copies the id, six text fields and orderTime into statement parameters 1 to
 * 8; readKey and readEntity map cursor columns back starting at an offset. After an insert,
 * updateKeyAfterInsert writes the new row id into the entity, so the same object can later be
 * updated or deleted by key. Properties ordinals, column order, bind indexes and cursor offsets
 * must stay aligned.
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
 * DAO for the identified incoming numbers; NUMBER is unique, so insertOrReplace replaces the row of that number.
 */
@NBSInstrumented
public class ReceivePhoneGreenDaoBeanDao extends AbstractDao<ReceivePhoneGreenDaoBean, Long> {

    public static final String TABLENAME = "RECEIVE_PHONE_GREEN_DAO_BEAN";

    /**
     * Properties of entity ReceivePhoneGreenDaoBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key column is named _id; ordinal 0 makes it the first column in the table, the
         * bindings and the cursor reads.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Number = new Property(1, String.class, "number", false, "NUMBER");
        public final static Property NumberLabel = new Property(2, String.class, "numberLabel", false, "NUMBER_LABEL");
        public final static Property LabelNumber = new Property(3, String.class, "labelNumber", false, "LABEL_NUMBER");
        public final static Property NumberLocation = new Property(4, String.class, "numberLocation", false, "NUMBER_LOCATION");
        public final static Property NumberChannel = new Property(5, String.class, "numberChannel", false, "NUMBER_CHANNEL");
        public final static Property Time = new Property(6, String.class, "time", false, "TIME");
        /**
         * orderTime is a primitive long backed by an INTEGER NOT NULL column, so it is never null
         * on write or read.
         */
        public final static Property OrderTime = new Property(7, long.class, "orderTime", false, "ORDER_TIME");
    }

    public ReceivePhoneGreenDaoBeanDao(DaoConfig config) {
        super(config);
    }

    public ReceivePhoneGreenDaoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS
        // "RECEIVE_PHONE_GREEN_DAO_BEAN" (...), so a repeat call does not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite hand out ids larger than any used before in this table, so an
        // id freed by a delete is not reused; NUMBER is UNIQUE, yet SQLite still lets several rows
        // hold a NULL number.
        String sql = "CREATE TABLE " + constraint + "\"RECEIVE_PHONE_GREEN_DAO_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NUMBER\" TEXT UNIQUE ," + // 1: number
                "\"NUMBER_LABEL\" TEXT," + // 2: numberLabel
                "\"LABEL_NUMBER\" TEXT," + // 3: labelNumber
                "\"NUMBER_LOCATION\" TEXT," + // 4: numberLocation
                "\"NUMBER_CHANNEL\" TEXT," + // 5: numberChannel
                "\"TIME\" TEXT," + // 6: time
                "\"ORDER_TIME\" INTEGER NOT NULL );"; // 7: orderTime
        // A SQLiteDatabase is passed to NBSSQLiteInstrumentation.execSQL; other Database types run
        // the SQL themselves.
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Example with ifExists true: DROP TABLE IF EXISTS "RECEIVE_PHONE_GREEN_DAO_BEAN", which
        // does not fail when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECEIVE_PHONE_GREEN_DAO_BEAN\"";
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ReceivePhoneGreenDaoBean entity) {
        // Clearing first makes every null field skipped below bind as NULL instead of a value left
        // from the previous entity on the same statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound, so SQLite fills _id itself; e.g. once ids 1 to 5 have been
        // used, the next insert with a null id gets 6. A non-null id is written as given.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String number = entity.getNumber();
        if (number != null) {
            // A number that another row already holds breaks the UNIQUE constraint on a plain
            // insert.
            stmt.bindString(2, number);
        }

        String numberLabel = entity.getNumberLabel();
        if (numberLabel != null) {
            stmt.bindString(3, numberLabel);
        }

        String labelNumber = entity.getLabelNumber();
        if (labelNumber != null) {
            stmt.bindString(4, labelNumber);
        }

        String numberLocation = entity.getNumberLocation();
        if (numberLocation != null) {
            stmt.bindString(5, numberLocation);
        }

        String numberChannel = entity.getNumberChannel();
        if (numberChannel != null) {
            stmt.bindString(6, numberChannel);
        }

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(7, time);
        }
        // orderTime is always bound; a bean made with the no-argument constructor stores 0.
        stmt.bindLong(8, entity.getOrderTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ReceivePhoneGreenDaoBean entity) {
        // Same bindings as the DatabaseStatement overload, on an android SQLiteStatement; the
        // indexes must match.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(2, number);
        }

        String numberLabel = entity.getNumberLabel();
        if (numberLabel != null) {
            stmt.bindString(3, numberLabel);
        }

        String labelNumber = entity.getLabelNumber();
        if (labelNumber != null) {
            stmt.bindString(4, labelNumber);
        }

        String numberLocation = entity.getNumberLocation();
        if (numberLocation != null) {
            stmt.bindString(5, numberLocation);
        }

        String numberChannel = entity.getNumberChannel();
        if (numberChannel != null) {
            stmt.bindString(6, numberChannel);
        }

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(7, time);
        }
        stmt.bindLong(8, entity.getOrderTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The id is read with getLong and boxed to Long; a NULL key column gives null rather than
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ReceivePhoneGreenDaoBean readEntity(Cursor cursor, int offset) {
        // Arguments follow the table's column order and the parameter order of the eight-argument
        // constructor; orderTime at offset + 7 skips the isNull check because its column is NOT
        // NULL.
        ReceivePhoneGreenDaoBean entity = new ReceivePhoneGreenDaoBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // number
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // numberLabel
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // labelNumber
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // numberLocation
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // numberChannel
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // time
                cursor.getLong(offset + 7) // orderTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ReceivePhoneGreenDaoBean entity, int offset) {
        // Overwrites all eight fields of the given instance using the same offsets as the
        // constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNumber(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNumberLabel(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLabelNumber(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNumberLocation(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNumberChannel(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setOrderTime(cursor.getLong(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(ReceivePhoneGreenDaoBean entity, long rowId) {
        // The row id SQLite assigned becomes both the entity's id and the returned key, e.g. rowId
        // 6 sets id to 6.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ReceivePhoneGreenDaoBean entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ReceivePhoneGreenDaoBean entity) {
        // An entity whose id is still null counts as not yet stored; the entity itself must be
        // non-null here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
