/*
 * Stand-in for DBFlow 4's AsyncQuery, written for this project: runs a query on the transaction
 * queue and delivers its result callbacks, then success or error, on the main thread. A cancelled
 * query delivers nothing.
 */
package com.raizlabs.android.dbflow.sql.queriable;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.BaseQueriable;
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

public class AsyncQuery<TModel> {
    private final BaseQueriable<TModel> queriable;
    private QueryTransaction.QueryResultListCallback<TModel> listCallback;
    private QueryTransaction.QueryResultSingleCallback<TModel> singleCallback;
    private Transaction.Success success;
    private Transaction.Error error;
    private Transaction transaction;

    public AsyncQuery(BaseQueriable<TModel> queriable) {
        this.queriable = queriable;
    }

    public AsyncQuery<TModel> queryListResultCallback(QueryTransaction.QueryResultListCallback<TModel> callback) {
        listCallback = callback;
        return this;
    }

    public AsyncQuery<TModel> querySingleResultCallback(QueryTransaction.QueryResultSingleCallback<TModel> callback) {
        singleCallback = callback;
        return this;
    }

    public AsyncQuery<TModel> success(Transaction.Success success) {
        this.success = success;
        return this;
    }

    public AsyncQuery<TModel> error(Transaction.Error error) {
        this.error = error;
        return this;
    }

    /**
     * Calling execute again leaves the earlier query running, and cancel then reaches only the
     * newest one. DBFlow's AsyncQuery instead cancels the running query before it starts another.
     */
    public void execute() {
        QueryTransaction<TModel> query = new QueryTransaction<>(queriable, listCallback, singleCallback);
        transaction = new Transaction(query, FlowManager.getDatabaseForTable(queriable.getTable()))
                .success(t -> {
                    query.deliverResults();
                    if (success != null) {
                        success.onSuccess(t);
                    }
                })
                .error(error);
        transaction.execute();
    }

    public void cancel() {
        if (transaction != null) {
            transaction.cancel();
        }
    }
}
