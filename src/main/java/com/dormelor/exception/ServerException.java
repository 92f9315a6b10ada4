package com.dormelor.exception;

/** An answer of the server that carries an error code and message. */
public class ServerException extends RuntimeException {

    private int code;

    public ServerException(String message) {
        super(message);
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
