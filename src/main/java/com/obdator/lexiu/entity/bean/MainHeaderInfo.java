/*
 * Groups a list of BannerInfo and a list of NewsInfo, both nested static classes of plain fields,
 * so the three types load and travel together.
 */
package com.obdator.lexiu.entity.bean;

import java.util.List;

public class MainHeaderInfo {

    /**
     * Both lists are null until their setters run, and the setters keep the list passed in rather
     * than a copy, so callers must check for null and later changes to the caller's list show
     * here.
     */
    private List<BannerInfo> bannerInfos;
    private List<NewsInfo> newsInfos;

    public List<BannerInfo> getBannerInfos() {
        return bannerInfos;
    }

    public void setBannerInfos(List<BannerInfo> bannerInfos) {
        this.bannerInfos = bannerInfos;
    }

    public List<NewsInfo> getNewsInfos() {
        return newsInfos;
    }

    public void setNewsInfos(List<NewsInfo> newsInfos) {
        this.newsInfos = newsInfos;
    }

    public static class BannerInfo {
        private String imgUrl;
        private String type;
        /**
         * value is an array of Strings whose length is not fixed here; getValue returns the same
         * array, so writing into it changes this banner.
         */
        private String[] value;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String[] getValue() {
            return value;
        }

        public void setValue(String[] value) {
            this.value = value;
        }
    }

    public static class NewsInfo {
        private String id;
        private String type;
        private String title;
        private String url;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
