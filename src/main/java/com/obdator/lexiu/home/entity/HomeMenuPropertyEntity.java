/*
 * Gson fills these fields from the response. The property string becomes a list of PropertyBean
 * fields, each an input or select, and a select carries its options as PropertyType text and value
 * pairs.
 */
package com.obdator.lexiu.home.entity;

import com.google.gson.reflect.TypeToken;
import com.obdator.lexiu.app.App;
import com.obdator.lexiu.entity.response.BaseEntity;

import java.util.List;

/**
 * A home-service item and its properties; property is a JSON array kept as a string, as in the
 * goods catalogue.
 */
public class HomeMenuPropertyEntity extends BaseEntity {

    private String name;
    private String photo;
    private String property;

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    /**
     * Parses property on each call; null when there is none.
     */
    public List<PropertyBean> getPropertyBeans() {
        // Each call parses again and returns new objects. Values set on them are lost unless the
        // caller keeps the returned list.
        return App.getInstance().getGson().fromJson(property, new TypeToken<List<PropertyBean>>() {
        }.getType());
    }

    public static class PropertyBean {
        private int id;
        private String name;
        /**
         * This is compared against "input" and "select". A missing or other type makes both
         * isInPut and isSelect false.
         */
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

        public void setValue(String value) {
            this.value = value;
        }

        /**
         * The comparison is null-safe, so a bean without a type is simply not an input.
         */
        public boolean isInPut() {
            return "input".equals(type);
        }

        public boolean isSelect() {
            return "select".equals(type);
        }
    }

    public static class PropertyType {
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
