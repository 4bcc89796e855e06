/*
 * Stand-in for OkGo's CacheMode: the two modes this app uses.
 */
package com.lzy.okgo.cache;

public enum CacheMode {
    /** Always asks the network. */
    NO_CACHE,
    /** Asks the network and keeps the answer; when the network fails, answers from what was kept. */
    REQUEST_FAILED_READ_CACHE
}
