package com.zenlenia.ai.util;

/**
 * Mutable boolean holder, so a value can be changed from inside a lambda or shared between
 * callers.
 */
public class BooleanFlag {
    private boolean value;

    public BooleanFlag(boolean z) {
        this.value = z;
    }

    public boolean getValue() {
        return this.value;
    }

    public void setValue(boolean z) {
        this.value = z;
    }
}
