/*
 * Downloads one URL to a local file on a background thread. It issues a GET, stores the reported
 * content length in the shared task, truncates the target file and writes the body from offset
 * zero in 8 KB chunks, reporting the running byte total after each chunk. Success ends with
 * onFinish and an IOException with onError; stream, file and connection are released in finally
 * either way. Each listener call is null-guarded, so a null listener runs silently.
 */
package com.obdator.lexiu.common.download;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadRunnable  implements Runnable {


    private static final String TAG = "DownloadRunnable";
    private String url;
    private String path;
    private DownloadTask task;
    private DownloadListener listener;

    public DownloadRunnable(DownloadTask task, DownloadListener listener) {
        this.url = task.getUrl();
        this.path = task.getPath();
        this.listener = listener;
        this.task = task;
    }

    @Override
    public void run() {

        // Lowers this thread's priority on Android so the copy loop yields to foreground work.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

        InputStream is = null;
        RandomAccessFile accessFile = null;
        HttpURLConnection connection = null;

        try {
            URL u = new URL(url);
            connection = (HttpURLConnection) u.openConnection();
            // Both timeouts are 1000 * 20 = 20000 ms.
            connection.setConnectTimeout(1000 * 20);
            connection.setReadTimeout(1000 * 20);
            connection.setRequestMethod("GET");
            int length = connection.getContentLength();
            // getContentLength returns -1 when the server sends no length, and that value is then
            // stored as the task size.
            task.setSize(connection.getContentLength());

            // Writes always start at offset zero of the target file, cut to that length first.
            int startPosition = 0;

            createFile(path);
            accessFile = new RandomAccessFile(path, "rw");
            // Cutting the file to zero drops leftover bytes from an older, longer file at the same
            // path.
            accessFile.setLength(startPosition);
            accessFile.seek(startPosition);

            is = connection.getInputStream();

            byte[] buff = new byte[8 * 1024];
            int len = 0;
            int sum = 0;
            while ((len = is.read(buff)) != -1) {
                accessFile.write(buff, 0, len);

                // sum is cumulative: reads of 8192 then 1000 bytes report 8192, then 9192.
                sum += len;
                if (listener != null) {
                    listener.onProgress(sum);
                }
            }
            if (listener != null) {
                listener.onFinish(new File(path));
            }

        } catch (IOException e) {
            if (listener != null) {
                listener.onError(e.getLocalizedMessage());
            }
            e.printStackTrace();
        } finally {
            try {
                if (is != null)
                    is.close();
                if (accessFile != null)
                    accessFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (connection != null)
                connection.disconnect();
        }
    }


    /**
     * 创建文件，如果文件的路径不存在，就创建路径
     *
     * @param filePath 文件路径
     */
    private void createFile(String filePath) {
        File file = new File(filePath);
        if (file.exists())
            return;
        try {
            File parentFile = file.getParentFile();
            if (parentFile != null && !parentFile.exists())
                parentFile.mkdirs();
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
