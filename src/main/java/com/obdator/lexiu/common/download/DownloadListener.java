/*
 * Receives download events; progress carries the cumulative byte count.
 */
package com.obdator.lexiu.common.download;

import java.io.File;

public interface DownloadListener {

    void onStart();

    void onProgress(int pregress);

    void onFinish(File file);

    void onError(String erro);


}
