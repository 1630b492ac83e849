/*
 * Base for background jobs: a subclass turns Params into an RxJava Observable, and execute
 * subscribes it on a scheduler wrapping the given ThreadExecutor. When observeOnMain is set,
 * emissions move to the scheduler from postScheduler before they reach the caller's observer.
 */
package com.pelmezo.ktv;

import androidx.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public abstract class AsyncUseCase<T, Params> {

    private final ThreadExecutor executor;
    private final boolean observeOnMain;
    private final ObservableProvider postScheduler;

    /**
     * Defaults observeOnMain to false, so the observer is called on executor threads.
     */
    public AsyncUseCase(ThreadExecutor executor, ObservableProvider postScheduler) {
        this(executor, postScheduler, false);
    }

    // Throws a NullPointerException when reference is null
    @NonNull
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public AsyncUseCase(ThreadExecutor executor, ObservableProvider postScheduler, boolean observeOnMain)
    {
        this.executor = executor;
        this.postScheduler = postScheduler;
        this.observeOnMain = observeOnMain;
        new io.reactivex.disposables.CompositeDisposable();
    }

    protected abstract Observable<T> buildObservable(Params obj);

    public void execute(DisposableObserver<T> observer, Params params) {
        checkNotNull(observer);
        Observable<T> buildObservable = buildObservable(params);
        // A subclass may return null to mean there is nothing to run; the observer then gets no
        // callbacks at all.
        if (buildObservable == null) {
            return;
        }
        buildObservable = buildObservable.subscribeOn(Schedulers.from(this.executor));
        if (this.observeOnMain) {
            buildObservable = buildObservable.observeOn(this.postScheduler.getObservable());
        }
        buildObservable.subscribe(observer);
    }
}
