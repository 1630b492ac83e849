/*
 * Stand-in for DBFlow 4's AsyncModel, written for this project: saves a model on the transaction
 * queue.
 */
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

public class AsyncModel<TModel extends BaseModel> {
    private final TModel model;

    public AsyncModel(TModel model) {
        this.model = model;
    }

    public void save() {
        new Transaction(wrapper -> model.save(), FlowManager.getDatabaseForTable(model.getClass())).execute();
    }
}
