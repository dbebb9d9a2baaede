package com.garvevik.mtools.core;

/**
 * Wrapper for a value that should be consumed only once; later calls to {@link #consume()} return null.
 */
public class ConsumableValue<T> {

    private final T value;
    private boolean consumed;

    public ConsumableValue(T value) {
        this.value = value;
    }

    /**
     * The first call wins; a stored null looks the same as already consumed.
     */
    public final T consume() {
        if (consumed) {
            return null;
        } else {
            consumed = true;
            return value;
        }
    }
}
