/*
 * Read-only news item: crttime as a long, a photoUrl, a text and a url; the strings read null when
 * never set.
 */
package com.obdator.lexiu.entity.response;

public class NewsEntity extends BaseEntity {

    private long crttime;
    private String photoUrl;
    private String text;
    private String url;

    public long getCrttime() {
        return crttime;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }
}
