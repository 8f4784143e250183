/*
 * Holds a download's source URL and target path; size starts at 0 and is set by the runnable from
 * the response content length, -1 if unknown.
 */
package com.obdator.lexiu.common.download;

public class DownloadTask {
    public String url;
    public String path;
    public long size;

    public DownloadTask(String url, String path) {
        this.url = url;
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
