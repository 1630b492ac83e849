package com.pelmezo.ktv;

import java.util.concurrent.Executor;

/** The executor that use cases run their work on. */
public interface ThreadExecutor extends Executor {
}
