/*
 * Brings a set of tables up to date, with the steps chosen by the version number passed to
 * upgrade. upgrade opens a transaction and calls loadEntries to build a map from table name to a
 * derived name. It then runs version-gated statements against each key table and hands the keys
 * and values to RecordCopier.copyRows and the values to SqlExecutor.migrateTables, all inside the
 * same transaction. Every SQL fragment, column name and log text is taken by index from the static
 * sqlTexts table, which is filled once at class load through decode. Any failure leaves the
 * transaction unmarked, so endTransaction rolls all of it back.
 */
package cn.zensaro.biz.database.migrate;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import cn.zensaro.core.log.Logger;
import cn.zensaro.biz.helper.PairFormatter;

@NBSInstrumented
public final class TableUpgrader
{

    /**
     * Shared by every method and addressed by hard-coded index, so inserting or reordering entries
     * changes which text each statement uses.
     */
    private static final String sqlTexts[];

    public TableUpgrader()
    {
    }

    /**
     * Surrounds the name with entries 0 and 1 of the table.
     */
    public static String quoteTable(String s)
    {
        return (new StringBuilder()).append(sqlTexts[0]).append(s).append(sqlTexts[1]).toString();
    }

    /**
     * Returns an empty map when the query yields no cursor or no rows. Each row contributes a key
     * from column entry 8 and a value made of prefix entry 7 followed by PairFormatter.format of
     * columns entry 5 and entry 3. A repeated key keeps only the last row's value.
     */
    private static Map<String, String> loadEntries(SQLiteDatabase sqlitedatabase)
    {
        Map<String, String> hashmap = new HashMap<>();
        String s = sqlTexts[4];
        String as[] = new String[3];
        as[0] = sqlTexts[8];
        as[1] = sqlTexts[5];
        as[2] = sqlTexts[3];
        Cursor cursor;
        if (!(sqlitedatabase instanceof SQLiteDatabase))
        {
            // Queries table entry 4 for the three listed columns with no filter, grouping or
            // order, so row order is whatever SQLite returns.
            cursor = sqlitedatabase.query(s, as, null, null, null, null, null);
        } else
        {
            cursor = NBSSQLiteInstrumentation.query(sqlitedatabase, s, as, null, null, null, null, null);
        }
        if (cursor != null && cursor.getCount() > 0)
        {
            try
            {
                while (cursor.moveToNext())
                {
                    String s1 = cursor.getString(cursor.getColumnIndex(sqlTexts[8]));
                    String s2 = cursor.getString(cursor.getColumnIndex(sqlTexts[5]));
                    String s3 = cursor.getString(cursor.getColumnIndex(sqlTexts[3]));
                    hashmap.put(s1, (new StringBuilder()).append(sqlTexts[7]).append(PairFormatter.format(s2, s3)).toString());
                }
            }
            catch (Throwable throwable)
            {
                // Releases the cursor before rethrowing so a failed read does not leave it open.
                cursor.close();
                throw throwable;
            }
            cursor.close();
        } else
        if (cursor != null)
        {
            cursor.close();
        }
        // Logs the whole map through HashMap's toString after the cursor is closed.
        Logger.info(sqlTexts[2], (new StringBuilder()).append(sqlTexts[6]).append(hashmap).toString());
        return hashmap;
    }

    /**
     * Each gate runs its block only when the given version is below its bound, so lower versions
     * get more steps. For version 7, the block under 5 is skipped, the blocks under 9 and 12 run
     * for every table, and then copyRows (7 < 9) and migrateTables (7 < 11) run. For 10, only the
     * block under 12 runs, with no copy or migrate. For 12 or higher no statement executes,
     * although loadEntries still queries.
     */
    public static void upgrade(SQLiteDatabase sqlitedatabase, int i)
    {
        try
        {
            sqlitedatabase.beginTransaction();
            Map<String, String> entries = loadEntries(sqlitedatabase);
            // keySet and values are views of the same unmodified HashMap, which walks both in
            // matching order; copyRows relies on this to pair each table with its derived name.
            Set<String> set = entries.keySet();
            Collection<String> collection = entries.values();
            for (String table : set)
            {
                // Every statement in these blocks is entry 13, then the table name as read from
                // the database, then a fixed suffix.
                if (5 > i)
                {
                    String s2 = (new StringBuilder()).append(sqlTexts[13]).append(table).append(sqlTexts[11]).toString();
                    if (!(sqlitedatabase instanceof SQLiteDatabase))
                    {
                        sqlitedatabase.execSQL(s2);
                    } else
                    {
                        NBSSQLiteInstrumentation.execSQL(sqlitedatabase, s2);
                    }
                    String s3 = (new StringBuilder()).append(sqlTexts[13]).append(table).append(sqlTexts[16]).toString();
                    if (!(sqlitedatabase instanceof SQLiteDatabase))
                    {
                        sqlitedatabase.execSQL(s3);
                    } else
                    {
                        NBSSQLiteInstrumentation.execSQL(sqlitedatabase, s3);
                    }
                    String s = (new StringBuilder()).append(sqlTexts[13]).append(table).append(sqlTexts[12]).toString();
                    if (!(sqlitedatabase instanceof SQLiteDatabase))
                    {
                        sqlitedatabase.execSQL(s);
                    } else
                    {
                        NBSSQLiteInstrumentation.execSQL(sqlitedatabase, s);
                    }
                }
                if (9 > i)
                {
                    String s2 = (new StringBuilder()).append(sqlTexts[13]).append(table).append(sqlTexts[9]).toString();
                    if (!(sqlitedatabase instanceof SQLiteDatabase))
                    {
                        sqlitedatabase.execSQL(s2);
                    } else
                    {
                        NBSSQLiteInstrumentation.execSQL(sqlitedatabase, s2);
                    }
                    String s = (new StringBuilder()).append(sqlTexts[13]).append(table).append(sqlTexts[14]).toString();
                    if (!(sqlitedatabase instanceof SQLiteDatabase))
                    {
                        sqlitedatabase.execSQL(s);
                    } else
                    {
                        NBSSQLiteInstrumentation.execSQL(sqlitedatabase, s);
                    }
                }
                if (12 > i)
                {
                    String s2 = (new StringBuilder()).append(sqlTexts[13]).append(table).append(sqlTexts[10]).toString();
                    if (!(sqlitedatabase instanceof SQLiteDatabase))
                    {
                        sqlitedatabase.execSQL(s2);
                    } else
                    {
                        NBSSQLiteInstrumentation.execSQL(sqlitedatabase, s2);
                    }
                    String s = (new StringBuilder()).append(sqlTexts[13]).append(table).append(sqlTexts[15]).toString();
                    if (!(sqlitedatabase instanceof SQLiteDatabase))
                    {
                        sqlitedatabase.execSQL(s);
                    } else
                    {
                        NBSSQLiteInstrumentation.execSQL(sqlitedatabase, s);
                    }
                    String s3 = (new StringBuilder()).append(sqlTexts[13]).append(table).append(sqlTexts[17]).toString();
                    if (!(sqlitedatabase instanceof SQLiteDatabase))
                    {
                        sqlitedatabase.execSQL(s3);
                    } else
                    {
                        NBSSQLiteInstrumentation.execSQL(sqlitedatabase, s3);
                    }
                }
            }
            // Runs after all per-table statements, so the copy reads tables already changed by the
            // blocks above.
            if (9 > i)
            {
                RecordCopier.copyRows(sqlitedatabase, set, collection);
            }
            if (11 > i)
            {
                // Receives only the derived names, not the key tables.
                SqlExecutor.migrateTables(sqlitedatabase, collection);
            }
            // Reached only if loadEntries, every statement and both helpers returned normally.
            sqlitedatabase.setTransactionSuccessful();
        }
        finally
        {
            sqlitedatabase.endTransaction();
        }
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
                c = (char)(c ^ 99);
                break;
            case 1:
                c = (char)(c ^ 126);
                break;
            case 2:
                c = (char)(c ^ 21);
                break;
            case 3:
                c = (char)(c ^ 68);
                break;
            default:
                c = (char)(c ^ 56);
                break;
            }
            ac[k] = c;
        }
        return (new String(ac)).intern();
    }

    /**
     * Built once at class load; because each key is XORed by position, applying decode to its own
     * output restores the input.
     */
    static 
    {
        sqlTexts = (new String[] {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
        });
    }
}
