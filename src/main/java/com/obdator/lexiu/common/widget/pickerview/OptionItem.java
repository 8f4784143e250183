/*
 * Pairs a text shown on a picker wheel with the value it stands for; both are fixed at
 * construction and never change.
 */
package com.obdator.lexiu.common.widget.pickerview;

/**
 * One entry of an options wheel: the name it shows and the value it stands for.
 */
public class OptionItem {
    private final String name;
    private final String value;

    public OptionItem(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
