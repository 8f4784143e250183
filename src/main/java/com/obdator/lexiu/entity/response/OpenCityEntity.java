/*
 * Carries one flag, open, which reads false when never set.
 */
package com.obdator.lexiu.entity.response;

public class OpenCityEntity extends BaseEntity {

    private boolean open;

    public boolean isOpen() {
        return open;
    }
}
