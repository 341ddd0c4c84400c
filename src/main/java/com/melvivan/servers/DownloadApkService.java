/*
 * Downloads an APK from the URL in the start intent into a cache folder, shows its progress in a
 * notification and in local broadcasts, and then hands the file to the installer. onHandleIntent
 * runs downloadApk on the IntentService worker thread, which streams the response body to disk.
 * Toasts, the first notification and the install step are posted as message codes 0 to 3 to the
 * Handler created with the service. The static isDownloading flag turns away a second request
 * while a download runs, and the finally block clears it.
 */
package com.melvivan.servers;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melvivan.R;
import com.melvivan.application.ElnetroApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import unnamed.AppLogger;
import unnamed.AppVersionUtil;
import unnamed.DebugLog;
import unnamed.NotificationChannelFactory;
import com.melvivan.utils.ToastUtils;

public class DownloadApkService extends IntentService {
    public AppLogger logger=new AppLogger("DownloadApkService");
    /**
     * Last segment of the URL path, set by downloadApk; handler case 3 joins it with downloadDir
     * to find the file to install.
     */
    public String fileName=null;
    /**
     * Starts at -1 so the first chunk, at 0%, still differs and is reported.
     */
    public int lastProgress=-1;
    public String url;
    public String downloadDir;
    /**
     * Length of the response body from OkHttp, which is -1 when the server gives no length.
     */
    public long totalBytes;
    public OkHttpClient httpClient;
    public NotificationCompat.Builder builder;
    public NotificationManager notificationManager;
    public Notification notification;
    public RemoteViews remoteViews;
    /**
     * Static, so the busy check in onHandleIntent covers every instance of this service in the
     * process.
     */
    public static boolean isDownloading=false;
    public Handler handler=new Handler(){

        @Override
        public void handleMessage(Message msg) {
            // Code 0 carries the content length and shows the first notification, 1 is a missing
            // URL, 2 is a network failure, and 3 installs the finished file and clears
            // notifications.
            switch (msg.what) {
                case 0:
                    // obtainMessage(0, contentLength) boxes the long into a Long, and this cast
                    // unboxes it.
                    totalBytes = (long) msg.obj;
                    try {
                        showDownloadNotification();
                    } catch (Exception e) {
                    }
                    break;
                case 1:
                    Toast.makeText(DownloadApkService.this, getString(R.string.app_download_url_error),
                            Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(DownloadApkService.this, getString(R.string.app_download_net_exception),
                            Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    // downloadDir and fileName are both set in downloadApk before message 3 is
                    // sent.
                    if (!TextUtils.isEmpty(downloadDir)) {
                        AppVersionUtil.installApk(getApplicationContext(), new File(downloadDir, fileName));
                    }
                    // Also removes the progress notification with id 66, which would otherwise
                    // stay because it is flagged ongoing.
                    getNotificationManager().cancelAll();
                    break;
            }
        }
    };

    public DownloadApkService() {
        super("DownloadApkService");
    }


    @Override
    public void onHandleIntent(Intent intent) {
        if(intent!=null){
            url=intent.getStringExtra("KEY_DOWNLOAD_APP_URL");
            DebugLog.debug("onHandleIntent==>url="+url+":isDownload="+isDownloading);
            // If no download is running and the URL is null or empty, the code falls through to
            // message 1.
            if (!TextUtils.isEmpty(url)&&!isDownloading) {
                downloadApk(url);
            } else {
                if (isDownloading) {
                    ToastUtils.toast(ElnetroApp.b.getString(R.string.app_download_ing),ElnetroApp.b);
                } else {
                    handler.sendEmptyMessage(1);
                }
            }
        }
    }

    public void showDownloadNotification() {
        remoteViews = new RemoteViews(getPackageName(), R.layout.notification_item);
        remoteViews.setProgressBar(R.id.progress,100,0,false);
        remoteViews.setTextViewText(R.id.tv_progress,"0%");
        remoteViews.setInt(R.id.tv_hint, "setTextColor", Color.BLACK);
        remoteViews.setInt(R.id.tv_progress, "setTextColor", Color.BLACK);
        // Channel id must match the one registered in createNotificationChannel for the
        // notification to show on Android O and later.
        builder =new NotificationCompat.Builder(this,"elnetro.download.fun.id")
                .setContent(remoteViews)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker(getResources().getString(R.string.app_download_ing))
                .setWhen(System.currentTimeMillis());
        notification=builder.build();
        // Flags are assigned after build(), so they replace the flags the builder set; the ongoing
        // flag stops the user from swiping it away.
        notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_AUTO_CANCEL;
        // Id 66 is shared with updateProgressNotification, so each update replaces this
        // notification.
        getNotificationManager().notify(66, notification);
    }

    public final void createNotificationChannel() {
        // Channels exist only from Android O; earlier versions use per-notification defaults
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = NotificationChannelFactory.create("elnetro.download.fun.id", getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_LOW);
            channel.setShowBadge(false);
            channel.shouldShowLights();
            // Low importance with no sound keeps the frequent progress updates silent.
            channel.setSound(null, null);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            getNotificationManager().createNotificationChannel(channel);
        }
    }

    public final void downloadApk(String url){
        initHttpClient();
        isDownloading=true;

        // Reads the field rather than the parameter; onHandleIntent sets both to the same value.
        // For example, ".../files/app-release.apk" gives "app-release.apk".
        fileName = this.url.substring(this.url.lastIndexOf("/") + 1);
        // Worked out once per instance and reused by later downloads; the external cache is used
        // first, and the internal cache when external storage is unavailable.
        if (downloadDir == null) {
            File cacheDir = getExternalCacheDir();
            if (cacheDir != null) {
                downloadDir = cacheDir.getAbsolutePath();
            } else {
                downloadDir = getCacheDir().getAbsolutePath();
            }
        }
        File folder = new File(downloadDir);
        if(!folder.exists()){
            folder.mkdir();
        }
        File file = new File(folder, fileName);
        // Removes a file left by an earlier run so the new bytes are not mixed with old content.
        if (file.exists()) {
            file.delete();
        }

        Response response = null;
        FileOutputStream fileOutputStream = null;
        try {
            createNotificationChannel();
            Request request = new Request.Builder()
                    .url(url)
                    .get()
                    .build();
            response = httpClient.newCall(request).execute();
            // A non-2xx response ends the download with no toast; finally still clears
            // isDownloading.
            if (!response.isSuccessful()) {
                logger.error("download ---isSuccessful ==false; url ==" + url);
                return;
            }
            ResponseBody responseBody = response.body();
            if (responseBody == null) {
                return;
            }
            long contentLength = responseBody.contentLength();
            totalBytes = contentLength;
            handler.obtainMessage(0,contentLength).sendToTarget();
            InputStream inputStream = responseBody.byteStream();
            fileOutputStream = new FileOutputStream(file);
            // Reads the body in 1024-byte chunks; each chunk is written before the progress is
            // worked out.
            byte[] buffer = new byte[1024];
            int length;
            float downloadSize=0;

            LocalBroadcastManager localBroadcastManager=LocalBroadcastManager.getInstance(getBaseContext());
            Intent intent=new Intent("update_download_progress_action");
            while ((length = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, length);
                downloadSize=downloadSize+length;
                // Truncates toward zero, so 512000 bytes of 2048000 gives (int)(0.25*100) = 25.
                // With an unknown length the value stays 0 for the whole loop.
                int progress=contentLength > 0 ? (int) (downloadSize/contentLength*100) : 0;
                // Sends a broadcast and a notification only when the whole percentage changes, so
                // a large file produces at most 101 updates, however many chunks it has.
                if (lastProgress != progress) {
                    this.lastProgress=progress;
                    intent.putExtra("progress_value",progress);
                    // The same Intent is reused, so file_path is added once progress reaches 100,
                    // and receivers can take that as the signal that the file is complete.
                    if(this.lastProgress>=100){
                        String pathName=file.getAbsolutePath();
                        intent.putExtra("file_path",pathName);
                    }
                    localBroadcastManager.sendBroadcast(intent);
                    // A failed notification update is ignored, so the download keeps going.
                    try {
                        updateProgressNotification(this.lastProgress);
                    } catch (Exception e) {
                    }

                }
            }
            inputStream.close();
            fileOutputStream.close();
            responseBody.close();
            // With no known length the loop only ever sent 0, so this sends the final 100 and the
            // file path here.
            if (contentLength <= 0) {
                intent.putExtra("progress_value",100);
                intent.putExtra("file_path",file.getAbsolutePath());
                localBroadcastManager.sendBroadcast(intent);
            }

            if (handler != null) {
                handler.sendEmptyMessage(3);
            }
            logger.error("download  finish");
        } catch (IOException e) {
            e.printStackTrace();
            if (handler != null) {
                handler.sendEmptyMessage(2);
            }
        }finally {
            // Runs on every exit, including the early returns, so a failed download never blocks
            // later ones.
            isDownloading=false;
            if (response != null && response.body() != null) {
                response.close();
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Looks up the system service once and caches it for both notification methods and the
     * handler.
     */
    public final NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    /**
     * Creates one client the first time and keeps it for later downloads on this instance.
     */
    public final void initHttpClient() {
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder()
                    .build();
        }
    }

    public final void updateProgressNotification(int progress) {
        // Builds new RemoteViews on each update, so the hint and progress text colours that
        // showDownloadNotification set to black are not set again.
        remoteViews = new RemoteViews(getPackageName(), R.layout.notification_item);
        remoteViews.setTextViewText(R.id.tv_progress,progress+"%");
        remoteViews.setProgressBar(R.id.progress,100,progress,false);
        builder = new NotificationCompat.Builder(this,"elnetro.download.fun.id")
                .setContent(remoteViews)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker(getResources().getString(R.string.finish))
                .setWhen(System.currentTimeMillis());
        notification=builder.build();
        // On Android O and later, the channel controls lights, so defaults are set only on older
        // versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            notification.defaults=Notification.DEFAULT_LIGHTS;
        }
        notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_AUTO_CANCEL;
        getNotificationManager().notify(66, notification);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued messages and nulls the handler; downloadApk checks for null before each
        // send, so it does not post to a destroyed service.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

}
