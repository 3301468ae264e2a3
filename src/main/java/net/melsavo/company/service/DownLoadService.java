/*
 * Downloads an update package in the background and hands it to the system installer.
 * onStartCommand stores the URL, prepares a fixed file in the external Download folder, shows
 * notification 1 and starts DownloadTask on its own thread. download streams the body to that file
 * and posts start and progress messages to progressHandler, which runs on the main thread and
 * updates the notification; the byte counters are shared between the two threads. After a finish
 * message, installApk launches the installer only when the file's package name and signature set
 * match this app.
 */
package net.melsavo.company.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

import net.melsavo.company.R;
import net.melsavo.company.dialog.NotificationHelper;
import net.melsavo.company.utils.Logger;
import net.melsavo.company.utils.ToastUtils;

public class DownLoadService extends Service {
    /**
     * Taken from the latest start intent; a null intent keeps the previous value.
     */
    private String downloadUrl;
    private File apkFile;
    private NotificationHelper notificationHelper;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * Values of msg.what for the handler; each message the download sends carries one of them.
     */
    private final int MSG_START = 0;
    private final int MSG_PROGRESS = 1;
    private final int MSG_FINISH = 2;
    private final int MSG_FAILED = 3;
    /**
     * Written by the download thread and read by the handler on the main thread, hence volatile.
     * totalBytes is -1 when the length is unknown.
     */
    private volatile long totalBytes = 0;
    private volatile long downloadedBytes = 0;
    @SuppressWarnings("unused")
    private final int initialFlag = 1;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (null != intent) {
            this.downloadUrl = intent.getStringExtra("download_url");
        }
        // Public Download folder on external storage, created when missing.
        String apkParentDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Download";
        File apkParent = new File(apkParentDir);
        if (!apkParent.exists()) {
            apkParent.mkdirs();
        }
        // Named after the app, so each download replaces the same file.
        String apkFilePath = apkParentDir + File.separator + getResources().getString(R.string.app_name) + ".apk";
        apkFile = new File(apkFilePath);

        notificationHelper = NotificationHelper.create(this);
        notificationBuilder = notificationHelper.getBuilder();
        // Id 1 is used for every later update and cancel of this notification.
        notificationHelper.getManager().notify(1, notificationBuilder.build());
        new Thread(new DownloadTask()).start();

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Created without a Looper, so it binds to the thread that builds the service, the main
     * thread, where the notification updates and the installer launch run.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START:
                    if (null != notificationBuilder) {
                        notificationBuilder.setContentText(getResources().getString(R.string.download_progress, "0%"));
                        notificationBuilder.setProgress(100,0,false);
                        notificationHelper.getManager().notify(1, notificationBuilder.build());
                    }
                    Logger.d("下载中... (0%)");
                    break;
                case MSG_PROGRESS:
                    // Multiplying as long avoids int overflow on large files. For example,
                    // 5,242,880 of 10,485,760 bytes gives 50. An unknown length (-1) shows the
                    // kilobytes so far and an indeterminate bar.
                    int progress = totalBytes > 0 ? (int) (downloadedBytes * 100L / totalBytes) : 0;
                    String shown = totalBytes > 0 ? progress + "%" : downloadedBytes / 1024 + "KB";
                    Logger.e("下载中... (" + shown + ")");
                    if (null != notificationBuilder) {
                        notificationBuilder.setContentText(getResources().getString(R.string.download_progress, shown));
                        // The bar turns indeterminate when the total is unknown.
                        notificationBuilder.setProgress(100,progress,totalBytes <= 0);
                        notificationHelper.getManager().notify(1, notificationBuilder.build());
                    }
                    break;
                case MSG_FINISH:
                    if (null != notificationBuilder) {
                        notificationBuilder.setContentText(getResources().getString(R.string.download_progress, "100%"));
                        notificationBuilder.setProgress(100,100,false);
                        notificationBuilder.setAutoCancel(true);
                        notificationHelper.getManager().notify(1, notificationBuilder.build());
                        installApk();
                    }
                    Logger.d("下载中... (100%)");
                    break;
                case MSG_FAILED:
                    if (null != notificationBuilder) {
                        notificationBuilder.setAutoCancel(true);
                    }
                    // Failure removes the notification and ends the service rather than leaving a
                    // stalled bar.
                    notificationHelper.getManager().cancel(1);
                    ToastUtils.showToast("下载失败");
                    stopSelf();
                    break;
            }
        }
    };

    /**
     * 安装
     */
    private void installApk() {
        // A file that fails the check is deleted and treated like a failed download, so it never
        // reaches the installer.
        if (!isSignedAsThisApp(apkFile)) {
            apkFile.delete();
            notificationHelper.getManager().cancel(1);
            ToastUtils.showToast("下载失败");
            stopSelf();
            return;
        }
        // Starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK, which both
        // branches set.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri contentUri = FileProvider.getUriForFile(this, "net.melsavo.company.uikit.fileprovider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        startActivity(intent);
        notificationHelper.getManager().cancel(1);
        stopSelf();
    }

    /**
     * 校验安装包与当前应用的包名和签名一致
     */
    private boolean isSignedAsThisApp(File file) {
        PackageManager pm = getPackageManager();
        // Parses the downloaded file; a null result means it is not a readable package.
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        // An archive with no signatures, or with a package name other than this app's, is refused.
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (own.signatures == null || own.signatures.length == 0) {
                return false;
            }
            // Sets are compared, so order does not matter, but the certificates must match
            // exactly: one extra or missing signature fails the check.
            return new HashSet<Signature>(Arrays.asList(own.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            // If this app's own package info cannot be found, the file is refused.
            return false;
        }
    }

    /**
     * Runs on the worker thread and reports its outcome through a single message to
     * progressHandler.
     */
    class DownloadTask implements Runnable {

        /**
         * Obtained once when the task is built; run sends it at most once, with what set to the
         * outcome.
         */
        Message message = progressHandler.obtainMessage();

        public void run() {

            message.what = MSG_FINISH;

            try {
                // The file is deleted and recreated empty so nothing from an older download
                // remains.
                if (apkFile.exists()) {
                    apkFile.delete();
                }
                apkFile.createNewFile();
                long result = download(downloadUrl, apkFile);
                // The install step follows only when some bytes were written; otherwise no
                // message is sent.
                if (result > 0) {
                    progressHandler.sendMessage(message);
                }

            } catch (Exception e) {
                // Any exception, a 404, a timeout or a write error among them, becomes MSG_FAILED.
                e.printStackTrace();
                message.what = MSG_FAILED;
                progressHandler.sendMessage(message);
            }
        }
    }

    /**
     * 下载文件
     *
     * @return 文件大小
     * @throws Exception 下载失败时抛出
     */
    public long download(String urlStr, File file) throws Exception {
        HttpURLConnection urlConnection = null;
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;

        try {
            URL url = new URL(urlStr);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestProperty("User-Agent", "PacificHttpClient");
            // 设置连接超时时间为10秒
            urlConnection.setConnectTimeout(10 * 1000);
            // 设置下载时间超时时间
            urlConnection.setReadTimeout(20 * 1000);
            // The int length is -1 when the server gives none; reading it makes the connection, so
            // the timeouts above already apply.
            totalBytes = urlConnection.getContentLength();
            // Reset here, before any byte is counted, as the main thread handles MSG_START later.
            downloadedBytes = 0;
            // The start message resets the notification to 0% on the main thread.
            Message msg = progressHandler.obtainMessage();
            msg.what = MSG_START;
            progressHandler.sendMessage(msg);

            // Only 404 becomes an exception here; other statuses of 400 and above make
            // getInputStream throw an IOException.
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                throw new Exception("fail!");
            }
            inputStream = urlConnection.getInputStream();
            fileOutputStream = new FileOutputStream(file, false);
            byte buffer[] = new byte[1024 * 4];
            int count = 0;
            int readSize;
            // read blocks until data arrives and returns -1 at the end, which ends the loop.
            while ((readSize = inputStream.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, readSize);
                Logger.d("readsize", " -- " + readSize);
                downloadedBytes += readSize;
                Logger.d("mDownloadedFileLength"," -- " + downloadedBytes);
                // A progress message goes out on every 21st read, about 84 KB with full 4 KB reads
                // (21 x 4096 = 86,016 bytes), which limits how often the main thread redraws the
                // notification.
                if (count >= 20) {
                    msg = progressHandler.obtainMessage();
                    msg.what = MSG_PROGRESS;
                    progressHandler.sendMessage(msg);
                    count = 0;
                } else {
                    count++;
                }
            }
            // The number of bytes actually written, as the header length is -1 when the server
            // sends none.
            return downloadedBytes;
        } finally {
            // Cleanup runs on success and failure alike, so the connection and both streams are
            // released even when a read throws.
            if (urlConnection != null)
                urlConnection.disconnect();
            if (inputStream != null)
                inputStream.close();
            if (fileOutputStream != null)
                fileOutputStream.close();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressHandler != null) {
            // Drops queued messages so no notification update or install follows the end of the
            // service.
            progressHandler.removeCallbacksAndMessages(null);
        }
    }

}
