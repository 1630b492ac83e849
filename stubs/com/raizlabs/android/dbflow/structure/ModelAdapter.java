/*
 * Stand-in for DBFlow 4's ModelAdapter, written for this project: the base of the generated
 * *_Table classes, which supply the table's SQL, bindings and cursor loading; this class writes
 * models through its ModelSaver, by default in the table's own database.
 */
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.Collection;

public abstract class ModelAdapter<TModel> {
    private final DatabaseDefinition databaseDefinition;
    private ModelSaver<TModel> modelSaver;

    public ModelAdapter(DatabaseDefinition databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    public abstract Class<TModel> getModelClass();

    public abstract String getTableName();

    public abstract IProperty[] getAllColumnProperties();

    public abstract Property getProperty(String columnName);

    public abstract String getCreationQuery();

    public abstract String getCompiledStatementQuery();

    public abstract String getUpdateStatementQuery();

    public abstract String getDeleteStatementQuery();

    public abstract void bindToInsertValues(ContentValues values, TModel model);

    public abstract void bindToInsertStatement(DatabaseStatement statement, TModel model, int start);

    public abstract void bindToUpdateStatement(DatabaseStatement statement, TModel model);

    public abstract void bindToDeleteStatement(DatabaseStatement statement, TModel model);

    public abstract void loadFromCursor(FlowCursor cursor, TModel model);

    public abstract boolean exists(TModel model, DatabaseWrapper wrapper);

    public abstract OperatorGroup getPrimaryConditionClause(TModel model);

    public abstract TModel newInstance();

    public String getInsertStatementQuery() {
        return getCompiledStatementQuery();
    }

    public void bindToContentValues(ContentValues values, TModel model) {
        bindToInsertValues(values, model);
    }

    public void bindToStatement(DatabaseStatement statement, TModel model) {
        bindToInsertStatement(statement, model, 0);
    }

    public void updateAutoIncrement(TModel model, Number id) {
    }

    /**
     * This stub throws UnsupportedOperationException, whereas DBFlow throws its
     * InvalidDBConfiguration.
     */
    public Number getAutoIncrementingId(TModel model) {
        throw new UnsupportedOperationException(getTableName() + " has no auto-increment column");
    }

    public String getAutoIncrementingColumnName() {
        throw new UnsupportedOperationException(getTableName() + " has no auto-increment column");
    }

    public ModelSaver<TModel> createSingleModelSaver() {
        return new ModelSaver<>();
    }

    private ModelSaver<TModel> saver() {
        if (modelSaver == null) {
            modelSaver = createSingleModelSaver();
            modelSaver.setModelAdapter(this);
        }
        return modelSaver;
    }

    private DatabaseWrapper database() {
        return databaseDefinition.getWritableDatabase();
    }

    public boolean exists(TModel model) {
        return exists(model, database());
    }

    public boolean save(TModel model) {
        return saver().save(model, database());
    }

    public boolean save(TModel model, DatabaseWrapper wrapper) {
        return saver().save(model, wrapper);
    }

    public long insert(TModel model) {
        return saver().insert(model, database());
    }

    public long insert(TModel model, DatabaseWrapper wrapper) {
        return saver().insert(model, wrapper);
    }

    public boolean update(TModel model) {
        return saver().update(model, database());
    }

    public boolean update(TModel model, DatabaseWrapper wrapper) {
        return saver().update(model, wrapper);
    }

    public boolean delete(TModel model) {
        return saver().delete(model, database());
    }

    public boolean delete(TModel model, DatabaseWrapper wrapper) {
        return saver().delete(model, wrapper);
    }

    public void saveAll(Collection<TModel> models) {
        saveAll(models, database());
    }

    public void saveAll(Collection<TModel> models, DatabaseWrapper wrapper) {
        for (TModel model : models) {
            saver().save(model, wrapper);
        }
    }

    public void insertAll(Collection<TModel> models) {
        insertAll(models, database());
    }

    public void insertAll(Collection<TModel> models, DatabaseWrapper wrapper) {
        for (TModel model : models) {
            saver().insert(model, wrapper);
        }
    }

    public void updateAll(Collection<TModel> models) {
        updateAll(models, database());
    }

    public void updateAll(Collection<TModel> models, DatabaseWrapper wrapper) {
        for (TModel model : models) {
            saver().update(model, wrapper);
        }
    }

    public void deleteAll(Collection<TModel> models) {
        deleteAll(models, database());
    }

    public void deleteAll(Collection<TModel> models, DatabaseWrapper wrapper) {
        for (TModel model : models) {
            saver().delete(model, wrapper);
        }
    }
}
