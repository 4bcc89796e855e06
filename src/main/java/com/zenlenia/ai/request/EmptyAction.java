/*
 * A shared no-op Action for callers that need an Action but have no work for it. The private
 * constructor leaves EMPTY as the only instance.
 */
package com.zenlenia.ai.request;

import io.reactivex.functions.Action;

/**
 * An Action that does nothing.
 */
public final class EmptyAction implements Action {

    public static final EmptyAction EMPTY = new EmptyAction();

    private EmptyAction() {
    }

    @Override
    public final void run() {
    }
}
