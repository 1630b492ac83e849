/*
 * Stand-in for DBFlow 4's SQLiteType, written for this project: the column types the migrations
 * add.
 */
package com.raizlabs.android.dbflow.sql;

public enum SQLiteType {
    INTEGER,
    TEXT
}
