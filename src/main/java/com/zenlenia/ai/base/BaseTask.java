/*
 * Abstract unit of work whose subclasses implement execute().
 */
package com.zenlenia.ai.base;

public abstract class BaseTask {
    public abstract void execute();
}
