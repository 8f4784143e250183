/*
 * Serializable, together with its nested PropertyType, so instances can be written with Java
 * serialization.
 */
package com.obdator.lexiu.goods.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One property of a product, parsed from ProductEntity.property: "input" (free text) or "select"
 * (one of property); value holds what the user chose.
 */
public class ProductPropertyEntity implements Serializable {

    private int id;
    private String name;
    private String type;
    private List<PropertyType> property;
    private String value;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<PropertyType> getProperty() {
        return property;
    }

    public String getValue() {
        return value;
    }

    /**
     * The only setter: id, name, type and options keep their first values, while value records the
     * user's choice.
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Both checks call equals on a constant string, so a null type makes each return false rather
     * than throw; a type other than these two strings is neither.
     */
    public boolean isInPut() {
        return "input".equals(type);
    }

    public boolean isSelect() {
        return "select".equals(type);
    }

    public static class PropertyType implements Serializable {
        private String text;
        private String value;

        public String getText() {
            return text;
        }

        public String getValue() {
            return value;
        }
    }
}
