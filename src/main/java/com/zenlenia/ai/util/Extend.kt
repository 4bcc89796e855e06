/*
 * Runs a suspend block inside coroutineScope and returns its result, so the caller also waits for
 * any child coroutines the block launches.
 */
package com.zenlenia.ai.util

import kotlinx.coroutines.coroutineScope

suspend fun <T> execute(block: suspend () -> T): T {
    return coroutineScope {
        block()
    }
}
