// Stand-in for RxEasyHttp's CacheMode, written for this project, with the modes the app uses.
package com.zhouyou.http.cache.model;

public enum CacheMode {
    /** Network only; nothing is stored. */
    NO_CACHE,
    /** Network first, the answer is stored; on failure the stored copy is given, if there is one. */
    FIRSTREMOTE,
    /** The stored copy first, then the network's answer if it differs (and is stored). */
    CACHEANDREMOTEDISTINCT,
    /** As CACHEANDREMOTEDISTINCT, but an answer without data (nothing new) leaves the stored copy standing. */
    CACHEANDREMOTEDISTINCTDATA1
}
