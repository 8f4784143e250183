/*
 * Status and message envelope. isSuccessed is true only for status 1 and isTokenInValid only for
 * -9; the default status of 0 matches neither.
 */
package com.obdator.lexiu.entity.response;

import java.io.Serializable;

public class Response implements Serializable {

    public int status;
    public String message;

    public boolean isSuccessed() {

        return status == 1;

    }

    public boolean isTokenInValid() {
        return status == -9;
    }
}
