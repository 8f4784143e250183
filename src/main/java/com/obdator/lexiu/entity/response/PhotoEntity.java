/*
 * Holds one fileurl string, null when never set, with a getter.
 */
package com.obdator.lexiu.entity.response;

public class PhotoEntity extends BaseEntity {

    private String fileurl;

    public String getFileurl() {
        return fileurl;
    }
}
