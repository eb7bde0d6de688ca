package com.le.config.core.util.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A logger of the internal logging facility; it logs through the JDK's {@code java.util.logging}.
 *
 * @see InternalLoggerFactory
 */
public class InternalLogger {

    private final Logger logger;

    /**
     * Package-private, so loggers are obtained through InternalLoggerFactory.
     */
    InternalLogger(String name) {
        this.logger = Logger.getLogger(name);
    }

    public void warn(String msg, Throwable t) {
        log(InternalLogLevel.WARN, msg, t);
    }

    public void error(String msg) {
        log(InternalLogLevel.ERROR, msg, null);
    }

    public void error(String msg, Throwable t) {
        log(InternalLogLevel.ERROR, msg, t);
    }

    private void log(InternalLogLevel level, String msg, Throwable t) {
        // ERROR maps to SEVERE and every other level to WARNING. A null t logs the message with no
        // throwable.
        logger.log(level == InternalLogLevel.ERROR ? Level.SEVERE : Level.WARNING, msg, t);
    }
}
