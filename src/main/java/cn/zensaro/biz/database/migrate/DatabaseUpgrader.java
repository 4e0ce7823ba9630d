/*
 * Upgrades an SQLite schema from an older version, running every step whose version threshold is
 * above oldVersion inside one transaction, so that either all applicable steps commit or none do.
 * The steps run in rising threshold order, and each one is independent of the others, so a
 * database at version 3 gets every step while one at version 14 gets only the last. Two steps
 * rewrite data rather than only running a statement. The first turns each row's JSON map into a
 * JSON id list through IdListResolver. The second spreads each conversation row's member, admin
 * and muted JSON sets into a member table of its own. All SQL text, table names, column names and
 * log text come from STRINGS, which the static block fills when the class loads, so that table
 * must be complete before upgrade runs.
 */
package cn.zensaro.biz.database.migrate;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.zensaro.biz.model.GroupMemberRecord;
import cn.zensaro.biz.storage.GroupTableHelper;
import cn.zensaro.biz.util.IdListResolver;
import cn.zensaro.common.json.JsonUtils;
import cn.zensaro.common.log.Logger;
import cn.zensaro.core.config.ConfigProvider;
import cn.zensaro.support.google.gson.reflect.TypeToken;
import cn.jpush.im.android.api.model.GroupMemberInfo;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 这里是根据版本来决定是否更新数据库表
 */
public final class DatabaseUpgrader {

    /**
     * Holds 20 entries, indexed 0 to 19, read by upgrade, rebuildGroupMembers and hasColumn; it is
     * assigned exactly once, at the end of the static block.
     */
    private static final String[] STRINGS;

    // 解码字符串表，每个字符按位置与固定的 5 个密钥轮流异或
    static {
        // The state starts at -1 so the first pass falls into the default branch and fills slot 0.
        String[] table = new String[20];
        String encoded = "";
        int state = -1;
        int slot = 0;
        // Each outer pass turns the current encoded text into a char array, transforms it in place
        // and stores the result, then loads the next input and advances state and slot.
        decode: while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int pending;
            if (length <= 1) {
                pending = 1;
            } else {
                pending = 0;
            }
            while (true) {
                if (pending != 0) {
                    int k = pos;
                    while (true) {
                        char ch = chars[pos];
                        int mod = k % 5;
                        chars[pos] = (char) (ch ^ (mod != 0 ? mod != 1 ? mod != 2 ? mod != 3 ? 38 : 46 : 28 : 15 : 51));
                        k++;
                        if (length != 0) {
                            break;
                        }
                        pos = length;
                    }
                    // pos jumps past the characters just handled, so the length check below
                    // decides whether the string is finished.
                    pos = k;
                    pending = 0;
                    continue;
                }
                // Once pos reaches the array length the whole string is done; intern makes equal
                // strings share one instance.
                if (length <= pos) {
                    String decoded = new String(chars).intern();
                    // State always trails slot by one. The default branch writes slot 0, case n
                    // writes slot n + 1, and case 18 writes slot 19, publishes the table and
                    // leaves the labelled loop.
                    switch (state) {
                        case 0:
                            table[slot] = decoded;
                            encoded = "";
                            state = 1;
                            slot = 2;
                            break;
                        case 1:
                            table[slot] = decoded;
                            encoded = "";
                            state = 2;
                            slot = 3;
                            break;
                        case 2:
                            table[slot] = decoded;
                            encoded = "";
                            state = 3;
                            slot = 4;
                            break;
                        case 3:
                            table[slot] = decoded;
                            encoded = "";
                            state = 4;
                            slot = 5;
                            break;
                        case 4:
                            table[slot] = decoded;
                            encoded = "";
                            state = 5;
                            slot = 6;
                            break;
                        case 5:
                            table[slot] = decoded;
                            encoded = "";
                            state = 6;
                            slot = 7;
                            break;
                        case 6:
                            table[slot] = decoded;
                            encoded = "";
                            state = 7;
                            slot = 8;
                            break;
                        case 7:
                            table[slot] = decoded;
                            encoded = "";
                            state = 8;
                            slot = 9;
                            break;
                        case 8:
                            table[slot] = decoded;
                            encoded = "";
                            state = 9;
                            slot = 10;
                            break;
                        case 9:
                            table[slot] = decoded;
                            encoded = "";
                            state = 10;
                            slot = 11;
                            break;
                        case 10:
                            table[slot] = decoded;
                            encoded = "";
                            state = 11;
                            slot = 12;
                            break;
                        case 11:
                            table[slot] = decoded;
                            encoded = "";
                            state = 12;
                            slot = 13;
                            break;
                        case 12:
                            table[slot] = decoded;
                            slot = 14;
                            encoded = "";
                            state = 13;
                            break;
                        case 13:
                            table[slot] = decoded;
                            state = 14;
                            encoded = "";
                            slot = 15;
                            break;
                        case 14:
                            table[slot] = decoded;
                            slot = 16;
                            encoded = "";
                            state = 15;
                            break;
                        case 15:
                            table[slot] = decoded;
                            slot = 17;
                            state = 16;
                            encoded = "";
                            break;
                        case 16:
                            table[slot] = decoded;
                            slot = 18;
                            state = 17;
                            encoded = "";
                            break;
                        case 17:
                            table[slot] = decoded;
                            slot = 19;
                            state = 18;
                            encoded = "";
                            break;
                        case 18:
                            table[slot] = decoded;
                            STRINGS = table;
                            break decode;
                        default:
                            table[slot] = decoded;
                            encoded = "";
                            state = 0;
                            slot = 1;
                            break;
                    }
                    break;
                }
                pending = 1;
            }
        }
    }

    /**
     * The caller must pass a writable database. Any exception leaves the try block before
     * setTransactionSuccessful, so endTransaction in finally rolls back every step already run,
     * and the exception still reaches the caller.
     */
    public static void upgrade(SQLiteDatabase db, int oldVersion) {
        try {
            db.beginTransaction();

            if (5 > oldVersion) {
                db.execSQL(STRINGS[2]);
                if (4 >= oldVersion) {
                    // Reads two columns of every row in table STRINGS[9]: an id and a JSON text
                    // that is parsed as a map from Long to String.
                    Cursor cursor = db.query(STRINGS[9], new String[]
                            {STRINGS[6], STRINGS[10]}, null, null, null, null, null);
                    // A null or empty cursor means no rows to convert; a non-null one is still
                    // closed.
                    if (cursor != null && cursor.getCount() > 0) {
                        try {
                            // One ContentValues is reused for every row, and each put replaces its
                            // single key before the update.
                            ContentValues values = new ContentValues();
                            // The anonymous TypeToken subclass keeps the generic Map<Long, String>
                            // type, so the JSON keys come back as Long values.
                            TypeToken<Map<Long, String>> tp = new TypeToken<Map<Long, String>>() {
                            };
                            while (cursor.moveToNext()) {
                                long id = cursor.getLong(cursor.getColumnIndex(STRINGS[6]));
                                Map<Long, String> userMap = JsonUtils.fromJson(cursor.getString
                                        (cursor.getColumnIndex(STRINGS[10])), tp);
                                // The resolver receives the parsed map, the same database and the
                                // current config, and returns a list of ids. That list is written
                                // back as JSON into the same column it was read from.
                                List<Long> idList = IdListResolver.resolve(db, userMap, ConfigProvider
                                        .getConfig());
                                values.put(STRINGS[10], JsonUtils.toJson(idList));
                                // The where clause STRINGS[11] gets the row id as its only bound
                                // argument, so each update touches only the row just read.
                                db.update(STRINGS[9], values, STRINGS[11], new String[]{String.valueOf
                                        (id)});
                            }
                        } finally {
                            cursor.close();
                        }
                    } else if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            if (6 > oldVersion) {
                db.execSQL(STRINGS[1]);
            }
            if (7 > oldVersion) {
                // 列不存在时才添加
                if (!hasColumn(db, STRINGS[9], STRINGS[5])) {
                    db.execSQL(STRINGS[7]);
                }
            }
            if (9 > oldVersion) {
                db.execSQL(STRINGS[3]);
            }
            if (12 > oldVersion) {
                db.execSQL(STRINGS[4]);
            }
            if (13 > oldVersion) {
                db.execSQL(STRINGS[8]);
            }
            if (14 > oldVersion) {
                db.execSQL(STRINGS[0]);
            }
            // rebuildGroupMembers repeats this threshold check itself, so calling it directly with
            // a newer version does nothing.
            if (15 > oldVersion) {
                // 添加 群聊信息表 这里用 conversation 的 id 来命名的表名
				rebuildGroupMembers(oldVersion, db);
			}
            // This is reached only after every applicable step finished without throwing.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Roles are applied in a fixed order: member list, then owner, then admins, then muted.
     * Example: if uid 7 is the owner and also appears in the admin set, it is first set to
     * group_owner and then overwritten to group_keeper. Admin or muted uids that are not in the
     * member set are ignored, and a null set skips its step.
     */
    private static void rebuildGroupMembers(int oldVersion, SQLiteDatabase db) {
        // 为每个会话建立独立的群成员表
        if (15 > oldVersion) {
            Cursor cursor = db
                    .query(STRINGS[9],
                            new String[]{
                                    STRINGS[6]
                                    , STRINGS[18]
                                    , STRINGS[10]
                                    , STRINGS[19]
                                    , STRINGS[17]
                            },
                            null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                try {
                    while (cursor.moveToNext()) {
                        // The map is built fresh for each row. A LinkedHashMap keeps members in
                        // the order of the member JSON set, and that order becomes the insert
                        // order.
                        Map<Long, GroupMemberInfo> memberMap = new LinkedHashMap<Long, GroupMemberInfo>();

                        long conversationId = cursor.getLong(cursor.getColumnIndex(STRINGS[6]));
                        long ownerUid = cursor.getLong(cursor.getColumnIndex(STRINGS[18]));
                        Set<Long> memberList = JsonUtils.fromJson(cursor.getString(cursor
                                .getColumnIndex(STRINGS[10])), new TypeToken<Set<Long>>(){});
                        Set<Long> adminList = JsonUtils.fromJson(cursor.getString(cursor
                                .getColumnIndex(STRINGS[17])), new TypeToken<Set<Long>>(){});
                        Set<Long> mutedList = JsonUtils.fromJson(cursor.getString(cursor
                                .getColumnIndex(STRINGS[19])), new TypeToken<Set<Long>>(){});

                        if (memberList != null) {
                            for (long uid : memberList) {
                                // Every value in the map is a GroupMemberRecord, which is why the
                                // casts below to call setType and setMuted hold.
                                GroupMemberInfo member = new GroupMemberRecord(uid, 0L);
                                memberMap.put(member.getUid(), member);
                            }
                        }
                        // The owner gets a type only when the owner uid also appears in the member
                        // set.
                        if (memberMap.containsKey(ownerUid)) {
                            ((GroupMemberRecord) memberMap.get(ownerUid))
                                    .setType(GroupMemberInfo.Type.group_owner.getValue());
                        }
                        if (adminList != null) {
                            for (long uid : adminList) {
                                if (memberMap.containsKey(uid)) {
                                    ((GroupMemberRecord) memberMap.get(uid))
                                            .setType(GroupMemberInfo.Type.group_keeper.getValue());
                                }
                            }
                        }
                        // Muting sets a separate flag and does not change the type assigned above.
                        if (mutedList != null) {
                            for (long uid : mutedList) {
                                if (memberMap.containsKey(uid)) {
                                    ((GroupMemberRecord) memberMap.get(uid)).setMuted(true);
                                }
                            }
                        }

                        // The table name comes from the conversation id, so each conversation row
                        // gets its own member table, created before any insert into it.
                        String tableName = GroupTableHelper.getMemberTableName(conversationId);
                        db.execSQL(ConversationTable.createMemberTableSql(tableName));

                        for (GroupMemberInfo member : memberMap.values()) {
                            ContentValues values = GroupTableHelper
                                    .toContentValues((GroupMemberRecord) member);
                            // With CONFLICT_IGNORE, a row that breaks a table constraint is
                            // skipped instead of throwing, so such a conflict does not roll back
                            // the whole upgrade.
                            db.insertWithOnConflict(tableName, null, values,
                                    SQLiteDatabase.CONFLICT_IGNORE);
                        }
                    }
                } finally {
                    cursor.close();
                }
            } else {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Runs the STRINGS[15] query with the table and column as bound arguments, and returns true
     * only if the query yields at least one row. An exception is logged as a warning and the
     * method returns false. String concatenation turns a null column into the text "null".
     */
    private static boolean hasColumn(SQLiteDatabase db, String table, String column) {
        boolean status = false;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(STRINGS[15],
                    new String[]{table, "" + column + ""});
            if (cursor != null && cursor.moveToFirst()) {
                status = true;
            }
        } catch (Exception e) {
            Logger.warn(STRINGS[13], STRINGS[12] + e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // The column name and the result are logged on every call, whether or not the query
        // succeeded.
        Logger.debug(STRINGS[13], STRINGS[16] + column + STRINGS[14] + status);
        return status;
    }

}
