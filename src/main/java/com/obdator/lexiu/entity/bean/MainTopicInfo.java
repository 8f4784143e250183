/*
 * Holds one topic entry as plain mutable fields with getters and setters; nothing is derived or
 * checked.
 */
package com.obdator.lexiu.entity.bean;

public class MainTopicInfo {

    private String photo;
    private int id;
    private String url;
    private String name;
    private String descript;
    /**
     * starttime and endtime are longs with no unit fixed here; both are 0 until set, and nothing
     * checks that starttime comes before endtime.
     */
    private long starttime;
    private long endtime;
    /**
     * type is a free String and id an int, so neither is checked against any list of allowed
     * values here.
     */
    private String type;

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescript() {
        return descript;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    public long getStarttime() {
        return starttime;
    }

    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
