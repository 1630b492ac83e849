/*
 * Stand-in for DBFlow 4's AutoIncrementModelSaver, written for this project: a model without an id
 * yet (0 or null) is inserted without it and gets the id SQLite assigns.
 */
package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public class AutoIncrementModelSaver<TModel> extends ModelSaver<TModel> {
    @Override
    public long insert(TModel model, DatabaseWrapper wrapper) {
        Number id = getModelAdapter().getAutoIncrementingId(model);
        return insert(model, wrapper, id != null && id.longValue() > 0);
    }
}
