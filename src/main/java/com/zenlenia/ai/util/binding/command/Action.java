/*
 * Callback with no arguments and no result, run by BindingCommand.execute.
 */
package com.zenlenia.ai.util.binding.command;

public interface Action {
    void call();
}
