/*
 * Stand-in for DBFlow 4's Transaction, written for this project: runs an ITransaction on one
 * background queue shared by all databases and reports success or error on the main thread.
 * Without an error callback a failure is thrown on the queue thread.
 */
package com.raizlabs.android.dbflow.structure.database.transaction;

import android.os.Handler;
import android.os.Looper;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Unlike DBFlow, which queues transactions per database through its transaction manager and
 * catches any Throwable, this stub runs every transaction on one shared daemon thread and catches
 * only RuntimeExceptions.
 */
public final class Transaction {
    public interface Success {
        void onSuccess(Transaction transaction);
    }

    public interface Error {
        void onError(Transaction transaction, Throwable error);
    }

    private static final Executor QUEUE = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "DBFlow Transaction Queue");
        thread.setDaemon(true);
        return thread;
    });

    private final ITransaction transaction;
    private final DatabaseDefinition database;
    private Success success;
    private Error error;
    private volatile boolean cancelled;

    public Transaction(ITransaction transaction, DatabaseDefinition database) {
        this.transaction = transaction;
        this.database = database;
    }

    public Transaction success(Success success) {
        this.success = success;
        return this;
    }

    public Transaction error(Error error) {
        this.error = error;
        return this;
    }

    public void execute() {
        QUEUE.execute(() -> {
            if (cancelled) {
                return;
            }
            try {
                database.executeTransaction(transaction);
            } catch (RuntimeException e) {
                if (error == null) {
                    throw e;
                }
                post(() -> error.onError(this, e));
                return;
            }
            if (success != null) {
                post(() -> success.onSuccess(this));
            }
        });
    }

    public void cancel() {
        cancelled = true;
    }

    private void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!cancelled) {
                callback.run();
            }
        });
    }
}
