package com.dormelor.exception;

/**
 * Unchecked exception carrying a network error message.
 */
public class NetWorkException extends RuntimeException {
    public NetWorkException(String error) {
        super(error);
    }
}
