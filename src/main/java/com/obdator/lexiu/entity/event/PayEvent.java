/*
 * Wraps a payment result code: 0 means success, -1 error, -2 cancel; other codes match no check.
 */
package com.obdator.lexiu.entity.event;

public class PayEvent {

    private int code;

    public PayEvent(int resultCode) {
        this.code = resultCode;
    }

    public boolean isSuccessed() {
        return code == 0;
    }

    public boolean isError() {
        return code == -1;
    }

    public boolean isCancel() {
        return code == -2;
    }
}
