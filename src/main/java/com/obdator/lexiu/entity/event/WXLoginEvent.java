/*
 * Pairs a login result code with a code string; the checks read only errCode, where 0, -1 and -2
 * mean success, error and cancel.
 */
package com.obdator.lexiu.entity.event;

public class WXLoginEvent {

    private int errCode;
    private String code;

    public WXLoginEvent(int errCode, String code) {
        this.errCode = errCode;
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public boolean isSuccessed() {
        return errCode == 0;
    }

    public boolean isError() {
        return errCode == -1;
    }

    public boolean isCancel() {
        return errCode == -2;
    }
}
