/*
 * Maps DBSplashADBean to the SplashAD table through greenDAO's AbstractDao. The ten Properties fix
 * each column's position, which is used in three places: createTable's column order, bindValues'
 * parameter index (position plus one) and readEntity's cursor column (offset plus position).
 * Nullable text fields are skipped when null and read back as null, while the int and long fields
 * are always bound and read directly. updateKeyAfterInsert closes the insert cycle by storing the
 * new _id on the entity.
 */
package com.cmic.supersim.greendaobean.ads;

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
 * Maps DBSplashADBean to the SplashAD table, keyed by _id; the ad id is unique, so insertOrReplace replaces an ad by its id.
 */
@NBSInstrumented
public class DBSplashADBeanDao extends AbstractDao<DBSplashADBean, Long> {

    public static final String TABLENAME = "SplashAD";

    /**
     * Properties of entity DBSplashADBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * This is not the primary key; _id is. The UNIQUE constraint applies to this string.
         */
        public final static Property SplashADId = new Property(1, String.class, "splashADId", false, "SPLASH_ADID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Location = new Property(3, int.class, "location", false, "LOCATION");
        public final static Property ShowTime = new Property(4, int.class, "showTime", false, "SHOW_TIME");
        public final static Property Link = new Property(5, String.class, "link", false, "LINK");
        /**
         * EffectTime, ExpiredTime and LastShownTime are primitive longs in NOT NULL columns, so an
         * unset value is stored as 0 rather than NULL.
         */
        public final static Property EffectTime = new Property(6, long.class, "effectTime", false, "EFFECT_TIME");
        public final static Property ExpiredTime = new Property(7, long.class, "expiredTime", false, "EXPIRED_TIME");
        public final static Property Image = new Property(8, String.class, "image", false, "IMAGE");
        public final static Property LastShownTime = new Property(9, long.class, "lastShownTime", false, "LAST_SHOWN_TIME");
    }

    public DBSplashADBeanDao(DaoConfig config) {
        super(config);
    }

    public DBSplashADBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // SPLASH_ADID is UNIQUE but not NOT NULL; SQLite treats NULLs as distinct under UNIQUE, so
        // several rows with a null ad id can coexist, while two rows with the same non-null id
        // conflict.
        String sql = "CREATE TABLE " + constraint + "\"SplashAD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SPLASH_ADID\" TEXT UNIQUE ," + // 1: splashADId
                "\"NAME\" TEXT," + // 2: name
                "\"LOCATION\" INTEGER NOT NULL ," + // 3: location
                "\"SHOW_TIME\" INTEGER NOT NULL ," + // 4: showTime
                "\"LINK\" TEXT," + // 5: link
                "\"EFFECT_TIME\" INTEGER NOT NULL ," + // 6: effectTime
                "\"EXPIRED_TIME\" INTEGER NOT NULL ," + // 7: expiredTime
                "\"IMAGE\" TEXT," + // 8: image
                "\"LAST_SHOWN_TIME\" INTEGER NOT NULL );"; // 9: lastShownTime
        // When db is a plain android SQLiteDatabase, the SQL is handed to
        // NBSSQLiteInstrumentation.execSQL; otherwise the Database's own execSQL runs it.
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SplashAD\"";
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DBSplashADBean entity) {
        // Clearing first is required because splashADId, name, link and image are skipped when
        // null; on a reused statement, those slots would otherwise still hold the previous ad's
        // values.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves _id unbound, so SQLite assigns one; a non-null id is written as given,
        // and under insertOrReplace it replaces any row that already has that _id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String splashADId = entity.getSplashADId();
        if (splashADId != null) {
            stmt.bindString(2, splashADId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        // Location and showTime are ints widened to long for binding, at indexes 4 and 5.
        stmt.bindLong(4, entity.getLocation());
        stmt.bindLong(5, entity.getShowTime());

        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(6, link);
        }
        stmt.bindLong(7, entity.getEffectTime());
        stmt.bindLong(8, entity.getExpiredTime());

        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(9, image);
        }
        // lastShownTime is the tenth column, so index 10 is the last parameter; adding a column
        // means adding a parameter here and in the SQLiteStatement overload below.
        stmt.bindLong(10, entity.getLastShownTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DBSplashADBean entity) {
        // Identical to the DatabaseStatement overload, with the same indexes 1 to 10.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String splashADId = entity.getSplashADId();
        if (splashADId != null) {
            stmt.bindString(2, splashADId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getLocation());
        stmt.bindLong(5, entity.getShowTime());

        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(6, link);
        }
        stmt.bindLong(7, entity.getEffectTime());
        stmt.bindLong(8, entity.getExpiredTime());

        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(9, image);
        }
        stmt.bindLong(10, entity.getLastShownTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only column offset + 0 is read; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DBSplashADBean readEntity(Cursor cursor, int offset) {
        // With offset 0, LOCATION is read from column 3 and LAST_SHOWN_TIME from column 9; with
        // offset 4 they move to columns 7 and 13.
        DBSplashADBean entity = new DBSplashADBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // splashADId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
                cursor.getInt(offset + 3), // location
                cursor.getInt(offset + 4), // showTime
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // link
                cursor.getLong(offset + 6), // effectTime
                cursor.getLong(offset + 7), // expiredTime
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // image
                cursor.getLong(offset + 9) // lastShownTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DBSplashADBean entity, int offset) {
        // Writes all ten fields, so nothing from the entity's earlier state survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSplashADId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLocation(cursor.getInt(offset + 3));
        entity.setShowTime(cursor.getInt(offset + 4));
        entity.setLink(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEffectTime(cursor.getLong(offset + 6));
        entity.setExpiredTime(cursor.getLong(offset + 7));
        entity.setImage(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLastShownTime(cursor.getLong(offset + 9));
    }

    @Override
    protected final Long updateKeyAfterInsert(DBSplashADBean entity, long rowId) {
        // Stores the row id SQLite picked, so the same object can later be updated or deleted by
        // key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DBSplashADBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DBSplashADBean entity) {
        // Needs a non-null entity, unlike getKey, which returns null for one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
