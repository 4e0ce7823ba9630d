/*
 * Maps WhiteGreenDaoBean objects to the WHITE_GREEN_DAO_BEAN table through greenDAO's AbstractDao,
 * which calls these overrides to write an entity into a prepared statement and to build or refresh
 * one from a cursor row. The five columns share one order across the Properties indexes, the
 * CREATE TABLE text, the bind positions (index plus one) and the cursor offsets, so a column
 * change must touch all of them. The key type is Void because ID is an ordinary nullable integer
 * column rather than a primary key.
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

@NBSInstrumented
public class WhiteGreenDaoBeanDao extends AbstractDao<WhiteGreenDaoBean, Void> {

    /**
     * The DDL strings in createTable and dropTable spell this table name out literally instead of
     * reading the constant, so a rename must change them too.
     */
    public static final String TABLENAME = "WHITE_GREEN_DAO_BEAN";

    /**
     * Properties of entity WhiteGreenDaoBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position in every row read below, and false marks
         * none of these columns as a primary key, which matches the Void key type.
         */
        public final static Property Id = new Property(0, Long.class, "id", false, "ID");
        public final static Property ContractNumber = new Property(1, String.class, "contractNumber", false, "CONTRACT_NUMBER");
        public final static Property ContractTag = new Property(2, String.class, "contractTag", false, "CONTRACT_TAG");
        public final static Property ContractLocation = new Property(3, String.class, "contractLocation", false, "CONTRACT_LOCATION");
        public final static Property ContractName = new Property(4, String.class, "contractName", false, "CONTRACT_NAME");
    }

    public WhiteGreenDaoBeanDao(DaoConfig config) {
        super(config);
    }
    
    public WhiteGreenDaoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CONTRACT_NUMBER is UNIQUE: SQLite lets several rows hold NULL there, but a second plain
        // insert of an existing number fails the constraint.
        String sql = "CREATE TABLE " + constraint + "\"WHITE_GREEN_DAO_BEAN\" (" + //
                "\"ID\" INTEGER," + // 0: id
                "\"CONTRACT_NUMBER\" TEXT UNIQUE ," + // 1: contractNumber
                "\"CONTRACT_TAG\" TEXT," + // 2: contractTag
                "\"CONTRACT_LOCATION\" TEXT," + // 3: contractLocation
                "\"CONTRACT_NAME\" TEXT);"; // 4: contractName
        // An object that is itself an SQLiteDatabase runs the SQL through the instrumentation
        // helper, and any other Database implementation runs it itself; the cast to Object lets
        // instanceof compile against the interface type.
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WHITE_GREEN_DAO_BEAN\"";
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WhiteGreenDaoBean entity) {
        // The statement is reused, so clearing first makes any null field go in as SQL NULL
        // instead of the previous entity's value; for example contractTag, at index 2, binds to
        // position 3.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String contractNumber = entity.getContractNumber();
        if (contractNumber != null) {
            stmt.bindString(2, contractNumber);
        }
 
        String contractTag = entity.getContractTag();
        if (contractTag != null) {
            stmt.bindString(3, contractTag);
        }
 
        String contractLocation = entity.getContractLocation();
        if (contractLocation != null) {
            stmt.bindString(4, contractLocation);
        }
 
        String contractName = entity.getContractName();
        if (contractName != null) {
            stmt.bindString(5, contractName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WhiteGreenDaoBean entity) {
        // This overload does the same for the Android statement type, and both overloads must bind
        // the same positions in the same order.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String contractNumber = entity.getContractNumber();
        if (contractNumber != null) {
            stmt.bindString(2, contractNumber);
        }
 
        String contractTag = entity.getContractTag();
        if (contractTag != null) {
            stmt.bindString(3, contractTag);
        }
 
        String contractLocation = entity.getContractLocation();
        if (contractLocation != null) {
            stmt.bindString(4, contractLocation);
        }
 
        String contractName = entity.getContractName();
        if (contractName != null) {
            stmt.bindString(5, contractName);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public WhiteGreenDaoBean readEntity(Cursor cursor, int offset) {
        // Reads columns offset to offset+4 in Properties order, so offset 0 reads columns 0 to 4
        // and offset 3 reads columns 3 to 7; every column is null-checked because none is declared
        // NOT NULL.
        WhiteGreenDaoBean entity = new WhiteGreenDaoBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // contractNumber
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // contractTag
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // contractLocation
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // contractName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WhiteGreenDaoBean entity, int offset) {
        // Overwrites every field of an existing instance, using the same offsets and null rules.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContractNumber(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContractTag(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContractLocation(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContractName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(WhiteGreenDaoBean entity, long rowId) {
        // The insert's rowId is discarded, so the entity's id keeps whatever value the caller set.
        return null;
    } 
    
    /** @inheritdoc */
    @Override
    public Void getKey(WhiteGreenDaoBean entity) {
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }  
    
    @Override
    public boolean hasKey(WhiteGreenDaoBean entity) {
        // Reports no key for any entity, in line with getKey returning null.
        return false;
    }
    
}
