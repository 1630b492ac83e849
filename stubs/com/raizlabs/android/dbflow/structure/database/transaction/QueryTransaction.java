/*
 * Stand-in for DBFlow 4's QueryTransaction, written for this project: runs a query (or, with no
 * result callback, a delete or update) and hands the result to its callbacks.
 */
package com.raizlabs.android.dbflow.structure.database.transaction;

import com.raizlabs.android.dbflow.sql.language.BaseQueriable;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.List;

public class QueryTransaction<TResult> implements ITransaction {
    public interface QueryResultListCallback<TResult> {
        void onListQueryResult(QueryTransaction transaction, List<TResult> tResult);
    }

    public interface QueryResultSingleCallback<TResult> {
        void onSingleQueryResult(QueryTransaction transaction, TResult tResult);
    }

    private final BaseQueriable<TResult> queriable;
    private final QueryResultListCallback<TResult> listCallback;
    private final QueryResultSingleCallback<TResult> singleCallback;
    private List<TResult> list;
    private TResult single;

    public QueryTransaction(BaseQueriable<TResult> queriable, QueryResultListCallback<TResult> listCallback,
                            QueryResultSingleCallback<TResult> singleCallback) {
        this.queriable = queriable;
        this.listCallback = listCallback;
        this.singleCallback = singleCallback;
    }

    @Override
    public void execute(DatabaseWrapper databaseWrapper) {
        if (listCallback != null) {
            list = queriable.queryList();
        }
        if (singleCallback != null) {
            single = queriable.querySingle();
        }
        if (listCallback == null && singleCallback == null) {
            queriable.executeUpdateDelete();
        }
    }

    /**
     * Called on the main thread once execute has finished.
     */
    public void deliverResults() {
        if (listCallback != null) {
            listCallback.onListQueryResult(this, list);
        }
        if (singleCallback != null) {
            singleCallback.onSingleQueryResult(this, single);
        }
    }
}
