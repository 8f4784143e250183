/*
 * Starts each download on its own new thread; a null listener is only logged, and the download
 * still runs.
 */
package com.obdator.lexiu.common.download;

import com.obdator.lexiu.common.util.LogUtil;

public class DownloadManager {

    public static void start(DownloadTask downloadTask, DownloadListener listener) {

        if (listener == null) {
            LogUtil.error("downloadlisterner 为空");
        }
        new Thread(new DownloadRunnable(downloadTask, listener)).start();
    }

}
