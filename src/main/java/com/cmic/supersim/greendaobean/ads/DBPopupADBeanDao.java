/*
 * Maps DBPopupADBean objects to the PopupAD table through greenDAO's AbstractDao, with the Long
 * _id column as primary key. The library calls bindValues to fill insert and update statements,
 * readEntity and readKey to turn cursor rows back into beans, and updateKeyAfterInsert to copy the
 * generated row id into a newly inserted bean. Twelve columns share one order across the
 * Properties indexes, the CREATE TABLE text, the bind positions (index plus one) and the cursor
 * offsets, so a column change must touch all of them. createTable and dropTable route their SQL
 * through the instrumentation helper when they are handed a raw SQLiteDatabase.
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

@NBSInstrumented
public class DBPopupADBeanDao extends AbstractDao<DBPopupADBean, Long> {

    /**
     * The table name differs from the entity name, and the DDL strings below repeat it literally.
     */
    public static final String TABLENAME = "PopupAD";

    /**
     * Properties of entity DBPopupADBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id passes true, which marks _id as the primary key; the primitive-typed properties
         * correspond to the NOT NULL columns in createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TabType = new Property(1, int.class, "tabType", false, "TAB_TYPE");
        public final static Property PopupADId = new Property(2, String.class, "popupADId", false, "POPUP_ADID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Priority = new Property(4, int.class, "priority", false, "PRIORITY");
        public final static Property ShowStrategy = new Property(5, int.class, "showStrategy", false, "SHOW_STRATEGY");
        public final static Property Link = new Property(6, String.class, "link", false, "LINK");
        public final static Property EffectTime = new Property(7, long.class, "effectTime", false, "EFFECT_TIME");
        public final static Property ExpiredTime = new Property(8, long.class, "expiredTime", false, "EXPIRED_TIME");
        public final static Property Image = new Property(9, String.class, "image", false, "IMAGE");
        public final static Property IsShown = new Property(10, boolean.class, "isShown", false, "IS_SHOWN");
        public final static Property LastShownTime = new Property(11, long.class, "lastShownTime", false, "LAST_SHOWN_TIME");
    }


    public DBPopupADBeanDao(DaoConfig config) {
        super(config);
    }

    public DBPopupADBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With AUTOINCREMENT, SQLite assigns _id when none is bound. POPUP_ADID is UNIQUE, so a
        // second plain insert of the same ad id fails, while rows whose ad id is NULL may repeat.
        String sql = "CREATE TABLE " + constraint + "\"PopupAD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TAB_TYPE\" INTEGER NOT NULL ," + // 1: tabType
                "\"POPUP_ADID\" TEXT UNIQUE ," + // 2: popupADId
                "\"NAME\" TEXT," + // 3: name
                "\"PRIORITY\" INTEGER NOT NULL ," + // 4: priority
                "\"SHOW_STRATEGY\" INTEGER NOT NULL ," + // 5: showStrategy
                "\"LINK\" TEXT," + // 6: link
                "\"EFFECT_TIME\" INTEGER NOT NULL ," + // 7: effectTime
                "\"EXPIRED_TIME\" INTEGER NOT NULL ," + // 8: expiredTime
                "\"IMAGE\" TEXT," + // 9: image
                "\"IS_SHOWN\" INTEGER NOT NULL ," + // 10: isShown
                "\"LAST_SHOWN_TIME\" INTEGER NOT NULL );"; // 11: lastShownTime
        // A raw SQLiteDatabase goes through the instrumentation helper, and any other Database
        // implementation executes the SQL itself.
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PopupAD\"";
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DBPopupADBean entity) {
        // Clearing the reused statement makes any skipped position SQL NULL. Only the id and the
        // four String fields can be skipped, and a skipped id lets SQLite generate _id on insert;
        // primitives are bound every time, which satisfies their NOT NULL columns.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTabType());

        String popupADId = entity.getPopupADId();
        if (popupADId != null) {
            stmt.bindString(3, popupADId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        stmt.bindLong(5, entity.getPriority());
        stmt.bindLong(6, entity.getShowStrategy());

        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(7, link);
        }
        stmt.bindLong(8, entity.getEffectTime());
        stmt.bindLong(9, entity.getExpiredTime());

        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(10, image);
        }
        // SQLite has no boolean type, so true is stored as 1 and false as 0, and readEntity turns
        // any non-zero value back into true.
        stmt.bindLong(11, entity.getIsShown() ? 1L : 0L);
        stmt.bindLong(12, entity.getLastShownTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DBPopupADBean entity) {
        // This overload does the same for the Android statement type, binding the same twelve
        // positions in the same order.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTabType());

        String popupADId = entity.getPopupADId();
        if (popupADId != null) {
            stmt.bindString(3, popupADId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        stmt.bindLong(5, entity.getPriority());
        stmt.bindLong(6, entity.getShowStrategy());

        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(7, link);
        }
        stmt.bindLong(8, entity.getEffectTime());
        stmt.bindLong(9, entity.getExpiredTime());

        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(10, image);
        }
        stmt.bindLong(11, entity.getIsShown() ? 1L : 0L);
        stmt.bindLong(12, entity.getLastShownTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, and it is null when _id is NULL in the
        // row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public DBPopupADBean readEntity(Cursor cursor, int offset) {
        // Arguments are passed by position in constructor order from columns offset to offset+11;
        // with offset 0, image comes from column 9 and lastShownTime from column 11. Only nullable
        // columns are null-checked, because createTable declares the primitive ones NOT NULL.
        DBPopupADBean entity = new DBPopupADBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // tabType
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // popupADId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
                cursor.getInt(offset + 4), // priority
                cursor.getInt(offset + 5), // showStrategy
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // link
                cursor.getLong(offset + 7), // effectTime
                cursor.getLong(offset + 8), // expiredTime
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // image
                cursor.getShort(offset + 10) != 0, // isShown
                cursor.getLong(offset + 11) // lastShownTime
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, DBPopupADBean entity, int offset) {
        // Refreshes an existing bean in place, using the same offsets and null rules as the
        // readEntity above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTabType(cursor.getInt(offset + 1));
        entity.setPopupADId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPriority(cursor.getInt(offset + 4));
        entity.setShowStrategy(cursor.getInt(offset + 5));
        entity.setLink(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEffectTime(cursor.getLong(offset + 7));
        entity.setExpiredTime(cursor.getLong(offset + 8));
        entity.setImage(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIsShown(cursor.getShort(offset + 10) != 0);
        entity.setLastShownTime(cursor.getLong(offset + 11));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(DBPopupADBean entity, long rowId) {
        // Copies SQLite's row id into the bean, so a bean inserted with a null id and given row 7
        // then reports 7 from getId, getKey and hasKey.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(DBPopupADBean entity) {
        // A null entity gives null instead of failing, and so does a bean that has not been
        // inserted yet.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public boolean hasKey(DBPopupADBean entity) {
        // Needs a non-null entity. It returns true once the caller or updateKeyAfterInsert has set
        // an id.
        return entity.getId() != null;
    }
}
