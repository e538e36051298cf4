/* Stand-in for the OkGo 2.x HTTP library: a small working replacement written for this project,
 * with only the members the app calls. */
package com.lzy.okgo.cache;

public enum CacheMode {
    /** No cache is read or written. */
    NO_CACHE,
    /** Network first; when it fails, the cached answer is delivered through onCacheSuccess. */
    REQUEST_FAILED_READ_CACHE,
    /** A cached answer is delivered without a network call; without one the network is asked. */
    IF_NONE_CACHE_REQUEST
}
