/*
 * Produces a value on demand, and BindingCommand uses it as its run condition.
 */
package com.zenlenia.ai.util.binding.command;

public interface Supplier<T> {
    T call();
}
