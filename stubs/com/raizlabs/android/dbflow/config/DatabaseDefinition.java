/*
 * Stand-in for DBFlow 4's DatabaseDefinition, written for this project: one SQLite database file
 * (name + ".db") with its table adapters and its migrations, opened through SQLiteOpenHelper.
 */
package com.raizlabs.android.dbflow.config;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DatabaseDefinition {
    private final DatabaseHolder holder;
    private final String name;
    private final int version;
    final Map<Class<?>, ModelAdapter<?>> modelAdapters = new LinkedHashMap<>();
    private final Map<Integer, List<AlterTableMigration<?>>> migrations = new LinkedHashMap<>();
    private SQLiteOpenHelper helper;
    private DatabaseWrapper database;

    public DatabaseDefinition(DatabaseHolder holder, Class<?> databaseClass, String name, int version) {
        this.holder = holder;
        this.name = name;
        this.version = version;
        holder.databases.put(databaseClass, this);
    }

    public void addModelAdapter(ModelAdapter<?> modelAdapter) {
        modelAdapters.put(modelAdapter.getModelClass(), modelAdapter);
        holder.tables.put(modelAdapter.getModelClass(), this);
    }

    public void addMigration(int version, AlterTableMigration<?> migration) {
        migrations.computeIfAbsent(version, v -> new ArrayList<>()).add(migration);
    }

    public String getDatabaseExtensionName() {
        return ".db";
    }

    public synchronized DatabaseWrapper getWritableDatabase() {
        if (database == null) {
            helper = new SQLiteOpenHelper(FlowManager.getContext(), name + getDatabaseExtensionName(), null, version) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // For a new file the migration loop runs from version+1 to version, so no
                    // migrations run; DBFlow's own helper also runs the migrations when it creates
                    // a database.
                    onUpgrade(db, version, version);
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    // Tables missing from an older file are created first, then each version's
                    // migrations run in order.
                    DatabaseWrapper wrapper = new DatabaseWrapper(db);
                    for (ModelAdapter<?> adapter : modelAdapters.values()) {
                        wrapper.execSQL(adapter.getCreationQuery());
                    }
                    for (int v = oldVersion + 1; v <= newVersion; v++) {
                        for (AlterTableMigration<?> migration : migrations.getOrDefault(v, new ArrayList<>())) {
                            // Only onPreMigrate and migrate run here; DBFlow's own helper also
                            // calls onPostMigrate after each migration.
                            migration.onPreMigrate();
                            migration.migrate(wrapper);
                        }
                    }
                }
            };
            database = new DatabaseWrapper(helper.getWritableDatabase());
        }
        return database;
    }

    public void executeTransaction(ITransaction transaction) {
        DatabaseWrapper wrapper = getWritableDatabase();
        wrapper.beginTransaction();
        try {
            transaction.execute(wrapper);
            wrapper.setTransactionSuccessful();
        } finally {
            wrapper.endTransaction();
        }
    }

    synchronized void close() {
        if (helper != null) {
            helper.close();
        }
        helper = null;
        database = null;
    }
}
