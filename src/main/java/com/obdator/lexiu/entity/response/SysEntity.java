/*
 * Holds the flags isLastVersion and isForce plus a url; both flags read false when never set.
 */
package com.obdator.lexiu.entity.response;

public class SysEntity extends BaseEntity {

    private boolean isLastVersion;
    private boolean isForce;
    private String url;

    public boolean isIsLastVersion() {
        return isLastVersion;
    }

    public boolean isIsForce() {
        return isForce;
    }

    public String getUrl() {
        return url;
    }
}
