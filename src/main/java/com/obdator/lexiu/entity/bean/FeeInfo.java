/*
 * Names one fee amount; with only getters, its fields can only be set by serialization or
 * reflection.
 */
package com.obdator.lexiu.entity.bean;

import java.io.Serializable;

public class FeeInfo implements Serializable {

    private String name;
    private double money;

    public String getName() {
        return name;
    }

    public double getMoney() {
        return money;
    }
}
