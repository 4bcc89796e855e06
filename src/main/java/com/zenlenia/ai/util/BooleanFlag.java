/*
 * Holds one boolean that any code sharing a reference to this object can read and overwrite.
 */
package com.zenlenia.ai.util;

public class BooleanFlag {
    private boolean value;

    public BooleanFlag(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return this.value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }
}
