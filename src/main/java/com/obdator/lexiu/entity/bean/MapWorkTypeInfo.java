/*
 * Holds one int type, readable only; it stays 0 unless set reflectively.
 */
package com.obdator.lexiu.entity.bean;

public class MapWorkTypeInfo {

    private int type;

    public int getType() {
        return type;
    }
}
