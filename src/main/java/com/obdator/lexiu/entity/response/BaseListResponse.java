/*
 * Response envelope that carries a list payload. getData returns the data field itself, which
 * stays null until assigned.
 */
package com.obdator.lexiu.entity.response;

import java.util.ArrayList;

public class BaseListResponse<T extends BaseEntity> extends Response {
    public ArrayList<T> data;

    public ArrayList<T> getData() {
        return data;
    }
}
