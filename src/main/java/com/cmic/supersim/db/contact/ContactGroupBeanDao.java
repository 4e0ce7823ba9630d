/*
 * Maps ContactGroupBean objects onto the CONTACT_GROUP_BEAN SQLite table for greenDAO. The static
 * createTable and dropTable build DDL, while the instance methods move values between beans and
 * statements or cursors by fixed column position. Position 0 is the autoincrement _id, 1 to 5 are
 * text fields, and 6 holds the number list as JSON through a ContactListPropertyConverter owned by
 * each DAO. Properties names the same ordinals for query building, so the DDL column order, bind
 * indexes, cursor offsets and Property ordinals must all change together.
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

@NBSInstrumented
public class ContactGroupBeanDao extends AbstractDao<ContactGroupBean, Long> {
    /**
     * Shared by both bindValues methods and both readEntity methods to turn the number list into
     * JSON text and back.
     */
    private final ContactListPropertyConverter mContractListNumberConverter;
    /**
     * Unlike the other constructor, this one passes no DaoSession to the superclass.
     */
    public ContactGroupBeanDao(DaoConfig daoConfig) {
        super(daoConfig);
        this.mContractListNumberConverter = new ContactListPropertyConverter();
    }

    /**
     * With ifNotExists true the SQL starts CREATE TABLE IF NOT EXISTS "CONTACT_GROUP_BEAN", so an
     * existing table is left as it is. With false, SQLite reports an error if the table already
     * exists.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String str;
        if (ifNotExists) {
            str = "IF NOT EXISTS ";
        } else {
            str = "";
        }
        // GROUP_TAG is declared UNIQUE, so an insert with a tag already present conflicts, and an
        // INSERT OR REPLACE removes the older row first. Several NULL tags do not conflict in
        // SQLite.
        String sql = "CREATE TABLE " + str + "\"CONTACT_GROUP_BEAN\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"GROUP_ID\" TEXT," +
                "\"GROUP_NAME\" TEXT," +
                "\"GROUP_REMARK\" TEXT," +
                "\"GROUP_TAG\" TEXT UNIQUE ,"+
                "\"CONN_CARD_ID\" TEXT," +
                "\"M_CONTRACT_LIST_NUMBER\" TEXT);";
        // A SQLiteDatabase goes through NBSSQLiteInstrumentation.execSQL, and any other Database
        // implementation runs the SQL itself.
        if((Object) db instanceof SQLiteDatabase){
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }else {
            db.execSQL(sql);
        }
    }

    /**
     * Builds DROP TABLE "CONTACT_GROUP_BEAN", adding IF EXISTS when ifExists is true so that a
     * missing table is not an error. All stored groups are lost.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String str;
        StringBuilder sb = new StringBuilder();
        sb.append("DROP TABLE ");
        if (ifExists) {
            str = "IF EXISTS ";
        } else {
            str = "";
        }
        sb.append(str);
        sb.append("\"CONTACT_GROUP_BEAN\"");
        String sql = sb.toString();
        if((Object) db instanceof SQLiteDatabase){
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }else {
            db.execSQL(sql);
        }
    }

    public ContactGroupBeanDao(DaoConfig daoConfig, DaoSession daoSession) {
        super(daoConfig, daoSession);
        this.mContractListNumberConverter = new ContactListPropertyConverter();
    }

    /**
     * Returns null for a null bean as well as for a bean that has not been inserted.
     */
    public Long getKey(ContactGroupBean contactGroupBean) {
        if (contactGroupBean != null) {
            return contactGroupBean.getId();
        }
        return null;
    }

    public boolean hasKey(ContactGroupBean contactGroupBean) {
        return contactGroupBean.getId() != null;
    }

    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Stores the row id SQLite returned for the insert and returns it as the key; for example, 42
     * makes getId() return 42L.
     */
    protected final Long updateKeyAfterInsert(ContactGroupBean DetailBean, long j) {
        DetailBean.setId(Long.valueOf(j));
        return Long.valueOf(j);
    }

    /**
     * The key is the first column of the row slice that starts at i, and a NULL there yields null.
     */
    public Long readKey(Cursor cursor, int i) {
        int i2 = i + 0;
        if (cursor.isNull(i2)) {
            return null;
        }
        return Long.valueOf(cursor.getLong(i2));
    }

    /**
     * Overwrites every field of the given bean, including the id, from seven consecutive columns
     * starting at i. A NULL list column leaves the list null.
     */
    public void readEntity(Cursor cursor, ContactGroupBean DetailBean, int i) {
        int i3 = i + 0;
        DetailBean.setId(cursor.isNull(i3) ? null : Long.valueOf(cursor.getLong(i3)));
        int i4 = i + 1;
        DetailBean.setGroup_id(cursor.isNull(i4) ? null : cursor.getString(i4));
        int i5 = i + 2;
        DetailBean.setGroup_name(cursor.isNull(i5) ? null : cursor.getString(i5));
        int i6 = i + 3;
        DetailBean.setGroup_remark(cursor.isNull(i6) ? null : cursor.getString(i6));
        int i7 = i + 4;
        DetailBean.setGroup_tag(cursor.isNull(i7) ? null : cursor.getString(i7));
        int i8 = i + 5;
        DetailBean.setConnCardId(cursor.isNull(i8) ? null : cursor.getString(i8));
        int i9 = i + 6;
        // JSON text from the last column is parsed back into ContactsListNumberBean objects.
        DetailBean.setMContractListNumber(cursor.isNull(i9) ? null : this.mContractListNumberConverter.convertToEntityProperty(cursor.getString(i9)));
    }

    /**
     * Binds 1-based parameters 1 to 7 in column order. Fields that are null stay unbound and so
     * are written as NULL.
     */
    protected final void bindValues(SQLiteStatement sQLiteStatement, ContactGroupBean DetailBean) {
        // The compiled statement is reused between entities, so bindings from the previous bean
        // must be cleared, or its values would carry into this row.
        sQLiteStatement.clearBindings();
        Long id = DetailBean.getId();
        // Leaving the id unbound lets AUTOINCREMENT pick the key on insert.
        if (id != null) {
            sQLiteStatement.bindLong(1, id.longValue());
        }
        String group_id = DetailBean.getGroup_id();
        if (group_id != null) {
            sQLiteStatement.bindString(2, group_id);
        }
        String group_name = DetailBean.getGroup_name();
        if (group_name != null) {
            sQLiteStatement.bindString(3, group_name);
        }
        String group_remark = DetailBean.getGroup_remark();
        if (group_remark != null) {
            sQLiteStatement.bindString(4, group_remark);
        }
        String group_tag = DetailBean.getGroup_tag();
        if (group_tag != null) {
            sQLiteStatement.bindString(5, group_tag);
        }
        String connCardId = DetailBean.getConnCardId();
        if (connCardId != null) {
            sQLiteStatement.bindString(6, connCardId);
        }
        List MContractListNumber = DetailBean.getMContractListNumber();
        if (MContractListNumber != null) {
            // an empty list converts to null, which must not be bound
            String mContractListNumberValue = this.mContractListNumberConverter.convertToDatabaseValue(MContractListNumber);
            if (mContractListNumberValue != null) {
                sQLiteStatement.bindString(7, mContractListNumberValue);
            }
        }
    }

    /**
     * Builds a new bean from seven columns starting at offset i; with i = 0, for example, the _id
     * comes from column 0 and the JSON list from column 6.
     */
    public ContactGroupBean readEntity(Cursor cursor, int i) {
        Long l;
        String string;
        String string2;
        String string3;
        String string4;
        String string5;
        String string6;
        int i11 = i + 0;
        if (cursor.isNull(i11)) {
            l = null;
        } else {
            l = Long.valueOf(cursor.getLong(i11));
        }
        int i12 = i + 1;
        if (cursor.isNull(i12)) {
            string = null;
        } else {
            string = cursor.getString(i12);
        }
        int i13 = i + 2;
        if (cursor.isNull(i13)) {
            string2 = null;
        } else {
            string2 = cursor.getString(i13);
        }
        int i14 = i + 3;
        if (cursor.isNull(i14)) {
            string3 = null;
        } else {
            string3 = cursor.getString(i14);
        }
        int i15 = i + 4;
        if (cursor.isNull(i15)) {
            string4 = null;
        } else {
            string4 = cursor.getString(i15);
        }
        int i16 = i + 5;
        if (cursor.isNull(i16)) {
            string5 = null;
        } else {
            string5 = cursor.getString(i16);
        }
        List list = null;
        int i17 = i + 6;
        if (cursor.isNull(i17)) {
            string6 = null;
        } else {
            string6 = cursor.getString(i17);
        }
        // The list stays null when the column is NULL. Otherwise the JSON is parsed through the
        // shared converter.
        if (string6 != null) {
            list = this.mContractListNumberConverter.convertToEntityProperty(string6);
        }
        // Argument order must match the ContactGroupBean constructor: id, group id, name, remark,
        // tag, card id, list.
        return new ContactGroupBean(l, string, string2, string3, string4, string5, list);
    }

    /**
     * Same binding as the SQLiteStatement overload, for greenDAO's DatabaseStatement wrapper, so
     * keep both in step when a column changes.
     */
    protected final void bindValues(DatabaseStatement databaseStatement, ContactGroupBean DetailBean) {
        databaseStatement.clearBindings();
        Long id = DetailBean.getId();
        if (id != null) {
            databaseStatement.bindLong(1, id.longValue());
        }
        String group_id = DetailBean.getGroup_id();
        if (group_id != null) {
            databaseStatement.bindString(2, group_id);
        }
        String group_name = DetailBean.getGroup_name();
        if (group_name != null) {
            databaseStatement.bindString(3, group_name);
        }
        String group_remark = DetailBean.getGroup_remark();
        if (group_remark != null) {
            databaseStatement.bindString(4, group_remark);
        }
        String group_tag = DetailBean.getGroup_tag();
        if (group_tag != null) {
            databaseStatement.bindString(5, group_tag);
        }
        String connCardId = DetailBean.getConnCardId();
        if (connCardId != null) {
            databaseStatement.bindString(6, connCardId);
        }
        List MContractListNumber = DetailBean.getMContractListNumber();
        if (MContractListNumber != null) {
            // an empty list converts to null, which must not be bound
            String mContractListNumberValue = this.mContractListNumberConverter.convertToDatabaseValue(MContractListNumber);
            if (mContractListNumberValue != null) {
                databaseStatement.bindString(7, mContractListNumberValue);
            }
        }
    }

    /**
     * Each Property's ordinal is its column position in the table, and these are used by query
     * builders such as the where clauses in ContactGroupController.
     */
    public static class Properties {
        public static final Property ConnCardId = new Property(5, String.class, "connCardId", false, "CONN_CARD_ID");
        public static final Property Group_id = new Property(1, String.class, "group_id", false, "GROUP_ID");
        public static final Property Group_name = new Property(2, String.class, "group_name", false, "GROUP_NAME");
        public static final Property Group_remark = new Property(3, String.class, "group_remark", false, "GROUP_REMARK");
        public static final Property Group_tag = new Property(4, String.class, "group_tag", false, "GROUP_TAG");
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Declared as String because the list is stored as its JSON text.
         */
        public static final Property MContractListNumber = new Property(6, String.class, "mContractListNumber", false, "M_CONTRACT_LIST_NUMBER");
    }

    /**
     * Must match the table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "CONTACT_GROUP_BEAN";
}
