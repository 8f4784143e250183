package com.obdator.lexiu.stubserver;

/** A refused request of the backend stand-in: answered as {"status":0,"message":...}. */
public class ApiError extends Exception {
    public final int status;

    public ApiError(String message) {
        this(0, message);
    }

    public ApiError(int status, String message) {
        super(message);
        this.status = status;
    }
}
