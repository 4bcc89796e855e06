/*
 * Wraps an Action with an optional condition. execute runs the action only when the action is set
 * and the condition is either null or returns true.
 */
package com.zenlenia.ai.util.binding.command;

public class BindingCommand<T>{
    private Action action;
    private Supplier<Boolean> condition;

    public BindingCommand(Action action) {
        this.action = action;
    }

    private boolean checkCondition() {
        if (condition == null) return true;
        return condition.call();
    }

    public void execute() {
        if (action == null) return;
        if (checkCondition()) {
            this.action.call();
        }
    }
}
