/*
 * Signals an RPC authorization failure, optionally carrying a message with no cause.
 */
package com.le.config.core.exception;

/**
 * RPC授权异常
 */
public class RpcAuthException extends ConfigException {

	public RpcAuthException() {
		super();
	}

	public RpcAuthException(String message) {
		super(message, null);
	}

}
