package com.le.config.core.util.logging;

/**
 * Gives the loggers of the internal logging facility.
 *
 * @see InternalLogger
 */
public final class InternalLoggerFactory {

    private InternalLoggerFactory() {
    }

    public static InternalLogger getInstance(Class<?> clazz) {
        return getInstance(clazz.getName());
    }

    /**
     * A new wrapper on each call, but java.util.logging gives one Logger per name.
     */
    public static InternalLogger getInstance(String name) {
        return new InternalLogger(name);
    }
}
