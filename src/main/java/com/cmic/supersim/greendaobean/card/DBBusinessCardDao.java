/*
 * Maps DBBusinessCard objects to rows of the BusinessCard table for greenDAO. createTable and
 * dropTable issue the schema SQL, the two bindValues overloads copy an entity's thirteen fields
 * into statement parameters for writes, and readKey and the readEntity overloads copy a cursor row
 * back into objects. The column order is shared by the Properties ordinals, the CREATE TABLE list,
 * the 1-based bind indices and the cursor offsets, so a column added or moved must change all four
 * together. The string busId is the key, and the caller supplies it; the database does not
 * generate it.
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
 * DAO for the "BusinessCard" table, keyed by busId.
 */
@NBSInstrumented
public class DBBusinessCardDao extends AbstractDao<DBBusinessCard, String> {

    /**
     * Same name that createTable and dropTable hard-code in their SQL, so the two must agree.
     */
    public static final String TABLENAME = "BusinessCard";

    /**
     * Properties of entity DBBusinessCard.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column position: it equals the cursor offset
         * readEntity adds and is one less than the bind index. Only BusId is flagged as the
         * primary key.
         */
        public final static Property BusId = new Property(0, String.class, "busId", true, "BUS_ID");
        public final static Property StyleId = new Property(1, String.class, "styleId", false, "STYLE_ID");
        public final static Property HeadImg = new Property(2, String.class, "headImg", false, "HEAD_IMG");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Phone = new Property(4, String.class, "phone", false, "PHONE");
        public final static Property Company = new Property(5, String.class, "company", false, "COMPANY");
        public final static Property Position = new Property(6, String.class, "position", false, "POSITION");
        public final static Property Emails = new Property(7, String.class, "emails", false, "EMAILS");
        public final static Property Address = new Property(8, String.class, "address", false, "ADDRESS");
        public final static Property Remark = new Property(9, String.class, "remark", false, "REMARK");
        public final static Property IsDefault = new Property(10, String.class, "isDefault", false, "IS_DEFAULT");
        public final static Property Url = new Property(11, String.class, "url", false, "URL");
        /**
         * The only non-String property. As a primitive int it has no null state, so its column is
         * declared NOT NULL and it is bound and read without null checks.
         */
        public final static Property ShareType = new Property(12, int.class, "shareType", false, "SHARE_TYPE");
    }

    public DBBusinessCardDao(DaoConfig config) {
        super(config);
    }

    public DBBusinessCardDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing instead of raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        String sql = "CREATE TABLE " + constraint + "\"BusinessCard\" (" + //
                "\"BUS_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: busId
                "\"STYLE_ID\" TEXT," + // 1: styleId
                "\"HEAD_IMG\" TEXT," + // 2: headImg
                "\"NAME\" TEXT," + // 3: name
                "\"PHONE\" TEXT," + // 4: phone
                "\"COMPANY\" TEXT," + // 5: company
                "\"POSITION\" TEXT," + // 6: position
                "\"EMAILS\" TEXT," + // 7: emails
                "\"ADDRESS\" TEXT," + // 8: address
                "\"REMARK\" TEXT," + // 9: remark
                "\"IS_DEFAULT\" TEXT," + // 10: isDefault
                "\"URL\" TEXT," + // 11: url
                "\"SHARE_TYPE\" INTEGER NOT NULL );"; // 12: shareType
        // A Database that is an android SQLiteDatabase goes through
        // NBSSQLiteInstrumentation.execSQL, and any other Database implementation runs the
        // statement itself. Both paths run the same SQL text.
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BusinessCard\"";
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DBBusinessCard entity) {
        // Clearing first makes each parameter that the null checks below skip bind as SQL NULL.
        // Without it, the parameter would keep a value left from the entity previously bound to
        // this reused statement.
        stmt.clearBindings();

        String busId = entity.getBusId();
        if (busId != null) {
            // Bind indices are 1-based, so busId at property ordinal 0 goes to parameter 1. A null
            // busId leaves parameter 1 NULL, which the NOT NULL primary key rejects on insert.
            stmt.bindString(1, busId);
        }

        String styleId = entity.getStyleId();
        if (styleId != null) {
            stmt.bindString(2, styleId);
        }

        String headImg = entity.getHeadImg();
        if (headImg != null) {
            stmt.bindString(3, headImg);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(5, phone);
        }

        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(6, company);
        }

        String position = entity.getPosition();
        if (position != null) {
            stmt.bindString(7, position);
        }

        String emails = entity.getEmails();
        if (emails != null) {
            stmt.bindString(8, emails);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(9, address);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(10, remark);
        }

        String isDefault = entity.getIsDefault();
        if (isDefault != null) {
            stmt.bindString(11, isDefault);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(12, url);
        }
        // shareType is bound unconditionally because an int cannot be null. For example, shareType
        // 2 is stored as INTEGER 2 in parameter 13.
        stmt.bindLong(13, entity.getShareType());
    }

    /**
     * Binds the same values as the DatabaseStatement overload above, for the case where greenDAO
     * passes a raw android SQLiteStatement. Any change to one overload must be mirrored in the
     * other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DBBusinessCard entity) {
        stmt.clearBindings();

        String busId = entity.getBusId();
        if (busId != null) {
            stmt.bindString(1, busId);
        }

        String styleId = entity.getStyleId();
        if (styleId != null) {
            stmt.bindString(2, styleId);
        }

        String headImg = entity.getHeadImg();
        if (headImg != null) {
            stmt.bindString(3, headImg);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(5, phone);
        }

        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(6, company);
        }

        String position = entity.getPosition();
        if (position != null) {
            stmt.bindString(7, position);
        }

        String emails = entity.getEmails();
        if (emails != null) {
            stmt.bindString(8, emails);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(9, address);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(10, remark);
        }

        String isDefault = entity.getIsDefault();
        if (isDefault != null) {
            stmt.bindString(11, isDefault);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(12, url);
        }
        stmt.bindLong(13, entity.getShareType());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key sits in the first column of this entity's block, so offset alone locates it.
        // Offset is nonzero when the cursor holds other columns before this entity's.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public DBBusinessCard readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull before getString, so SQL NULL becomes Java
        // null. With offset 3, name is read from cursor column 6 and shareType from column 15.
        DBBusinessCard entity = new DBBusinessCard( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // busId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // styleId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // headImg
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // phone
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // company
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // position
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // emails
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // address
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // remark
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // isDefault
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // url
                cursor.getInt(offset + 12) // shareType
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DBBusinessCard entity, int offset) {
        // Overwrites every field of an existing instance in place instead of allocating a new one.
        // greenDAO only calls this because isEntityUpdateable returns true, as when refreshing an
        // entity it already holds.
        entity.setBusId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setStyleId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHeadImg(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPhone(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCompany(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPosition(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEmails(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAddress(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRemark(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIsDefault(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setShareType(cursor.getInt(offset + 12));
    }

    @Override
    protected final String updateKeyAfterInsert(DBBusinessCard entity, long rowId) {
        // The SQLite rowId is ignored because the key is the caller-supplied busId string. The
        // entity's existing busId is returned as its key.
        return entity.getBusId();
    }

    @Override
    public String getKey(DBBusinessCard entity) {
        // Returns null for a null entity instead of throwing.
        if (entity != null) {
            return entity.getBusId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DBBusinessCard entity) {
        // greenDAO's save consults this to choose update over insert, so an entity with a busId
        // set is treated as already stored. Unlike getKey, this throws NullPointerException for a
        // null entity.
        return entity.getBusId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO refill existing instances through the three-argument
        // readEntity, as refresh does.
        return true;
    }

}
