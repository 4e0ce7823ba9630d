/*
 * Maps ContractGreenDaoBean objects to the CONTRACT_GREEN_DAO_BEAN table through greenDAO's
 * AbstractDao. Properties fixes each column's position and name, and createTable builds the
 * matching DDL in the same order. bindValues writes entity fields to statement parameters 1–6;
 * readKey and readEntity read cursor columns offset+0 to offset+5, so the three must stay in step
 * with Properties. DDL goes through NBSSQLiteInstrumentation when the Database object is an
 * SQLiteDatabase, otherwise through Database.execSQL.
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
 * 通信录表
 */
@NBSInstrumented
public class ContractGreenDaoBeanDao extends AbstractDao<ContractGreenDaoBean, Long> {

    /**
     * Must match the name hard-coded in createTable and dropTable.
     */
    public static final String TABLENAME = "CONTRACT_GREEN_DAO_BEAN";

    /**
     * Each ordinal is the column's position: readEntity reads it at offset+ordinal, and bindValues
     * binds it at parameter ordinal+1. Id is the primary key, stored in column _id.
     */
    public static class Properties {

        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ContractName = new Property(1, String.class, "contractName", false, "CONTRACT_NAME");
        public final static Property ContractId = new Property(2, String.class, "contractId", false, "CONTRACT_ID");
        public final static Property ContractNumber = new Property(3, String.class, "contractNumber", false, "CONTRACT_NUMBER");
        public final static Property ContractTag = new Property(4, String.class, "contractTag", false, "CONTRACT_TAG");
        public final static Property ContractLocation = new Property(5, String.class, "contractLocation", false, "CONTRACT_LOCATION");
    }


    public ContractGreenDaoBeanDao(DaoConfig config) {
        super(config);
    }

    /**
     * Used when the DAO belongs to a DaoSession.
     */
    public ContractGreenDaoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing schema does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CONTRACT_NAME rejects NULL. CONTRACT_ID and CONTRACT_NUMBER are UNIQUE, so a second row
        // with the same number fails with a constraint error. SQLite still lets several rows hold
        // NULL in those columns.
        String sql = "CREATE TABLE " + constraint + "\"CONTRACT_GREEN_DAO_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CONTRACT_NAME\" TEXT NOT NULL ," + // 1: contractName
                "\"CONTRACT_ID\" TEXT UNIQUE ," + // 2: contractId
                "\"CONTRACT_NUMBER\" TEXT UNIQUE ," + // 3: contractNumber
                "\"CONTRACT_TAG\" TEXT," + // 4: contractTag
                "\"CONTRACT_LOCATION\" TEXT);"; // 5: contractLocation
        // SQLiteDatabase is a final class that does not implement Database, so a direct instanceof
        // test would not compile; widening to Object first makes it legal.
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTRACT_GREEN_DAO_BEAN\"";
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ContractGreenDaoBean entity) {
        // Clearing first stops a reused statement from keeping a previous entity's value in a
        // parameter whose field is null now; unbound parameters are NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, so AUTOINCREMENT assigns the key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // contractName is bound without a null check and its column is NOT NULL, so it must be set
        // before the entity is saved.
        stmt.bindString(2, entity.getContractName());
 
        String contractId = entity.getContractId();
        if (contractId != null) {
            stmt.bindString(3, contractId);
        }
 
        String contractNumber = entity.getContractNumber();
        if (contractNumber != null) {
            stmt.bindString(4, contractNumber);
        }
 
        String contractTag = entity.getContractTag();
        if (contractTag != null) {
            stmt.bindString(5, contractTag);
        }
 
        String contractLocation = entity.getContractLocation();
        if (contractLocation != null) {
            stmt.bindString(6, contractLocation);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for a raw Android SQLiteStatement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ContractGreenDaoBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getContractName());
 
        String contractId = entity.getContractId();
        if (contractId != null) {
            stmt.bindString(3, contractId);
        }
 
        String contractNumber = entity.getContractNumber();
        if (contractNumber != null) {
            stmt.bindString(4, contractNumber);
        }
 
        String contractTag = entity.getContractTag();
        if (contractTag != null) {
            stmt.bindString(5, contractTag);
        }
 
        String contractLocation = entity.getContractLocation();
        if (contractLocation != null) {
            stmt.bindString(6, contractLocation);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, at offset; a NULL there yields a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ContractGreenDaoBean readEntity(Cursor cursor, int offset) {
        // offset is where this entity's six columns start in the cursor. For example, with offset
        // 0, contractName comes from column 1 and contractLocation from column 5.
        ContractGreenDaoBean entity = new ContractGreenDaoBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // contractName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // contractId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // contractNumber
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // contractTag
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // contractLocation
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ContractGreenDaoBean entity, int offset) {
        // Refills an existing object in place with the same column mapping as the constructor form
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContractName(cursor.getString(offset + 1));
        entity.setContractId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContractNumber(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContractTag(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setContractLocation(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ContractGreenDaoBean entity, long rowId) {
        // Writes the SQLite row id back into the entity so that later updates and deletes find the
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ContractGreenDaoBean entity) {
        // Accepts null and returns null, while hasKey below dereferences the entity and so needs a
        // non-null argument.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ContractGreenDaoBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells greenDAO that existing rows of this entity may be updated by key.
        return true;
    }
    
}
