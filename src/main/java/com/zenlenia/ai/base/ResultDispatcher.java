/*
 * Static error hook that ResultCallback's default onError forwards to.
 */
package com.zenlenia.ai.base;

public final class ResultDispatcher {
    public static void dispatchError(ResultCallback callback, String msg) {
    }
}
