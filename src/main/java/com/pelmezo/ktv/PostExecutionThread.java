package com.pelmezo.ktv;

/** The thread that use cases deliver their results on (the main thread). */
public interface PostExecutionThread extends ObservableProvider {
}
