package com;

/**
 * A value made by its initializer on first use, then kept.
 */
public class LazyValue {
    public final LazyInitializer initializer;
    public Object value;

    public LazyValue(LazyInitializer initializer) {
        this.initializer = initializer;
    }

    public final synchronized Object getValue() {
        if (value == null) {
            value = initializer.create();
        }
        return value;
    }
}
