/*
 * Holds four parts: banner and hotspot lists, a single NewerBean, and a special list. The nested
 * beans are plain static classes with getters only, and each list, like the newer object, reads
 * null when never set.
 */
package com.obdator.lexiu.entity.response.discount;

import com.obdator.lexiu.entity.response.BaseEntity;

import java.util.List;

public class MainEntity extends BaseEntity {

    private List<BannerBean> banner;
    private List<HotspotBean> hotspot;
    /**
     * A single object, not a list, unlike the other three fields.
     */
    private NewerBean newer;
    private List<SpecialBean> special;

    public List<BannerBean> getBanner() {
        return banner;
    }

    public List<HotspotBean> getHotspot() {
        return hotspot;
    }

    public NewerBean getNewer() {
        return newer;
    }

    public List<SpecialBean> getSpecial() {
        return special;
    }

    /**
     * A banner entry: a photo, a type and a url, all strings.
     */
    public static class BannerBean {
        private String photo;
        private String type;
        private String url;

        public String getPhoto() {
            return photo;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class HotspotBean {
        /**
         * The id is a String here but an int in SpecialBean, so the two cannot be compared
         * directly.
         */
        private String id;
        private String type;
        private String text;
        private String url;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getText() {
            return text;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Holds the newer flag, a discountId, and a list of DiscountListBean pairs, each a discountId
     * with a value string.
     */
    public static class NewerBean {
        /**
         * Reads false when never set.
         */
        private boolean newer;
        private String discountId;
        private List<DiscountListBean> discountList;

        public boolean isNewer() {
            return newer;
        }

        public String getDiscountId() {
            return discountId;
        }

        public List<DiscountListBean> getDiscountList() {
            return discountList;
        }

        public static class DiscountListBean {
            private String discountId;
            private String value;

            public String getDiscountId() {
                return discountId;
            }

            public String getValue() {
                return value;
            }
        }
    }

    /**
     * A special entry: photo, int id, url, name, descript, type, and starttime and endtime as
     * longs whose unit this class does not fix.
     */
    public static class SpecialBean {
        private String photo;
        private int id;
        private String url;
        private String name;
        private String descript;
        private long starttime;
        private long endtime;
        private String type;

        public String getPhoto() {
            return photo;
        }

        public int getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }

        public String getName() {
            return name;
        }

        public String getDescript() {
            return descript;
        }

        public long getStarttime() {
            return starttime;
        }

        public long getEndtime() {
            return endtime;
        }

        public String getType() {
            return type;
        }
    }
}
