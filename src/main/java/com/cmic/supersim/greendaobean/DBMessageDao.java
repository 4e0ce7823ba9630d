/*
 * Maps DBMessage beans to the Message table for greenDAO. AbstractDao calls bindValues to fill
 * insert and update statements, and readEntity and readKey to rebuild beans from cursor rows, with
 * column positions fixed by the Properties ordinals 0 to 10. Unlike the auto-increment DAOs, the
 * key is a text ID the caller supplies, so a bean must carry its id before it is saved. The
 * recipient list is turned to and from one text column by a single converter held for the life of
 * the DAO.
 */
package com.cmic.supersim.greendaobean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.cmic.supersim.bean.DaoSession;
import com.cmic.supersim.db.msg.RecipientListPropertyConverter;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for the "Message" table, keyed by the message id; the recipient list is one JSON column.
 */
@NBSInstrumented
public class DBMessageDao extends AbstractDao<DBMessage, String> {

    public static final String TABLENAME = "Message";

    /**
     * Properties of entity DBMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Type String and the primary-key flag make ID the key; it is never generated, and ordinal
         * 0 matches the cursor offset that readKey uses.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property MsgTitle = new Property(1, String.class, "msgTitle", false, "MSG_TITLE");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property ReadStatus = new Property(3, String.class, "readStatus", false, "READ_STATUS");
        public final static Property CheckStatus = new Property(4, String.class, "checkStatus", false, "CHECK_STATUS");
        /**
         * Status, Synced and MessageType are primitive properties, which is why their columns are
         * NOT NULL and they are always bound.
         */
        public final static Property Status = new Property(5, int.class, "status", false, "STATUS");
        public final static Property Synced = new Property(6, boolean.class, "synced", false, "SYNCED");
        /**
         * Declared as String because the column holds the converter's text form, while the bean
         * field is a List<DBRecipient>.
         */
        public final static Property SimMsgVOList = new Property(7, String.class, "simMsgVOList", false, "SIM_MSG_VOLIST");
        public final static Property MessageType = new Property(8, int.class, "messageType", false, "MESSAGE_TYPE");
        public final static Property CreateTime = new Property(9, String.class, "createTime", false, "CREATE_TIME");
        public final static Property Type = new Property(10, String.class, "type", false, "TYPE");
    }

    /**
     * One converter instance serves every bind and read of this DAO, in both directions.
     */
    private final RecipientListPropertyConverter simMsgVOListConverter = new RecipientListPropertyConverter();

    public DBMessageDao(DaoConfig config) {
        super(config);
    }

    public DBMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ID is TEXT PRIMARY KEY NOT NULL, so an insert without an id fails instead of getting a
        // generated one; STATUS, SYNCED and MESSAGE_TYPE are NOT NULL as well.
        String sql = "CREATE TABLE " + constraint + "\"Message\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"MSG_TITLE\" TEXT," + // 1: msgTitle
                "\"CONTENT\" TEXT," + // 2: content
                "\"READ_STATUS\" TEXT," + // 3: readStatus
                "\"CHECK_STATUS\" TEXT," + // 4: checkStatus
                "\"STATUS\" INTEGER NOT NULL ," + // 5: status
                "\"SYNCED\" INTEGER NOT NULL ," + // 6: synced
                "\"SIM_MSG_VOLIST\" TEXT," + // 7: simMsgVOList
                "\"MESSAGE_TYPE\" INTEGER NOT NULL ," + // 8: messageType
                "\"CREATE_TIME\" TEXT," + // 9: createTime
                "\"TYPE\" TEXT);"; // 10: type
        // A real android SQLiteDatabase goes through NBSSQLiteInstrumentation.execSQL; any other
        // Database implementation runs the SQL itself.
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Message\"";
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DBMessage entity) {
        // The statement is reused between beans, so old bindings are cleared first and a null text
        // field here is stored as NULL, not as the last bean's value.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 unbound, and the NOT NULL ID column then rejects the
            // insert.
            stmt.bindString(1, id);
        }

        String msgTitle = entity.getMsgTitle();
        if (msgTitle != null) {
            stmt.bindString(2, msgTitle);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }

        String readStatus = entity.getReadStatus();
        if (readStatus != null) {
            stmt.bindString(4, readStatus);
        }

        String checkStatus = entity.getCheckStatus();
        if (checkStatus != null) {
            stmt.bindString(5, checkStatus);
        }
        // Primitive fields are bound without a null check; a status of 3 is stored as 3.
        stmt.bindLong(6, entity.getStatus());
        // The boolean is stored as an integer: true binds 1 and false binds 0.
        stmt.bindLong(7, entity.getSynced() ? 1L: 0L);

        // A null list and a converter result of null both leave column 8 as NULL; an empty list
        // still goes to the converter, which decides its text.
        List<DBRecipient> simMsgVOList = entity.getSimMsgVOList();
        if (simMsgVOList != null) {
            String simMsgVOListValue = simMsgVOListConverter.convertToDatabaseValue(simMsgVOList);
            if (simMsgVOListValue != null) {
                stmt.bindString(8, simMsgVOListValue);
            }
        }
        // messageType is widened to a long for binding, e.g. 2 becomes 2L.
        stmt.bindLong(9, entity.getMessageType());

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(10, createTime);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(11, type);
        }
    }

    /**
     * Same binding as above for the android SQLiteStatement path; both versions must keep
     * parameter numbers 1 to 11 in step with the column order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DBMessage entity) {
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String msgTitle = entity.getMsgTitle();
        if (msgTitle != null) {
            stmt.bindString(2, msgTitle);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }

        String readStatus = entity.getReadStatus();
        if (readStatus != null) {
            stmt.bindString(4, readStatus);
        }

        String checkStatus = entity.getCheckStatus();
        if (checkStatus != null) {
            stmt.bindString(5, checkStatus);
        }
        stmt.bindLong(6, entity.getStatus());
        stmt.bindLong(7, entity.getSynced() ? 1L: 0L);

        List<DBRecipient> simMsgVOList = entity.getSimMsgVOList();
        if (simMsgVOList != null) {
            String simMsgVOListValue = simMsgVOListConverter.convertToDatabaseValue(simMsgVOList);
            if (simMsgVOListValue != null) {
                stmt.bindString(8, simMsgVOListValue);
            }
        }
        stmt.bindLong(9, entity.getMessageType());

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(10, createTime);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(11, type);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read as text from the first column of this entity; a NULL cell gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public DBMessage readEntity(Cursor cursor, int offset) {
        // Argument order must match DBMessage's constructor; nullable text columns map NULL to
        // null, and a NULL recipient column is never passed to the converter.
        DBMessage entity = new DBMessage( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // msgTitle
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // readStatus
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // checkStatus
                cursor.getInt(offset + 5), // status
                cursor.getShort(offset + 6) != 0, // synced
                cursor.isNull(offset + 7) ? null : simMsgVOListConverter.convertToEntityProperty(cursor.getString(offset + 7)), // simMsgVOList
                cursor.getInt(offset + 8), // messageType
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // createTime
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // type
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DBMessage entity, int offset) {
        // Refills an existing bean field by field with the same column mapping as the constructor
        // path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setMsgTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setReadStatus(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCheckStatus(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStatus(cursor.getInt(offset + 5));
        // Any non-zero stored value reads as true, so 1 gives true and 0 gives false, mirroring
        // the 1/0 binding.
        entity.setSynced(cursor.getShort(offset + 6) != 0);
        entity.setSimMsgVOList(cursor.isNull(offset + 7) ? null : simMsgVOListConverter.convertToEntityProperty(cursor.getString(offset + 7)));
        entity.setMessageType(cursor.getInt(offset + 8));
        entity.setCreateTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setType(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    @Override
    protected final String updateKeyAfterInsert(DBMessage entity, long rowId) {
        // The key is the bean's own text id, so the SQLite rowId from the insert is ignored and
        // the bean is left unchanged.
        return entity.getId();
    }

    @Override
    public String getKey(DBMessage entity) {
        if (entity != null) {
            // A null bean yields a null key instead of an exception.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DBMessage entity) {
        // Expects a non-null bean; a message whose id is null counts as having no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run updates for this entity, matching rows by the text ID.
        return true;
    }

}
