/*
 * Stand-in for DBFlow 4's FlowManager, written for this project: loads the database holders named
 * by a FlowConfig and hands out their databases and table adapters. A later init closes the
 * databases of the former one.
 */
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * Lookups of an unknown table or database throw IllegalStateException here, where DBFlow throws
 * its InvalidDBConfiguration. getModelAdapter returns what the database's modelAdapters gives,
 * without DBFlow's error for a missing adapter, and getInstanceAdapter finds no view adapters.
 */
public final class FlowManager {
    private static FlowConfig config;
    private static final Map<Class<?>, DatabaseDefinition> databases = new HashMap<>();
    private static final Map<Class<?>, DatabaseDefinition> tables = new HashMap<>();

    private FlowManager() {
    }

    public static synchronized void init(FlowConfig flowConfig) {
        for (DatabaseDefinition database : databases.values()) {
            database.close();
        }
        databases.clear();
        tables.clear();
        config = flowConfig;
        for (Class<? extends DatabaseHolder> holderClass : flowConfig.databaseHolders) {
            try {
                DatabaseHolder holder = holderClass.getDeclaredConstructor().newInstance();
                databases.putAll(holder.databases);
                tables.putAll(holder.tables);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot load database holder " + holderClass.getName(), e);
            }
        }
    }

    public static Context getContext() {
        if (config == null) {
            throw new IllegalStateException("FlowManager.init has not been called");
        }
        return config.context;
    }

    public static DatabaseDefinition getDatabase(Class<?> databaseClass) {
        DatabaseDefinition database = databases.get(databaseClass);
        if (database == null) {
            throw new IllegalStateException("No database registered for " + databaseClass.getName());
        }
        return database;
    }

    public static DatabaseDefinition getDatabaseForTable(Class<?> table) {
        DatabaseDefinition database = tables.get(table);
        if (database == null) {
            throw new IllegalStateException("No table registered for " + table.getName());
        }
        return database;
    }

    public static DatabaseWrapper getWritableDatabase(Class<?> databaseClass) {
        return getDatabase(databaseClass).getWritableDatabase();
    }

    @SuppressWarnings("unchecked")
    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        return (ModelAdapter<T>) getDatabaseForTable(table).modelAdapters.get(table);
    }

    public static <T> ModelAdapter<T> getInstanceAdapter(Class<T> table) {
        return getModelAdapter(table);
    }

    public static String getTableName(Class<?> table) {
        return getModelAdapter(table).getTableName();
    }
}
