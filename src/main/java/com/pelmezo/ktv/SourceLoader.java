/*
 * Turns a SourceProvider into an Observable of Source objects. Each subscription walks the
 * provider again and emits every source it visits. Downstream work moves to the RxJava io
 * scheduler. There, concatMap replaces each source whose opt is "store" with whatever the loader
 * built for its path yields, and passes other sources through unchanged. concatMap keeps the
 * provider's order.
 */
package com.pelmezo.ktv;

import com.pelmezo.android.stb.util.log.Logger;
import com.pelmezo.ktv.element.Source;
import com.pelmezo.ktv.element.SourceProvider;
import com.pelmezo.ktv.element.StoreSource;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 *  从数据源信息中获取数据源
 */
public class SourceLoader implements DataLoader {

    /**
     * Factory that picks a loader for a store source's path.
     */
    final private DataSourceFactory loader;

    public SourceLoader(DataSourceFactory loader) {
        this.loader = loader;
    }

    @Override
    public Observable<Source> load(final SourceProvider provider) {
        if (provider == null) {
            Logger.error("SourceInfo is null");
            // Returns null, not an empty Observable, so callers must check the result before
            // subscribing.
            return null;
        }

        return Observable
                .create(new ObservableOnSubscribe<Source>() {
                    @Override
                    public void subscribe(ObservableEmitter<Source> emitter) throws Exception {
                        // This runs on the subscribing thread. If forEachSource throws,
                        // Observable.create delivers the exception through onError instead of
                        // onComplete.
                        provider.forEachSource(new SourceProvider.SourceVisitor() {
                            @Override
                            public void onSource(Source source) {
                                emitter.onNext(source);
                            }
                        });
                        emitter.onComplete();
                    }
                })
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .concatMap(new Function<Source, ObservableSource<? extends Source>>() {
                    @Override
                    public ObservableSource<? extends Source> apply(Source info) throws Exception {
                        // Switching on a String throws a NullPointerException when opt is null,
                        // and that exception reaches the subscriber's onError.
                        switch (info.opt) {
                            /** if there are some sub-types, add cases here, and use strategies to load data
                             * don't use instanceof */
                            case "store":
                                // A source with opt "store" must be a StoreSource; otherwise the
                                // cast throws and the error ends the stream.
                                StoreSource storeSource = (StoreSource) info;
                                return loader.createLoader(storeSource.path).load(storeSource);
                            default:
                                return Observable.just(info);
                        }
                    }
                });
    }
}
