package com.obdator.lexiu.stubserver;

/** Stands in for one backend module (or one control action): params in, the envelope's data out. */
public interface Handler {
    Object handle(Req r) throws ApiError;
}
