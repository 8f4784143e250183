/*
 * Response envelope that carries a single BaseEntity subtype in data, alongside the inherited
 * status and message.
 */
package com.obdator.lexiu.entity.response;

public class BaseResponse<T extends BaseEntity> extends Response {

    public T data;

    public T getData() {
        return data;
    }
}
