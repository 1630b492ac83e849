/*
 * Stand-in for DBFlow 4's FlowConfig, written for this project: the context and the database
 * holders that FlowManager.init loads.
 */
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Only the context and the holders are kept; DBFlow's builder also takes database configs and
 * openDatabasesOnInit.
 */
public final class FlowConfig {
    final Context context;
    final Set<Class<? extends DatabaseHolder>> databaseHolders;

    private FlowConfig(Builder builder) {
        context = builder.context;
        databaseHolders = builder.databaseHolders;
    }

    public static class Builder {
        private final Context context;
        private final Set<Class<? extends DatabaseHolder>> databaseHolders = new LinkedHashSet<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addDatabaseHolder(Class<? extends DatabaseHolder> databaseHolder) {
            databaseHolders.add(databaseHolder);
            return this;
        }

        public FlowConfig build() {
            return new FlowConfig(this);
        }
    }
}
