/*
 * Holds a discoutId next to a list of UserBagInfo items, each with its own discoutId, a money text
 * and an acquire flag.
 */
package com.obdator.lexiu.entity.bean;

import java.util.ArrayList;

public class MainUserBagInfo {

    private String discoutId;
    private ArrayList<UserBagInfo> list;

    public String getDiscoutId() {
        return discoutId;
    }

    public void setDiscoutId(String discoutId) {
        this.discoutId = discoutId;
    }

    public ArrayList<UserBagInfo> getList() {
        return list;
    }

    public void setList(ArrayList<UserBagInfo> list) {
        this.list = list;
    }

    public static class UserBagInfo {
        private String discoutId;
        /**
         * money is a String, so it must be parsed before any arithmetic.
         */
        private String money;
        private boolean acquire;

        public String getDiscoutId() {
            return discoutId;
        }

        public void setDiscoutId(String discoutId) {
            this.discoutId = discoutId;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        /**
         * acquire has no setter, so it stays false unless set by serialization or reflection.
         */
        public boolean isAcquire() {
            return acquire;
        }
    }
}
