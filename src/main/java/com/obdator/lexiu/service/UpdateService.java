/*
 * Downloads an APK in the background and opens the system installer when the download finishes.
 * Callers use start, which puts the URL and file name into the intent. onStartCommand builds a
 * DownloadTask from them and hands it to DownloadManager together with the shared listener. The
 * listener posts DownloadProcessEvent progress, finish and failure events on the bus, and calls
 * installApk on success.
 */
package com.obdator.lexiu.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;

import com.obdator.lexiu.common.download.DownloadManager;
import com.obdator.lexiu.common.download.DownloadListener;
import com.obdator.lexiu.common.download.DownloadTask;
import com.obdator.lexiu.common.util.LogUtil;
import com.obdator.lexiu.entity.event.BusProvider;
import com.obdator.lexiu.entity.event.DownloadProcessEvent;

import java.io.File;

public class UpdateService extends Service {


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns a plain Binder with no methods, so a client that binds gets nothing it can call.
        return new Binder();
    }

    @Override
    public void onCreate() {
        super.onCreate();


    }

    public static void start(Context context, String downloadUrl, String apkFileName) {
        LogUtil.debug("下载服务已开启");
        Intent intent = new Intent(context, UpdateService.class);
        intent.putExtra("url", downloadUrl);
        intent.putExtra("apkPath", apkFileName);
        context.startService(intent);
    }

    DownloadTask downloadTask;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system delivers a null intent when it restarts the service. With no URL available,
        // this start is stopped and not rescheduled.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        String url = intent.getStringExtra("url");
        String apkPath = intent.getStringExtra("apkPath");
        // The field is replaced on every start, so the listener always computes progress against
        // the newest task's size.
        downloadTask = new DownloadTask(url, apkPath);
        DownloadManager.start(downloadTask, downloadListener);
        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onStart() {

        }

        @Override
        public void onProgress(int process) {
            LogUtil.error("下载进度" + process);
            // No event is posted while the size is zero or unknown, which avoids dividing by zero.
            // Multiplying by 100L keeps the product in long range. For example, process 512 with
            // size 2048 gives 51200 / 2048 = 25.
            if (downloadTask != null && downloadTask.getSize() > 0) {
                BusProvider.get().post(new DownloadProcessEvent((int) (process * 100L / downloadTask.getSize()), DownloadProcessEvent.PROCESS));
            }
        }

        @Override
        public void onFinish(File apkFile) {
            // FINISHED is posted at 100 before the installer opens, so subscribers see completion
            // even if no installer can be launched.
            BusProvider.get().post(new DownloadProcessEvent(100, DownloadProcessEvent.FINISHED));
            installApk(apkFile);
        }

        @Override
        public void onError(String error) {
            // The error text is dropped; subscribers only receive FAILED with a value of 0.
            BusProvider.get().post(new DownloadProcessEvent(0, DownloadProcessEvent.FAILED));
        }
    };


    public void installApk(File apkFile) {
        //安装应用
        Intent intent = new Intent();
        //执行动作
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // This flag is required because the activity is started from a Service context rather than
        // an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 判断版本大于等于7.0
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            // authority 需与清单文件中配置的一致
            Uri apkUri = FileProvider.getUriForFile(getApplicationContext(), "com.obdator.fileprovider", apkFile);
            // On releases after M, the installer gets a content URI plus a temporary read grant,
            // because newer platforms reject file URIs shared with another app. Older releases
            // take the plain file URI below.
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            // 给目标应用一个临时授权
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        // 验证是否存在
        if (getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
            // The installer is launched only when some activity can handle the intent. On a device
            // without one, installation is silently skipped instead of throwing
            // ActivityNotFoundException.
            startActivity(intent);
        }
    }

}
