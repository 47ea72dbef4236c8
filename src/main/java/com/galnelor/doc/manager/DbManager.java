/*
 * Owns the app's SQLite file. DAOs pass their own table statements to createTable and clear rows
 * with deleteTable.
 */
package com.galnelor.doc.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local database. Tables are created by their DAOs through createTable, so the helper
 * itself creates none.
 */
public class DbManager extends SQLiteOpenHelper {

    private static final String DB_NAME = "galnelor_doc.db";
    private static final int DB_VERSION = 1;

    public DbManager(Context context) {
        super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * With DB_VERSION at 1 this never runs. Raising the version calls it, and it leaves the tables
     * as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Runs the given statement, e.g. a CREATE TABLE IF NOT EXISTS.
     */
    public void createTable(String createSql) {
        // getWritableDatabase opens or creates the file on first use, and a malformed statement
        // throws SQLException.
        getWritableDatabase().execSQL(createSql);
    }

    /**
     * Empties the named table; the table itself stays.
     */
    public void deleteTable(String tableName) {
        // A null where clause makes delete remove every row.
        getWritableDatabase().delete(tableName, null, null);
    }
}
