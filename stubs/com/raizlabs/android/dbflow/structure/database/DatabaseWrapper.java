/*
 * Stand-in for DBFlow 4's DatabaseWrapper, written for this project: an open SQLiteDatabase.
 * Values are bound to '?' by their type (null, integer, real, text).
 */
package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteStatement;

public class DatabaseWrapper {
    private final SQLiteDatabase database;

    public DatabaseWrapper(SQLiteDatabase database) {
        this.database = database;
    }

    public void execSQL(String query) {
        database.execSQL(query);
    }

    /**
     * Arguments are objects bound by their type through bind, whereas DBFlow's rawQuery takes a
     * String array that SQLite binds as text.
     */
    public FlowCursor rawQuery(String query, Object[] args) {
        return new FlowCursor(database.rawQueryWithFactory((db, driver, editTable, program) -> {
            bind(program, args);
            return new SQLiteCursor(driver, editTable, program);
        }, query, null, null));
    }

    public long executeUpdateDelete(String query, Object[] args) {
        try (SQLiteStatement statement = database.compileStatement(query)) {
            bind(statement, args);
            return statement.executeUpdateDelete();
        }
    }

    public DatabaseStatement compileStatement(String query) {
        return new DatabaseStatement(database.compileStatement(query));
    }

    public void beginTransaction() {
        database.beginTransaction();
    }

    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    public void endTransaction() {
        database.endTransaction();
    }

    private static void bind(SQLiteProgram program, Object[] args) {
        for (int i = 0; args != null && i < args.length; i++) {
            Object value = args[i];
            if (value == null) {
                program.bindNull(i + 1);
            } else if (value instanceof Double || value instanceof Float) {
                program.bindDouble(i + 1, ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                program.bindLong(i + 1, ((Number) value).longValue());
            } else if (value instanceof Boolean) {
                program.bindLong(i + 1, (Boolean) value ? 1 : 0);
            } else {
                program.bindString(i + 1, value.toString());
            }
        }
    }
}
