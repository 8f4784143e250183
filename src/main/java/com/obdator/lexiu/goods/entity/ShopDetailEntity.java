/*
 * Wraps a single ShopInfo; getShopInfo returns null when the wrapper was never given one.
 */
package com.obdator.lexiu.goods.entity;

import com.obdator.lexiu.entity.response.BaseEntity;

public class ShopDetailEntity extends BaseEntity {

    private ShopInfo shopInfo;

    public ShopInfo getShopInfo() {
        return shopInfo;
    }

    /**
     * Shop details: shopUserId, shopname, addr, content, mob, a comment total and the shopImg
     * photo string.
     */
    public static class ShopInfo {
        private String shopUserId;
        private String shopname;
        /**
         * An Integer, so it can be null, unlike the int totalComment, which reads zero when never
         * set; unboxing a null here throws NullPointerException.
         */
        private Integer serviceNum;
        private String addr;
        private String content;
        private int totalComment;
        /**
         * Photo paths separated by ",".
         */
        private String shopImg;
        private String mob;

        public String getShopUserId() {
            return shopUserId;
        }

        public String getShopname() {
            return shopname;
        }

        public Integer getServiceNum() {
            return serviceNum;
        }

        public String getAddr() {
            return addr;
        }

        public String getContent() {
            return content;
        }

        public int getTotalComment() {
            return totalComment;
        }

        public String getShopImg() {
            return shopImg;
        }

        public String getMob() {
            return mob;
        }
    }
}
