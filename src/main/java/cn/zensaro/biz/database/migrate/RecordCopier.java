/*
 * Copies numeric rows from each source table into a paired target table inside one database
 * transaction. copyRows walks a set of source names and a collection of target names in step. For
 * each pair it first runs a statement built by quoteName from the target name, then reads the
 * source table in a set order and limit and inserts each row into the target. Every SQL fragment,
 * column name and log text comes by index from the static sqlTexts table, which is filled once at
 * class load through decode. Each database call goes through the NBSSQLiteInstrumentation wrapper
 * when the handle is a SQLiteDatabase.
 */
package cn.zensaro.biz.database.migrate;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import cn.zensaro.core.log.Logger;

@NBSInstrumented
public final class RecordCopier
{

    /**
     * Fixed table addressed by hard-coded index throughout the class, so inserting or reordering
     * entries changes which text each call uses.
     */
    private static final String sqlTexts[];

    public RecordCopier()
    {
    }

    /**
     * Places the name between entries 1 and 0; copyRows executes the result directly as a
     * statement.
     */
    public static String quoteName(String s)
    {
        return (new StringBuilder()).append(sqlTexts[1]).append(s).append(sqlTexts[0]).toString();
    }

    /**
     * Pairs are formed by position, so the first set element goes with the first collection
     * element. The loop stops when either side runs out, which leaves any extra names on the
     * longer side untouched. TableUpgrader.upgrade calls this inside its own transaction, so this
     * one is nested.
     */
    static void copyRows(SQLiteDatabase sqlitedatabase, Set<String> set, Collection<String> collection)
    {
        Logger.info(sqlTexts[5], sqlTexts[9]);
        try
        {
            // If an exception escapes, setTransactionSuccessful is skipped and endTransaction in
            // finally rolls back; when nested, Android then rolls back the enclosing transaction
            // as well.
            sqlitedatabase.beginTransaction();
            Iterator<String> iterator = set.iterator();
            Iterator<String> iterator1 = collection.iterator();
            while (iterator.hasNext() && iterator1.hasNext())
            {
                String s = iterator.next();
                String s1 = iterator1.next();
                String s2 = quoteName(s1);
                if (!(sqlitedatabase instanceof SQLiteDatabase))
                {
                    sqlitedatabase.execSQL(s2);
                } else
                {
                    NBSSQLiteInstrumentation.execSQL(sqlitedatabase, s2);
                }
                String s3 = sqlTexts[2];
                String s4 = sqlTexts[7];
                Cursor cursor;
                if (!(sqlitedatabase instanceof SQLiteDatabase))
                {
                    // The arguments after the table are columns, selection, selection args, group
                    // by and having, all null. Order by and limit come from the table, so every
                    // column is read, in a fixed order and up to the limit.
                    cursor = sqlitedatabase.query(s, null, null, null, null, null, s3, s4);
                } else
                {
                    cursor = NBSSQLiteInstrumentation.query(sqlitedatabase, s, null, null, null, null, null, s3, s4);
                }
                if (cursor != null && cursor.getCount() > 0)
                {
                    try
                    {
                        while (cursor.moveToNext()) 
                        {
                            long l = cursor.getLong(cursor.getColumnIndex(sqlTexts[6]));
                            // A zero in the first column marks a row that is only logged and never
                            // copied.
                            if (0L != l)
                            {
                                long l1 = cursor.getLong(cursor.getColumnIndex(sqlTexts[4]));
                                ContentValues contentvalues = new ContentValues();
                                // The value read from column entry 6 is written under column entry
                                // 10, while entry 4 names the column on both sides.
                                contentvalues.put(sqlTexts[10], Long.valueOf(l));
                                contentvalues.put(sqlTexts[4], Long.valueOf(l1));
                                if (!(sqlitedatabase instanceof SQLiteDatabase))
                                {
                                    // Conflict code 4 is CONFLICT_IGNORE, so a row that breaks a
                                    // unique or key constraint in the target is dropped without
                                    // aborting the copy.
                                    sqlitedatabase.insertWithOnConflict(s1, null, contentvalues, 4);
                                } else
                                {
                                    NBSSQLiteInstrumentation.insertWithOnConflict(sqlitedatabase, s1, null, contentvalues, 4);
                                }
                            } else
                            {
                                Logger.info(sqlTexts[5], sqlTexts[3]);
                            }
                        }
                    }
                    catch (Throwable throwable)
                    {
                        // Closing here and again after the loop releases the cursor on both the
                        // failing and the normal path.
                        cursor.close();
                        throw throwable;
                    }
                    cursor.close();
                } else
                if (cursor != null)
                {
                    cursor.close();
                }
            }
            // Reached only when every pair was processed without throwing.
            sqlitedatabase.setTransactionSuccessful();
        }
        finally
        {
            sqlitedatabase.endTransaction();
        }
        Logger.info(sqlTexts[5], sqlTexts[8]);
    }

    // XORs each character with a key chosen by its position modulo 5.
    private static String decode(String s)
    {
        char ac[] = s.toCharArray();
        for (int k = 0; k < ac.length; k++)
        {
            char c = ac[k];
            switch (k % 5)
            {
            case 0:
                c = (char)(c ^ 10);
                break;
            case 1:
                c = (char)(c ^ 57);
                break;
            case 2:
                c = (char)(c ^ 90);
                break;
            case 3:
                c = (char)(c ^ 85);
                break;
            default:
                c = (char)(c ^ 59);
                break;
            }
            ac[k] = c;
        }
        return (new String(ac)).intern();
    }

    /**
     * Runs once on class load, before any method can read sqlTexts.
     */
    static 
    {
        sqlTexts = (new String[] {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("")
        });
    }
}
