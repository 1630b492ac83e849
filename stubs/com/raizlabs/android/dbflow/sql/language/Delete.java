/*
 * Stand-in for DBFlow 4's Delete, written for this project: empties whole tables.
 */
package com.raizlabs.android.dbflow.sql.language;

public class Delete {
    public static void tables(Class<?>... tables) {
        for (Class<?> table : tables) {
            SQLite.delete(table).execute();
        }
    }
}
