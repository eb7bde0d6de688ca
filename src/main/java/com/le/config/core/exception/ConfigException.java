/*
 * Unchecked exception for config service failures, bare or with message and cause.
 */
package com.le.config.core.exception;

/**
 * 配置服务异常
 */
public class ConfigException extends RuntimeException {

    public ConfigException() {
        super();
    }

    public ConfigException(String message, Throwable cause) {
        super(message, cause);
    }

}
