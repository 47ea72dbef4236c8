/*
 * Keeps a per-account history of search texts in one SQLite table and reads it back newest first.
 * The constructor creates the table through DbManager before taking the writable and readable
 * handles that every other method uses. insert first deletes any row with the same text, so a
 * repeated search gets a fresh, higher auto-increment id and rises to the top of the lists. The
 * three queries sort by that id descending, may filter by doctor serial or type and cap the count,
 * and return only the search text column.
 */
package com.galnelor.doc.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galnelor.doc.manager.AccountManager;
import com.galnelor.doc.manager.DbManager;
import com.galnelor.doc.util.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史记录DAO
 */
public class SearchHistoryDao {

    /**
     * 搜索类型
     */
    public @interface SearchType {
    }

    public static final String SEARCH_NAME = "SEARCH_NAME";
    public static final String SEARCH_TYPE = "SEARCH_TYPE";
    public static final String SEARCH_ID = "SEARCH_ID";
    public static final String DOC_FLOW = "DOC_FLOW";
    public static final String TABLE_NAME = "SEARCH_HISTORY_TABLE";
    /**
     * SEARCH_ID is the only key and grows with each insert, so ordering by it descending gives
     * newest first; SEARCH_NAME has no unique constraint, so deduplication depends on insert
     * deleting first.
     */
    public static final String CREATE_SEARCH_TABLE_SQL =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                    SEARCH_NAME + " TEXT" + ", "       // 搜索内容
                    + SEARCH_TYPE + " INTEGER" + ", "   // 搜索类型
                    + DOC_FLOW + " TEXT" + ", "      // 医生流水号
                    + SEARCH_ID + " INTEGER PRIMARY KEY AUTOINCREMENT"
                    + ");";
    /**
     * The only type value defined here; insert stores it and queryByType filters on it.
     */
    public static final int SEARCH_TYPE_COM_MED = 1;
    private final SQLiteDatabase mWritableDb;
    private final SQLiteDatabase mReadableDb;
    private final DbManager mDbManager;

    /**
     * The table must exist before the handles are taken, so createTable runs first.
     */
    public SearchHistoryDao(Context context) {
        mDbManager = new DbManager(context);
        mDbManager.createTable(CREATE_SEARCH_TABLE_SQL);
        mWritableDb = mDbManager.getWritableDatabase();
        mReadableDb = mDbManager.getReadableDatabase();
    }

    /**
     * 插入一条 搜索记录
     */
    public void insert(String name, @SearchType int type) {
        // Texts that StringUtils.isEmpty rejects are dropped without writing anything.
        if (StringUtils.isEmpty(name)) {
            return;
        }
        // Removing earlier copies keeps at most one row per text written through insert; this
        // delete is not limited to the current doctor, so the same text saved by another account
        // is removed as well.
        deleteByName(name);
        ContentValues contentValues = new ContentValues();
        contentValues.put(SEARCH_NAME, name);
        contentValues.put(SEARCH_TYPE, type);
        // The doctor serial of the account signed in at insert time is stored, and queryLimit and
        // deleteByDocFlow filter on it.
        contentValues.put(DOC_FLOW, AccountManager.getInstance().getDocFlow());
        // The field is already declared as SQLiteDatabase, so the test holds for any non-null
        // handle and the write goes through the instrumentation wrapper with the same arguments.
        if (mWritableDb instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.insert((SQLiteDatabase) mWritableDb, TABLE_NAME, null, contentValues);
        } else {
            mWritableDb.insert(TABLE_NAME, null, contentValues);
        }
    }

    /**
     * 查询全部
     */
    public List<String> queryAll() {
        // An empty list comes back if the handle is closed.
        List<String> names = new ArrayList<>();
        if (mReadableDb.isOpen()) {
            Cursor cursor;
            if (mReadableDb instanceof SQLiteDatabase) {
                // No WHERE clause, so rows from every doctor and type are returned, newest first.
                cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) mReadableDb, "SELECT * FROM " + TABLE_NAME + " "
                        + "ORDER BY " + SEARCH_ID + " DESC ", null);
            } else {
                cursor = mReadableDb.rawQuery("SELECT * FROM " + TABLE_NAME + " "
                        + "ORDER BY " + SEARCH_ID + " DESC ", null);
            }
            while (cursor.moveToNext()) {
                // Only the text column is read; the type, doctor serial and id are dropped.
                names.add(cursor.getString(cursor.getColumnIndex(SEARCH_NAME)));
            }
            cursor.close();
        }
        return names;
    }

    /**
     * 按医生流水号查询最近的搜索记录
     */
    public List<String> queryLimit(int limit, String docFlow) {
        // Returns at most limit texts for one doctor, newest first, or an empty list when the
        // handle is closed.
        List<String> names = new ArrayList<>();
        if (mReadableDb.isOpen()) {
            Cursor cursor;
            if (mReadableDb instanceof SQLiteDatabase) {
                // LIMIT 0,? means offset 0 and a count of limit, which is bound as a string; with
                // limit 5 and 8 matching rows, the 5 highest ids are returned.
                cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) mReadableDb, "SELECT * FROM " + TABLE_NAME + " "
                +
                                "WHERE " + DOC_FLOW + "=?" + " " +
                                "ORDER BY " + SEARCH_ID + " DESC " +
                                "LIMIT 0,?",
                        new String[]{docFlow, String.valueOf(limit)});
            } else {
                cursor = mReadableDb.rawQuery("SELECT * FROM " + TABLE_NAME + " "
                                +
                                "WHERE " + DOC_FLOW + "=?" + " " +
                                "ORDER BY " + SEARCH_ID + " DESC " +
                                "LIMIT 0,?",
                        new String[]{docFlow, String.valueOf(limit)});
            }

            while (cursor.moveToNext()) {
                names.add(cursor.getString(cursor.getColumnIndex(SEARCH_NAME)));
            }
            cursor.close();
        }
        return names;
    }

    /**
     * 查询某个类型的搜索历史
     */
    public List<String> queryByType(@SearchType int searchType, int limit) {
        // Filters by type only, so matches from every doctor are included; the limit is applied as
        // in queryLimit.
        List<String> names = new ArrayList<>();
        if (mReadableDb.isOpen()) {
            Cursor cursor;
            if (mReadableDb instanceof SQLiteDatabase) {
                cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) mReadableDb, "SELECT * FROM " + TABLE_NAME + " "
                        + "WHERE " + SEARCH_TYPE + "=?" + " "
                        + "ORDER BY " + SEARCH_ID + " DESC " +
                        "LIMIT 0,?", new String[]{String.valueOf(searchType), String.valueOf(limit)});
            } else {
                cursor = mReadableDb.rawQuery("SELECT * FROM " + TABLE_NAME + " "
                                + "WHERE " + SEARCH_TYPE + "=?" + " "
                                + "ORDER BY " + SEARCH_ID + " DESC " +
                                "LIMIT 0,?",
                        new String[]{String.valueOf(searchType), String.valueOf(limit)});
            }

            while (cursor.moveToNext()) {
                names.add(cursor.getString(cursor.getColumnIndex(SEARCH_NAME)));
            }
            cursor.close();
        }
        return names;
    }

    /**
     * 根据名称删除记录
     */
    public void deleteByName(String name) {
        // Deletes every row whose text matches exactly, whatever its type or doctor.
        if (mWritableDb instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.delete((SQLiteDatabase) mWritableDb, TABLE_NAME,
                    SEARCH_NAME + " = ?",
                    new String[]{name});
        } else {
            mWritableDb.delete(TABLE_NAME,
                    SEARCH_NAME + " = ?",
                    new String[]{name});
        }
    }

    /**
     * 删除全部记录
     */
    public void deleteAll() {
        // What is removed, the rows or the table itself, depends on DbManager.deleteTable.
        mDbManager.deleteTable(TABLE_NAME);
    }

    /**
     * 删除某个医生的搜索历史
     */
    public void deleteByDocFlow(String docFlow) {
        String where = DOC_FLOW + "=?";
        // String.valueOf turns a null serial into the text "null", which matches only rows that
        // store that text, not rows with SQL NULL.
        String[] whereArgs = {String.valueOf(docFlow)};
        if (mWritableDb instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.delete((SQLiteDatabase) mWritableDb, TABLE_NAME, where, whereArgs);
        } else {
            mWritableDb.delete(TABLE_NAME, where, whereArgs);
        }
    }
}
