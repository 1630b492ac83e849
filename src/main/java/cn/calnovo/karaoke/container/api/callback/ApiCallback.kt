package cn.calnovo.karaoke.container.api.callback

/**
 * The same callback as ErrorCallback, under the name ActivityMain uses.
 */
typealias ApiCallback<T> = ErrorCallback<T>
