package com.le.config.core.util.logging;

/**
 * This class defines the list of possible logging levels which can be used by the internal logging facility.
 *
 * @see InternalLogger
 * @see InternalLoggerFactory
 */
enum InternalLogLevel {
    /**
     * 'TRACE' log level.
     */
    TRACE,
    /**
     * 'DEBUG' log level.
     */
    DEBUG,
    /**
     * 'INFO' log level.
     */
    INFO,
    /**
     * 'WARN' log level.
     */
    WARN,
    /**
     * 'ERROR' log level.
     */
    ERROR
}
