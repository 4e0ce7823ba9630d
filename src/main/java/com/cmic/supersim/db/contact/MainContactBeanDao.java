/*
 * Maps MainContactBean to the MAIN_CONTACT_BEAN table for greenDAO. createTable and dropTable
 * issue the DDL, bindValues copies a bean into a prepared statement for inserts and updates, and
 * the two readEntity methods rebuild a bean from a cursor row. All of these, and Properties, share
 * one column numbering: index 0 is the _id key, then contact_id up to the email list at 13.
 * Statement parameters use those indexes plus one. The two list fields pass as text through
 * converter instances held by the DAO, in both directions.
 */
package com.cmic.supersim.db.contact;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.cmic.supersim.bean.DaoSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MAIN_CONTACT_BEAN".
 */
@NBSInstrumented
public class MainContactBeanDao extends AbstractDao<MainContactBean, Long> {

    /**
     * Must match the quoted table name written into the SQL of createTable and dropTable.
     */
    public static final String TABLENAME = "MAIN_CONTACT_BEAN";

    /**
     * One converter per list column, kept for the DAO's lifetime and used both when binding and
     * when reading.
     */
    private final ContactListPropertyConverter mContractListNumberConverter = new ContactListPropertyConverter();
    private final ContactEmailPropertyConverter mContactEmailBeanConverter = new ContactEmailPropertyConverter();

    public MainContactBeanDao(DaoConfig config) {
        super(config);
    }


    /**
     * Session-bound form, used when the DAO is obtained from a DaoSession.
     */
    public MainContactBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes "CREATE TABLE IF NOT EXISTS ...", so running it
        // against an existing schema does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // This column order sets the indexes used by bindValues, readEntity and Properties, so
        // adding or moving a column means shifting all of them together. Because _id is INTEGER
        // PRIMARY KEY AUTOINCREMENT, SQLite assigns it whenever no id is bound.
        String execSql = "CREATE TABLE " + constraint + "\"MAIN_CONTACT_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CONTACT_ID\" TEXT UNIQUE ," + // 1: contact_id
                "\"NAME\" TEXT NOT NULL ," + // 2: name
                "\"COMPANY\" TEXT," + // 3: company
                "\"POSITION\" TEXT," + // 4: position
                "\"HEAD_IMG\" TEXT," + // 5: headImg
                "\"IS_COLLECT\" INTEGER NOT NULL ," + // 6: isCollect
                "\"LAST_CARD_ID\" TEXT," + // 7: lastCardID
                "\"NOTE\" TEXT," + // 8: note
                "\"GROUP_ID\" TEXT," + // 9: group_id
                "\"PINYINS\" TEXT," + // 10: pinyins
                "\"CONN_CARD_ID\" TEXT," + // 11: connCardId
                "\"M_CONTRACT_LIST_NUMBER\" TEXT," + // 12: mContractListNumber
                "\"M_CONTACT_EMAIL_BEAN\" TEXT);"; // 13: mContactEmailBean
        // The cast through Object lets the instanceof test compile even though the greenDAO
        // Database interface and the final Android SQLiteDatabase class are unrelated types. A
        // plain Database runs the SQL itself, and a SQLiteDatabase is handed to
        // NBSSQLiteInstrumentation.execSQL instead.
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(execSql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, execSql);
        }
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // The IF EXISTS form accepts a missing table; without it, dropping a table that isn't
        // there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MAIN_CONTACT_BEAN\"";
        // Same dispatch between the Database interface and SQLiteDatabase as in createTable.
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MainContactBean entity) {
        // Clearing first resets every parameter to NULL. The optional fields below skip binding
        // when null, so without this a reused statement would keep the previous bean's values in
        // those slots.
        stmt.clearBindings();

        // Statement parameters are 1-based, so column n is bound at n + 1. Leaving id unbound lets
        // SQLite generate the key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String contact_id = entity.getContact_id();
        if (contact_id != null) {
            stmt.bindString(2, contact_id);
        }
        // No null check because the column is NOT NULL; the bind call itself rejects a null name
        // before anything reaches the table.
        stmt.bindString(3, entity.getName());

        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(4, company);
        }

        String position = entity.getPosition();
        if (position != null) {
            stmt.bindString(5, position);
        }

        String headImg = entity.getHeadImg();
        if (headImg != null) {
            stmt.bindString(6, headImg);
        }
        // Booleans are stored as 1 or 0, which matches readEntity's non-zero test.
        stmt.bindLong(7, entity.getIsCollect() ? 1L : 0L);

        String lastCardID = entity.getLastCardID();
        if (lastCardID != null) {
            stmt.bindString(8, lastCardID);
        }

        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(9, note);
        }

        String group_id = entity.getGroup_id();
        if (group_id != null) {
            stmt.bindString(10, group_id);
        }

        String pinyins = entity.getPinyins();
        if (pinyins != null) {
            stmt.bindString(11, pinyins);
        }

        String connCardId = entity.getConnCardId();
        if (connCardId != null) {
            stmt.bindString(12, connCardId);
        }

        List<ContactsListNumberBean> mContractListNumber = entity.getMContractListNumber();
        if (mContractListNumber != null) {
            // The list is serialized to text. An empty list converts to null and is left unbound,
            // like null.
            String mContractListNumberValue = mContractListNumberConverter.convertToDatabaseValue(mContractListNumber);
            if (mContractListNumberValue != null) {
                stmt.bindString(13, mContractListNumberValue);
            }
        }

        // Same scheme as the number list, bound at parameter 14 for column 13.
        List<ContactEmailBean> mContactEmailBean = entity.getMContactEmailBean();
        if (mContactEmailBean != null) {
            String mContactEmailBeanValue = mContactEmailBeanConverter.convertToDatabaseValue(mContactEmailBean);
            if (mContactEmailBeanValue != null) {
                stmt.bindString(14, mContactEmailBeanValue);
            }
        }
    }

    /**
     * Binds the same values as the DatabaseStatement version above, but for the platform statement
     * type. A change to the column layout must be made in both methods.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MainContactBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String contact_id = entity.getContact_id();
        if (contact_id != null) {
            stmt.bindString(2, contact_id);
        }
        stmt.bindString(3, entity.getName());

        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(4, company);
        }

        String position = entity.getPosition();
        if (position != null) {
            stmt.bindString(5, position);
        }

        String headImg = entity.getHeadImg();
        if (headImg != null) {
            stmt.bindString(6, headImg);
        }
        stmt.bindLong(7, entity.getIsCollect() ? 1L : 0L);

        String lastCardID = entity.getLastCardID();
        if (lastCardID != null) {
            stmt.bindString(8, lastCardID);
        }

        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(9, note);
        }

        String group_id = entity.getGroup_id();
        if (group_id != null) {
            stmt.bindString(10, group_id);
        }

        String pinyins = entity.getPinyins();
        if (pinyins != null) {
            stmt.bindString(11, pinyins);
        }

        String connCardId = entity.getConnCardId();
        if (connCardId != null) {
            stmt.bindString(12, connCardId);
        }

        List<ContactsListNumberBean> mContractListNumber = entity.getMContractListNumber();
        if (mContractListNumber != null) {
            String mContractListNumberValue = mContractListNumberConverter.convertToDatabaseValue(mContractListNumber);
            if (mContractListNumberValue != null) {
                stmt.bindString(13, mContractListNumberValue);
            }
        }

        List<ContactEmailBean> mContactEmailBean = entity.getMContactEmailBean();
        if (mContactEmailBean != null) {
            String mContactEmailBeanValue = mContactEmailBeanConverter.convertToDatabaseValue(mContactEmailBean);
            if (mContactEmailBeanValue != null) {
                stmt.bindString(14, mContactEmailBeanValue);
            }
        }
    }

    /**
     * Reads only the key column at the row's offset; a NULL _id gives a null key.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new bean from 14 consecutive columns starting at offset, in constructor order. The
     * offset shifts every index: with offset 3, name is read from cursor column 5 and isCollect
     * from column 9.
     */
    @Override
    public MainContactBean readEntity(Cursor cursor, int offset) {
        // Name is read without a null check because its column is NOT NULL. For the two list
        // columns, a NULL value yields a null list without calling the converter.
        MainContactBean entity = new MainContactBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // contact_id
                cursor.getString(offset + 2), // name
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // company
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // position
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // headImg
                cursor.getShort(offset + 6) != 0, // isCollect
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // lastCardID
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // note
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // group_id
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // pinyins
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // connCardId
                cursor.isNull(offset + 12) ? null : mContractListNumberConverter.convertToEntityProperty(cursor.getString(offset + 12)), // mContractListNumber
                cursor.isNull(offset + 13) ? null : mContactEmailBeanConverter.convertToEntityProperty(cursor.getString(offset + 13)) // mContactEmailBean
        );
        return entity;
    }

    /**
     * Refreshes an existing bean in place with the same column mapping. It overwrites every field,
     * including setting the lists to null when their columns are NULL.
     */
    @Override
    public void readEntity(Cursor cursor, MainContactBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContact_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.getString(offset + 2));
        entity.setCompany(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPosition(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHeadImg(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsCollect(cursor.getShort(offset + 6) != 0);
        entity.setLastCardID(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setNote(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setGroup_id(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPinyins(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setConnCardId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setMContractListNumber(cursor.isNull(offset + 12) ? null : mContractListNumberConverter.convertToEntityProperty(cursor.getString(offset + 12)));
        entity.setMContactEmailBean(cursor.isNull(offset + 13) ? null : mContactEmailBeanConverter.convertToEntityProperty(cursor.getString(offset + 13)));
    }

    /**
     * Called after an insert. Since _id is an INTEGER PRIMARY KEY it is SQLite's row id, so the
     * returned rowId is exactly the new key and is stored in the bean.
     */
    @Override
    protected final Long updateKeyAfterInsert(MainContactBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returns null for a null entity; hasKey below, by contrast, expects a non-null entity.
     */
    @Override
    public Long getKey(MainContactBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MainContactBean entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true allows update operations on this DAO.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Properties of entity MainContactBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each property's first argument must equal its column index in createTable and
         * readEntity. Only Id is marked as the primary key, and it maps to the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Contact_id = new Property(1, String.class, "contact_id", false, "CONTACT_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Company = new Property(3, String.class, "company", false, "COMPANY");
        public final static Property Position = new Property(4, String.class, "position", false, "POSITION");
        public final static Property HeadImg = new Property(5, String.class, "headImg", false, "HEAD_IMG");
        public final static Property IsCollect = new Property(6, boolean.class, "isCollect", false, "IS_COLLECT");
        public final static Property LastCardID = new Property(7, String.class, "lastCardID", false, "LAST_CARD_ID");
        public final static Property Note = new Property(8, String.class, "note", false, "NOTE");
        public final static Property Group_id = new Property(9, String.class, "group_id", false, "GROUP_ID");
        public final static Property Pinyins = new Property(10, String.class, "pinyins", false, "PINYINS");
        public final static Property ConnCardId = new Property(11, String.class, "connCardId", false, "CONN_CARD_ID");
        /**
         * The two list properties are typed String because they are stored as text, so query
         * conditions on them compare against the serialized form.
         */
        public final static Property MContractListNumber = new Property(12, String.class, "mContractListNumber", false, "M_CONTRACT_LIST_NUMBER");
        public final static Property MContactEmailBean = new Property(13, String.class, "mContactEmailBean", false, "M_CONTACT_EMAIL_BEAN");
    }

}
