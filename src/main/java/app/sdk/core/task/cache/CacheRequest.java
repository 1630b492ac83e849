package app.sdk.core.task.cache;

import app.dispatch.Request;

/**
 * A dispatched request that the Dispatcher finds again by its tag (findByTag) while it waits or runs,
 * so that a second caller can join it instead of starting another.
 */
public abstract class CacheRequest<T> extends Request<T> {
}
